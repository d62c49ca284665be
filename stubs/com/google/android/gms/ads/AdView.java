/*
 * Stand-in for Google Mobile Ads' AdView: a plain, empty view that keeps its ad unit, size and
 * whether it is loaded, paused or destroyed, where a test can read them. No ad is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public String adUnitId;
	public AdSize adSize;
	public boolean loaded;
	public boolean paused;
	public boolean destroyed;

	public AdView(final Context context) {
		super(context);
	}

	public void setAdUnitId(final String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(final AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(final AdRequest request) {
		loaded = true;
	}

	public void resume() {
		paused = false;
	}

	public void pause() {
		paused = true;
	}

	public void destroy() {
		destroyed = true;
	}
}
