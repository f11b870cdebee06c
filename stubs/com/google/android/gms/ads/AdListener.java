// Stand-in for the ad service's listener (no ad service here): told when an ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
