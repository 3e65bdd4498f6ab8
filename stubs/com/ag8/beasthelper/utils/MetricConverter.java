// Stand-in for the beasthelper library's MetricConverter (an outside helper library that no
// registry serves): converts density-independent pixels to pixels.
package com.ag8.beasthelper.utils;

import android.content.Context;

public class MetricConverter {

	public static float dpToPx(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
