/*
 * Stand-in for Google Mobile Ads' InterstitialAd: loaded once a request was loaded, and no
 * longer once shown; counts its shows. Nothing is fetched or drawn.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private boolean mLoaded;
	public int shown;

	public InterstitialAd(final Context context) {
	}

	public void setAdUnitId(final String adUnitId) {
	}

	public void loadAd(final AdRequest request) {
		mLoaded = true;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		shown++;
		mLoaded = false;
	}
}
