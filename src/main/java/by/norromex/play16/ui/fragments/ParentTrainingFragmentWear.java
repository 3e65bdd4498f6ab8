/*
 * Runs tap-to-move blocks for the training boards. Subclasses fill rectangles in board order and
 * mark the empty slot with color 0. jumpRect maps a tapped view to its slot, checkRect picks the
 * target slot, and changeColor swaps the two entries and animates the move. The shared canTap flag
 * is cleared when a move starts and set again only when its slide ends, so taps during a move are
 * refused.
 */
package by.norromex.play16.ui.fragments;

import android.animation.Animator;

import by.norromex.play16.R;

import com.ag8.beasthelper.utils.Rect;

public abstract class ParentTrainingFragmentWear extends GameFragmentWear {

  private static final int resBlackBlockMaterialDesign = R.drawable.ripple_black;
  private static final int resWhiteBlockMaterialDesign = R.drawable.ripple_white;

  /**
   * Slots in board order, not view order: each move swaps entries, so an index names a board
   * position while the Rect in it changes.
   */
  Rect[] rectangles;

  /**
   * Each subclass checks its own target layout after every accepted move.
   */
  protected abstract boolean isFinish();

  @Override
  protected int getResourceOfFirstBlock(){
    return resBlackBlockMaterialDesign;
  }

  @Override
  protected int getResourceOfSecondBlock(){
    return resWhiteBlockMaterialDesign;
  }

  /**
   * Example: a tapped block at x 100 and the empty slot at x 160 give dist 60. After the swap the
   * tapped button slides to 160 and the empty button is set straight to 100. A jump lifts the
   * block to the top z so it passes over the block between. Returns true.
   */
  protected boolean changeColor(final int indV, final int indE, boolean jump) {
    canTap = false;

    boolean vert = false;
    float dist = 0;
    float x = rectangles[indV].btn.getX();
    float y = rectangles[indV].btn.getY();
    float x1 = rectangles[indE].btn.getX();
    float y1 = rectangles[indE].btn.getY();
    if (x == x1) {
      vert = true;
      dist = y1 - y;
    } else
      dist = x1 - x;

    //swap in array
    Rect tmp = rectangles[indV];
    // Swapping first makes rectangles[indE] the tapped block, which the animation and its end
    // listener both use.
    rectangles[indV] = rectangles[indE];
    rectangles[indE] = tmp;

    if (vert) {
      rectangles[indE].btn.animate().setDuration(durationOfAnimate)
          .y(rectangles[indE].btn.getY() + dist)
          .z(jump?getTopZ():getLowerZ())
          .setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              // Drops the jump lift and allows taps again once the slide has finished.
              rectangles[indE].btn.setTranslationZ(0);
              canTap = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
          });

      // The empty button moves at once, without animation.
      rectangles[indV].btn.setY(rectangles[indV].btn.getY() - dist);
    } else {
      rectangles[indE].btn.animate().setDuration(durationOfAnimate)
          .x(rectangles[indE].btn.getX() + dist)
          .z(jump?getTopZ():getLowerZ())
          .setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              rectangles[indE].btn.setTranslationZ(0);
              canTap = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
          });

      rectangles[indV].btn.setX(rectangles[indV].btn.getX() - dist);
    }

    return true;
  }

  //region Checkers
  boolean jumpRect(int id) {
    // Null slots are skipped, and an id matching no slot returns false. While canTap is false,
    // checkRect is never reached.
    for (int i = 0; i < rectangles.length; i++) {
      if (rectangles[i] == null) continue;
      if (rectangles[i].btn.getId() == id) {
        return canTap && checkRect(i);
      }
    }
    return false;
  }

  /**
   * Tries the left neighbour, then two to the left (a jump), then the right neighbour, then two to
   * the right, and takes the first whose color is 0. The upper bound of 4 fits a five-slot board.
   */
  protected boolean checkRect(int ind) {
    if (ind - 1 >= 0 && rectangles[ind - 1] != null && rectangles[ind - 1].color == 0) {
      return changeColor(ind, ind - 1, false);
    }
    if (ind - 2 >= 0 && rectangles[ind - 2] != null && rectangles[ind - 2].color == 0) {
      return  changeColor(ind, ind - 2, true);
    }

    if (ind + 1 <= 4 && rectangles[ind + 1] != null && rectangles[ind + 1].color == 0) {
      return  changeColor(ind, ind + 1, false);
    }
    if (ind + 2 <= 4 && rectangles[ind + 2] != null && rectangles[ind + 2].color == 0) {
      return changeColor(ind, ind + 2, true);
    }

    return false;
  }
  //endregion

}
