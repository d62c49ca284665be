/*
 * Runs a three-cup shell game on AndEngine, along with an ad banner, an interstitial ad and Play
 * Games leaderboard and achievement buttons. The engine calls onLoadEngine, onLoadResources and
 * onLoadScene in turn, and these build one scene holding three cups, their sleds, a ball and
 * several buttons. Start calls startLevel, which lowers the cups. A timer ticking every 0.05 s
 * then drives a small state machine through the action, mUp and mDown flags: it lowers the cups,
 * shuffles them with moveStakan, and lifts them with stakaniUp after the player picks one. The
 * touchBlock flag decides when a cup may be picked. The level and score live in fields and are
 * written to SharedPreferences after each result and on pause.
 */
package com.dorviria.find.the.ball;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorviria.find.the.ball.google.service.GBaseGameActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;

import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * Touch handlers and the timer callback read and write the same fields. The Play Games helpers
 * post their work to the UI thread.
 */
public class Level1 extends GBaseGameActivity

{

	/**
	 * Logical camera size. Every sprite coordinate in this class is in this 480x320 space,
	 * whatever the device screen is.
	 */
	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 320;

	/**
	 * While true, each timer tick calls moveStakan. stakaniDown sets it when the cups finish
	 * lowering, and moveStakan clears it after the last swap.
	 */
	private boolean action = false;
	/**
	 * While true, each tick lifts the cups. A cup touch sets it and stakaniUp clears it.
	 */
	private boolean mUp = false;
	/**
	 * While true, each tick lowers the cups. startLevel sets it and stakaniDown clears it.
	 */
	private boolean mDown = false;
	private boolean music = false;
	/**
	 * Result of the pick. stakaniUp reads it once the lift ends, then resets it to false.
	 */
	private boolean mWin = false;
	/**
	 * When true, cup touches are ignored. It starts true and is set again by Start, by startLevel
	 * and by each pick. Only the end of a shuffle clears it, so each round allows one pick.
	 */
	private boolean touchBlock = false;
	private boolean sound = false;

	private Sprite mBgSprite;
	private Sprite mWinSprite;
	private Sprite mLostSprite;
	private Sprite mGameOverSprite;
	private Sprite mReadySprite;
	private Sprite mBallSprite;
	private Sprite mStartSprite;
	private Sprite mExitSprite;
	private Sprite mBackSprite;
	/**
	 * Cups are indexed by sprite, not by slot. A swap moves a sprite to another x slot (98, 196 or
	 * 294) but keeps its index, and index 1 always holds the ball.
	 */
	private Sprite[] mStakanSprite;
	/**
	 * Each sled moves with its cup, 70 pixels lower during a swap (230 against 160).
	 */
	private Sprite[] mStakanSledSprite;
	private Sprite mLeaderboardSprite;
	private Sprite mArchivementsSprite;
	private Sprite mLoginInSprite;

	private TextureRegion mBgTextureRegion;
	private TextureRegion mLostTextureRegion;
	private TextureRegion mWinTextureRegion;
	private TextureRegion mGameOverTextureRegion;
	private TextureRegion mReadyTextureRegion;
	private TextureRegion mBlank512TextureRegion;
	private TextureRegion mBlank1024TextureRegion;
	private TextureRegion mBallTextureRegion;
	private TextureRegion mStakanTextureRegion;
	private TextureRegion mStakanSledTextureRegion;
	private TextureRegion mStartTextureRegion;
	private TextureRegion mExitTextureRegion;
	private TextureRegion mLeaderboardTextureRegion;
	private TextureRegion mArchivementsTextureRegion;
	private TextureRegion mLoginInTextureRegion;

	/**
	 * i counts finished swaps in the current round.
	 */
	private int i = 1, ballIn = 2;
	private int level;
	/**
	 * Number of swaps per round, set from the level by startLevel.
	 */
	private int repeat;
	/**
	 * Left x of the pair being swapped: 98 if either cup is in the left slot, otherwise 196.
	 */
	private float startX;
	/**
	 * The two cups being swapped and the one left still. Each holds an index into mStakanSprite.
	 */
	private int currentStakan;
	private int currentStakan2;
	private int notUseStakan;
	/**
	 * radius is the signed x offset from currentStakan to currentStakan2, and diametr is its
	 * absolute value, which is the length of the swap in pixels.
	 */
	private float radius = 0, diametr = 0;

	private Scene scene;

	private Random r;

	private ZoomCamera mCamera;

	private BitmapTextureAtlas mTexture;
	private BitmapTextureAtlas mFontTexture;

	private Font mFont;
	private ChangeableText textCenter;
	private ChangeableText textLeft;

