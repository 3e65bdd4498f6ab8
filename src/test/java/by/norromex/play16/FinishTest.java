/*
 * Checks the finish screen that MainActivity shows after a game: the record kept in preferences,
 * the score lines and the new-record mark, the restart back to a fresh board with its interstitial
 * ad, and the share intent. Each test starts MainActivity at stage 2, the main game, and then
 * either calls onFinishedGame directly or solves the board with the 46 taps of SOLUTION. It then
 * waits two seconds so the fragment change and its animations end before the screen is read. Ad
 * counts come from a Mockito spy put in after launch, so only shows from then on are counted.
 */
package by.norromex.play16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import by.norromex.play16.ui.activities.MainActivity;
import by.norromex.play16.ui.fragments.MaterialGameFragment;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

public class FinishTest extends AppTest {

	@Test
	public void theRecordIsKeptAndShownOnTheFinishScreen() {
		// record before, score, record after, "new record" shown
		int[][] games = {{0, 50, 50, View.VISIBLE}, {60, 50, 50, View.VISIBLE}, {50, 50, 50, View.INVISIBLE}};
		for (int[] game : games) {
			MainActivity activity = launch(2, game[0]);
			activity.onFinishedGame(game[1]);
			idle(2000);
			assertEquals(game[2], prefs().getInt("play_16_Record", 0));
			assertEquals(activity.getString(R.string.your_score) + " " + game[1], text(activity, R.id.tv_fragment_finish_current_score));
			assertEquals(activity.getString(R.string.best_score) + " " + game[2], text(activity, R.id.tv_fragment_finish_best_score));
			assertEquals(game[3], activity.findViewById(R.id.tv_fragment_finish_new_record).getVisibility());
		}
	}

	@Test
	public void restartBringsBackAFreshBoardAndShowsTheAd() throws Exception {
		MainActivity activity = launch(2, 0);
		InterstitialAd ad = spyAd(activity);
		// Two rounds, so times(game) expects one show after the first restart and two after the
		// second: each restart from the finish screen shows the ad.
		for (int game = 1; game <= 2; game++) {
			solve(activity.findViewById(R.id.v_game_fragment_frame));
			idle(2000);
			tap(activity.findViewById(R.id.fab_fragment_finish_game_restart));
			assertTrue(shown(activity) instanceof MaterialGameFragment);
			// The board must be back at HOME and the move count at 0, not left as the solved game.
			assertEquals(HOME, board(activity.findViewById(R.id.v_game_fragment_frame)));
			assertEquals("0", text(activity, R.id.tv_current_result));
			verify(ad, times(game)).show();
		}
	}

	@Test
	public void aRecreatedActivityFinishesAndRestartsTheGame() throws Exception {
		launch(2, 0);
		// Recreating before solving shows that the game fragment the system rebuilt still reports
		// to the activity; the saved record of 46 proves onFinishedGame ran.
		MainActivity activity = recreate();
		solve(activity.findViewById(R.id.v_game_fragment_frame));
		idle(2000);
		assertEquals(46, prefs().getInt("play_16_Record", 0));
		// The finish screen itself is now one that the system made again.
		activity = recreate();
		// The spy goes on the recreated instance, since recreate returns a new MainActivity with
		// its own ad field.
		InterstitialAd ad = spyAd(activity);
		tap(activity.findViewById(R.id.fab_fragment_finish_game_restart));
		assertTrue(shown(activity) instanceof MaterialGameFragment);
		assertEquals(HOME, board(activity.findViewById(R.id.v_game_fragment_frame)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.av_activity_root_bottom_adView).getVisibility());
		verify(ad).show();
	}

	@Test
	public void shareOffersTheBestScore() {
		// The stored 40 beats the score 45, so the record stays 40, and the share text carries the
		// best score, not the last one.
		MainActivity activity = launch(2, 40);
		activity.onFinishedGame(45);
		idle(2000);
		tap(activity.findViewById(R.id.fab_fragment_finish_game_share));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.share_game_first_part) + " 40\n"
				+ activity.getString(R.string.share_game_second_part), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
