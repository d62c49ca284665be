/*
 * Checks the main menu through taps on the 480x320 camera. It covers which mode is highlighted and
 * where Continue sits: x 145 for a saved level of 3 to 6 in these tests, x 645, off camera, for a
 * fresh install or a saved level of 1. It also covers what Start New, Continue, Options, Vote, Buy
 * and Exit start or save. Finally, it checks how the music and sound toggles change their tiles,
 * preferences and playback. Positions are read through reflection and compared exactly.
 */
package com.dorviria.find.the.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * The game's own store page, opened by Vote.
	 */
	private static final Uri STORE = Uri.parse("https://play.google.com/store/apps/details?id=com.dorviria.find.the.ball");

	private static void assertAt(MainMenu menu, String sprite, float x, float y) {
		Sprite s = Game.field(menu, sprite);
		assertEquals(sprite + " x", x, s.getX(), 0);
		assertEquals(sprite + " y", y, s.getY(), 0);
	}

	private static Intent started(MainMenu menu) {
		return shadowOf(menu).getNextStartedActivity();
	}

	/**
	 * Fails on any texture region with no size, on a sound id that is not positive, or on a
	 * missing font. It then only prints the visible on-camera sprites. Names lose a leading m and
	 * a trailing Sprite, so mContinueSprite prints as Continue.
	 */
	@Test
	public void startsWithEveryAssetLoaded() throws Exception {
		MainMenu menu = Game.start(MainMenu.class).get();
		for (Field field : MainMenu.class.getDeclaredFields()) {
			if (TextureRegion.class.isAssignableFrom(field.getType())) {
				TextureRegion region = Game.field(menu, field.getName());
				assertTrue(field.getName(), region.getWidth() > 0 && region.getHeight() > 0);
			}
		}
		assertTrue((int) Game.field(menu, "soundPush") > 0);
		menu.getAssets().open("font/BrushType.ttf").close();
		System.out.println("MainMenu shows (camera 480x320):");
		for (Field field : MainMenu.class.getDeclaredFields()) {
			if (Sprite.class.isAssignableFrom(field.getType())) {
				Sprite s = Game.field(menu, field.getName());
				if (s.isVisible() && s.getX() < 480 && s.getY() < 320) {
					System.out.printf("  %-16s at (%.0f, %.0f) %.0fx%.0f%n", field.getName().replaceAll("^m|Sprite$", ""),
							s.getX(), s.getY(), s.getWidth(), s.getHeight());
				}
			}
		}
	}

	@Test
	public void opensWithContinueOnlyForASavedLevelAndPlaysSavedMusic() {
		MainMenu fresh = Game.start(MainMenu.class).get();
		assertAt(fresh, "mContinueSprite", 645, 10);
		Game.tap(fresh, 240, 45); // where Continue would be: nothing else is there
		assertNull(started(fresh));

		// Gives every media source a 2000 ms duration so the shadow player can prepare and play.
		// checkboxM true means music on.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		Game.prefs().edit().putInt("startLevel3Shells", 4).putBoolean("checkboxM", true).commit();
		MainMenu menu = Game.start(MainMenu.class).get();
		assertAt(menu, "mContinueSprite", 145, 10);
		assertTrue(((MediaPlayer) Game.field(menu, "backMusic")).isPlaying());
	}

	@Test
	public void pickingAModeMovesTheHighlightAndFollowsItsSavedLevel() {
		// Mode rows are tapped at y 115 (four cups), 195 (three cups) and 275 (cards). The
		// highlight's top lands 40 units above the tap point, for example 115 becomes 75.
		Game.prefs().edit().putInt("startLevel4Shells", 3).putInt("startLevelCards", 1).commit();
		MainMenu menu = Game.start(MainMenu.class).get();
		Game.tap(menu, 45, 115);
		assertAt(menu, "mFlashSprite", 5, 75);
		assertAt(menu, "mContinueSprite", 145, 10);
		Game.tap(menu, 45, 275);
		assertAt(menu, "mFlashSprite", 5, 235);
		assertAt(menu, "mContinueSprite", 645, 10);
		Game.tap(menu, 45, 195);
		assertAt(menu, "mFlashSprite", 5, 155);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void startNewResetsTheModeUnderTheKeysItsLevelReads() {
		// Each row holds the tap y, the key suffix shared by the level and record keys, and the
		// activity that mode starts.
		Object[][] modes = { { 115, "4Shells", Level3.class }, { 195, "3Shells", Level1.class }, { 275, "Cards", Level2.class } };
		for (Object[] mode : modes) {
			Game.prefs().edit().putInt("startLevel" + mode[1], 9).putInt("playerRecordl" + mode[1], 700).commit();
			MainMenu menu = Game.start(MainMenu.class).get();
			Game.tap(menu, 45, (int) mode[0]);
			// Start New reacts on the press alone. The started intent is then used to build the
			// level, which must read level 1 and record 0 from the reset keys.
			Game.touch(menu, MotionEvent.ACTION_DOWN, 240, 125);
			Intent intent = started(menu);
			assertEquals(((Class<?>) mode[2]).getName(), intent.getComponent().getClassName());
			Activity level = Robolectric.buildActivity((Class<? extends Activity>) mode[2], intent).setup().get();
			assertEquals(1, (int) Game.field(level, "level"));
			assertEquals(0, (int) Game.field(level, "pRecord"));
		}
	}

	@Test
	public void continueOpensTheHighlightedModeAtItsSavedLevel() {
		Game.prefs().edit().putInt("startLevelCards", 6).commit();
		MainMenu menu = Game.start(MainMenu.class).get();
		Game.tap(menu, 45, 275);
		Game.tap(menu, 240, 45);
		assertEquals(Level2.class.getName(), started(menu).getComponent().getClassName());
		// Continue starts the level only once, and it leaves the saved level untouched.
		assertNull(started(menu));
		assertEquals(6, Game.prefs().getInt("startLevelCards", 0));
	}

	@Test
	public void optionsTogglesMusicAndSoundAndBackRestoresTheMenu() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		Game.prefs().edit().putInt("startLevelCards", 5).putInt("startLevel4Shells", 5).commit();
		MainMenu menu = Game.start(MainMenu.class).get();
		Game.tap(menu, 45, 275);
		assertAt(menu, "mContinueSprite", 145, 10);
		// Options sits at camera (168, 205). It hides the mode buttons, the highlight (x 600) and
		// Continue (600, 340).
		Game.tap(menu, 168, 205);
		Game.tap(menu, 45, 115); // where the four-cup button was: hidden with the other modes
		assertAt(menu, "mFlashSprite", 600, 155);
		assertAt(menu, "mContinueSprite", 600, 340);
		TiledSprite music = Game.field(menu, "mOnMusicSprite");
		TiledSprite sound = Game.field(menu, "mOnSoundSprite");
		assertAt(menu, "mOnMusicSprite", 300, 100);
		assertAt(menu, "mOnSoundSprite", 300, 170);
		// Tile 0 means on and tile 1 means off. Music starts off with checkboxM unset, and sound
		// starts on.
		assertEquals(1, music.getCurrentTileIndex());
		assertEquals(0, sound.getCurrentTileIndex());

		Game.tap(menu, 330, 130);
		assertEquals(0, music.getCurrentTileIndex());
		assertTrue(Game.prefs().getBoolean("checkboxM", false));
		MediaPlayer backMusic = Game.field(menu, "backMusic");
		assertTrue(backMusic.isPlaying());
		Game.tap(menu, 330, 130);
		assertFalse(Game.prefs().getBoolean("checkboxM", true));
		assertFalse(backMusic.isPlaying());

		Game.tap(menu, 330, 200);
		assertEquals(1, sound.getCurrentTileIndex());
		assertFalse(Game.prefs().getBoolean("checkboxS", true));

		// Back at (55, 280) restores Start and Options and hides the toggles. The highlight
		// returns to the three-cup row even though cards were picked, and Continue is hidden
		// because that mode has no saved level.
		Game.tap(menu, 55, 280);
		assertAt(menu, "mStartSprite", 88, 90);
		assertAt(menu, "mOptionsSprite", 88, 170);
		assertAt(menu, "mOnMusicSprite", 600, 70);
		assertAt(menu, "mFlashSprite", 5, 155);
		assertAt(menu, "mContinueSprite", 645, 10);
	}

	@Test
	public void voteAndBuyOpenTheirStorePages() {
		MainMenu menu = Game.start(MainMenu.class).get();
		Game.tap(menu, 412, 45);
		Intent vote = started(menu);
		assertEquals(Intent.ACTION_VIEW, vote.getAction());
		assertEquals(STORE, vote.getData());
		assertNull(started(menu));
		// Buy, like Start New, reacts on the press alone and opens a different store page.
		Game.touch(menu, MotionEvent.ACTION_DOWN, 240, 285);
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=ua.in.gvg.findtheball"), started(menu).getData());
	}

	@Test
	public void exitFinishesTheMenu() {
		MainMenu menu = Game.start(MainMenu.class).get();
		// Exit and the music toggle share x 330, but Exit is at y 205.
		Game.tap(menu, 330, 205);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backFromAGameShowsTheMenuAndContinueForTheLevelItSaved() {
		ActivityController<MainMenu> controller = Game.start(MainMenu.class);
		assertAt(controller.get(), "mContinueSprite", 645, 10);
		Game.tap(controller.get(), 168, 205); // left with the options panel open
		// The saved level is changed while paused, so resume must both rebuild the menu from the
		// options panel and read preferences again.
		controller.pause();
		Game.prefs().edit().putInt("startLevel3Shells", 5).commit();
		controller.resume();
		assertAt(controller.get(), "mContinueSprite", 145, 10);
		assertAt(controller.get(), "mFlashSprite", 5, 155);
		assertAt(controller.get(), "m4napSprite", 5, 75);
		assertAt(controller.get(), "mStakaniSprite", 5, 155);
		assertAt(controller.get(), "mCardsSprite", 5, 235);
	}
}
