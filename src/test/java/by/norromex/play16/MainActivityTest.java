/*
 * Launches MainActivity with nothing written to preferences and checks that it opens the first
 * training, with its row as black, empty, white and the tap-to-move hint.
 */
package by.norromex.play16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import by.norromex.play16.ui.activities.MainActivity;
import by.norromex.play16.ui.fragments.TrainingFirstFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void aFreshInstallStartsWithTheFirstTraining() {
		MainActivity activity = launch(MainActivity.class);
		assertTrue(shown(activity) instanceof TrainingFirstFragment);
		assertEquals("B_W", row(activity.findViewById(R.id.rl_fragment_training_1_mdl), 1, 3));
		assertEquals(activity.getString(R.string.tv_tap_to_move),
				text(activity, R.id.tv_fragment_training_1_hint));
	}
}
