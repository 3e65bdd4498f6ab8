// Stand-in for Google Play services' DataMap (the wearable data layer can't be had here): the values
// of a data item by key.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {
	private final Map<String, Integer> ints = new HashMap<>();

	public void putInt(String key, int value) {
		ints.put(key, value);
	}

	public int getInt(String key) {
		return ints.getOrDefault(key, 0);
	}
}
