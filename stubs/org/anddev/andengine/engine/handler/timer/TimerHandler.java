/*
 * Stand-in for AndEngine GLES1's TimerHandler: calls its callback each time the set number of
 * engine seconds has passed (once only unless it repeats).
 */
package org.anddev.andengine.engine.handler.timer;

public class TimerHandler {
	/** Float sums of tick lengths fall a hair short of the period; this much counts as reached. */
	private static final float EPSILON = 0.0001f;

	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mSecondsElapsed;
	private boolean mTimerCallbackTriggered;

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	public void onUpdate(final float pSecondsElapsed) {
		mSecondsElapsed += pSecondsElapsed;
		while (!mTimerCallbackTriggered && mSecondsElapsed + EPSILON >= mTimerSeconds) {
			mSecondsElapsed -= mTimerSeconds;
			mTimerCallbackTriggered = !mAutoReset;
			mTimerCallback.onTimePassed(this);
		}
	}
}
