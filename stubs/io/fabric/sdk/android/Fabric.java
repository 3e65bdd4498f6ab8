// Stand-in for Fabric, the start of a crash-reporting service that is not served here: it does
// nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	public static void with(Context context, Object... kits) {
	}
}
