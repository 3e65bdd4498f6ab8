/*
 * Drives screens that MainActivity does not host: the promotion and theme-choice activities,
 * started with an Intent, and the wear game, wear trainings, reset and settings fragments.
 * HostActivity places those fragments in its content view with the platform FragmentManager.
 * HostActivity implements every listener they call and records each call as a string in calls, so
 * a test taps the screen and then compares that list. Reset and settings fragments are made with
 * newInstance given a host, and two tests recreate the host to check that the rebuilt fragments
 * still reach the new instance.
 */
package by.norromex.play16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.test.platform.app.InstrumentationRegistry;

import by.norromex.play16.interfaces.OnGameListener;
import by.norromex.play16.ui.activities.ChooseThemeActivity;
import by.norromex.play16.ui.activities.PromotionActivity;
import by.norromex.play16.ui.fragments.MaterialGameFragmentWear;
import by.norromex.play16.ui.fragments.ResetFragment;
import by.norromex.play16.ui.fragments.SettingFragment;
import by.norromex.play16.ui.fragments.TrainingFirstFragmentWear;
import by.norromex.play16.ui.fragments.TrainingSecondFragmentWear;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Screens of other versions, each used as a caller would: started, or hosted in an activity. */
public class OtherVersionsTest extends AppTest {

	/** A host as another version would have: it hands each fragment its listeners. */
	public static class HostActivity extends Activity implements OnGameListener,
			ResetFragment.OnResetListener, SettingFragment.OnSettingsListener {
		/**
		 * One entry per listener call, in order; each new or recreated host starts with an empty
		 * list.
		 */
		final List<String> calls = new ArrayList<>();

		/**
		 * The commit runs later on the main looper, so the two seconds of idling both apply the
		 * transaction and let the fragment's delayed entrance animations end before views are
		 * read; returning this lets host chain the call.
		 */
		HostActivity show(Fragment fragment) {
			getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
			idle(2000);
			return this;
		}

		@Override
		public void onFinishedGame(int score) {
			// Carries the score as given, so training ends show as "finished -1" or "finished -2".
			calls.add("finished " + score);
		}

		@Override
		public void onRestartGame() {
			calls.add("restart");
		}

		@Override
		public void showInterstitialAD() {
			calls.add("ad");
		}

		@Override
		public void onResetClicked() {
			calls.add("reset");
		}

		@Override
		public void onRunHistory() {
			calls.add("history");
		}

		@Override
		public void onChooseTheme() {
			calls.add("themes");
		}

		@Override
		public void onStartTraining() {
			calls.add("training");
		}
	}

	/**
	 * Each call launches a fresh HostActivity, which AppTest closes after the test.
	 */
	private HostActivity host(Fragment fragment) {
		return launch(HostActivity.class).show(fragment);
	}

