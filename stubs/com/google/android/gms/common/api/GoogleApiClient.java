// Stand-in for Google Play services' GoogleApiClient. The real client talks to the Play services
// app, which can't be had here; this one connects at once, in process, to the data layer in
// Wearable.DataApi, and never fails.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	private final ConnectionCallbacks connectionCallbacks;
	private boolean connected;

	private GoogleApiClient(ConnectionCallbacks connectionCallbacks) {
		this.connectionCallbacks = connectionCallbacks;
	}

	/** Does nothing while already connected. */
	public void connect() {
		if (connected) {
			return;
		}
		connected = true;
		if (connectionCallbacks != null) {
			connectionCallbacks.onConnected(null);
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private Object api;
		private ConnectionCallbacks connectionCallbacks;
		private OnConnectionFailedListener onConnectionFailedListener;

		public Builder(Context context) {
		}

		public Builder addApi(Object api) {
			this.api = api;
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			onConnectionFailedListener = listener;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(connectionCallbacks);
		}
	}
}
