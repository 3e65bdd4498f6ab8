/*
 * Builds the settings list on a wearable list view and forwards item taps to an
 * OnSettingsListener. The entries depend on a stored training flag: history alone, or history and
 * themes once the flag is 2. The adapter tags each item view with its position, and onClick reads
 * that tag back to pick the callback. The order of the label and icon arrays therefore fixes which
 * callback each item fires.
 */
package by.norromex.play16.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import by.norromex.play16.R;

public class SettingFragment extends Fragment implements WearableListView.ClickListener {
  private OnSettingsListener onSettingsListener;

  public static SettingFragment newInstance(OnSettingsListener onSettingsListener) {
    SettingFragment settingFragment = new SettingFragment();
    settingFragment.onSettingsListener = onSettingsListener;
    return settingFragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A copy the system recreates has no listener from newInstance.
    if (onSettingsListener == null && activity instanceof OnSettingsListener) {
      onSettingsListener = (OnSettingsListener) activity;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_settings, container, false);
    WearableListView listView = v.findViewById(R.id.wearable_list);
    String elements[];
    int resources[];
    // Themes are offered only once training is completed
    if (getActivity().getSharedPreferences("Pref_16", Context.MODE_PRIVATE).getInt("play_16_training", 0) == 2) {
      elements = new String[]{getString(R.string.li_history), getString(R.string.li_themes)};
      resources = new int[]{R.drawable.btn_info, R.drawable.btn_theme};
    } else {
      elements = new String[]{getString(R.string.li_history)};
      resources = new int[]{R.drawable.btn_info};
    }
    // Labels and icons are parallel arrays, and the adapter indexes both with the same position.
    listView.setAdapter(new Adapter(getActivity(), elements, resources));
    listView.setClickListener(this);
    listView.setGreedyTouchMode(true);

    return v;
  }

  @Override
  public void onDetach() {
    onSettingsListener = null;
    super.onDetach();
  }

  @Override
  public void onClick(WearableListView.ViewHolder viewHolder) {
    // The tag is the Integer set in onBindViewHolder. Position 0 is history and 1 is themes.
    int position = (Integer) viewHolder.itemView.getTag();
    if (position == 0) {
      onSettingsListener.onRunHistory();
    }
    if (position == 1) {
      onSettingsListener.onChooseTheme();
    }
    if (position == 2) {
      onSettingsListener.onStartTraining();
    }
  }

  @Override
  public void onTopEmptyRegionClick() {
  }

  public interface OnSettingsListener {
    void onRunHistory();

    void onChooseTheme();

    void onStartTraining();
  }


  /**
   * Adapter over the arrays passed in. Its item count follows the label array, so the icon array
   * must be at least as long.
   */
  private static final class Adapter extends WearableListView.Adapter {
    private final String[] mDataSet;
    private final int[] mImageResources;
    private final LayoutInflater mInflater;

    public Adapter(Context context, String[] datasets, int[] imageResources) {
      mInflater = LayoutInflater.from(context);
      mDataSet = datasets;
      mImageResources = imageResources;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(
        ViewGroup parent, int viewType) {
      return new WearableListView.ViewHolder(mInflater.inflate(
          R.layout.wearable_list_item_settings, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder,
                                 int position) {
      TextView view = holder.itemView.findViewById(R.id.name);
      view.setText(mDataSet[position]);
      ImageView imageViewIcon = holder.itemView.findViewById(R.id.circle);
      imageViewIcon.setImageResource(mImageResources[position]);

      // The position travels in the tag because the click listener receives only the view holder.
      holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
      return mDataSet.length;
    }

  }

}
