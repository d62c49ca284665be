/*
 * Drives the game's activities under Robolectric as a player would. start builds and sets up an
 * activity. tap and touch turn points of the 480x320 camera into touch events on the activity's
 * window. play advances the main looper, where the engine ticks, so timers fire only when it is
 * called. field reads any private field by reflection, so tests can check sprites and state
 * directly.
 */
package com.dorviria.find.the.ball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;



import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game's activities under Robolectric and plays them as a player would. */
final class Game {
	private Game() {
	}

	/**
	 * setup() takes the activity through create, start, postCreate, resume and visible before it
	 * is returned.
	 */
	static <T extends Activity> ActivityController<T> start(Class<T> activityClass) {
		return Robolectric.buildActivity(activityClass).setup();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Presses and releases at a point of the 480x320 camera, through the activity's window. */
	static void tap(Activity activity, float cameraX, float cameraY) {
		touch(activity, MotionEvent.ACTION_DOWN, cameraX, cameraY);
		touch(activity, MotionEvent.ACTION_UP, cameraX, cameraY);
	}

	/**
	 * Scales camera units to the render view's pixel size and adds the view's window offset. For
	 * example, on a 960x640 view at (0, 0), camera point (130, 230) becomes (260, 460). The
	 * engine's onTouch divides by the view size again.
	 */
	static void touch(Activity activity, int action, float cameraX, float cameraY) {
		View surface = field(activity, "mRenderSurfaceView");
		int[] at = new int[2];
		surface.getLocationInWindow(at);
		float x = at[0] + cameraX * surface.getWidth() / 480f;
		float y = at[1] + cameraY * surface.getHeight() / 320f;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		// Dispatching from the decor view lets the window route the event to the render view by
		// position, as a real touch would be routed.
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Lets the engine run for that long. */
	static void play(long millis) {
		// idleFor advances the clock and runs every task that falls due, including the engine's
		// repeated 10 ms ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
