/*
 * Runs the second, five-slot training, starting with two black blocks, an empty middle slot and
 * two white blocks. There is no step order: any tap that jumpRect turns into a legal move is
 * accepted, using the parent's five-slot checkRect. The finish is reported with -2 once the two
 * kinds have swapped sides.
 */
package by.norromex.play16.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.norromex.play16.R;

import com.ag8.beasthelper.utils.Rect;

public class TrainingSecondFragmentWear extends ParentTrainingFragmentWear implements View.OnClickListener {

  @Override
  protected int getLayout() {
    return 0;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_training_2, container, false);
    //region Initializations
    rectangles = new Rect[5];
    rectangles[0] = new Rect();
    rectangles[1] = new Rect();
    rectangles[2] = new Rect();
    rectangles[3] = new Rect();
    rectangles[4] = new Rect();
    rectangles[0].btn = v.findViewById(R.id.btn_1);
    rectangles[1].btn = v.findViewById(R.id.btn_2);
    rectangles[2].btn = v.findViewById(R.id.btn_3);
    rectangles[3].btn = v.findViewById(R.id.btn_4);
    rectangles[4].btn = v.findViewById(R.id.btn_5);
    rectangles[0].btn.setOnClickListener(this);
    rectangles[1].btn.setOnClickListener(this);
    rectangles[2].btn.setOnClickListener(this);
    rectangles[3].btn.setOnClickListener(this);
    rectangles[4].btn.setOnClickListener(this);
    //endregion

    resetGame();
    return v;
  }

  @Override
  public void onClick(View v) {
    if(jumpRect(v.getId())){
      if (isFinish()) onGameListener.onFinishedGame(-2);
    }
  }

  protected void resetGame() {
    // After play, slot 2 may hold a block. The loop then makes the old empty button visible again
    // before slot 2 is cleared below.
    if (rectangles[2].btn.getBackground() != null) {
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
      if (i != 2) rectangles[i].btn.setElevation(getLowerZ());
    }

    rectangles[0].color = 1;
    rectangles[1].color = 1;
    rectangles[2].color = 0;
    rectangles[3].color = 2;
    rectangles[4].color = 2;

    rectangles[0].btn.setBackgroundResource(getResourceOfFirstBlock());
    rectangles[1].btn.setBackgroundResource(getResourceOfFirstBlock());
    // Resource 0 removes the background, which the check at the top of resetGame relies on to find
    // the empty button.
    rectangles[2].btn.setBackgroundResource(0);
    rectangles[3].btn.setBackgroundResource(getResourceOfSecondBlock());
    rectangles[4].btn.setBackgroundResource(getResourceOfSecondBlock());

    rectangles[2].btn.setTranslationZ(0);
    rectangles[2].btn.setElevation(0);
    rectangles[2].btn.setZ(0);

    rectangles[2].btn.setVisibility(View.INVISIBLE);
  }

  @Override
  protected boolean isFinish() {
    // The middle slot is not checked; once all four ends are swapped, it can only be the empty
    // one.
    return rectangles[0].color == 2 && rectangles[1].color == 2 && rectangles[3].color == 1 && rectangles[4].color == 1;
  }
}
