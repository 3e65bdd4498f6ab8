// Stand-in for Google Play services' wearable DataApi. The real data layer lives in the Play
// services app and on a paired device, which can't be had here. This one is in process: it keeps
// each item under its path and hands it at once to every listener whose client is connected, so a
// second client stands for the paired device.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataApi {
	private final Map<DataListener, GoogleApiClient> listeners = new LinkedHashMap<>();
	private final Map<String, DataItem> items = new HashMap<>();

	public void addListener(GoogleApiClient client, DataListener listener) {
		listeners.put(listener, client);
	}

	public void removeListener(GoogleApiClient client, DataListener listener) {
		listeners.remove(listener);
	}

	public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
		DataItem item = new DataItem(new Uri.Builder().scheme("wear").path(request.path).build(),
				request.dataMap);
		items.put(request.path, item);
		for (Map.Entry<DataListener, GoogleApiClient> entry : new ArrayList<>(listeners.entrySet())) {
			if (entry.getValue().isConnected()) {
				DataEventBuffer buffer = new DataEventBuffer();
				buffer.add(new DataEvent(DataEvent.TYPE_CHANGED, item));
				entry.getKey().onDataChanged(buffer);
			}
		}
		final Status status = new Status(Status.SUCCESS);
		return new PendingResult<DataItemResult>(new DataItemResult() {
			@Override
			public Status getStatus() {
				return status;
			}
		});
	}

	public interface DataListener {
		void onDataChanged(DataEventBuffer dataEvents);
	}

	public interface DataItemResult {
		Status getStatus();
	}
}
