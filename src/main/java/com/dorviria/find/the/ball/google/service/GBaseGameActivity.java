package com.dorviria.find.the.ball.google.service;

import android.os.Bundle;

import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * An engine activity with a Play Games helper, created with the activity, that signs the player
 * in and out.
 */
public abstract class GBaseGameActivity extends BaseGameActivity {
	private GameHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mHelper = new GameHelper(this);
		super.onCreate(savedInstanceState);
	}

	public GameHelper getGameHelper() {
		return mHelper;
	}
}
