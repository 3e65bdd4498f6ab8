// Stand-in for the wearable support library's WearableListView (not served by any registry): a
// vertical list on androidx RecyclerView that reports a tapped row's holder to its ClickListener.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WearableListView extends RecyclerView {
	private ClickListener clickListener;

	public WearableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context));
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/** Touches stay with the list; it has no other touch mode here. */
	public void setGreedyTouchMode(boolean greedy) {
	}

	@Override
	public void onChildAttachedToWindow(@NonNull View child) {
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View row) {
				if (clickListener != null) {
					clickListener.onClick((ViewHolder) getChildViewHolder(row));
				}
			}
		});
	}

	public interface ClickListener {
		void onClick(ViewHolder viewHolder);

		void onTopEmptyRegionClick();
	}

	public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
