/*
 * Runs the first three-slot training: a black block, an empty slot and a white block. The player
 * makes three taps in a set order, guided by arrows and a hint. onClick checks that the tap fits
 * the current step, asks jumpRect for the move, then advances the step. Once white and black have
 * traded ends, it reports the finish with -1. resetGame restores the start board and step 0.
 */
package by.norromex.play16.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import by.norromex.play16.R;

import com.ag8.beasthelper.utils.Rect;

public class TrainingFirstFragmentWear extends ParentTrainingFragmentWear implements View.OnClickListener {
  /**
   * Static, so every instance shares the step; resetGame sets it back to 0.
   */
  private static int step = 0;
  private ImageView firstArrow;
  private ImageView secondArrow;
  private ImageView thirdArrow;
  private TextView tvHint;

  @Override
  protected int getLayout(){
    return 0;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_training_1, container, false);
    rectangles = new Rect[3];
    rectangles[0] = new Rect();
    rectangles[1] = new Rect();
    rectangles[2] = new Rect();
    rectangles[0].btn = v.findViewById(R.id.btn_1);
    rectangles[1].btn = v.findViewById(R.id.btn_2);
    rectangles[2].btn = v.findViewById(R.id.btn_3);
    rectangles[0].btn.setOnClickListener(this);
    rectangles[1].btn.setOnClickListener(this);
    rectangles[2].btn.setOnClickListener(this);
    // Arrows
    firstArrow = v.findViewById(R.id.iv_1);
    secondArrow = v.findViewById(R.id.iv_2);
    thirdArrow = v.findViewById(R.id.iv_3);
    tvHint = v.findViewById(R.id.tv_fragment_training_1_hint);

    resetGame();
    return v;
  }

  @Override
  public void onClick(View v) {
    // Taps on any block other than the one for the current step are ignored, even when the move
    // would be legal.
    if (!checkCurrentStep(v.getId())) return;
    if(jumpRect(v.getId())){
      setNextStep();
      if (isFinish()) onGameListener.onFinishedGame(-1);
    }
  }

  /**
   * Earlier moves swap Rects between slots, so slot 1 may no longer hold the empty button. The
   * background check detects this, and the loop makes the old empty button, found by its missing
   * background, visible again before slot 1 is hidden below.
   */
  protected void resetGame() {
    // Clear elevation & visibility if already played
    if (rectangles[1].btn.getBackground() != null) {
      for (Rect rect : rectangles) {
        if (rect == null) continue;
        if (rect.btn.getBackground() == null) {
          rect.btn.setVisibility(View.VISIBLE);
          break;
        }
      }
    }
    for (int i = 0; i < rectangles.length; i++) {
      if (rectangles[i] == null) continue;
      // Slot 1 is skipped because its elevation and z are set to 0 below.
      if (i != 1) rectangles[i].btn.setElevation(getLowerZ());
    }
    rectangles[0].color = 1;
    rectangles[1].color = 0;
    rectangles[2].color = 2;

    rectangles[0].btn.setBackgroundResource(getResourceOfFirstBlock());
    rectangles[1].btn.setBackground(null);
    rectangles[2].btn.setBackgroundResource(getResourceOfSecondBlock());

    rectangles[1].btn.setTranslationZ(0);
    rectangles[1].btn.setElevation(0);
    rectangles[1].btn.setZ(0);

    rectangles[1].btn.setVisibility(View.INVISIBLE);

    firstArrow.setVisibility(View.VISIBLE);
    secondArrow.setVisibility(View.INVISIBLE);
    thirdArrow.setVisibility(View.INVISIBLE);
    step = 0;
    tvHint.setText(getString(R.string.tv_tap_to_move));
  }

  @Override
  protected boolean isFinish() {
    // Colors 1 and 2 are the two block kinds, so this asks whether they have traded ends.
    return rectangles[0].color == 2 && rectangles[2].color == 1;
  }

  @Override
  protected boolean checkRect(int ind) {
    if (ind - 1 >= 0 && rectangles[ind - 1] != null && rectangles[ind - 1].color == 0) {
      return changeColor(ind, ind - 1, false);
    }
    if (ind - 2 >= 0 && rectangles[ind - 2] != null && rectangles[ind - 2].color == 0) {
      return  changeColor(ind, ind - 2, true);
    }

    if (ind + 1 <= 2 && rectangles[ind + 1] != null && rectangles[ind + 1].color == 0) {
      return  changeColor(ind, ind + 1, false);
    }
    if (ind + 2 <= 2 && rectangles[ind + 2] != null && rectangles[ind + 2].color == 0) {
      return changeColor(ind, ind + 2, true);
    }

    return false;
  }

  /**
   * Trace: step 0 wants slot 0, which slides into empty slot 1. Step 1 wants slot 2, which jumps
   * over slot 1 into slot 0. Step 2 wants slot 1, which slides into slot 2, leaving white, empty,
   * black.
   */
  private boolean checkCurrentStep(int id) {
    if (step == 0 && rectangles[0].btn.getId() == id) return true;
    if (step == 1 && rectangles[2].btn.getId() == id) return true;
    if (step == 2 && rectangles[1].btn.getId() == id) return true;
    return false;
  }

  private void setNextStep() {
    if (step == 0) {
      firstArrow.setVisibility(View.INVISIBLE);
      thirdArrow.setVisibility(View.VISIBLE);
      tvHint.setText(getString(R.string.tv_tap_to_jump));
    } else if (step == 1) {
      thirdArrow.setVisibility(View.INVISIBLE);
      secondArrow.setVisibility(View.VISIBLE);
      tvHint.setText(getString(R.string.tv_tap_to_move));
    } else if (step == 2) {
      secondArrow.setVisibility(View.INVISIBLE);
    }
    step++;
  }

}
