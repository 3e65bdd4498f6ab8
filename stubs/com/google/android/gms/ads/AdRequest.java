// Stand-in for the ad service's AdRequest (an ad service, not rebuilt here): a request that asks
// for nothing over the network.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
