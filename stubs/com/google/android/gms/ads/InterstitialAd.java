// Stand-in for the Google Mobile Ads interstitial, which is not served. No ad server is here,
// so no interstitial ever loads: isLoaded() answers false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {}

	public void loadAd(AdRequest request) {}

	public boolean isLoaded() {
		return false;
	}

	public void show() {}
}
