/* Stand-in for AndEngine GLES1's Entity: position, visibility, scale and z index, as set. */
package org.anddev.andengine.entity;

public class Entity {
	private float mX;
	private float mY;
	private boolean mVisible = true;
	private float mScale = 1;
	private int mZIndex;

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	/**
	 * Scale is stored but affects nothing here, unlike AndEngine, where it scales the drawn
	 * entity.
	 */
	public void setScale(final float pScale) {
		mScale = pScale;
	}

	public int getZIndex() {
		return mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}
}