	private String str;

	private SharedPreferences getPrefs;
	private Editor setPrefs;

	private MediaPlayer backMusic;

	private AdView adView;

	/**
	 * SoundPool ids returned by load, used by every play call below.
	 */
	private int soundPush = 0;
	private int soundMove = 0;
	private int soundWin = 0;
	private int soundLost = 0;

	private SoundPool sp;

	/**
	 * Pixels travelled in the current swap, and lift or lowering progress. Both grow on every
	 * timer tick and are reset to 0 whenever a phase starts.
	 */
	private float frameCount = 0;
	private float frameStakan = 0;

	/**
	 * Same object as this, used inside the anonymous Runnables below.
	 */
	final Level1 activity = this;

	/**
	 * Running score. plusRecord adds to it, minusRecord takes from it, and it never goes below 0.
	 */
	private int pRecord = 0;

	private int ii = 0;
	/**
	 * Reaction time in tenths of a second, from the prompt to the pick, capped at 30.
	 */
	private int timePassed = 0;
	/**
	 * Speed bonuses of the last three wins, newest at index 2. minusRecord takes all three back.
	 */
	private int lastTime[] = {0, 0, 0};
	/**
	 * Uptime in milliseconds when the prompt appeared.
	 */
	private long startTime = 0;
	/**
	 * Set by a cup touch so that the next tick records timePassed.
	 */
	private boolean GrabReaction = false;

	private InterstitialAd interstitial;

	/**
	 * Requests the first interstitial here so it has time to load before displayInterstitial
	 * checks isLoaded.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Create ad request.
		AdRequest adRequesti = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequesti);
	}

	/**
	 * Nothing to do here, because onLoadScene has already built the whole scene.
	 */
	@Override
	public void onLoadComplete() {
	}

