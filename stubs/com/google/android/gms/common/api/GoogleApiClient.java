/*
 * Stand-in for Google Play services' GoogleApiClient: no sign-in service is reached here, so a
 * connection that the player starts succeeds at once.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
	private boolean mConnected;

	private GoogleApiClient() {
	}

	public void connect() {
		mConnected = true;
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public static final class Builder {
		public Builder(final Context context) {
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
