/*
 * Shows one reset button, themed blue or red. It reports clicks to an OnResetListener, which comes
 * from newInstance or, failing that, from the activity it attaches to.
 */
package by.norromex.play16.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.norromex.play16.R;

public class ResetFragment extends Fragment {
  private int chosenTheme;
  private OnResetListener onResetListener;

  /**
   * Public for the system, which recreates the fragment with it; such a copy takes its listener
   * from its activity in onAttach.
   */
  @SuppressLint("ValidFragment")
  public ResetFragment() {
  }

  public static ResetFragment newInstance(OnResetListener onResetListener) {
    ResetFragment fragment = new ResetFragment();
    fragment.onResetListener = onResetListener;
    return fragment;
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (onResetListener == null && activity instanceof OnResetListener) {
      onResetListener = (OnResetListener) activity;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_reset, container, false);
    v.findViewById(R.id.btn_reset_fragment_reset).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onResetListener.onResetClicked();
      }
    });
    // Colors: 200 is the blue theme, 201 the red one
    int resColorSelector = R.drawable.selector_btn_blue_reset;
    // Any theme other than 201, including the unset 0, keeps the blue selector.
    if(chosenTheme == 200) resColorSelector = R.drawable.selector_btn_blue_reset;
    else if(chosenTheme == 201) resColorSelector = R.drawable.selector_btn_red_reset;

    v.findViewById(R.id.btn_reset_fragment_reset).setBackgroundResource(resColorSelector);

    return v;
  }

  /**
   * Takes effect only if called before onCreateView, since the theme is read once when the view is
   * built.
   */
  public void setTheme(int chosenTheme) {
    this.chosenTheme = chosenTheme;
  }

  @Override
  public void onDetach() {
    // Clearing the listener on detach keeps the fragment from holding the activity after it goes
    // away.
    onResetListener = null;
    super.onDetach();
  }

  public interface OnResetListener {
    void onResetClicked();
  }
}
