// Stand-in for Google Play services' Wearable entry point. The wearable data layer lives in the Play
// services app and on a paired device, which can't be had here; DataApi is an in-process data layer.
package com.google.android.gms.wearable;

public class Wearable {
	public static final Object API = new Object();
	public static final DataApi DataApi = new DataApi();
}
