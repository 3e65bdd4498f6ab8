/*
 * Launches the program rather than checking it: builds MainActivity with Robolectric, lets two
 * seconds of the main looper pass so the first fragment and its animations settle, then prints the
 * app name, the fragment in the game container and the visible view tree. The tree is printed
 * depth first, indenting each level by two spaces.
 */
package by.norromex.play16;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.norromex.play16.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the program: launches MainActivity under Robolectric, the Android host here, and prints
 * the screen it shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("Started " + activity.getString(R.string.app_name) + ", showing "
				+ activity.getSupportFragmentManager().findFragmentById(R.id.fl_activity_root_main_game_container)
				.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// Views hidden by visibility or scaled to nothing are skipped along with all their
		// children, so the printout holds only what the screen shows.
		if (view.getVisibility() != View.VISIBLE || view.getScaleX() == 0) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Views without an id report View.NO_ID, which is -1, and have no entry name to look up;
		// positions are relative to the parent and cut to whole pixels.
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + name + text
				+ " at " + (int) view.getX() + "," + (int) view.getY());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
