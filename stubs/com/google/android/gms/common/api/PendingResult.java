// Stand-in for Google Play services' PendingResult (the services can't be had here): the in-process
// data layer finishes each call at once, so the result is handed to the callback when it is set.
package com.google.android.gms.common.api;

public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
