/*
 * Checks the record sync between MainActivity and a watch over the Wearable data layer. Before
 * each test a second GoogleApiClient, standing for the watch, connects and listens for items at
 * path /best, collecting the int under key best into watchReceived; watchSends puts such an item
 * from the watch side. Tests check what MainActivity sends on connecting and on a new record, and
 * which records from the watch it keeps.
 */
package by.norromex.play16;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import by.norromex.play16.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A second client of the data layer stands for the paired watch. */
public class WearableSyncTest extends AppTest {
	private final List<Integer> watchReceived = new ArrayList<>();
	private GoogleApiClient watch;
	private final DataApi.DataListener watchListener = new DataApi.DataListener() {
		@Override
		public void onDataChanged(DataEventBuffer dataEvents) {
			for (DataEvent event : dataEvents) {
				// Only items at /best count, so other data items the app writes do not reach the
				// list.
				if (event.getDataItem().getUri().getPath().equals("/best")) {
					watchReceived.add(DataMapItem.fromDataItem(event.getDataItem()).getDataMap().getInt("best"));
				}
			}
		}
	};

	@Before
	public void pairWatch() {
		watch = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
		watch.connect();
		Wearable.DataApi.addListener(watch, watchListener);
	}

	@After
	public void unpairWatch() {
		Wearable.DataApi.removeListener(watch, watchListener);
		watch.disconnect();
	}

	private void watchSends(int best) {
		PutDataMapRequest request = PutDataMapRequest.create("/best");
		request.getDataMap().putInt("best", best);
		Wearable.DataApi.putDataItem(watch, request.asPutDataRequest());
		// Idling lets the activity's listener handle the item before the test reads preferences.
		idle(100);
	}

	@Test
	public void connectingSendsTheStoredRecord() {
		launch(2, 0);
		// A stored 0 is no record, so nothing goes out; a stored 30 is sent once on connecting.
		assertEquals(List.of(), watchReceived);
		launch(2, 30);
		assertEquals(List.of(30), watchReceived);
	}

	@Test
	public void aBestFromTheWatchReplacesAnAbsentOrHigherRecord() {
		launch(2, 0);
		// Traced: 25 fills the absent record, 30 is worse and is ignored, and 20 is better and
		// replaces it.
		watchSends(25);
		assertEquals(25, prefs().getInt("play_16_Record", 0));
		watchSends(30);
		assertEquals(25, prefs().getInt("play_16_Record", 0));
		watchSends(20);
		assertEquals(20, prefs().getInt("play_16_Record", 0));
	}

	@Test
	public void aNewRecordIsSentToTheWatch() {
		MainActivity activity = launch(2, 50);
		// Clearing drops the record sent on connecting, so only the send caused by the game's 40,
		// which beats 50, is counted.
		watchReceived.clear();
		activity.onFinishedGame(40);
		assertEquals(List.of(40), watchReceived);
	}

	@Test
	public void aRecreatedActivityStillSendsNewRecords() {
		launch(2, 50);
		// The recreated instance must still send, so its connection to the data layer is made
		// again.
		MainActivity activity = recreate();
		watchReceived.clear();
		activity.onFinishedGame(40);
		assertEquals(List.of(40), watchReceived);
	}
}
