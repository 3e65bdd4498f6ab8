// Stand-in for the beasthelper library's AnimatorHelper (an outside helper library that no registry
// serves): builds scale-in and scale-out animations of a view, written from this app's calls.
package com.ag8.beasthelper.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

public class AnimatorHelper {

	/** Scales the view in from nothing to its full size on both axes. */
	public static AnimatorSet creatorObjectAnimatorShowUsingScaleXYForView(View view, long duration) {
		return scale(view, 0f, 1f, duration);
	}

	public static AnimatorSet creatorObjectAnimatorShowUsingScaleXYForView(View view, TimeInterpolator interpolator, long duration) {
		AnimatorSet set = scale(view, 0f, 1f, duration);
		set.setInterpolator(interpolator);
		return set;
	}

	/** Scales the view out from its full size to nothing on both axes. */
	public static AnimatorSet creatorObjectAnimatorHideUsingScaleXYForView(View view, long duration) {
		return scale(view, 1f, 0f, duration);
	}

	private static AnimatorSet scale(View view, float from, float to, long duration) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
				ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
		set.setDuration(duration);
		return set;
	}
}
