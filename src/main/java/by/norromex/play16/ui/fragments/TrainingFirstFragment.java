/*
 * Runs the first, scripted training level. Three slots start as colour 1, empty (0) and colour 2,
 * and the player must make three taps in order: slot 0 moves right, slot 2 jumps left over slot 1,
 * then slot 1 moves right, which leaves the two colours swapped. onClick accepts a tap only when
 * checkCurrentStep matches it to the static step counter, passes it to the inherited jumpRect, and
 * then lets setNextStep move the arrow and hint on. resetGame restores the start layout, both at
 * view creation and at the end of the restart button's hide animation. The static
 * GameFragment.canTap flag blocks taps while restart animations run.
 */
package by.norromex.play16.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.norromex.play16.R;
import by.norromex.play16.utils.Constants;

import com.ag8.beasthelper.utils.AnimatorHelper;
import com.ag8.beasthelper.utils.Rect;

public class TrainingFirstFragment extends ParentTrainingFragment
		implements OnClickListener {

	/**
	 * Static, so every instance shares the tutorial position and it outlives the view. Values 0 to
	 * 2 are the expected taps, and 3 means all taps are done; resetGame sets it back to 0.
	 */
	private static int step = 0;

	/**
	 * Arrows point at the slot to tap: firstArrow for step 0, thirdArrow for step 1 and
	 * secondArrow for step 2, as switched in setNextStep.
	 */
	private ImageView firstArrow;
	private ImageView secondArrow;
	private ImageView thirdArrow;
	private TextView tvHint;
	private TextView tvStep;
	private View vBackground;
	private RelativeLayout rlBlocks;
	private Button btnRestart;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_training_1, container,
				false);
		// Slot i maps to button btn_(i+1). The order matters because checkCurrentStep, checkRect
		// and isFinish address slots by index.
		rectangles = new Rect[3];
		rectangles[0] = new Rect();
		rectangles[1] = new Rect();
		rectangles[2] = new Rect();

		rectangles[0].btn = view.findViewById(R.id.btn_1);
		rectangles[1].btn = view.findViewById(R.id.btn_2);
		rectangles[2].btn = view.findViewById(R.id.btn_3);

		rectangles[0].btn.setOnClickListener(this);
		rectangles[1].btn.setOnClickListener(this);
		rectangles[2].btn.setOnClickListener(this);

		firstArrow = view.findViewById(R.id.iv_1);
		secondArrow = view.findViewById(R.id.iv_2);
		thirdArrow = view.findViewById(R.id.iv_3);
		tvHint = view.findViewById(R.id.tv_fragment_training_1_hint);
		tvStep = view.findViewById(R.id.tv_fragment_training_1_step);
		vBackground = view
				.findViewById(R.id.tv_fragment_training_1_background_view);
		rlBlocks = view
				.findViewById(R.id.rl_fragment_training_1_mdl);
		btnRestart = view
				.findViewById(R.id.btn_fragment_game_material_design_restart);
		btnRestart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restart does nothing at step 0, which is already the start layout. It also does
				// nothing while another restart animation holds canTap false.
				if (GameFragment.canTap && TrainingFirstFragment.step > 0) {
					GameFragment.canTap = false;
					AnimatorSet as = new AnimatorSet();
					// At step 1 the third arrow is showing and at later steps the second, so that
					// arrow shrinks before the first arrow grows back.
					AnimatorSet hideArrow = AnimatorHelper
							.creatorObjectAnimatorHideUsingScaleXYForView(
									step == 1 ? thirdArrow : secondArrow,
									Constants.durationOfAnimation);
					as.play(
							AnimatorHelper
									.creatorObjectAnimatorShowUsingScaleXYForView(
											firstArrow,
											new OvershootInterpolator(),
											Constants.durationOfAnimation))
							.after(hideArrow);
					as.start();
					// The blocks shrink away, the layout is reset while they are hidden, and then
					// they grow back. canTap is restored only when that show ends or when either
					// animation is cancelled.
					AnimatorSet hide = AnimatorHelper
							.creatorObjectAnimatorHideUsingScaleXYForView(
									rlBlocks, Constants.durationOfAnimation);
					hide.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
						}
						@Override
						public void onAnimationEnd(Animator animation) {
							// resetGame reads step before zeroing it, so a restart fades the hint
							// back to the move text.
							resetGame();
							AnimatorSet show = AnimatorHelper
									.creatorObjectAnimatorShowUsingScaleXYForView(
											rlBlocks,
											Constants.durationOfAnimation);
							show.addListener(new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animation) {
								}
								@Override
								public void onAnimationEnd(Animator animation) {
									GameFragment.canTap = true;
								}
								@Override
								public void onAnimationCancel(Animator
										animation) {
									GameFragment.canTap = true;
								}
								@Override
								public void onAnimationRepeat(Animator
										animation) {
								}
							});
							show.start();
						}
						@Override
						public void onAnimationCancel(Animator animation) {
							GameFragment.canTap = true;
						}
						@Override
						public void onAnimationRepeat(Animator animation) {
						}
					});
					hide.start();
				}
			}
		});
		// Because step is static it may still be nonzero from an earlier instance. resetGame
		// handles both cases and zeroes it.
		resetGame();
		showAllViewsOnStart();
		return view;
	}

	@Override
	public void onClick(View v) {
		// Taps not expected at the current step are ignored. The step advances only if jumpRect
		// returns true for the tap.
		if (checkCurrentStep(v.getId())) {
			if (jumpRect(v.getId())) {
				setNextStep();
				// Finishing reports -1 to the listener; the second training reports -2.
				if (isFinish())
					onGameListener.onFinishedGame(-1);
			}
		}
	}

	@Override
	protected int getLayout() {
		return 0;
	}

	@Override
	public void resetGame() {
		// A background on slot 1 means the gap has moved elsewhere. The first button without a
		// background is that gap, and it is made visible again before slot 1 is turned back into
		// the hidden gap.
		boolean needToStart = rectangles[1].btn.getBackground() != null;
		if (needToStart) {
			for (Rect rect : rectangles) {
				if (rect != null && rect.btn.getBackground() == null) {
					rect.btn.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		// Every block except the gap slot gets the parent's lower elevation, so all blocks start
		// at the same height.
		for (int i = 0; i < rectangles.length; i++) {
			if (rectangles[i] != null && i != 1)
				rectangles[i].btn.setElevation(getLowerZ());
		}
		// Colour 0 marks the empty slot, which checkRect searches for. isFinish compares the 1 and
		// the 2 at the two ends.
		rectangles[0].color = 1;
		rectangles[1].color = 0;
		rectangles[2].color = 2;

		rectangles[0].btn.setBackgroundResource(getResourceOfFirstBlock());
		rectangles[1].btn.setBackground(null);
		rectangles[2].btn.setBackgroundResource(getResourceOfSecondBlock());

		// The gap's z values are zeroed and it is hidden, leaving slot 1 as the invisible empty
		// space.
		rectangles[1].btn.setTranslationZ(0);
		rectangles[1].btn.setElevation(0);
		rectangles[1].btn.setZ(0);
		rectangles[1].btn.setVisibility(View.INVISIBLE);
		// step still holds the old position here. After a restart the hint fades from one text to
		// the other, while on first setup the text is set directly.
		if (step > 0)
			changeHint(getString(R.string.tv_tap_to_move));
		else
			tvHint.setText(getString(R.string.tv_tap_to_move));
		step = 0;
	}

	@Override
	protected boolean isFinish() {
		// Only the end slots are checked. With three slots and a single gap, both ends swapped
		// means the gap is back in the middle.
		return rectangles[0].color == 2 && rectangles[2].color == 1;
	}

	@Override
	protected boolean checkRect(int rectPosition) {
		// The bounds assume three slots. Neighbours at distance 1 are moves, and at distance 2
		// (flag true) they are jumps. The first empty slot found wins.
		if (rectPosition - 1 >= 0 && rectangles[rectPosition - 1] != null) {
			if (rectangles[rectPosition - 1].color == 0)
				return changeColor(rectPosition, rectPosition - 1, false);
		}
		// Example: after the first move the slots hold 0, 1, 2. Tapping slot 2 finds slot 1
		// occupied, then slot 0 empty two away, so it calls changeColor(2, 0, true).
		if (rectPosition - 2 >= 0 && rectangles[rectPosition - 2] != null) {
			if (rectangles[rectPosition - 2].color == 0)
				return changeColor(rectPosition, rectPosition - 2, true);
		}
		if (rectPosition + 1 <= 2 && rectangles[rectPosition + 1] != null) {
			if (rectangles[rectPosition + 1].color == 0)
				return changeColor(rectPosition, rectPosition + 1, false);
		}
		if (rectPosition + 2 <= 2 && rectangles[rectPosition + 2] != null) {
			if (rectangles[rectPosition + 2].color == 0)
				return changeColor(rectPosition, rectPosition + 2, true);
		}
		// No empty slot within two places means the tapped block cannot move.
		return false;
	}

	private boolean checkCurrentStep(int id) {
		// Expected taps are slot 0 at step 0, slot 2 at step 1 and slot 1 at step 2. Any tap at
		// step 3 or later is rejected.
		if (step == 0 && rectangles[0].btn.getId() == id)
			return true;
		else if (step == 1 && rectangles[2].btn.getId() == id)
			return true;
		else if (step == 2 && rectangles[1].btn.getId() == id)
			return true;
		return false;
	}

	private void setNextStep() {
		// Each branch moves the arrow to the next slot to tap and fades in the next hint. At step
		// 2 the last arrow just disappears, and onClick handles the finish.
		if (step == 0) {
			AnimatorHelper.creatorObjectAnimatorHideUsingScaleXYForView(
					firstArrow, Constants.durationOfAnimation).start();
			AnimatorHelper.creatorObjectAnimatorShowUsingScaleXYForView(
					thirdArrow, new OvershootInterpolator(),
					Constants.durationOfAnimation).start();
			changeHint(getString(R.string.tv_tap_to_jump));
		} else if (step == 1) {
			AnimatorHelper.creatorObjectAnimatorHideUsingScaleXYForView(
					thirdArrow, Constants.durationOfAnimation).start();
			AnimatorHelper.creatorObjectAnimatorShowUsingScaleXYForView(
					secondArrow, new OvershootInterpolator(),
					Constants.durationOfAnimation).start();
			changeHint(getString(R.string.tv_tap_to_move));
		} else if (step == 2) {
			AnimatorHelper.creatorObjectAnimatorHideUsingScaleXYForView(
					secondArrow, Constants.durationOfAnimation).start();
		}
		// Incremented after the animations start, so step 2 becomes 3 and checkCurrentStep then
		// rejects every tap until a reset.
		step++;
	}

	private void showAllViewsOnStart() {
		AnimatorSet as = new AnimatorSet();
		AnimatorSet ivReset = AnimatorHelper
				.creatorObjectAnimatorShowUsingScaleXYForView(btnRestart,
						new OvershootInterpolator(),
						Constants.durationOfAnimation);
		AnimatorSet ivFirstArrow = AnimatorHelper
				.creatorObjectAnimatorShowUsingScaleXYForView(firstArrow,
						new DecelerateInterpolator(),
						Constants.durationOfAnimation);
		AnimatorSet ivBackground = AnimatorHelper
				.creatorObjectAnimatorShowUsingScaleXYForView(vBackground,
						new DecelerateInterpolator(),
						Constants.durationOfAnimation);
		AnimatorSet tvHint = AnimatorHelper
				.creatorObjectAnimatorShowUsingScaleXYForView(
						TrainingFirstFragment.this.tvHint,
						new DecelerateInterpolator(),
						Constants.durationOfAnimation);
		AnimatorSet tvStep = AnimatorHelper
				.creatorObjectAnimatorShowUsingScaleXYForView(
						TrainingFirstFragment.this.tvStep,
						new DecelerateInterpolator(),
						Constants.durationOfAnimation);
		AnimatorSet rlBlocks = AnimatorHelper
				.creatorObjectAnimatorShowUsingScaleXYForView(
						TrainingFirstFragment.this.rlBlocks,
						new DecelerateInterpolator(),
						Constants.durationOfAnimation);
		// The restart button, hint, first arrow and step label grow together with the background.
		// The block area grows only after the background finishes, and the whole set waits for the
		// fragment's start delay.
		as.play(ivBackground).with(ivReset);
		as.play(ivBackground).with(tvHint);
		as.play(ivBackground).with(ivFirstArrow);
		as.play(ivBackground).with(tvStep);
		as.play(rlBlocks).after(ivBackground);
		as.setStartDelay(Constants.delayAnimationOfFragment);
		as.start();
	}

	private void changeHint(final String text) {
		// Fades the hint out, sets the new text only once that out animation ends, then fades it
		// back in, so the text never changes while it is visible.
		AnimatorSet as = (AnimatorSet) AnimatorInflater.loadAnimator(
				getActivity(), R.animator.changetext_out);
		as.setTarget(tvHint);
		as.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				tvHint.setText(text);
				AnimatorSet as = (AnimatorSet) AnimatorInflater.loadAnimator(
						getActivity(), R.animator.changetext_in);
				as.setTarget(tvHint);
				as.start();
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		as.start();
	}
}
