// Stand-in for the beasthelper library's FloatingActionButton (an outside helper library that no
// registry serves): a round button, darker while pressed.
package com.ag8.beasthelper.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button {

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, circle(0xFF1A237E));
		states.addState(new int[0], circle(0xFF3F51B5));
		setBackground(states);
		setTextColor(Color.WHITE);
	}

	private static GradientDrawable circle(int color) {
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(color);
		return circle;
	}
}
