/*
 * Plays the main board of MainActivity through the screen. It covers which saved stage opens which
 * fragment and whether the bottom banner shows, how a tapped piece moves into the empty cell,
 * which taps are ignored, and how the best record is displayed. It also covers how the restart
 * button resets the board and when it asks for the interstitial ad. Pieces are found by their grid
 * cell through AppTest.piece, and the board is read back as a 25-character string in HOME's form,
 * so each assertion compares whole boards.
 */
package by.norromex.play16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import android.view.View;
import android.widget.Button;

import by.norromex.play16.ui.activities.MainActivity;
import by.norromex.play16.ui.fragments.FinishFragment;
import by.norromex.play16.ui.fragments.MaterialGameFragment;
import by.norromex.play16.ui.fragments.TrainingFirstFragment;
import by.norromex.play16.ui.fragments.TrainingSecondFragment;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

public class GameTest extends AppTest {

	@Test
	public void launchOpensTheSavedStage() {
		// Stage 0 opens the first training with the banner gone; stage 1 opens the second
		// training; both 2 and a larger 7 open the main game with the banner.
		MainActivity first = launch(0, 0);
		assertTrue(shown(first) instanceof TrainingFirstFragment);
		assertEquals(View.GONE, first.findViewById(R.id.av_activity_root_bottom_adView).getVisibility());
		assertTrue(shown(launch(1, 0)) instanceof TrainingSecondFragment);
		for (int stage : new int[]{2, 7}) {
			MainActivity game = launch(stage, 0);
			assertTrue(shown(game) instanceof MaterialGameFragment);
			assertEquals(View.VISIBLE, game.findViewById(R.id.av_activity_root_bottom_adView).getVisibility());
		}
	}

	@Test
	public void aPieceNextToTheEmptyCellMovesThere() {
		MainActivity activity = launch(2, 0);
		View board = activity.findViewById(R.id.v_game_fragment_frame);
		// The black piece at (2,0) jumps over the black one at (2,1) into the empty (2,2), so the
		// same Button ends at (2,2); tapping (2,1) then slides it left into the cell just freed,
		// each move counting one.
		Button jumper = piece(board, 2, 0);
		tap(jumper);
		assertEquals(jumper, piece(board, 2, 2));
		assertEquals("BBB  BBB  _BBWW  WWW  WWW", board(board));
		assertEquals("1", text(activity, R.id.tv_current_result));
		tap(piece(board, 2, 1));
		assertEquals("BBB  BBB  B_BWW  WWW  WWW", board(board));
		assertEquals("2", text(activity, R.id.tv_current_result));
	}

	@Test
	public void otherTapsChangeNothing() {
		MainActivity activity = launch(2, 0);
		View board = activity.findViewById(R.id.v_game_fragment_frame);
		// (1,1) touches the empty cell only diagonally and (4,4) is far from it, so neither tap
		// moves a piece or counts.
		tap(piece(board, 1, 1));
		tap(piece(board, 4, 4));
		assertEquals(HOME, board(board));
		assertEquals("0", text(activity, R.id.tv_current_result));
		// While a move still animates, a legal tap is ignored.
		piece(board, 2, 1).performClick();
		// Only this call waits; the click before it started a slide that is still animating, so
		// this jump is dropped and the board shows that one slide.
		tap(piece(board, 2, 3));
		assertEquals("BBB  BBB  B_BWW  WWW  WWW", board(board));
		assertEquals("1", text(activity, R.id.tv_current_result));
	}

	@Test
	public void theBestRecordShowsWhenThereIsOne() {
		// A record of 52 fills both best-result views; a stored 0 counts as no record and hides
		// both.
		MainActivity activity = launch(2, 52);
		assertEquals("52", text(activity, R.id.tv_best_result));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_best_result_best).getVisibility());
		activity = launch(2, 0);
		assertEquals(View.GONE, activity.findViewById(R.id.tv_best_result).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_best_result_best).getVisibility());
	}

	@Test
	public void solvingTheBoardFinishesTheGameWithTheMoveCount() {
		MainActivity activity = launch(2, 0);
		solve(activity.findViewById(R.id.v_game_fragment_frame));
		idle(2000);
		assertTrue(shown(activity) instanceof FinishFragment);
		assertEquals(activity.getString(R.string.your_score) + " 46", text(activity, R.id.tv_fragment_finish_current_score));
		assertEquals(46, prefs().getInt("play_16_Record", 0));
	}

	@Test
	public void restartResetsTheBoardAndEveryThirdAsksForTheAd() throws Exception {
		MainActivity activity = launch(2, 0);
		InterstitialAd ad = spyAd(activity);
		View board = activity.findViewById(R.id.v_game_fragment_frame);
		tap(piece(board, 2, 0));
		tap(piece(board, 2, 3));
		View restart = activity.findViewById(R.id.btn_fragment_game_material_design_restart);
		// Clicked without the tap helper's wait, so the board can be caught shrinking at 200 ms
		// and back at full scale once the animation ends.
		restart.performClick();
		idle(200);
		assertTrue(board.getScaleX() < 1);
		idle(1000);
		assertEquals(1f, board.getScaleX(), 0f);
		assertEquals(HOME, board(board));
		assertEquals("0", text(activity, R.id.tv_current_result));
		verify(ad, times(0)).show();
		// After the earlier taps the empty cell is at (2,0) again, so (2,1) can slide left.
		tap(piece(board, 2, 1));
		assertEquals("BBB  BBB  B_BWW  WWW  WWW", board(board));
		// Traced: the second and fifth restarts show the ad, three apart, whether or not moves
		// came before them; AppTest resets counterBtnReset to 1 so the count starts the same in
		// every test.
		tap(restart);
		verify(ad, times(1)).show();
		tap(restart);
		tap(restart);
		verify(ad, times(1)).show();
		tap(restart);
		verify(ad, times(2)).show();
	}
}
