// Stand-in for Google Play services' FreezableUtils (the services can't be had here): copies the
// items of a buffer into a list that outlives the buffer.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public class FreezableUtils {

	public static <T> ArrayList<T> freezeIterable(Iterable<T> iterable) {
		ArrayList<T> frozen = new ArrayList<>();
		for (T item : iterable) {
			frozen.add(item);
		}
		return frozen;
	}
}
