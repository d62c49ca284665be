/* Stand-in for AndEngine GLES1's EngineOptions: it holds the camera that touches map onto. */
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	public enum ScreenOrientation {
		LANDSCAPE
	}

	private final ZoomCamera mCamera;

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
			final RatioResolutionPolicy pResolutionPolicy, final ZoomCamera pCamera) {
		mCamera = pCamera;
	}

	public ZoomCamera getCamera() {
		return mCamera;
	}
}
