// Stand-in for Google Play services' DataEventBuffer (the wearable data layer can't be had here):
// the events of one change, usable until it is closed.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;

public class DataEventBuffer implements Iterable<DataEvent> {
	private final ArrayList<DataEvent> events = new ArrayList<>();

	void add(DataEvent event) {
		events.add(event);
	}

	@Override
	public Iterator<DataEvent> iterator() {
		return events.iterator();
	}

	public void close() {
		events.clear();
	}
}
