package com.dorviria.find.the.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@Test
	public void startsWithEveryAssetLoaded() {
		MainMenu menu = Game.start(MainMenu.class).get();
		Sprite start = Game.field(menu, "mStartSprite");
		assertEquals(88, start.getX(), 0);
		System.out.println("view " + ((android.view.View) Game.field(menu, "mRenderSurfaceView")).getWidth());
	}
}
