/*
 * Runs the second, free-play training level. Five slots start as colour 1, 1, empty, 2, 2, and the
 * player must swap the two colour groups. There is no step order or arrow guidance: every tap on a
 * slot button goes to the inherited jumpRect, and after each accepted move isFinish checks for the
 * swapped layout. resetGame rebuilds the start layout at creation and at the end of the restart
 * button's hide animation, and GameFragment.canTap blocks taps until the blocks reappear.
 */
package by.norromex.play16.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.norromex.play16.R;
import by.norromex.play16.utils.Constants;

import com.ag8.beasthelper.utils.AnimatorHelper;
import com.ag8.beasthelper.utils.Rect;

public class TrainingSecondFragment extends ParentTrainingFragment
		implements OnClickListener {
	private TextView tvStep;
	private View vBackground;
	private RelativeLayout rlBlocks;
	private Button btnRestart;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_training_2, container,
				false);
		// Slot i maps to btn_(i+1). resetGame and isFinish rely on this left-to-right order, with
		// slot 2 as the starting gap.
		rectangles = new Rect[5];
		rectangles[0] = new Rect();
		rectangles[1] = new Rect();
		rectangles[2] = new Rect();
		rectangles[3] = new Rect();
		rectangles[4] = new Rect();

		rectangles[0].btn = view.findViewById(R.id.btn_1);
		rectangles[1].btn = view.findViewById(R.id.btn_2);
		rectangles[2].btn = view.findViewById(R.id.btn_3);
		rectangles[3].btn = view.findViewById(R.id.btn_4);
		rectangles[4].btn = view.findViewById(R.id.btn_5);

		rectangles[0].btn.setOnClickListener(this);
		rectangles[1].btn.setOnClickListener(this);
		rectangles[2].btn.setOnClickListener(this);
		rectangles[3].btn.setOnClickListener(this);
		rectangles[4].btn.setOnClickListener(this);

		tvStep = view.findViewById(R.id.tv_fragment_training_2_step);
		vBackground = view
				.findViewById(R.id.tv_fragment_training_2_background_view);
		rlBlocks = view
				.findViewById(R.id.rl_fragment_training_2_mdl);
		btnRestart = view
				.findViewById(R.id.btn_fragment_game_material_design_restart);
		btnRestart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the first training, restart is allowed at any time, even before a move,
				// as long as no restart animation is running.
				if (GameFragment.canTap) {
					GameFragment.canTap = false;
					// Hides the blocks, resets them while unseen and shows them again. canTap
					// comes back on when the show ends or when either animation is cancelled.
					AnimatorSet hide = AnimatorHelper
							.creatorObjectAnimatorHideUsingScaleXYForView(
									rlBlocks, Constants.durationOfAnimation);
					hide.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
						}
						@Override
						public void onAnimationEnd(Animator animation) {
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
								public void onAnimationRepeat(Animator animation) {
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
		resetGame();
		showAllViewsOnStart();
		return view;
	}

	@Override
	public void onClick(View v) {
		// No step check is made: any tap goes to jumpRect, and finishing reports -2 to the
		// listener.
		if (jumpRect(v.getId()))
			if (isFinish())
				onGameListener.onFinishedGame(-2);
	}

	@Override
	protected int getLayout() {
		return 0;
	}

	@Override
	public void resetGame() {
		// A background on slot 2 means the gap has moved. The first button without a background is
		// that gap, and it is made visible again before slot 2 becomes the hidden gap.
		boolean needToStart = rectangles[2].btn.getBackground() != null;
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
			if (rectangles[i] != null && i != 2)
				rectangles[i].btn.setElevation(getLowerZ());
		}
		// Colour 0 marks the gap. The two 1s on the left and the two 2s on the right must trade
		// sides.
		rectangles[0].color = 1;
		rectangles[1].color = 1;
		rectangles[2].color = 0;
		rectangles[3].color = 2;
		rectangles[4].color = 2;

		rectangles[0].btn.setBackgroundResource(getResourceOfFirstBlock());
		rectangles[1].btn.setBackgroundResource(getResourceOfFirstBlock());
		// Resource id 0 removes the background, so slot 2 reads back a null background. The
		// needToStart test at the top of the next reset relies on that.
		rectangles[2].btn.setBackgroundResource(0);
		rectangles[3].btn.setBackgroundResource(getResourceOfSecondBlock());
		rectangles[4].btn.setBackgroundResource(getResourceOfSecondBlock());

		// The gap's z values are zeroed and it is hidden, leaving slot 2 as the invisible empty
		// space.
		rectangles[2].btn.setTranslationZ(0);
		rectangles[2].btn.setElevation(0);
		rectangles[2].btn.setZ(0);
		rectangles[2].btn.setVisibility(View.INVISIBLE);
	}

	@Override
	protected boolean isFinish() {
		// The middle slot is not checked. With four coloured blocks and one gap, both pairs
		// swapped leaves the gap in the middle.
		return rectangles[0].color == 2 && rectangles[1].color == 2 &&
				rectangles[3].color == 1 && rectangles[4].color == 1;
	}

	private void showAllViewsOnStart() {
		AnimatorSet as = new AnimatorSet();
		AnimatorSet ivReset = AnimatorHelper
				.creatorObjectAnimatorShowUsingScaleXYForView(btnRestart,
						new OvershootInterpolator(),
						Constants.durationOfAnimation);
		AnimatorSet ivBackground = AnimatorHelper
				.creatorObjectAnimatorShowUsingScaleXYForView(vBackground,
						new DecelerateInterpolator(),
						Constants.durationOfAnimation);
		AnimatorSet tvStep = AnimatorHelper
				.creatorObjectAnimatorShowUsingScaleXYForView(
						TrainingSecondFragment.this.tvStep,
						new DecelerateInterpolator(),
						Constants.durationOfAnimation);
		AnimatorSet rlBlocks = AnimatorHelper
				.creatorObjectAnimatorShowUsingScaleXYForView(
						TrainingSecondFragment.this.rlBlocks,
						new DecelerateInterpolator(),
						Constants.durationOfAnimation);
		// The restart button and step label grow together with the background, and the blocks grow
		// after it, all following the fragment's start delay.
		as.play(ivBackground).with(ivReset);
		as.play(ivBackground).with(tvStep);
		as.play(rlBlocks).after(ivBackground);
		as.setStartDelay(Constants.delayAnimationOfFragment);
		as.start();
	}
}
