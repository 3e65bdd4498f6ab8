// Stand-in for Google Play services' ResultCallback (the services can't be had here): receives the
// result of a call to the in-process data layer.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
