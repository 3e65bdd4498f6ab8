/*
 * Base for training screens that apply the same move rules to a single row of five slots held in a
 * 1-D array. jumpRect matches a tap to a slot, checkRect finds the empty slot (color 0) one or two
 * places away, and changeColor swaps the entries and animates the piece under the static canTap
 * lock shared with GameFragment. Subclasses supply isFinish and the layout.
 */
package by.norromex.play16.ui.fragments;

import android.animation.Animator;

import by.norromex.play16.R;

import com.ag8.beasthelper.utils.Rect;

public abstract class ParentTrainingFragment extends GameFragment {
	private static final int resBlackBlockMaterialDesign = R.drawable.ripple_black;
	private static final int resWhiteBlockMaterialDesign = R.drawable.ripple_white;

	/**
	 * Hides the inherited 2-D rectangles field: code in this class uses this array, while methods
	 * declared in GameFragment, such as resetGame, still use the 2-D grid.
	 */
	Rect[] rectangles;

	/**
	 * Swaps the tapped entry at rectangle1Index with the empty one at rectangle2Index, glides the
	 * piece across and moves the empty button back at once; isLargeMove lifts the piece for a
	 * two-slot move, e.g. tapping slot 3 with slot 1 empty.
	 */
	protected boolean changeColor(final int rectangle1Index, final int rectangle2Index, final boolean isLargeMove) {
		//ход перемещения квадрата, без перемещения уже не переключается
		canTap = false;
		float x1 = rectangles[rectangle1Index].btn.getX();
		float y1 = rectangles[rectangle1Index].btn.getY();
		float x2 = rectangles[rectangle2Index].btn.getX();
		float y2 = rectangles[rectangle2Index].btn.getY();

		float move = 0;
		boolean isVertical = false;
		if (x1 == x2) {
			isVertical = true;
			move = y2 - y1;
		} else {
			move = x2 - x1;
		}

		Rect tmpRectangle = rectangles[rectangle1Index];
		rectangles[rectangle1Index] = rectangles[rectangle2Index];
		rectangles[rectangle2Index] = tmpRectangle;
		if (isVertical) {
			rectangles[rectangle2Index].btn
					.animate()
					.setDuration(durationOfAnimate)
					.y(rectangles[rectangle2Index].btn.getY() + move)
					.z(isLargeMove ? getTopZ() : getLowerZ())
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							rectangles[rectangle2Index].btn
									.setTranslationZ(0f);
							canTap = true;
						}

						@Override
						public void onAnimationCancel(Animator animator) {
						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					});
			rectangles[rectangle1Index].btn.setY(rectangles[rectangle1Index].btn.getY()
					- move);

		} else {
			rectangles[rectangle2Index].btn
					.animate()
					.setDuration(durationOfAnimate)
					.x(rectangles[rectangle2Index].btn.getX() + move)
					.z(isLargeMove ? getTopZ() : getLowerZ())
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							rectangles[rectangle2Index].btn
									.setTranslationZ(0f);
							canTap = true;
						}

						@Override
						public void onAnimationCancel(Animator animator) {
						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					});
			rectangles[rectangle1Index].btn.setX(rectangles[rectangle1Index].btn.getX()
					- move);
		}

		return true;
	}

	/**
	 * Returns false when taps are locked or no slot has the tapped button id.
	 */
	boolean jumpRect(int rectId) {
		//В зависимости от нажатого квадрата определяется, что придется по игре делать
		for (int i = 0; i < rectangles.length; i++) {
			if (rectangles[i] != null) {
				if (rectangles[i].btn.getId() == rectId) {
					if (canTap) {
						return checkRect(i);
					}
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Checks lower indices before higher ones, one slot before two; only indices 0 to 4 are
	 * examined, so the row is treated as five slots long.
	 */
	protected boolean checkRect(int rectPosition) {
		//проверяются рядом расположенные квадраты
		//создается передвижение
		if (rectPosition - 1 >= 0 && rectangles[rectPosition - 1] != null
				&& rectangles[rectPosition - 1].color == 0) {
			return changeColor(rectPosition, rectPosition - 1, false);
		}

		if (rectPosition - 2 >= 0 && rectangles[rectPosition - 2] != null
				&& rectangles[rectPosition - 2].color == 0) {
			return changeColor(rectPosition, rectPosition - 2, true);
		}

		if (rectPosition + 1 <= 4 && rectangles[rectPosition + 1] != null
				&& rectangles[rectPosition + 1].color == 0) {
			return changeColor(rectPosition, rectPosition + 1, false);
		}

		if (rectPosition + 2 <= 4 && rectangles[rectPosition + 2] != null
				&& rectangles[rectPosition + 2].color == 0) {
			return changeColor(rectPosition, rectPosition + 2, true);
		}

		return false;
	}

	@Override
	protected int getResourceOfFirstBlock() {
		return resBlackBlockMaterialDesign;
	}

	@Override
	protected int getResourceOfSecondBlock() {
		return resWhiteBlockMaterialDesign;
	}

	protected abstract boolean isFinish();
}
