package by.norromex.play16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import by.norromex.play16.ui.activities.MainActivity;
import by.norromex.play16.ui.fragments.TrainingFirstFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void freshInstallShowsFirstTraining() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_activity_root_main_game_container);
		assertTrue(shown instanceof TrainingFirstFragment);
		assertEquals(activity.getString(R.string.tv_tap_to_move),
				((TextView) activity.findViewById(R.id.tv_fragment_training_1_hint)).getText().toString());
		assertTrue(activity.findViewById(R.id.btn_1).getBackground() != null);
		assertTrue(activity.findViewById(R.id.btn_3).getX() > activity.findViewById(R.id.btn_1).getX());
	}
}