	@Override
	public Engine onLoadEngine() {
		// Keeps the display from dimming while the player watches a shuffle without touching the
		// screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A window feature must be requested before content is set, and AndEngine calls
		// onSetContentView only after onLoadEngine.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mCamera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// The ratio comes from the 480x320 camera, so it is scaled to the screen while keeping 3:2.
		return new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				mCamera));
	}

	@Override
	public void onLoadResources() {
		getPrefs = PreferenceManager.getDefaultSharedPreferences(this
				.getBaseContext());

		// Music defaults to off and sound effects to on.
		music = getPrefs.getBoolean("checkboxM", false);
		sound = getPrefs.getBoolean("checkboxS", true);

		// Level and score carry over between sessions. They are written back by Start, Exit,
		// onPauseGame, plusRecord and minusRecord.
		level = getPrefs.getInt("startLevel3Shells", 1);
		pRecord = getPrefs.getInt("playerRecordl3Shells", 0);

		// At most three effects play at once, on the music stream so the media volume controls
		// them.
		sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundPush = sp.load(this, R.raw.click, 1);
		soundMove = sp.load(this, R.raw.move, 1);
		soundLost = sp.load(this, R.raw.lost, 1);
		soundWin = sp.load(this, R.raw.win, 1);

		r = new Random();
		backMusic = MediaPlayer.create(this, R.raw.back);

		mFontTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBlank512TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mFontTexture, this, "gfx/blank512.png", 0, 0);

		mFont = new Font(mFontTexture, Typeface.createFromAsset(getAssets(),
				"font/BrushType.ttf"), 40, true, Color.rgb(255, 255, 255));

		// Every game image is packed into this one 1024x1024 texture at fixed pixel offsets.
		// Resizing or adding an image needs offsets that do not overlap its neighbours.
		mTexture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		mBlank1024TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/blank1024.png", 0, 0);

		mBgTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/fon.jpg", 5, 5);

		mLostTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/lost.jpg", 5, 330);

		mWinTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/won.jpg", 5, 465);

		mGameOverTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/gameover.jpg", 5, 600);

		mReadyTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/ready.jpg", 5, 735);

		mBallTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/ball.png", 490, 5);

		mStakanTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/stakan.png", 555, 5);

		mStakanSledTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/stakansled.png", 645, 5);

		mStartTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/start.jpg", 490, 130);

		mExitTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/exit.jpg", 490, 205);

		mLeaderboardTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/learedboard.png", 490, 280);

		mArchivementsTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/archivements.png", 490, 355);

		mLoginInTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/signin.png", 490, 430);

		// The atlases and the font must be loaded into their managers before any sprite using them
		// is drawn.
		mEngine.getTextureManager().loadTexture(mFontTexture);
		getFontManager().loadFont(mFont);

		getTextureManager().loadTexture(mTexture);

	}

	@Override
	public Scene onLoadScene() {
		scene = new Scene();
		// Both arrays are filled below: the cups from index 0 to 2, and the sleds in the loop that
		// attaches them.
		mStakanSprite = new Sprite[3];
		mStakanSledSprite = new Sprite[3];

		mBgSprite = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
				mBgTextureRegion);

		mBallSprite = new Sprite(208, 220, 60, 85, mBallTextureRegion);
		// The three result banners share one spot and start hidden; stakaniUp shows one of them.
		mWinSprite = new Sprite(0, 60, 480, 130, mWinTextureRegion);
		mLostSprite = new Sprite(0, 60, 480, 130, mLostTextureRegion);
		mGameOverSprite = new Sprite(0, 60, 480, 130, mGameOverTextureRegion);
		mReadySprite = new Sprite(0, 60, 480, 70, mReadyTextureRegion);

		mWinSprite.setVisible(false);
		mLostSprite.setVisible(false);
		mGameOverSprite.setVisible(false);

		// Press scales the button to 1.1 and clicks; release restores its size and acts. The three
		// small buttons share this pattern.
		mLoginInSprite = new Sprite(387, 285, 23, 33, mLoginInTextureRegion) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction())	{
					case TouchEvent.ACTION_DOWN:
						mLoginInSprite.setScale(1.1f);
						if (sound) { sp.play(soundPush, 1, 1, 0, 0, 1f); }
						break;
					case TouchEvent.ACTION_UP:
						mLoginInSprite.setScale(1f);
						loginToGoogle();
						break;
				}
				return true;
			}
		};


		mLeaderboardSprite = new Sprite(447, 285, 23, 33, mLeaderboardTextureRegion){
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction())	{
					case TouchEvent.ACTION_DOWN:
						mLeaderboardSprite.setScale(1.1f);
						if (sound) { sp.play(soundPush, 1, 1, 0, 0, 1f); }
						break;
					case TouchEvent.ACTION_UP:
						mLeaderboardSprite.setScale(1f);
						showMyLeaderboard();
						break;
				}
				return true;
			}
		};

		mArchivementsSprite = new Sprite(417, 285, 23, 33, mArchivementsTextureRegion){
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction())	{
					case TouchEvent.ACTION_DOWN:
						mArchivementsSprite.setScale(1.1f);
						if (sound) { sp.play(soundPush, 1, 1, 0, 0, 1f); }
						break;
					case TouchEvent.ACTION_UP:
						mArchivementsSprite.setScale(1f);
						getMyAchievements();
						break;
				}
				return true;
			}
		};

		// Starts a round, but only on release.
		mStartSprite = new Sprite(76, 200, 125, 70, mStartTextureRegion) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (sound) {
						sp.play(soundPush, 1, 1, 0, 0, 1f);
					}
					// Blocks cup touches during the lowering and the shuffle. Start and Exit move
					// to x 600, outside the 480-wide camera, where they cannot be seen or touched
					// until stakaniUp brings them back.
					touchBlock = true;
					mStartSprite.setPosition(600, 100);
					mExitSprite.setPosition(600, 100);
					textCenter.setVisible(false);
					mWinSprite.setVisible(false);
					mLostSprite.setVisible(false);
					mGameOverSprite.setVisible(false);
					mReadySprite.setVisible(false);

					// Levels past 101 wrap to 1 before the level is saved and the round starts.
					if (level > 101) {
						level = 1;
					}
					setPrefs = getPrefs.edit();
					setPrefs.putInt("startLevel3Shells", level);
					setPrefs.commit();
					startLevel();
				}
				return true;
			}
		};

		// Saves the current level and closes the activity.
		mExitSprite = new Sprite(279, 200, 125, 70, mExitTextureRegion) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (sound) {
						sp.play(soundPush, 1, 1, 0, 0, 1f);
					}
					setPrefs = getPrefs.edit();
					setPrefs.putInt("startLevel3Shells", level);
					setPrefs.commit();
					finish();

				}
				return true;
			}
		};

		// Sprites 0 and 2 never hold the ball. Picking one costs three levels, floored at 1: level
		// 10 becomes 7, and level 2 becomes -1 and then 1.
		mStakanSprite[0] = new Sprite(98, 95, 85, 115, mStakanTextureRegion) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
						&& !touchBlock) {
					if (sound) {
						sp.play(soundPush, 1, 1, 0, 0, 1f);
					}
					frameCount = 0;
					frameStakan = 0;
					mUp = true;
					touchBlock = true;

					level = level - 3;
					if (level <= 0) {
						level = 1;
					}

					// Puts the ball under sprite 1 wherever the shuffle left it, 12 pixels right
					// of its left edge, so the lift reveals where it was.
					mBallSprite.setPosition(mStakanSprite[1].getX() + 12, 220);
					mWin = false;

					textCenter.setVisible(false);
					// Asks the next tick to turn the time since the prompt into timePassed.
					GrabReaction = true;

				}
				return true;
			}
		};

		// Sprite 1 is the winning cup: the level goes up by one and mWin is set for stakaniUp.
		mStakanSprite[1] = new Sprite(198, 95, 85, 115, mStakanTextureRegion) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
						&& !touchBlock) {
					if (sound) {
						sp.play(soundPush, 1, 1, 0, 0, 1f);
					}
					frameCount = 0;
					frameStakan = 0;
					mUp = true;
					touchBlock = true;

					level = level + 1;

					mBallSprite.setPosition(mStakanSprite[1].getX() + 12, 220);
					mWin = true;
					textCenter.setVisible(false);
					GrabReaction = true;

				}
				return true;
			}
		};

		mStakanSprite[2] = new Sprite(294, 95, 85, 115, mStakanTextureRegion) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
						&& !touchBlock) {
					if (sound) {
						sp.play(soundPush, 1, 1, 0, 0, 1f);
					}
					frameCount = 0;
					frameStakan = 0;
					mUp = true;
					touchBlock = true;
					level = level - 3;
					if (level <= 0) {
						level = 1;
					}

					mBallSprite.setPosition(mStakanSprite[1].getX() + 12, 220);
					mWin = false;
					textCenter.setVisible(false);
					GrabReaction = true;

				}
				return true;
			}
		};

		// Blocks cup touches until the first round has been shuffled.
		touchBlock = true;
		
		// ChangeableText can hold no more characters than its first string, so the trailing spaces
		// reserve room for later setText calls.
		textLeft = new ChangeableText(8, 280, mFont,
				"Level:                                               ");
		textLeft.setVisible(true);

		textLeft.setText("Level: " + level);

		textCenter = new ChangeableText(
				150,
				280,
				mFont,
				"Level: "
						+ level
						+ " Press START when ready                                ");
		textCenter.setVisible(false);

		scene.attachChild(mBgSprite);
		
		
		// Sleds sit at x 98, 196 and 294. Each cup is attached after its sled so that it draws on
		// top until poradok sets z order.
		for (i = 0; i < 3; i++) {

			mStakanSledSprite[i] = new Sprite(98 + i * 98, 275, 85, 65,
					mStakanSledTextureRegion);
			scene.attachChild(mStakanSledSprite[i]);
			scene.attachChild(mStakanSprite[i]);

			scene.registerTouchArea(mStakanSprite[i]);

		}

		// Restores i after its use as the loop counter; startLevel sets it to 0 before shuffling.
		i = 1;
		scene.attachChild(mBallSprite);
		scene.attachChild(textLeft);
		scene.attachChild(textCenter);
		scene.attachChild(mStartSprite);
		scene.attachChild(mExitSprite);
		scene.attachChild(mLostSprite);
		scene.attachChild(mWinSprite);
		scene.attachChild(mReadySprite);
		scene.attachChild(mGameOverSprite);
		
		scene.attachChild(mLeaderboardSprite);
		scene.attachChild(mArchivementsSprite);
		scene.attachChild(mLoginInSprite);

		scene.registerTouchArea(mStartSprite);
		scene.registerTouchArea(mExitSprite);
		
		scene.registerTouchArea(mLeaderboardSprite);
		scene.registerTouchArea(mArchivementsSprite);
		scene.registerTouchArea(mLoginInSprite);

		if (music) {
			backMusic.setLooping(true);
			backMusic.start();
		}

		// Ticks 20 times a second. The phase handlers run first and the counters grow afterwards,
		// so a handler sees 0 on the first tick after a reset.
		scene.registerUpdateHandler(new TimerHandler(0.05f, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						if (action) {
							moveStakan();

						}

						if (mUp) {
							stakaniUp();
						}

						if (mDown) {
							stakaniDown();
						}
						// Swaps speed up with the level: 10.3 pixels per tick at level 1 and 40 at
						// level 100.
						frameCount = frameCount + (10 + level * 0.3f);
						frameStakan = frameStakan + 5;
						if(GrabReaction){
							// Example: a pick 1.7 s after the prompt gives 17 and a bonus of 13 in
							// plusRecord. This runs on the tick after the touch, well before the
							// lift ends and plusRecord reads the value.
							timePassed=(int)((SystemClock.uptimeMillis() - startTime)/100);
							// Capping at 30 keeps the bonus 30 - timePassed from going negative.
							if (timePassed>30){
								timePassed=30;
							}
							GrabReaction=false;
						}
						
					}

				}));

		return scene;
	}

	@Override
	public void onPauseGame() {
		if (music) {
			backMusic.pause();
		}

		setPrefs = getPrefs.edit();
		setPrefs.putInt("startLevel3Shells", level);
		setPrefs.putInt("playerRecordl3Shells", pRecord);
		setPrefs.commit();
		super.onPauseGame();
	}

	@Override
	public void onResumeGame() {
		if (music) {
			backMusic.setLooping(true);
			backMusic.start();
		}
		super.onResumeGame();
	}

	/**
	 * Prepares a round: picks the first pair to swap, then sets mDown so the timer lowers the
	 * cups. Shuffling follows from stakaniDown.
	 */
	void startLevel() {

		textLeft.setText("Level:" + String.format("%2d", level));
		// Example: level 1 gives 5 swaps, level 37 gives 8 and level 101 gives 15.
		repeat = level / 10 + 5;
		frameCount = 0;
		frameStakan = 0;
		// The first cup is sprite 0 one time in three and sprite 1 otherwise. The second cup is
		// one of the other two, with even odds.
		int start = r.nextInt(3);

		if (start == 0) {
			currentStakan = 0;
			if (r.nextInt(2) == 0) {
				currentStakan2 = 1;
				notUseStakan = 2;
			} else {
				currentStakan2 = 2;
				notUseStakan = 1;
			}
		} else {
			currentStakan = 1;

			if (r.nextInt(2) == 0) {
				currentStakan2 = 0;
				notUseStakan = 2;
			} else {
				currentStakan2 = 2;
				notUseStakan = 0;
			}
		}
		// The sign says which of the two cups is on the left. moveStakan uses it to send each cup
		// the right way.
		radius = mStakanSprite[currentStakan2].getX()
				- mStakanSprite[currentStakan].getX();
		diametr = radius;

		if (diametr < 0) {
			diametr = diametr * -1;
		}

		mDown = true;

		touchBlock = true;
		i = 0;

		// Example: cups at 196 and 294 give startX 196 and diametr 98, while cups at 98 and 294
		// give startX 98 and diametr 196.
		if (mStakanSprite[currentStakan].getX() < 150
				|| mStakanSprite[currentStakan2].getX() < 150) {
			startX = 98;
		} else {
			startX = 196;

		}

		// Puts the cups (z 6 to 8) above the ball (z 5) so they hide it as they come down.
		poradok();

	}

	/**
	 * Runs one tick of the shuffle: it moves the current pair, or ends the swap and picks the next
	 * pair.
	 */
	void moveStakan() {
		// Keeps the ball off screen for the whole shuffle.
		mBallSprite.setPosition(600, 500);
		// Example: with diametr 98 at level 10 the step is 13, so the swap takes 8 ticks before
		// frameCount reaches 104.
		if (frameCount < diametr) {
			// In both branches the left cup moves right and the right cup moves left.
			// currentStakan travels lower on screen with the top z of 7, so it always passes in
			// front.
			if (radius < 0) {

				mStakanSledSprite[0].setZIndex(2);
				mStakanSledSprite[1].setZIndex(3);
				mStakanSledSprite[2].setZIndex(4);

				mStakanSprite[currentStakan2].setZIndex(5);
				mStakanSprite[currentStakan].setZIndex(7);
				mStakanSprite[notUseStakan].setZIndex(6);

				scene.sortChildren();

				float x = startX + frameCount;
				// The arc lifts one cup and drops the other by up to 30 pixels mid-swap, back to
				// about 0 at the end.
				float y = 30 * (float) Math.sin(3.14f * frameCount / diametr);
				mStakanSprite[currentStakan2].setPosition(x, 160 - y);
				mStakanSledSprite[currentStakan2].setPosition(x, 230 - y);

				x = startX + diametr - frameCount;
				mStakanSprite[currentStakan].setPosition(x, 160 + y);
				mStakanSledSprite[currentStakan].setPosition(x, 230 + y);

			} else {

				mStakanSledSprite[0].setZIndex(2);
				mStakanSledSprite[1].setZIndex(3);
				mStakanSledSprite[2].setZIndex(4);
				mStakanSprite[currentStakan2].setZIndex(5);
				mStakanSprite[currentStakan].setZIndex(7);
				mStakanSprite[notUseStakan].setZIndex(6);

				scene.sortChildren();

				float x = startX + frameCount;
				float y = 30 * (float) Math.sin(3.14f * frameCount / diametr);
				mStakanSprite[currentStakan].setPosition(x, 160 + y);
				mStakanSledSprite[currentStakan].setPosition(x, 230 + y);

				x = startX + diametr - frameCount;
				mStakanSprite[currentStakan2].setPosition(x, 160 - y);
				mStakanSledSprite[currentStakan2].setPosition(x, 230 - y);

			}
		} else {
			// Plays the move sound for the next swap only. The first swap's sound comes from
			// stakaniDown and the last swap gets none.
			if (i < repeat - 1) {
				if (sound) {
					sp.play(soundMove, 1, 1, 0, 0, 1f);
				}
			}
			// Snaps every cup back onto a slot so rounding from the last step does not build up.
			viravnivanie();
			i++;
			frameCount = 0;

			int start = r.nextInt(3);

			if (start == 0) {
				currentStakan = 0;
				if (r.nextInt(2) == 0) {
					currentStakan2 = 1;
					notUseStakan = 2;
				} else {
					currentStakan2 = 2;
					notUseStakan = 1;
				}
			} else {
				currentStakan = 1;

				if (r.nextInt(2) == 0) {
					currentStakan2 = 0;
					notUseStakan = 2;
				} else {
					currentStakan2 = 2;
					notUseStakan = 0;
				}
			}
			radius = mStakanSprite[currentStakan2].getX()
					- mStakanSprite[currentStakan].getX();

			if (mStakanSprite[currentStakan].getX() < 150
					|| mStakanSprite[currentStakan2].getX() < 150) {
				startX = 98;
			} else {
				startX = 196;
			}

			diametr = radius;

			if (diametr < 0) {
				diametr = diametr * -1;
			}

			// After repeat swaps the cups stop, picks are allowed, the prompt shows and the
			// reaction clock starts.
			if (i == repeat) {
				touchBlock = false;
				action = false;
				poradok();
				i = 0;
				textCenter.setText("Where is the ball?");
				textCenter.setVisible(true);
				startTime = SystemClock.uptimeMillis();
			}
		}

	}

	/**
	 * Snaps each cup to the nearest slot: below 140 goes to 98, below 240 to 196, and the rest to
	 * 294. For example x 190 becomes 196.
	 */
	void viravnivanie() {
		for (int ii = 0; ii < 3; ii++) {
			float x = mStakanSprite[ii].getX();
			if (x < 140) {
				mStakanSprite[ii].setPosition(98, 160);
				mStakanSledSprite[ii].setPosition(98, 230);
			} else if (x < 240) {
				mStakanSprite[ii].setPosition(196, 160);
				mStakanSledSprite[ii].setPosition(196, 230);
			} else {
				mStakanSprite[ii].setPosition(294, 160);
				mStakanSledSprite[ii].setPosition(294, 230);
			}

		}

	}

	/**
	 * Each tick raises every cup to 160 - frameStakan and lowers its sled at half that rate.
	 */
	void stakaniUp() {
		for (int ii = 0; ii < 3; ii++) {
			mStakanSprite[ii].setPosition(mStakanSprite[ii].getX(), 160
					- frameStakan);
			mStakanSledSprite[ii].setPosition(mStakanSledSprite[ii].getX(),
					230 + frameStakan / 2);
		}

		// With 5 pixels a tick this ends on the 17th tick, when frameStakan reaches 80 and y is
		// 80.
		if (mStakanSprite[0].getY() < 85) {
			mUp = false;
			frameStakan = 0;

			if (mWin) {
				if (sound) {
					sp.play(soundWin, 1, 1, 0, 0, 1f);
				}
				// A win from level 101 leaves level at 102, which shows the game-over banner.
				if (level <= 101) {
					mWinSprite.setVisible(true);
				} else {
					mGameOverSprite.setVisible(true);
				}
				plusRecord();
			} else {
				mLostSprite.setVisible(true);
				if (sound) {
					sp.play(soundLost, 1, 1, 0, 0, 1f);
				}
				minusRecord();
			}

			mStartSprite.setPosition(76, 200);
			mExitSprite.setPosition(279, 200);
			mWin = false;
			// Uses the level after the result: winning level 8 or losing at 12 both land on 9 and
			// show an ad.
			if(level%9==0){
				displayInterstitial();
			}
		}
	}

	/**
	 * Each tick lowers the cups from y 85 toward the shuffle baseline of 160, while their sleds
	 * rise at half that rate.
	 */
	void stakaniDown() {

		for (int ii = 0; ii < 3; ii++) {
			mStakanSprite[ii]
					.setPosition(mStakanSprite[ii].getX(), 85 + frameStakan);
			mStakanSledSprite[ii].setPosition(mStakanSledSprite[ii].getX(),
					275 - frameStakan / 2);
		}

		// The lowering ends when frameStakan reaches 75 and y reaches 160. The shuffle starts on
		// the next tick.
		if (mStakanSprite[0].getY() > 159) {
			mDown = false;
			action = true;
			if (sound) {
				sp.play(soundMove, 1, 1, 0, 0, 1f);
			}
			frameStakan = 0;
			frameCount = 0;
			mBallSprite.setPosition(600, 500);
		}
	}

	/**
	 * Restores the fixed draw order: sleds, then the ball, then cups, buttons, banners and texts.
	 * sortChildren applies the new z values.
	 */
	void poradok() {

		mStakanSledSprite[0].setZIndex(2);
		mStakanSprite[0].setZIndex(6);
		mStakanSledSprite[1].setZIndex(3);
		mStakanSprite[1].setZIndex(7);
		mStakanSledSprite[2].setZIndex(4);
		mStakanSprite[2].setZIndex(8);
		mBallSprite.setZIndex(5);
		mStartSprite.setZIndex(9);
		mExitSprite.setZIndex(10);
		mWinSprite.setZIndex(11);
		mLostSprite.setZIndex(12);
		mGameOverSprite.setZIndex(13);
		mReadySprite.setZIndex(14);
		textLeft.setZIndex(15);
		textCenter.setZIndex(16);

		scene.sortChildren();

	}
	
	@Override
	protected void onSetContentView() {
		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams =
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		// AdMob
		this.adView = new AdView(this);

		// start of reklama
		this.adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		this.adView.setAdSize(AdSize.BANNER);
		this.adView.setBackgroundColor(Color.TRANSPARENT);

		final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, (Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		AdRequest adRequest = new AdRequest.Builder().build();
		this.adView.loadAd(adRequest);

		this.mRenderSurfaceView = new RenderSurfaceView(this);
		// Relies on mEngine, which onLoadEngine has already created.
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		final FrameLayout.LayoutParams surfaceViewLayoutParams =
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);

		// Added after the surface, so the banner draws over the game at the top centre.
		frameLayout.addView(this.adView, adViewLayoutParams);

		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner is resumed and paused along with the activity.
		if (this.adView != null) {
			this.adView.resume();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.adView != null) {
			this.adView.pause();
		}
	}

	@Override
	public void onDestroy() {
		// create() gives null when the track cannot be opened.
		if (backMusic != null) backMusic.release();
		// Frees the loaded sound effects.
		sp.release();
		super.onDestroy();
	}
	
	void showMyLeaderboard() {
		// From the UI thread, runOnUiThread runs the task at once, so the catch covers it. From
		// another thread the task runs later, outside the catch.
		try {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					
					// Opens the leaderboard when signed in. Otherwise it starts sign-in, and the
					// player must press the button again.
					if (activity.getGameHelper().isSignedIn()) {
							activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(activity.getGameHelper().getApiClient(),getResources().getString(R.string.leaderboard_3shells)), 0);
			           
					} else {
						loginToGoogle();
						
				    }
					
					

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void loginToGoogle() {
		try {
			activity.runOnUiThread(new Runnable() {

				public void run() {

					// Starts sign-in only when the player is not already signed in.
					if (!activity.getGameHelper().isSignedIn()) {

						activity.getGameHelper().beginUserInitiatedSignIn();

					} 
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	void loadScorestoLeaderboard() {
		try {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					
					// Submits the total score, which may be lower than before after a loss.
					// Nothing is sent while signed out.
					if (activity.getGameHelper().isSignedIn()) {
						Games.Leaderboards.submitScore(activity
								.getGameHelper().getApiClient(), getResources()
								.getString(R.string.leaderboard_3shells),pRecord);
								
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void getMyAchievements() {
		try {
			activity.runOnUiThread(new Runnable() {

				public void run() {

					if (activity.getGameHelper().isSignedIn()) {
						activity.startActivityForResult(Games.Achievements.getAchievementsIntent(activity.getGameHelper().getApiClient()),0);

					} else {
						loginToGoogle();
					}

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	void unlockMyAchievements(final String achievementId) {
		try {
			activity.runOnUiThread(new Runnable() {

				public void run() {

					// An unlock is skipped while signed out, and nothing here retries it later.
					if (activity.getGameHelper().isSignedIn()) {

						Games.Achievements.unlock(activity.getGameHelper().getApiClient(), achievementId);

					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// //////////////////////options menu

	public boolean onCreateOptionsMenu(Menu menu) {
		// Этот метод вызывается единожды при создании меню
		// Поэтому все его пункты прописываются здесь.
		// В качестве параметров передаются:
		// первый - индекс группы пунктов для которой текущий
		// идентификатор пункта
		// второй - уникальный (в рамках меню) идентификатор пункта
		// третий - порядковый номер пункта
		// четвертый - текст пункта

		MenuItem mi = menu.add(0, 1, 0, "Exit");
		// второй параметр - идентификатор пункта для использоавния его в коде
		mi.setShortcut('5', 'x');
		// Item ids 1 to 4 are the ones onOptionsItemSelected matches.
		menu.add(0, 2, 0, "Vote");
		mi.setShortcut('5', 'x');
		menu.add(0, 3, 0, "Leaderbord");
		mi.setShortcut('5', 'x');
		menu.add(0, 4, 0, "Achievements");
		return true;
	}

	// Вызывается каждый раз при выборе пунтка меню
	// В качестве параметра передается нажатый пункт
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false for unknown ids lets the system handle them.
		boolean result = true;
		
		if (item.getItemId() == 1) {
			finish();
		} else if (item.getItemId() == 2) {
			String url = "https://play.google.com/store/apps/details?id=com.dorviria.find.the.ball";
			// Opens the game's store page in whatever app handles the view intent.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} else if (item.getItemId() == 3) {
			showMyLeaderboard();
		}else if (item.getItemId() == 4) {
			getMyAchievements();
		} else {
			result = false;
		}

		return result;
	}
	
	/**
	 * Called after a win, with level already raised by one. It records the speed bonus, adds to
	 * the score, saves it, unlocks a milestone and submits the score.
	 */
	void plusRecord(){
		
		lastTime[0]=lastTime[1];
		lastTime[1]=lastTime[2];
		lastTime[2]=30-timePassed;
		
		// Example: beating level 5 (level is now 6) with timePassed 12 adds 50 + 18 = 68.
		pRecord=pRecord+( (level-1)*10 )+lastTime[2];
		setPrefs = getPrefs.edit();
		setPrefs.putInt("playerRecordl3Shells", pRecord);
		setPrefs.commit();
		
		// level-1 is the level just beaten, so beating level 101 unlocks the finish achievement.
		switch (level-1) {
		case 10:
			unlockMyAchievements(getResources().getString(R.string.achievement_10_lvl));
			break;
		case 20:
			unlockMyAchievements(getResources().getString(R.string.achievement_20_lvl));
			break;
		case 30:
			unlockMyAchievements(getResources().getString(R.string.achievement_30_lvl));
			break;
		case 40:
			unlockMyAchievements(getResources().getString(R.string.achievement_40_lvl));
			break;
		case 50:
			unlockMyAchievements(getResources().getString(R.string.achievement_50_lvl));
			break;
		case 60:
			unlockMyAchievements(getResources().getString(R.string.achievement_60_lvl));
			break;
		case 70:
			unlockMyAchievements(getResources().getString(R.string.achievement_70_lvl));
			break;
		case 80:
			unlockMyAchievements(getResources().getString(R.string.achievement_80_lvl));
			break;
		case 90:
			unlockMyAchievements(getResources().getString(R.string.achievement_90_lvl));
			break;
		case 100:
			unlockMyAchievements(getResources().getString(R.string.achievement_100_lvl));
			break;
		case 101:
			unlockMyAchievements(getResources().getString(R.string.achievement_finish));
			break;
		default:
			break;
		}
		
		loadScorestoLeaderboard();
		
	}
	
	/**
	 * Called after a loss, with level already lowered by three. Example: losing at level 8 leaves
	 * level 5, so it subtracts 50, 60 and 70 plus the three stored bonuses, flooring the score at
	 * 0.
	 */
	void minusRecord(){
		pRecord=pRecord-((level)*10+lastTime[2]);
		pRecord=pRecord-((level+1)*10+lastTime[1]);
		pRecord=pRecord-((level+2)*10+lastTime[0]);
		if(pRecord<0){
			pRecord=0;
		}
		setPrefs = getPrefs.edit();
		setPrefs.putInt("playerRecordl3Shells", pRecord);
		setPrefs.commit();
		loadScorestoLeaderboard();
	}
	/**
	 * Posted to the UI thread because the interstitial must be shown from there.
	 */
	public void displayInterstitial() {
		runOnUiThread(new Runnable() {
	        public void run() {
	            // Shows only if the requested ad has finished loading; otherwise this does nothing.
	            // A shown ad is used up, so the next one is requested at once.
	            if (interstitial.isLoaded()) {
	                interstitial.show();
	                interstitial.loadAd(new AdRequest.Builder().build());
	            }
	        }
	    });
	}
}
