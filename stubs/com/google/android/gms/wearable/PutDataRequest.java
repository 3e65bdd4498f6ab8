// Stand-in for Google Play services' PutDataRequest (the wearable data layer can't be had here): the
// path and data of an item to put.
package com.google.android.gms.wearable;

public class PutDataRequest {
	final String path;
	final DataMap dataMap;

	PutDataRequest(String path, DataMap dataMap) {
		this.path = path;
		this.dataMap = dataMap;
	}
}
