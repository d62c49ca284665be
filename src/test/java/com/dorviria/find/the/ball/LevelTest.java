/*
 * Runs the same scenarios against each of the three modes. Each run is given the activity's class
 * name, its preference keys for saved level and record, the field holding its cups or card backs,
 * its leaderboard, and the question it asks. Each test seeds level and record in preferences and
 * starts the activity. It then taps at camera points and advances the engine's clock. Games keeps
 * submitted scores and unlocked achievements in static fields that outlive a test, so they are
 * emptied before each test.
 */
package com.dorviria.find.the.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.dorviria.find.the.ball.google.service.GBaseGameActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;

import java.util.Arrays;
import java.util.Collection;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowSoundPool;

/** What each of the three modes does, played through touches and the engine's timer. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LevelTest {
	/**
	 * {0} names each run after its mode. Each row's values are in the constructor's parameter
	 * order.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> modes() {
		return Arrays.asList(new Object[][] {
				{ "Level1", "startLevel3Shells", "playerRecordl3Shells", "mStakanSprite", R.string.leaderboard_3shells, "Where is the ball?" },
				{ "Level2", "startLevelCards", "playerRecordlCards", "mCardBackBottomSprite", R.string.leaderboard_cards, "Where is the JOKER?" },
				{ "Level3", "startLevel4Shells", "playerRecordl4Shells", "mStakanSprite", R.string.leaderboard_4shells, "Where is the ball?" } });
	}

	private final String mode;
	private final String levelKey;
	private final String recordKey;
	private final String cupsField;
	private final int leaderboard;
	private final String prompt;
	/**
	 * Kept alongside the activity so tests can pause and resume it.
	 */
	private ActivityController<? extends GBaseGameActivity> controller;
	private GBaseGameActivity game;

	public LevelTest(String mode, String levelKey, String recordKey, String cupsField, int leaderboard, String prompt) {
		this.mode = mode;
		this.levelKey = levelKey;
		this.recordKey = recordKey;
		this.cupsField = cupsField;
		this.leaderboard = leaderboard;
		this.prompt = prompt;
	}

	@Before
	public void clearPlayGames() {
		Games.Leaderboards.SCORES.clear();
		Games.Achievements.UNLOCKED.clear();
	}

	@SuppressWarnings("unchecked")
	private void open(int level, int record) throws ClassNotFoundException {
		Game.prefs().edit().putInt(levelKey, level).putInt(recordKey, record).commit();
		controller = Game.start((Class<? extends GBaseGameActivity>) Class.forName("com.dorviria.find.the.ball." + mode));
		game = controller.get();
	}

	private <T> T field(String name) {
		return Game.field(game, name);
	}

	private int level() {
		return field("level");
	}

	/**
	 * In Level2 these are the card backs that the player taps, not the faces.
	 */
	private Sprite cup(int index) {
		return ((Sprite[]) field(cupsField))[index];
	}

	/**
	 * Sprite coordinates are in camera units, and the scene hits by position alone, so the centre
	 * always lands on the sprite.
	 */
	private void tapCenter(Sprite sprite) {
		Game.tap(game, sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
	}

	/** Presses Start and plays the round until the question is asked. */
	private void playToPrompt() {
		// Start sits at camera (130, 230).
		Game.tap(game, 130, 230);
		ChangeableText question = field("textCenter");
		// Polls every 50 ms of engine time and gives up after 400 polls, that is 20 s.
		for (int tick = 0; !(question.isVisible() && question.getText().equals(prompt)); tick++) {
			assertTrue("no question after the swaps", tick < 400);
			Game.play(50);
		}
	}

	/** Picks a cup 1.2 s after the question (a time bonus of 30 - 12 = 18) and plays the reveal. */
	private void pick(int index) {
		long startTime = field("startTime");
		// startTime is in uptime milliseconds. Playing the difference places the tap exactly 1200
		// ms after it.
		Game.play(startTime + 1200 - SystemClock.uptimeMillis());
		tapCenter(cup(index));
		// Three seconds lets the reveal finish and the buttons return.
		Game.play(3000);
	}

	/**
	 * Start and Exit sit at x 76 and 279 between rounds. During a round they are parked at 600,
	 * outside the 480-wide camera.
	 */
	private void assertButtonsBack() {
		assertEquals(76, ((Sprite) field("mStartSprite")).getX(), 0);
		assertEquals(279, ((Sprite) field("mExitSprite")).getX(), 0);
	}

	@Test
	public void opensAtTheSavedLevelAndIgnoresAPickBeforeARound() throws Exception {
		open(7, 0);
		assertEquals("Level: 7", ((ChangeableText) field("textLeft")).getText());
		assertTrue(((Sprite) field("mReadySprite")).isVisible());
		assertButtonsBack();
		// A pick before Start must change neither the level nor the win sign.
		tapCenter(((Sprite[]) field(mode.equals("Level2") ? "mCardSprite" : "mStakanSprite"))[1]);
		Game.play(3000);
		assertEquals(7, level());
		assertFalse(((Sprite) field("mWinSprite")).isVisible());
	}

	@Test
	public void startSavesTheLevelHidesTheButtonsAndSwapsThenAsks() throws Exception {
		// A saved level of 102 must be stored back as 1 once Start is pressed.
		open(102, 0);
		Game.tap(game, 130, 230);
		assertEquals(1, Game.prefs().getInt(levelKey, 0));
		assertEquals(600, ((Sprite) field("mStartSprite")).getX(), 0);
		assertEquals(600, ((Sprite) field("mExitSprite")).getX(), 0);
		assertFalse(((Sprite) field("mReadySprite")).isVisible());
		assertTrue((boolean) field("touchBlock"));
		playToPrompt();
		ShadowSoundPool sounds = shadowOf((android.media.SoundPool) field("sp"));
		// In integer arithmetic 1 / 10 + 5 is 0 + 5, so five move sounds are expected.
		assertEquals("one move sound a swap", 1 / 10 + 5, sounds.getResourcePlaybacks(R.raw.move).size());
		// After the swaps the card backs rest at y 190 and the cups at y 160.
		assertEquals("lowered", mode.equals("Level2") ? 190 : 160, cup(1).getY(), 0);
		if (mode.equals("Level2")) {
			assertEquals("faces hidden", 500, ((Sprite[]) field("mCardSprite"))[1].getY(), 0);
		}
		assertFalse((boolean) field("touchBlock"));
	}

	@Test
	public void aRightPickRevealsTheBallRaisesTheLevelAndAddsTheRecord() throws Exception {
		open(5, 100);
		playToPrompt();
		pick(1);
		assertEquals(6, level());
		assertTrue(((Sprite) field("mWinSprite")).isVisible());
		// 100 + 5 * 10 + 18 = 168: the old record, plus the won level times 10, plus the time
		// bonus.
		assertEquals(100 + 5 * 10 + 18, Game.prefs().getInt(recordKey, 0));
		Sprite shown = mode.equals("Level2") ? ((Sprite[]) field("mCardSprite"))[1] : field("mBallSprite");
		// The ball is drawn 12 units right of its cup, while the card face lines up with its back.
		assertEquals(cup(1).getX() + (mode.equals("Level2") ? 0 : 12), shown.getX(), 0);
		assertButtonsBack();
		// A second tap after the round ends must not count as another pick.
		tapCenter(cup(1));
		Game.play(3000);
		assertEquals("one pick a round", 6, level());
	}

	@Test
	public void aWrongPickCostsThreeLevelsAndTheLastBonuses() throws Exception {
		open(5, 100);
		playToPrompt();
		pick(1);
		playToPrompt();
		pick(0);
		assertEquals(3, level());
		assertTrue(((Sprite) field("mLostSprite")).isVisible());
		// The win at level 5 leaves the record at 168 and the level at 6. The wrong pick then
		// leaves 168 - 48 - 40 - 50 = 30 and level 3.
		assertEquals(168 - (30 + 18) - 40 - 50, Game.prefs().getInt(recordKey, -1));
		assertButtonsBack();
	}

	@Test
	public void aWrongPickKeepsLevelAndRecordAtTheirFloors() throws Exception {
		open(2, 10);
		playToPrompt();
		pick(2);
		// From level 2 and record 10, a loss stops at level 1 and record 0 rather than going below
		// them.
		assertEquals(1, level());
		assertEquals(0, Game.prefs().getInt(recordKey, -1));
	}

	@Test
	public void exitSavesTheLevelAndFinishesAndPauseSavesLevelAndRecord() throws Exception {
		open(3, 0);
		playToPrompt();
		pick(1);
		// Exit sits at camera (340, 230).
		Game.tap(game, 340, 230);
		assertTrue(game.isFinishing());
		assertEquals(4, Game.prefs().getInt(levelKey, 0));
		// Clearing the preferences first proves that pause itself writes level 4 and record 3 * 10
		// + 18 = 48.
		Game.prefs().edit().clear().commit();
		controller.pause();
		assertEquals(4, Game.prefs().getInt(levelKey, 0));
		assertEquals(30 + 18, Game.prefs().getInt(recordKey, 0));
	}

	@Test
	public void theOptionsMenuExitsVotesAndOpensPlayGames() throws Exception {
		open(1, 0);
		RoboMenu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		// Item ids: 2 votes, 3 opens the leaderboard, 4 opens the achievements, and 1 exits. The
		// first press of 3 only signs the player in.
		assertTrue(game.onOptionsItemSelected(menu.findItem(2)));
		Intent vote = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, vote.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.dorviria.find.the.ball"), vote.getData());
		game.onOptionsItemSelected(menu.findItem(3));
		assertTrue(game.getGameHelper().isSignedIn());
		game.onOptionsItemSelected(menu.findItem(3));
		assertEquals(game.getString(leaderboard), shadowOf(game).getNextStartedActivity().getStringExtra("leaderboardId"));
		game.onOptionsItemSelected(menu.findItem(4));
		assertEquals(Games.Achievements.getAchievementsIntent(null).getAction(), shadowOf(game).getNextStartedActivity().getAction());
		game.onOptionsItemSelected(menu.findItem(1));
		assertTrue(game.isFinishing());
	}

	@Test
	public void theIconsSignInThenOpenTheModesLeaderboardAndTheAchievements() throws Exception {
		open(1, 0);
		// The icons on the bottom row are at x 398, 428 and 458. When signed out, the leaderboard
		// and achievements icons only sign the player in and start nothing; once signed in, they
		// start their screens for a result.
		Game.tap(game, 398, 301);
		assertTrue(game.getGameHelper().isSignedIn());
		game.getGameHelper().signOut();
		Game.tap(game, 458, 301);
		assertTrue(game.getGameHelper().isSignedIn());
		assertNull(shadowOf(game).getNextStartedActivity());
		Game.tap(game, 458, 301);
		Intent board = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(game.getString(leaderboard), board.getStringExtra("leaderboardId"));
		game.getGameHelper().signOut();
		Game.tap(game, 428, 301);
		assertTrue(game.getGameHelper().isSignedIn());
		Game.tap(game, 428, 301);
		assertEquals(Games.Achievements.getAchievementsIntent(null).getAction(),
				shadowOf(game).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void signInSignsAPlayerOutInTheCardAndFourCupModes() throws Exception {
		open(1, 0);
		game.getGameHelper().beginUserInitiatedSignIn();
		switch (mode) {
		case "Level1": ((Level1) game).loginToGoogle(); break;
		case "Level2": ((Level2) game).loginToGoogle(); break;
		default: ((Level3) game).loginToGoogle(); break;
		}
		// After loginToGoogle the player is still signed in only in Level1; Level2 and Level3 end
		// signed out.
		assertEquals(mode.equals("Level1"), game.getGameHelper().isSignedIn());
	}

	@Test
	public void aWonRoundSubmitsTheRecordOnlyWhenSignedIn() throws Exception {
		open(1, 0);
		playToPrompt();
		pick(1);
		// The first round is won while signed out, so nothing is submitted.
		assertTrue(Games.Leaderboards.SCORES.isEmpty());
		game.getGameHelper().beginUserInitiatedSignIn();
		playToPrompt();
		pick(1);
		// SCORES keeps the highest score per leaderboard, which after the second win must equal
		// the saved record.
		assertEquals(Long.valueOf(Game.prefs().getInt(recordKey, 0)), Games.Leaderboards.SCORES.get(game.getString(leaderboard)));
	}

	@Test
	public void winningLevelTenUnlocksItsAchievementWhenSignedIn() throws Exception {
		open(10, 0);
		game.getGameHelper().beginUserInitiatedSignIn();
		playToPrompt();
		pick(1);
		// Winning at level 10 must unlock the 10-level achievement.
		assertTrue(Games.Achievements.UNLOCKED.contains(game.getString(R.string.achievement_10_lvl)));
	}

	@Test
	public void theBannerLiesOverTheGameAndFollowsTheActivity() throws Exception {
		open(1, 0);
		AdView banner = field("adView");
		ViewGroup frame = (ViewGroup) banner.getParent();
		// The banner is the frame's second child, drawn over the render view. Its paused flag
		// follows pause and resume of the activity.
		assertSame(field("mRenderSurfaceView"), frame.getChildAt(0));
		assertSame(banner, frame.getChildAt(1));
		controller.pause();
		assertTrue(banner.paused);
		controller.resume();
		assertFalse(banner.paused);
	}

	@Test
	public void theInterstitialShowsAfterARoundThatLeavesAMultipleOfNine() throws Exception {
		// Winning at level 8 leaves level 9, a multiple of nine. The interstitial is shown once
		// and then loaded again.
		open(8, 0);
		InterstitialAd interstitial = field("interstitial");
		assertTrue(interstitial.isLoaded());
		playToPrompt();
		pick(1);
		assertEquals(9, level());
		assertEquals(1, interstitial.shown);
		assertTrue("loaded again for the next slot", interstitial.isLoaded());
	}
}
