package com.dorviria.find.the.ball.google.service;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in and out of Play Games through the API client, and says whether they are
 * signed in.
 */
public class GameHelper {
	private final GoogleApiClient mGoogleApiClient;

	public GameHelper(Activity activity) {
		mGoogleApiClient = new GoogleApiClient.Builder(activity).build();
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public void beginUserInitiatedSignIn() {
		mGoogleApiClient.connect();
	}

	public void signOut() {
		mGoogleApiClient.disconnect();
	}
}
