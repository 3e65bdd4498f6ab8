package by.norromex.play16.utils;

/**
 * Shared animation timings, in milliseconds.
 */
public class Constants {
	// Length of the scale in and scale out animations of views.
	public static final long durationOfAnimation = 300;
	// Wait before a fragment animates its views, so the fragment transition can play first.
	public static final long delayAnimationOfFragment = 300;
}
