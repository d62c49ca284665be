/*
 * Stand-in for AndEngine GLES1's Scene. It keeps its children in z order, runs its update
 * handlers, and gives a touch to the registered areas that contain it, the last registered
 * first, until one handles it. Position alone decides a hit.
 */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene {
	private final List<Entity> mChildren = new ArrayList<Entity>();
	private final List<Sprite> mTouchAreas = new ArrayList<Sprite>();
	private final List<TimerHandler> mUpdateHandlers = new ArrayList<TimerHandler>();

	public void attachChild(final Entity pEntity) {
		mChildren.add(pEntity);
	}

	public void sortChildren() {
		mChildren.sort(Comparator.comparingInt(Entity::getZIndex));
	}

	public void registerTouchArea(final Sprite pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void registerUpdateHandler(final TimerHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (final TimerHandler handler : mUpdateHandlers) {
			handler.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
			final Sprite area = mTouchAreas.get(i);
			if (area.contains(x, y) && area.onAreaTouched(pSceneTouchEvent, x - area.getX(), y - area.getY())) {
				return true;
			}
		}
		return false;
	}
}
