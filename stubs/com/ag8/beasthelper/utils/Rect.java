// Stand-in for the beasthelper library's Rect (an outside helper library that no registry serves):
// one board cell, its button and the colour of the piece on it.
package com.ag8.beasthelper.utils;

import android.widget.Button;

public class Rect {
	public Button btn;
	public int color;
}
