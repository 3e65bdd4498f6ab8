package by.norromex.play16;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import by.norromex.play16.ui.activities.MainActivity;
import by.norromex.play16.ui.fragments.GameFragment;
import by.norromex.play16.ui.fragments.GameFragmentWear;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the program as a user would: launches MainActivity at a saved stage, taps pieces by where
 * they stand on screen and reads the board back from the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The board at the start, row by row: B black, W white, _ the empty cell, a blank no cell. */
	static final String HOME = "BBB  BBB  BB_WW  WWW  WWW";
	/** A shortest solution, 46 taps, each the row and column of the tapped piece. */
	static final String SOLUTION = "32122223211112022242321210000222243432332321010222244442432321202232121020224232122224232122";

	private final List<ActivityController<?>> launched = new ArrayList<>();

	@Before
	public void newProcess() throws Exception {
		// Frames run as the clock moves, so animations take their time.
		ShadowChoreographer.setPaused(true);
		// Robolectric keeps the app's statics between tests; each test stands for a new process.
		setStatic(GameFragment.class, "canTap", true);
		setStatic(GameFragment.class, "counterBtnReset", 1);
		setStatic(GameFragmentWear.class, "canTap", true);
	}

	@After
	public void closeActivities() {
		for (ActivityController<?> controller : launched) {
			controller.pause().stop().destroy();
		}
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Pref_16", Context.MODE_PRIVATE);
	}

	MainActivity launch(int stage, int record) {
		prefs().edit().putInt("play_16_training", stage).putInt("play_16_Record", record).commit();
		return launch(MainActivity.class);
	}

	<T extends Activity> T launch(Class<T> type) {
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		launched.add(controller);
		idle(2000);
		return controller.get();
	}

	/** Recreates the last launched activity as the system does, from its saved state. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T recreate() {
		ActivityController<?> controller = launched.get(launched.size() - 1);
		// The new window is attached on a frame, which a paused choreographer holds back.
		ShadowChoreographer.setPaused(false);
		controller.recreate();
		ShadowChoreographer.setPaused(true);
		idle(2000);
		return (T) controller.get();
	}

	/** Lets the given time pass, a frame at a time. */
	static void idle(long millis) {
		for (long passed = 0; passed < millis; passed += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Taps the view and waits until the move and its animations are over. */
	static void tap(View view) {
		view.performClick();
		idle(1000);
	}

	static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fl_activity_root_main_game_container);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The button that stands in the given cell of a board laid out in 48dp cells. */
	static Button piece(View board, int row, int col) {
		float cell = 48 * board.getResources().getDisplayMetrics().density;
		ViewGroup parent = (ViewGroup) board;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child instanceof Button && child.getX() == col * cell && child.getY() == row * cell) {
				return (Button) child;
			}
		}
		return null;
	}

	/** B for a black piece, W for a white one, _ for the empty cell. */
	static char look(Button button) {
		if (button.getVisibility() != View.VISIBLE) {
			return '_';
		}
		int drawable = shadowOf(button.getBackground()).getCreatedFromResId();
		return drawable == R.drawable.ripple_black ? 'B' : drawable == R.drawable.ripple_white ? 'W' : '?';
	}

	/** The board as the screen shows it, rows one after another, in the form of HOME. */
	static String board(View board) {
		StringBuilder cells = new StringBuilder();
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 5; col++) {
				Button button = piece(board, row, col);
				cells.append(button == null ? ' ' : look(button));
			}
		}
		return cells.toString();
	}

	/** A training row as the screen shows it, slot by slot, in the form of board. */
	static String row(View pieces, int row, int slots) {
		StringBuilder cells = new StringBuilder();
		for (int slot = 0; slot < slots; slot++) {
			cells.append(look(piece(pieces, row, slot)));
		}
		return cells.toString();
	}

	static void solve(View board) {
		for (int i = 0; i < SOLUTION.length(); i += 2) {
			tap(piece(board, SOLUTION.charAt(i) - '0', SOLUTION.charAt(i + 1) - '0'));
		}
	}

	/** Puts a spy on MainActivity's interstitial ad, to count how often it is shown. */
	static InterstitialAd spyAd(MainActivity activity) throws Exception {
		Field field = MainActivity.class.getDeclaredField("mInterstitialAd");
		field.setAccessible(true);
		InterstitialAd spy = Mockito.spy((InterstitialAd) field.get(activity));
		field.set(activity, spy);
		return spy;
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
