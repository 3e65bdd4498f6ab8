/*
 * Lets the user pick one of two game themes from a wearable list and returns the choice to the
 * caller. The incoming extra "play_16_Theme" (200 or 201) scrolls the list to the current entry.
 * The adapter tags each row with its position, and a click maps position 0 to 200 and 1 to 201.
 * That code is set as an OK result and the activity finishes.
 */
package by.norromex.play16.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import by.norromex.play16.R;

public class ChooseThemeActivity extends Activity implements WearableListView.ClickListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_choose_theme);
        WearableListView listView = findViewById(R.id.wearable_list);
        // Labels and images are parallel arrays, and row i stands for theme code 200 + i in both
        // the initial scroll and onClick, so reordering one array means reordering the other and
        // the codes.
        String[] elements = new String[]{getString(R.string.li_theme_classic), getString(R.string.li_theme_material_design)};
        final int[] drawableId = new int[]{R.drawable.iv_theme_material_blue, R.drawable.iv_theme_material};
        listView.setAdapter(new Adapter(this, elements, drawableId));
        listView.setClickListener(this);
        listView.setGreedyTouchMode(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, which matches neither code, so the list
            // keeps its default position.
            int currentTheme = bundle.getInt("play_16_Theme");
            if (currentTheme == 200) listView.scrollToPosition(0);
            else if (currentTheme == 201) listView.scrollToPosition(1);
        }
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        // The tag is the row position stored by onBindViewHolder, unboxed from Integer.
        int id = (Integer) viewHolder.itemView.getTag();
        Intent result = new Intent();
        // A position other than 0 or 1 would return RESULT_OK with no theme extra at all.
        if (id == 0) result.putExtra("play_16_Theme", 200);
        if (id == 1) result.putExtra("play_16_Theme", 201);
        setResult(RESULT_OK, result);
        this.finish();
    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    private static final class Adapter extends WearableListView.Adapter {
        private final String[] mDataSet;
        private final LayoutInflater mInflater;
        private final int[] mImageResources;

        public Adapter(final Context context, final String[] dataSet, final int[] imageResources) {
            mInflater = LayoutInflater.from(context);
            mDataSet = dataSet;
            mImageResources = imageResources;
        }

        @Override
        public WearableListView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new WearableListView.ViewHolder(mInflater.inflate(R.layout.wearable_list_item_settings, parent, false));
        }

        @Override
        public void onBindViewHolder(final WearableListView.ViewHolder holder, final int position) {
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(mDataSet[position]);
            ((ImageView) holder.itemView.findViewById(R.id.circle)).setImageResource(mImageResources[position]);
            // Stored so onClick can recover which row was tapped without a separate lookup.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            // The label array sets the item count; the image array must be at least as long or
            // binding a row throws.
            return mDataSet.length;
        }
    }
}
