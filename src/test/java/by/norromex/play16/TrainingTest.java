/*
 * Plays the two trainings that MainActivity shows before the main game, at saved stages 0 and 1.
 * The first is a script: three fixed taps on a three-slot row, each marked by an arrow, with a
 * hint that switches between moving and jumping, and taps outside the script are ignored. The
 * second is a free five-slot row where any slide or jump into the empty slot counts, and it ends
 * once the blacks and whites have swapped sides. Finishing a training saves the next stage under
 * play_16_training and swaps the fragment.
 */
package by.norromex.play16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import by.norromex.play16.ui.activities.MainActivity;
import by.norromex.play16.ui.fragments.MaterialGameFragment;
import by.norromex.play16.ui.fragments.TrainingSecondFragment;

import org.junit.Test;

public class TrainingTest extends AppTest {

	private static String hint(MainActivity activity) {
		return text(activity, R.id.tv_fragment_training_1_hint);
	}

	/** Which of the three arrows over the slots show: 1 shown, 0 not. */
	private static String arrows(MainActivity activity) {
		String shown = "";
		for (int id : new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3}) {
			shown += activity.findViewById(id).getScaleX() == 1f ? "1" : "0";
		}
		return shown;
	}

	@Test
	public void firstTrainingFollowsTheScriptToTheSecond() {
		MainActivity activity = launch(0, 0);
		View pieces = activity.findViewById(R.id.rl_fragment_training_1_mdl);
		assertEquals("B_W", row(pieces, 1, 3));
		assertEquals("100", arrows(activity));
		// Traced script: B_W with arrow one; black slides to give _BW, arrow three and the jump
		// hint; white jumps to give WB_, arrow two and the move hint; black slides, which ends the
		// training and saves stage 1.
		tap(piece(pieces, 1, 0));
		assertEquals("_BW", row(pieces, 1, 3));
		assertEquals("001", arrows(activity));
		assertEquals(activity.getString(R.string.tv_tap_to_jump), hint(activity));
		tap(piece(pieces, 1, 2));
		assertEquals("WB_", row(pieces, 1, 3));
		assertEquals("010", arrows(activity));
		assertEquals(activity.getString(R.string.tv_tap_to_move), hint(activity));
		tap(piece(pieces, 1, 1));
		assertTrue(shown(activity) instanceof TrainingSecondFragment);
		assertEquals(1, prefs().getInt("play_16_training", 0));
	}

	@Test
	public void firstTrainingIgnoresTapsOutOfOrder() {
		MainActivity activity = launch(0, 0);
		View pieces = activity.findViewById(R.id.rl_fragment_training_1_mdl);
		// The white piece could slide, but the script wants the black one first.
		tap(piece(pieces, 1, 2));
		assertEquals("B_W", row(pieces, 1, 3));
		tap(piece(pieces, 1, 0));
		// The black piece could now slide back, but the script wants the white jump.
		tap(piece(pieces, 1, 1));
		assertEquals("_BW", row(pieces, 1, 3));
		// The ignored tap also leaves the jump hint in place.
		assertEquals(activity.getString(R.string.tv_tap_to_jump), hint(activity));
	}

	@Test
	public void firstTrainingRestartsOnlyAfterTheFirstTap() {
		MainActivity activity = launch(0, 0);
		View pieces = activity.findViewById(R.id.rl_fragment_training_1_mdl);
		Button restart = activity.findViewById(R.id.btn_fragment_game_material_design_restart);
		// A restart before any tap leaves the starting row as it is.
		tap(restart);
		assertEquals("B_W", row(pieces, 1, 3));
		tap(piece(pieces, 1, 0));
		tap(piece(pieces, 1, 2));
		// After two script steps a restart brings back the row, the first arrow and the move hint.
		tap(restart);
		assertEquals("B_W", row(pieces, 1, 3));
		assertEquals("100", arrows(activity));
		assertEquals(activity.getString(R.string.tv_tap_to_move), hint(activity));
		// The script starts over.
		tap(piece(pieces, 1, 0));
		assertEquals("_BW", row(pieces, 1, 3));
	}

	@Test
	public void secondTrainingTakesLegalMovesToTheMainGame() {
		MainActivity activity = launch(1, 0);
		View pieces = activity.findViewById(R.id.rl_fragment_training_2_mdl);
		assertEquals("BB_WW", row(pieces, 0, 5));
		// Traced: BB_WW, slot 1 slides to give B_BWW; the loop then gives BWB_W, BWBW_, BW_WB,
		// _WBWB, W_BWB and WWB_B, and the last slide from slot 2 makes WW_BB, which ends the
		// training and saves stage 2.
		tap(piece(pieces, 0, 1));
		assertEquals("B_BWW", row(pieces, 0, 5));
		// Three slots from the empty one: no move.
		tap(piece(pieces, 0, 4));
		assertEquals("B_BWW", row(pieces, 0, 5));
		for (int slot : new int[]{3, 4, 2, 0, 1, 3}) {
			tap(piece(pieces, 0, slot));
		}
		assertEquals("WWB_B", row(pieces, 0, 5));
		assertTrue(shown(activity) instanceof TrainingSecondFragment);
		tap(piece(pieces, 0, 2));
		assertTrue(shown(activity) instanceof MaterialGameFragment);
		assertEquals(2, prefs().getInt("play_16_training", 0));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.av_activity_root_bottom_adView).getVisibility());
	}

	@Test
	public void aRecreatedSecondTrainingStillOpensTheMainGameWithTheBanner() {
		launch(1, 0);
		// The system-rebuilt training runs the same eight moves and must still open the main game
		// with its banner.
		MainActivity activity = recreate();
		View pieces = activity.findViewById(R.id.rl_fragment_training_2_mdl);
		for (int slot : new int[]{1, 3, 4, 2, 0, 1, 3, 2}) {
			tap(piece(pieces, 0, slot));
		}
		assertTrue(shown(activity) instanceof MaterialGameFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.av_activity_root_bottom_adView).getVisibility());
	}

	@Test
	public void secondTrainingRestartsAtAnyTime() {
		MainActivity activity = launch(1, 0);
		View pieces = activity.findViewById(R.id.rl_fragment_training_2_mdl);
		Button restart = activity.findViewById(R.id.btn_fragment_game_material_design_restart);
		tap(piece(pieces, 0, 1));
		// After two moves, BB_WW becomes BWB_W; a restart returns to the start, and a second
		// restart from there changes nothing.
		tap(piece(pieces, 0, 3));
		assertEquals("BWB_W", row(pieces, 0, 5));
		tap(restart);
		assertEquals("BB_WW", row(pieces, 0, 5));
		tap(restart);
		assertEquals("BB_WW", row(pieces, 0, 5));
	}
}