	@Test
	public void promotionShowsItsTextFadesAndCloses() {
		// Traced over time: the text starts at alpha 0, reaches 1 after a second while the
		// activity is still open, then fades back to 0 by the second second, when the activity is
		// finishing with the exit_activity transition.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class).putExtra(PromotionActivity.TEXT, "Hello");
		PromotionActivity activity = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
		TextView text = activity.findViewById(R.id.tv_activity_activity_text);
		assertEquals("Hello", text.getText().toString());
		assertEquals(0f, text.getAlpha(), 0f);
		idle(1000);
		assertEquals(1f, text.getAlpha(), 0f);
		assertTrue(!activity.isFinishing());
		idle(1000);
		assertEquals(0f, text.getAlpha(), 0f);
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.exit_activity, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	@Config(qualifiers = "w140dp-h140dp")
	public void chooseThemeReturnsTheTappedTheme() {
		// A watch is used by touch, so no row takes focus and pulls the list back to it.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// Theme codes 200 and 201 sit at list positions 0 and 1, so theme - 200 gives the row; 201
		// gives row 1, the material design name and image.
		for (int theme : new int[]{200, 201}) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseThemeActivity.class).putExtra("play_16_Theme", theme);
			ChooseThemeActivity activity = Robolectric.buildActivity(ChooseThemeActivity.class, intent).setup().get();
			idle(1000);
			WearableListView list = activity.findViewById(R.id.wearable_list);
			// On a watch-sized screen only one row shows whole: the incoming theme's.
			assertEquals(theme - 200, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
			View row = list.getLayoutManager().findViewByPosition(theme - 200);
			assertEquals(activity.getString(theme == 200 ? R.string.li_theme_classic : R.string.li_theme_material_design),
					((TextView) row.findViewById(R.id.name)).getText().toString());
			assertEquals(theme == 200 ? R.drawable.iv_theme_material_blue : R.drawable.iv_theme_material,
					shadowOf(((ImageView) row.findViewById(R.id.circle)).getDrawable()).getCreatedFromResId());
			// Tapping the row closes the list with RESULT_OK and hands back the same theme code
			// under "play_16_Theme".
			row.performClick();
			assertTrue(activity.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
			assertEquals(theme, shadowOf(activity).getResultIntent().getIntExtra("play_16_Theme", 0));
		}
	}

	@Test
	public void wearGameKeepsTheBoardRulesAndReportsTheMoves() {
		// The stored 52 is shown as the best; tapping (1,1), diagonal to the empty cell, leaves
		// HOME unchanged. The 46 solving taps then produce exactly one host call, "finished 46",
		// and no restart or ad calls.
		prefs().edit().putInt("play_16_Record", 52).commit();
		HostActivity host = host(new MaterialGameFragmentWear());
		View board = host.findViewById(R.id.v_game_fragment_frame);
		assertEquals("52", text(host, R.id.tv_best_result));
		tap(piece(board, 1, 1));
		assertEquals(HOME, board(board));
		solve(board);
		assertEquals("46", text(host, R.id.tv_current_result));
		assertEquals(List.of("finished 46"), host.calls);
		// With the record back to 0 a new wear game hides the best result.
		prefs().edit().putInt("play_16_Record", 0).commit();
		assertEquals(View.GONE, host(new MaterialGameFragmentWear()).findViewById(R.id.tv_best_result).getVisibility());
	}

	@Test
	public void wearGameTakesTheThemeColours() {
		prefs().edit().putInt("play_16_Record", 52).commit();
		// Each row holds a theme code, the expected text colour of the best result and the
		// expected background of the two views; 200 gives blue for both, 201 gives red text and a
		// red background.
		int[][] themes = {{200, R.color.blue_table, R.color.blue_table}, {201, R.color.red_tv_color_best, R.color.red_view_background}};
		for (int[] theme : themes) {
			MaterialGameFragmentWear game = new MaterialGameFragmentWear();
			// The theme is set before the fragment is shown, as a host would before adding it.
			game.setTheme(theme[0]);
			HostActivity host = host(game);
			assertEquals(host.getColor(theme[1]), ((TextView) host.findViewById(R.id.tv_best_result)).getCurrentTextColor());
			for (int view : new int[]{R.id.view1, R.id.view2}) {
				assertEquals(host.getColor(theme[2]), ((ColorDrawable) host.findViewById(view).getBackground()).getColor());
			}
		}
	}

	@Test
	public void wearTrainingsReportTheirEnd() {
		HostActivity host = host(new TrainingFirstFragmentWear());
		View pieces = host.findViewById(R.id.rl_fragment_training_1_mdl);
		// The same script as the phone training: black slides, white jumps, black slides, and the
		// end is reported as -1.
		for (int slot : new int[]{0, 2, 1}) {
			tap(piece(pieces, 1, slot));
		}
		assertEquals(List.of("finished -1"), host.calls);
		// A new host, so calls holds only the second training's signal, -2, after the same eight
		// taps that finish the phone version.
		host = host(new TrainingSecondFragmentWear());
		pieces = host.findViewById(R.id.rl_fragment_training_2_mdl);
		for (int slot : new int[]{1, 3, 4, 2, 0, 1, 3, 2}) {
			tap(piece(pieces, 0, slot));
		}
		assertEquals(List.of("finished -2"), host.calls);
	}

	@Test
	public void resetButtonFollowsTheThemeAndCallsTheListener() {
		// A theme of 0 falls back to the blue button like 200, and 201 gives the red one.
		int[][] themes = {{0, R.drawable.selector_btn_blue_reset}, {200, R.drawable.selector_btn_blue_reset}, {201, R.drawable.selector_btn_red_reset}};
		for (int[] theme : themes) {
			// A new host each round, so each check expects exactly one "reset".
			HostActivity host = launch(HostActivity.class);
			ResetFragment reset = ResetFragment.newInstance(host);
			reset.setTheme(theme[0]);
			host.show(reset);
			View button = host.findViewById(R.id.btn_reset_fragment_reset);
			assertEquals(theme[1], shadowOf(button.getBackground()).getCreatedFromResId());
			tap(button);
			assertEquals(List.of("reset"), host.calls);
		}
	}

	@Test
	public void resetAndSettingsMadeAgainBySystemStillCallTheHost() {
		HostActivity host = launch(HostActivity.class);
		host.show(ResetFragment.newInstance(host));
		// The rebuilt ResetFragment is made by the system, not by newInstance, yet its button
		// still calls the new host.
		host = recreate();
		tap(host.findViewById(R.id.btn_reset_fragment_reset));
		assertEquals(List.of("reset"), host.calls);
		// The settings fragment is handed the earlier host, yet after recreation the tap lands in
		// the new host's calls, so the rebuilt fragment reaches the activity it is attached to.
		launch(HostActivity.class).show(SettingFragment.newInstance(host));
		host = recreate();
		tap(((WearableListView) host.findViewById(R.id.wearable_list)).getChildAt(0));
		assertEquals(List.of("history"), host.calls);
	}

	@Test
	public void settingsListThemesOnceTheTrainingsAreDone() {
		HostActivity host = launch(HostActivity.class);
		host.show(SettingFragment.newInstance(host));
		// With no training stage saved the list has one row, the history; once stage 2 is saved a
		// themes row follows it at position 1.
		assertEquals(1, ((WearableListView) host.findViewById(R.id.wearable_list)).getAdapter().getItemCount());
		prefs().edit().putInt("play_16_training", 2).commit();
		host = launch(HostActivity.class);
		host.show(SettingFragment.newInstance(host));
		WearableListView list = host.findViewById(R.id.wearable_list);
		assertEquals(host.getString(R.string.li_themes), ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
		tap(list.getChildAt(0));
		tap(list.getChildAt(1));
		assertEquals(List.of("history", "themes"), host.calls);
	}
}
