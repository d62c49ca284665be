/* Stand-in for AndEngine GLES1's ZoomCamera: it holds the visible area that touches map onto. */
package org.anddev.andengine.engine.camera;

public class ZoomCamera {
	private final float mWidth;
	private final float mHeight;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
