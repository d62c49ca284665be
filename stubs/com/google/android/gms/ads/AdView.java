/*
 * Stand-in for Google Mobile Ads' AdView: a plain, empty view that keeps whether it is paused,
 * where a test can read it. No ad is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public boolean paused;

	public AdView(final Context context) {
		super(context);
	}

	public void setAdUnitId(final String adUnitId) {
	}

	public void setAdSize(final AdSize adSize) {
	}

	public void loadAd(final AdRequest request) {
	}

	public void resume() {
		paused = false;
	}

	public void pause() {
		paused = true;
	}

	public void destroy() {
	}
}
