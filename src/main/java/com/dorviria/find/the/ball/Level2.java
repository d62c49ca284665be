/*
 * Runs one screen of a shell game: three face cards are shown, turned face down into cups, the
 * cups are swapped along arcs, and the player taps the cup they think hides the joker. AndEngine
 * callbacks build the engine, load textures and sounds, and assemble the scene. The scene's 50 ms
 * timer drives three animation routines, chosen by the flags mDown, action and mUp: cardsDown
 * turns the cards over, moveStakan performs the swaps, and cardsUp reveals the faces after a tap.
 * Touch handlers and these routines communicate only through shared fields such as level, the
 * frame counters, the swap indices and touchBlock, so a round relies on startLevel having set them
 * before the shuffle starts. Level and score persist in the default SharedPreferences, and score
 * changes go to a Google Play Games leaderboard and achievements when the player is signed in,
 * with banner and interstitial ads around the game.
 */
package com.dorviria.find.the.ball;

import android.content.Intent;
import android.content.SharedPreferences;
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
 * GBaseGameActivity supplies getGameHelper(), used below for sign-in, leaderboard and
 * achievements, along with the AndEngine lifecycle hooks overridden here.
 */
public class Level2 extends GBaseGameActivity {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 480;
	/**
	 * All sprite coordinates below are in this fixed 480x320 camera space; positions such as y 500
	 * to 700 or x 600 to 700 lie outside it and are used to hide sprites without calling
	 * setVisible.
	 */
	private static final int CAMERA_HEIGHT = 320;

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean mUp = false;
	/**
	 * mDown runs cardsDown on each tick (cards turning into cups before a shuffle) and mUp runs
	 * cardsUp (the reveal after a tap); the last step of each animation clears its own flag.
	 */
	private boolean mDown = false;
	/**
	 * Read from the "checkboxM" preference; when true, the looping track is started in onLoadScene
	 * and onResumeGame and paused in onPauseGame.
	 */
	private boolean music = false;
	/**
	 * Set by the cup handler that was tapped and read only when the reveal finishes, to choose
	 * between the win and the lost outcome.
	 */
	private boolean mWin = false;
	/**
	 * While true, taps on the three cups are ignored; it is set during the flip and the shuffle
	 * and cleared once the last swap ends.
	 */
	private boolean touchBlock = false;
	/**
	 * Phase flag inside cardsUp and cardsDown: false during the vertical slide, true once the
	 * keyframed flip part has started.
	 */
	private boolean cardFlipped = false;
	private boolean sound = false;
	/**
	 * While true, moveStakan runs on every tick; set at the end of cardsDown and cleared after the
	 * last swap.
	 */
	private boolean action = false;
	/**
	 * Tick counter used as a keyframe index by the switch statements in cardsUp and cardsDown; it
	 * is zeroed when an animation starts.
	 */
	private int frameCards = 0;
	/**
	 * Number of swaps in the current round, set by startLevel from the level.
	 */
	private int repeat;
	/**
	 * Count of finished swaps in moveStakan; onLoadScene also borrows it as a loop index and sets
	 * it back afterwards.
	 */
	private int i = 1;
	private int ballIn = 2;
	/**
	 * Index into the cup arrays of the cup that moves on the lower arc and is drawn in front
	 * during a swap.
	 */
	private int currentStakan;
	/**
	 * Index of the cup that moves on the upper arc, swapping columns with currentStakan.
	 */
	private int currentStakan2;
	/**
	 * Index of the cup that stays put during the current swap; it only gets a middle z-index.
	 */
	private int notUseStakan;
	/**
	 * Signed X distance from currentStakan to currentStakan2; its sign picks the branch in
	 * moveStakan that decides which cup travels rightwards.
	 */
	private float radius = 0;
	/**
	 * Absolute value of radius; a swap ends when frameCount reaches it, and it scales the arc's
	 * sine so the arc spans exactly one swap.
	 */
	private float diametr = 0;
	/**
	 * The sound fields hold the ids returned by SoundPool.load, which are passed to play.
	 */
	private int soundPush = 0;
	private int soundMove = 0;
	private int soundWin = 0;
	private int soundLost = 0;
	/**
	 * Horizontal progress in pixels of the current swap, growing by 10 + 0.3 * level per tick; at
	 * level 20 that is 16 px, so a 98 px neighbour swap finishes after about 7 ticks.
	 */
	private float frameCount = 0;
	/**
	 * Vertical progress of the flip animations, growing by 5 per tick and reset at each
	 * animation's phase changes.
	 */
	private float frameStakan = 0;
	private String str;
	/**
	 * X of the left column of the swapping pair (98 or 196); both cups' X values are computed from
	 * it.
	 */
	private float startX;
	/**
	 * Lets the anonymous Runnable and Sprite subclasses reach this activity explicitly.
	 */
	final Level2 activity = this;
	/**
	 * Player score, loaded from and saved to "playerRecordlCards" and submitted to the
	 * leaderboard.
	 */
	private int pRecord = 0;
	/**
	 * Loop index for the animation methods, separate from i so they don't disturb the swap count.
	 */
	private int ii = 0;
	/**
	 * Current level; startLevel turns it into the swap count and speed, and it is saved under
	 * "startLevelCards".
	 */
	private int level;
	/**
	 * Reaction time in tenths of a second from the prompt to the tap, capped at 30; plusRecord
	 * turns it into a bonus of 30 - timePassed.
	 */
	private int timePassed = 0;
	/**
	 * Time bonuses of the last three wins, oldest first; plusRecord shifts them and minusRecord
	 * subtracts all three.
	 */
	private int lastTime[] = { 0, 0, 0 };

	/**
	 * SystemClock.uptimeMillis() at the moment the "Where is the JOKER?" prompt appears.
	 */
	private long startTime = 0;
	/**
	 * One-shot request set by a cup tap; the next timer tick measures timePassed and clears it.
	 */
	private boolean GrabReaction = false;

	/**
	 * Loaded in onCreate and reloaded after each show; displayInterstitial shows it only if a load
	 * has finished.
	 */
	private InterstitialAd interstitial;

	private AdView adView;

	private Random r;
	private Scene scene;
	private ZoomCamera mCamera;
	private Font mFont;
	private BitmapTextureAtlas mTexture;
	private BitmapTextureAtlas mFontTexture;
	private TextureRegion mBlank512TextureRegion;
	private TextureRegion mBlank1024TextureRegion;
	private TextureRegion mBgTextureRegion;
	private TextureRegion mLostTextureRegion;
	private TextureRegion mWinTextureRegion;
	private TextureRegion mGameOverTextureRegion;
	private TextureRegion mReadyTextureRegion;
	private TextureRegion mCard1TextureRegion;
	private TextureRegion mCard2TextureRegion;
	private TextureRegion mCard3TextureRegion;
	private TextureRegion mStakanSledTextureRegion;
	private TextureRegion mStartTextureRegion;
	private TextureRegion mExitTextureRegion;
	private TextureRegion mCardBackTextureRegion;
	private TextureRegion mCardBackBottomTextureRegion;
	private TextureRegion mCardBackBottom25TextureRegion;
	private TextureRegion mCardBackBottom40TextureRegion;
	private TextureRegion mCardBack36TextureRegion;
	private TextureRegion mCardBack72TextureRegion;
	private TextureRegion mCard136TextureRegion;
	private TextureRegion mCard236TextureRegion;
	private TextureRegion mCard336TextureRegion;
	private TextureRegion mCard172TextureRegion;
	private TextureRegion mCard272TextureRegion;
	private TextureRegion mCard372TextureRegion;
	private TextureRegion mLeaderboardTextureRegion;
	private TextureRegion mArchivementsTextureRegion;
	private TextureRegion mLoginInTextureRegion;

	private Sprite mBgSprite;
	private Sprite mLostSprite;
	private Sprite mWinSprite;
	private Sprite mGameOverSprite;
	private Sprite mReadySprite;
	/**
	 * The three tappable cups; after the reveal, each face card is drawn at the X of the cup with
	 * the same index, so cup 1 is the one the joker face lands on.
	 */
	private Sprite[] mCardBackBottomSprite;
	private Sprite[] mCardBackBottom25Sprite;
	private Sprite[] mCardBackBottom40Sprite;
	private Sprite[] mCardBackSprite;
	private Sprite[] mCardBack36Sprite;
	private Sprite[] mCardBack72Sprite;
	private Sprite mCard136Sprite;
	private Sprite mCard236Sprite;
	private Sprite mCard336Sprite;
	private Sprite mCard172Sprite;
	private Sprite mCard272Sprite;
	private Sprite mCard372Sprite;
	/**
	 * Face cards; index 1 uses the jocker.png texture, which is why tapping cup 1 counts as a win.
	 */
	private Sprite[] mCardSprite;
	/**
	 * Strips drawn 40 px below each cup that follow it during swaps and slide during the flips.
	 */
	private Sprite[] mStakanSledSprite;
	private Sprite mStartSprite;
	private Sprite mExitSprite;
	private Sprite mLeaderboardSprite;
	private Sprite mArchivementsSprite;
	private Sprite mLoginInSprite;

	private ChangeableText textLeft;
	private ChangeableText textCenter;

	private SharedPreferences getPrefs;
	private SharedPreferences.Editor setPrefs;
	private SoundPool sp;
	private MediaPlayer backMusic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The first interstitial load starts here, so one may be ready when displayInterstitial is
		// first called after a round.
		super.onCreate(savedInstanceState);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest adRequesti = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequesti);
	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Creates the camera and the engine; the window flags are set here because Android requires
	 * requestWindowFeature before any content view is set, and onSetContentView does that later.
	 */
	@Override
	public Engine onLoadEngine() {
		// =====================================================================
		// Это принудительно не выключается ваш дисплей и удерживает телефон в
		// режиме на весь экран
		// =====================================================================

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// =====================================================================
		// Убираем верхнюю строку - чтоб на весь экран была игра
		// =====================================================================

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// ZoomCamera at (0, 0) covers exactly the 480x320 world used by every sprite position.
		mCamera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// RatioResolutionPolicy with the camera's size keeps the 480x320 view at 3:2 on any
		// screen.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				this.mCamera));
	}

	/**
	 * Reads settings, loads sounds and music, and packs every image into two texture atlases; it
	 * runs before onLoadScene, which needs all these regions.
	 */
	@Override
	public void onLoadResources() {
		// *********получить настройки из файла*************//////////
		this.getPrefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Defaults when a key is missing: music off, sound on, level 1, score 0.
		this.music = this.getPrefs.getBoolean("checkboxM", false);
		this.sound = this.getPrefs.getBoolean("checkboxS", true);
		this.level = this.getPrefs.getInt("startLevelCards", 1);
		this.pRecord = this.getPrefs.getInt("playerRecordlCards", 0);

		// =====================================================================
		// SOUNDS
		// =====================================================================

		// Set up sound pool

		sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

		// Load sounds

		this.soundPush = this.sp.load(this, R.raw.click, 1);
		// SoundPool loads asynchronously, so a play call made before a sample has finished loading
		// may be silent.
		this.soundMove = this.sp.load(this, R.raw.move, 1);
		this.soundLost = this.sp.load(this, R.raw.lost, 1);
		this.soundWin = this.sp.load(this, R.raw.win, 1);

		// Shared random source for picking which pair of cups swaps.
		this.r = new Random();

		// ===== Подгружаем музыку ====

		this.backMusic = MediaPlayer.create(this, R.raw.back);

		// 512x512 atlas that holds the font glyphs; premultiplied alpha matches the way the images
		// are blended.
		this.mFontTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBlank512TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mFontTexture, this, "gfx/blank512.png", 0, 0);

		// 40 px anti-aliased white font from the bundled BrushType.ttf, used by both text fields.
		this.mFont = new Font(mFontTexture,
				Typeface.createFromAsset(this.getAssets(),
						"font/BrushType.ttf"), 40, true, Color.rgb(255, 255,
						255));

		// ===== Загружаем картинки ====

		this.mTexture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each region sits at its own pixel offset inside the 1024x1024 atlas; a changed image
		// size must still fit without overlapping the offsets of its neighbours.
		this.mBlank1024TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/blank1024.png", 0, 0);
		this.mBgTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/fon.jpg", 5, 5);
		this.mLostTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/lost.jpg", 5, 330);
		this.mWinTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/won.jpg", 5, 465);
		this.mGameOverTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/gameover.jpg", 5, 600);
		this.mReadyTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/ready.jpg", 5, 735);
		this.mCard1TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/card1.png", 555, 5);
		this.mStakanSledTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/cardsled.png", 645, 5);
		this.mStartTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/start.jpg", 490, 130);
		this.mExitTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/exit.jpg", 490, 205);
		this.mCard2TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/jocker.png", 490, 280);
		this.mCard3TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/card2.png", 490, 400);
		this.mCardBackTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/cardback.png", 490, 520);
		this.mCardBack36TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/cardback36.png", 490, 640);
		this.mCardBack72TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/cardback72.png", 490, 760);
		this.mCard136TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/card136.png", 490, 880);
		this.mCard236TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/jocker36.png", 620, 125);
		this.mCard336TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/card236.png", 620, 245);
		this.mCard172TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/card172.png", 620, 365);
		this.mCard272TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/jocker72.png", 620, 485);
		this.mCard372TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/card272.png", 620, 605);
		this.mCardBackBottomTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/cardbott.png", 620, 725);
		this.mCardBackBottom25TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/cardbott25.png", 620, 790);
		this.mCardBackBottom40TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/cardbott40.png", 620, 907);
		this.mLeaderboardTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/learedboard.png", 710,
						280);
		this.mArchivementsTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/archivements.png", 710,
						355);
		this.mLoginInTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, "gfx/signin.png", 710, 430);

		// Это единожды добавляет все текстурные регионы вышеизложенных
		// BitmapTextureAtlas в память (Ram).
		mEngine.getTextureManager().loadTexture(mFontTexture);

		// The font and main atlas are registered with the managers so they are uploaded to the GPU
		// before the scene draws.
		this.getFontManager().loadFont(mFont);
		this.getTextureManager().loadTexture(mTexture);

	}

	/**
	 * Builds every sprite and its touch behaviour, attaches them in draw order, starts the music
	 * and registers the 50 ms timer that drives all animation.
	 */
	@Override
	public Scene onLoadScene() {
		this.scene = new Scene();

		// The three small buttons share one pattern: grow to 1.1x on press with a click, restore
		// on release and run their action.
		mLoginInSprite = new Sprite(387, 285, 23, 33, mLoginInTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Returning true for every action consumes the event so nothing beneath the button
				// reacts.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					mLoginInSprite.setScale(1.1f);
					if (sound)
						sp.play(soundPush, 1, 1, 0, 0, 1);

					break;
				case TouchEvent.ACTION_UP:
					mLoginInSprite.setScale(1f);
					loginToGoogle();

					break;
				}
				return true;
			}
		};

		mLeaderboardSprite = new Sprite(447, 285, 23, 33,
				mLeaderboardTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					mLeaderboardSprite.setScale(1.1f);
					if (sound)
						sp.play(soundPush, 1, 1, 0, 0, 1);

					break;
				case TouchEvent.ACTION_UP:
					mLeaderboardSprite.setScale(1f);
					showMyLeaderboard();
					break;
				}
				return true;
			}
		};

		mArchivementsSprite = new Sprite(417, 285, 23, 33,
				mArchivementsTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					mArchivementsSprite.setScale(1.1f);
					if (sound)
						sp.play(soundPush, 1, 1, 0, 0, 1);

					break;
				case TouchEvent.ACTION_UP:
					mArchivementsSprite.setScale(1f);
					getMyAchievements();

					break;
				}
				return true;
			}
		};

		// Every array holds one sprite per column, indexed 0 to 2 like the cups.
		mCardSprite = new Sprite[3];
		mCardBackSprite = new Sprite[3];
		mCardBackBottomSprite = new Sprite[3];
		mCardBackBottom25Sprite = new Sprite[3];
		mCardBackBottom40Sprite = new Sprite[3];
		mCardBack36Sprite = new Sprite[3];
		mCardBack72Sprite = new Sprite[3];

		// Face cards start visible in columns 98, 198 and 294 at y 95, showing the layout before
		// START is pressed.
		this.mCardSprite[0] = new Sprite(98, 95, 85, 115, mCard1TextureRegion);
		this.mCardSprite[1] = new Sprite(198, 95, 85, 115, mCard2TextureRegion);
		this.mCardSprite[2] = new Sprite(294, 95, 85, 115, mCard3TextureRegion);

		this.mCard136Sprite = new Sprite(600, 95, 85, 115, mCard136TextureRegion);
		this.mCard236Sprite = new Sprite(600, 95, 85, 115, mCard236TextureRegion);
		this.mCard336Sprite = new Sprite(600, 95, 85, 115, mCard336TextureRegion);

		this.mCard172Sprite = new Sprite(600, 95, 85, 115, mCard172TextureRegion);
		this.mCard272Sprite = new Sprite(600, 95, 85, 115, mCard272TextureRegion);
		this.mCard372Sprite = new Sprite(600, 95, 85, 115, mCard372TextureRegion);

		// переменная для перебора всех масввов
		for (i = 0; i < 3; i++) {
			// Every flip frame starts at y 600, below the 320 px view, and is moved into view only
			// on its keyframe.
			this.mCardBackSprite[i] = new Sprite(0, 600, 85, 115,
					mCardBackTextureRegion);

			this.mCardBack36Sprite[i] = new Sprite(0, 600, 85, 115,
					mCardBack36TextureRegion);
			this.mCardBack72Sprite[i] = new Sprite(0, 600, 85, 115,
					mCardBack72TextureRegion);

			this.mCardBackBottom25Sprite[i] = new Sprite(0, 600, 85, 115,
					mCardBackBottom25TextureRegion);
			this.mCardBackBottom40Sprite[i] = new Sprite(0, 600, 85, 115,
					mCardBackBottom40TextureRegion);
		}

		// Restores the shared counter after it was borrowed as the loop index.
		i = 0;

		mStakanSledSprite = new Sprite[3];
		// Background fills the whole camera area.
		this.mBgSprite = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
				mBgTextureRegion);

		// The narrow face frames also start parked at y 600, out of view, until a flip needs them.
		this.mCard136Sprite = new Sprite(0, 600, 85, 115, mCard136TextureRegion);
		this.mCard236Sprite = new Sprite(0, 600, 85, 115, mCard236TextureRegion);
		this.mCard336Sprite = new Sprite(0, 600, 85, 115, mCard336TextureRegion);

		this.mCard172Sprite = new Sprite(0, 600, 85, 115, mCard172TextureRegion);
		this.mCard272Sprite = new Sprite(0, 600, 85, 115, mCard272TextureRegion);
		this.mCard372Sprite = new Sprite(0, 600, 85, 115, mCard372TextureRegion);

		// Result banners cover the middle band of the screen; all except READY start hidden.
		this.mWinSprite = new Sprite(0, 60, 480, 130, mWinTextureRegion);
		this.mLostSprite = new Sprite(0, 60, 480, 130, mLostTextureRegion);
		this.mGameOverSprite = new Sprite(0, 60, 480, 130, mGameOverTextureRegion);
		this.mReadySprite = new Sprite(0, 60, 480, 70, mReadyTextureRegion);

		this.mWinSprite.setVisible(false);
		this.mLostSprite.setVisible(false);
		this.mGameOverSprite.setVisible(false);

		// START begins a round on release: it hides the banners and buttons, blocks cup taps,
		// saves the level and calls startLevel.
		this.mStartSprite = new Sprite(76, 200, 125, 70, mStartTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (sound)
						sp.play(soundPush, 1, 1, 0, 0, 1);

					// Set before startLevel so no cup tap can land while the cards are turning or
					// shuffling.
					touchBlock = true;
					// Moving both buttons to x 600 takes them out of the view; the end of cardsUp
					// puts them back at (76, 200) and (279, 200).
					mStartSprite.setPosition(600, 100);
					mExitSprite.setPosition(600, 100);
					textCenter.setVisible(false);
					mWinSprite.setVisible(false);
					mLostSprite.setVisible(false);
					mGameOverSprite.setVisible(false);
					mReadySprite.setVisible(false);
					// Any level past 101 restarts at 1. The level is saved before the round
					// starts.
					if (level > 101) {
						level = 1;
					}
					// set new
					setPrefs = getPrefs.edit();
					// The level is saved before the round, so leaving mid-round resumes at this
					// level.
					setPrefs.putInt("startLevelCards", level);
					setPrefs.commit();

					startLevel();

				}
				return true;
			}
		};

		// EXIT saves the current level and closes the activity.
		this.mExitSprite = new Sprite(279, 200, 125, 70, mExitTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					if (sound)
						sp.play(soundPush, 1, 1, 0, 0, 1);
					// set new
					setPrefs = getPrefs.edit();
					setPrefs.putInt("startLevelCards", level); // записываем
																// последний
					// уровень при нажатии выхода
					setPrefs.commit();

					finish();

				}
				return true;
			}
		};

		// Cups 0 and 2 are the losing picks: the handler starts the reveal with mWin false and
		// drops the level.
		this.mCardBackBottomSprite[0] = new Sprite(98, 695, 85, 60,
				mCardBackBottomTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					// Ignored while the cards are turning or shuffling.
					if ((!touchBlock)) {
						if (sound)
							sp.play(soundPush, 1, 1, 0, 0, 1);
						// Counters restart so cardsUp's thresholds and keyframes line up from the
						// next tick.
						frameCount = 0;
						frameStakan = 0;
						mUp = true;
						frameCards = 0;
						touchBlock = true;
						// A loss costs 3 levels with a floor of 1, so a loss at level 2 gives -1,
						// which becomes 1.
						level = level - 3;
						if (level <= 0) {
							level = 1;
						}
						mWin = false;
						textCenter.setVisible(false);
						// Asks the timer to measure how long the player took since the prompt.
						GrabReaction = true;
					}

				}
				return true;
			}
		};

		// Cup 1 is the winning pick, because the reveal places the joker face at this cup's X.
		this.mCardBackBottomSprite[1] = new Sprite(198, 695, 85, 60,
				mCardBackBottomTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					if ((!touchBlock)) {
						if (sound)
							sp.play(soundPush, 1, 1, 0, 0, 1);
						frameCount = 0;
						frameStakan = 0;
						frameCards = 0;
						mUp = true;
						touchBlock = true;
						// The level goes up before the reveal, so plusRecord treats level - 1 as
						// the level just won.
						level++;
						mWin = true;
						textCenter.setVisible(false);
						GrabReaction = true;

					}

				}
				return true;
			}
		};

		this.mCardBackBottomSprite[2] = new Sprite(294, 695, 85, 60,
				mCardBackBottomTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if ((!touchBlock)) {
						if (sound)
							sp.play(soundPush, 1, 1, 0, 0, 1);
						frameCount = 0;
						frameStakan = 0;
						frameCards = 0;
						mUp = true;
						touchBlock = true;
						level = level - 3;
						if (level <= 0) {
							level = 1;
						}
						mWin = false;
						textCenter.setVisible(false);
						GrabReaction = true;

					}

				}
				return true;
			}
		};
		// Cup taps are blocked from the start until the first shuffle has finished.
		touchBlock = true;

		// ChangeableText sizes its buffer from the initial string, so the trailing spaces reserve
		// room for longer texts set later.
		this.textLeft = new ChangeableText(8, 280, this.mFont,
				"Level:                                               ");
		this.textLeft.setVisible(true);
		this.textLeft.setText("Level: " + level);

		// Hidden until moveStakan reuses it for the "Where is the JOKER?" prompt.
		this.textCenter = new ChangeableText(150, 280, this.mFont,
				"Level: " + level
						+ " Press START when ready                                ");
		this.textCenter.setVisible(false);

		// =====================================================================
		// ATTACH CHILD
		// =====================================================================
		this.scene.attachChild(this.mBgSprite);
		// Attach order sets draw order before any z sorting; the cup strips and cups sit under the
		// face cards that are attached later.
		for (i = 0; i < 3; i++) {

			// Strips start at columns 98, 196 and 294 at y 275, just under the cups' resting row.
			mStakanSledSprite[i] = new Sprite((i * 98) + 98, 275, 85, 65,
					mStakanSledTextureRegion);

			this.scene.attachChild(mCardBackSprite[i]);

			this.scene.attachChild(mCardBackBottomSprite[i]);

			this.scene.attachChild(mCardBack36Sprite[i]);
			this.scene.attachChild(mCardBack72Sprite[i]);

			this.scene.attachChild(mCardBackBottom25Sprite[i]);
			this.scene.attachChild(mCardBackBottom40Sprite[i]);

			this.scene.attachChild(mStakanSledSprite[i]);

			this.scene.attachChild(mCardSprite[i]);

			// Among the arrays, only the cups are touch areas; the other frames are purely visual.
			this.scene.registerTouchArea(mCardBackBottomSprite[i]);
		}

		// Returns the shared counter to its field default after the loop.
		i = 1;

		this.scene.attachChild(this.mCard136Sprite);
		this.scene.attachChild(this.mCard236Sprite);
		this.scene.attachChild(this.mCard336Sprite);

		this.scene.attachChild(this.mCard172Sprite);
		this.scene.attachChild(this.mCard272Sprite);
		this.scene.attachChild(this.mCard372Sprite);
		// Text, buttons and banners are attached late so they draw over the cards.
		this.scene.attachChild(textLeft);
		this.scene.attachChild(textCenter);
		this.scene.attachChild(this.mStartSprite);
		this.scene.attachChild(this.mExitSprite);
		this.scene.attachChild(this.mLostSprite);
		this.scene.attachChild(this.mWinSprite);
		this.scene.attachChild(this.mReadySprite);
		this.scene.attachChild(this.mGameOverSprite);

		this.scene.attachChild(this.mLeaderboardSprite);
		this.scene.attachChild(this.mArchivementsSprite);
		this.scene.attachChild(this.mLoginInSprite);

		// These buttons stay registered while parked off-screen; touches cannot reach them there.
		this.scene.registerTouchArea(this.mStartSprite);
		this.scene.registerTouchArea(this.mExitSprite);
		this.scene.registerTouchArea(this.mLeaderboardSprite);
		this.scene.registerTouchArea(this.mArchivementsSprite);
		this.scene.registerTouchArea(this.mLoginInSprite);

		// =====================================================================
		// DO IF MUSIC ON!
		// =====================================================================

		if (this.music) {
			// Looping keeps the track playing until onPauseGame pauses it.
			this.backMusic.setLooping(true);
			this.backMusic.start();
		}

		// =====================================================================
		// Update!
		// =====================================================================

		this.scene.registerUpdateHandler(new TimerHandler(0.05f, true,
				new ITimerCallback() {
					// Runs every 0.05 s, so 20 ticks per second; the animation routines run before
					// the counters advance, so each one sees the values from the end of the
					// previous tick.
					public void onTimePassed(final TimerHandler pTimerHandler) {
						// More than one flag can be true only during the tick where one animation
						// hands over to the next.
						if (action)
							moveStakan();

						if (mUp)
							cardsUp();

						if (mDown)
							cardsDown();
						// Swap speed grows with level: level 1 gives 10.3 px per tick, level 100
						// gives 40 px.
						frameCount = frameCount + (10 + level * 0.3f);
						frameStakan = frameStakan + 5;

						// Incremented here without a bound; moveStakan and the cup taps reset it
						// to 0.
						frameCards++;

						// Measured on the first tick after the tap, so the timing is off by at
						// most one 50 ms tick.
						if (GrabReaction) {
							// Milliseconds divided by 100 gives tenths of a second, so a tap after
							// 1.2 s gives 12.
							timePassed = (int) ((SystemClock.uptimeMillis() - startTime) / 100);

							// The cap keeps the bonus 30 - timePassed from going below zero.
							if (timePassed > 30)
								timePassed = 30;

							GrabReaction = false;
						}

					}
				}));

		return this.scene;

	}

	/**
	 * The level is also written under "Level", but onLoadResources reads back only
	 * "startLevelCards" and the score.
	 */
	@Override
	public void onPauseGame() {
		if (this.music)
			this.backMusic.pause();

		// set new
		setPrefs = getPrefs.edit();
		// Saved on every pause, so the level and score survive the process being killed in the
		// background.
		setPrefs.putInt("Level", level);
		setPrefs.putInt("startLevelCards", level); // записываем последний
		// уровень при сворачиваниии
		// приложения
		setPrefs.putInt("playerRecordlCards", pRecord);// записываем рекорд в
		// префер
		setPrefs.commit();
		// The base class's pause runs after the preferences are committed.
		super.onPauseGame();
	}

	@Override
	public void onResumeGame() {
		// Music restarts only when the preference enabled it; the player was paused in
		// onPauseGame.
		if (this.music) {
			this.backMusic.setLooping(true);
			this.backMusic.start();
		}
		super.onResumeGame();
	}

	// стартуем левел если нажали на старт

	void startLevel() {
		// Sets up one round: the swap count, a first random pair and the arc geometry, then starts
		// cardsDown; "%2d" pads the level to width 2, so level 7 shows "Level: 7".
		this.textLeft.setText("Level:" + String.format("%2d", level));
		// Integer division: levels 1 to 9 give 5 swaps, levels 10 to 19 give 6, and level 101
		// gives 15.
		repeat = 5 + level / 10;
		frameCount = 0;
		frameCards = 0;
		frameStakan = 0;
		cardFlipped = false;

		// Cup 0 becomes currentStakan with probability 1/3 and cup 1 otherwise, and cup 2 only
		// ever moves as currentStakan2; the pairs (1,0) and (1,2) come up 1/3 of the time each,
		// (0,1) and (0,2) 1/6 each.
		if (r.nextInt(3) == 0) {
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

		// Each face card was last placed at the X of the cup with the same index, so these card
		// distances equal the cup distances; in the first round, cups 1 and 0 at 198 and 98 give
		// radius -100.
		radius = mCardSprite[currentStakan2].getX() - mCardSprite[currentStakan].getX();
		diametr = radius;

		// The absolute value is taken because moveStakan needs a positive travel length and uses
		// the sign of radius separately.
		if (diametr < 0)
			diametr = -1 * diametr;

		// The turn-over animation runs first; action is set only when it ends.
		mDown = true;
		touchBlock = true;

		i = 0;

		// When either cup is in the 98 column the pair starts there, otherwise the pair is the
		// 196/294 columns.
		if ((mCardSprite[currentStakan].getX() < 150)
				|| (mCardSprite[currentStakan2].getX() < 150))
			startX = 98;
		else
			startX = 196;

		// Reset the resting z-order before the cups appear.
		poradok();

	}

	void moveStakan() {
		// Moves the chosen pair one step along mirrored half-sine arcs; once a swap completes, it
		// snaps the cups to columns, picks the next pair, and after repeat swaps it unlocks the
		// cups for tapping.
		if (frameCount < diametr) {
			// A negative radius means currentStakan2 is the left cup, so it travels rightwards
			// from startX and currentStakan leftwards; the else branch swaps those roles.
			if (radius < 0) {
				mStakanSledSprite[0].setZIndex(2);
				mStakanSledSprite[1].setZIndex(3);
				mStakanSledSprite[2].setZIndex(4);
				mCardBackBottomSprite[currentStakan2].setZIndex(5);
				// currentStakan always takes the lower arc and z 7, so the cup nearer the viewer
				// is drawn over the stationary cup (6) and the upper one (5).
				mCardBackBottomSprite[currentStakan].setZIndex(7);
				mCardBackBottomSprite[notUseStakan].setZIndex(6);
				scene.sortChildren();

				float childX = startX + frameCount;
				// With diametr 196 and frameCount 98, the sine is about 1, so one cup is at y 160
				// and the other at y 220; at the ends both sit at y 190.
				float barrell = (float) Math.sin(3.14f * frameCount / diametr);// степень
																				// arch
				float childY = barrell * 30;

				// Strips keep a fixed 40 px offset below their cup.
				mCardBackBottomSprite[currentStakan2].setPosition(childX, 190 - childY);
				mStakanSledSprite[currentStakan2].setPosition(childX, 230 - childY);

				// Mirrored X, so the two cups pass each other exactly at the midpoint of the pair.
				childX = startX + diametr - frameCount;

				mCardBackBottomSprite[currentStakan].setPosition(childX, 190 + childY);
				mStakanSledSprite[currentStakan].setPosition(childX, 230 + childY);

			} else {

				// Same z-order as the other branch, so the lower-arc cup stays in front whichever
				// way it travels.
				mStakanSledSprite[0].setZIndex(2);
				mStakanSledSprite[1].setZIndex(3);
				mStakanSledSprite[2].setZIndex(4);
				mCardBackBottomSprite[currentStakan2].setZIndex(5);
				mCardBackBottomSprite[currentStakan].setZIndex(7);
				mCardBackBottomSprite[notUseStakan].setZIndex(6);
				scene.sortChildren();

				float childX = startX + frameCount;

				float barrell = (float) Math.sin(3.14f * frameCount / diametr);// степень
																				// arch
				float childY = barrell * 30;
				// Here currentStakan is the left cup and moves right on the lower arc.
				mCardBackBottomSprite[currentStakan].setPosition(childX, 190 + childY);
				mStakanSledSprite[currentStakan].setPosition(childX, 230 + childY);

				childX = startX + diametr - frameCount;
				mCardBackBottomSprite[currentStakan2].setPosition(childX, 190 - childY);
				mStakanSledSprite[currentStakan2].setPosition(childX, 230 - childY);

			}
		} else {

			// The move sound announces the next swap, so it is skipped after the last one; the
			// first swap's sound plays at the end of cardsDown.
			if (i < (repeat - 1)) {
				if (sound)
					sp.play(soundMove, 1, 1, 0, 0, 1);
			}
			// Positions are set only while frameCount < diametr, so the last drawn step stops
			// short of the target column; snapping completes the swap.
			viravnivanie();
			i++;
			// Restart the horizontal progress for the next swap.
			frameCount = 0;

			// Same pair distribution as startLevel; from here on distances come from the cups
			// themselves, since they have moved.
			if (r.nextInt(3) == 0) {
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

			radius = mCardBackBottomSprite[currentStakan2].getX()
					- mCardBackBottomSprite[currentStakan].getX();

			// Same left-column rule as startLevel, now applied to the cups' snapped X values.
			if ((mCardBackBottomSprite[currentStakan].getX() < 150)
					|| (mCardBackBottomSprite[currentStakan2].getX() < 150))
				startX = 98;
			else
				startX = 196;

			diametr = radius;

			if (diametr < 0)
				diametr = -1 * diametr;

			// After the final swap a new pair is chosen but never run, because action goes false
			// here.
			if (i == repeat) {
				// Unlocks the cups, stops the shuffle and restores the resting z-order before the
				// prompt.
				touchBlock = false;
				action = false;
				poradok();
				i = 0;

				textCenter.setText("Where is the JOKER?");
				textCenter.setVisible(true);
				// Start of the reaction time measured after the tap.
				startTime = SystemClock.uptimeMillis();

			}

		}
		// Keeps frameCards at 0 throughout the shuffle, so it does not trigger any keyframe in
		// cardsUp or cardsDown.
		frameCards = 0;
	}

	/**
	 * Snaps each cup and its strip to the nearest column: X below 140 goes to 98, below 240 to
	 * 196, else 294; an X of 190.3 becomes 196.
	 */
	void viravnivanie() {
		float x = 0;

		for (ii = 0; ii < 3; ii++) {
			x = mCardBackBottomSprite[ii].getX();
			if (x < 140) {
				mCardBackBottomSprite[ii].setPosition(98, 190);
				mStakanSledSprite[ii].setPosition(98, 230);
			} else if (x < 240) {
				mCardBackBottomSprite[ii].setPosition(196, 190);
				mStakanSledSprite[ii].setPosition(196, 230);
			} else {
				mCardBackBottomSprite[ii].setPosition(294, 190);
				mStakanSledSprite[ii].setPosition(294, 230);
			}
		}

	}

	/**
	 * Reveal after a tap: the cups rise while being swapped for taller back images, then the backs
	 * turn into faces over the same X. On call k after the tap, frameStakan is 5k and frameCards
	 * is k.
	 */
	void cardsUp() {
		// Recomputed on every call from frameStakan below.
		cardFlipped = false;

		for (ii = 0; ii < 3; ii++) {
			// Strips slide down by frameStakan / 2 from 230 until they reach y 275, then stay
			// pinned there.
			if (mStakanSledSprite[ii].getY() < 275)
				mStakanSledSprite[ii].setPosition(mStakanSledSprite[ii].getX(),
						230 + frameStakan / 2);
			else
				mStakanSledSprite[ii].setPosition(mStakanSledSprite[ii].getX(), 275);
		}
		// Past 10 the cups are replaced by the Bottom40 frames rising from y 190, and the cups
		// move to y 590, out of view, keeping their X.
		if (frameStakan > 10) {

			mCardBackBottom40Sprite[0].setPosition(98, 190 - frameStakan);

			mCardBackBottom40Sprite[1].setPosition(198, 190 - frameStakan);

			mCardBackBottom40Sprite[2].setPosition(294, 190 - frameStakan);

			mCardBackBottomSprite[0].setPosition(mCardBackBottomSprite[0].getX(), 590);
			mCardBackBottomSprite[1].setPosition(mCardBackBottomSprite[1].getX(), 590);
			mCardBackBottomSprite[2].setPosition(mCardBackBottomSprite[2].getX(), 590);

		}

		// Past 30 the Bottom25 frames take over and the Bottom40 frames are parked at x 694 to
		// 698.
		if (frameStakan > 30) {

			mCardBackBottom25Sprite[0].setPosition(98, 190 - frameStakan);
			mCardBackBottom25Sprite[1].setPosition(198, 190 - frameStakan);
			mCardBackBottom25Sprite[2].setPosition(294, 190 - frameStakan);

			mCardBackBottom40Sprite[0].setPosition(698, 190 - frameStakan);
			mCardBackBottom40Sprite[1].setPosition(698, 190 - frameStakan);
			mCardBackBottom40Sprite[2].setPosition(694, 190 - frameStakan);

		}

		// Past 50 the full backs take over, still rising by frameStakan.
		if (frameStakan > 50) {
			mCardBackBottom25Sprite[0].setPosition(698, 190 - frameStakan);
			mCardBackBottom25Sprite[1].setPosition(698, 190 - frameStakan);
			mCardBackBottom25Sprite[2].setPosition(694, 190 - frameStakan);

			mCardBackSprite[0].setPosition(98, 190 - frameStakan);
			mCardBackSprite[1].setPosition(198, 190 - frameStakan);
			mCardBackSprite[2].setPosition(294, 190 - frameStakan);
		}

		// 5k > 95 first holds at k = 20, i.e. frameCards 20, which is why the keyframes below
		// start at 21.
		if (frameStakan > 95)
			cardFlipped = true;

		if (cardFlipped) {

			// Full backs leave the view once the turn begins.
			mCardBackSprite[0].setPosition(698, 85);
			mCardBackSprite[1].setPosition(698, 85);
			mCardBackSprite[2].setPosition(694, 85);

			// Odd keyframes two ticks (100 ms) apart: back narrowing to 36 then 72, then faces
			// widening from 72 through 36 to full.
			switch (frameCards) {

			case 21:
				mCardBack36Sprite[0].setPosition(98, 95);
				mCardBack36Sprite[1].setPosition(198, 95);
				mCardBack36Sprite[2].setPosition(294, 95);
				break;

			case 23:
				mCardBack36Sprite[0].setPosition(698, 95);
				mCardBack36Sprite[1].setPosition(698, 95);
				mCardBack36Sprite[2].setPosition(694, 95);
				mCardBack72Sprite[0].setPosition(98, 95);
				mCardBack72Sprite[1].setPosition(198, 95);
				mCardBack72Sprite[2].setPosition(294, 95);
				break;

			case 25:
				mCardBack72Sprite[0].setPosition(698, 95);
				mCardBack72Sprite[1].setPosition(698, 95);
				mCardBack72Sprite[2].setPosition(694, 95);
				// Faces are placed at each cup's X, so the joker face (index 1) always appears
				// above cup 1, wherever the shuffle left it.
				mCard172Sprite.setPosition(mCardBackBottomSprite[0].getX(), 95);
				mCard272Sprite.setPosition(mCardBackBottomSprite[1].getX(), 95);
				mCard372Sprite.setPosition(mCardBackBottomSprite[2].getX(), 95);
				break;

			case 27:
				mCard136Sprite.setPosition(mCardBackBottomSprite[0].getX(), 95);
				mCard236Sprite.setPosition(mCardBackBottomSprite[1].getX(), 95);
				mCard336Sprite.setPosition(mCardBackBottomSprite[2].getX(), 95);

				mCard172Sprite.setPosition(698, 95);
				mCard272Sprite.setPosition(698, 95);
				mCard372Sprite.setPosition(694, 95);
				break;

			case 29:
				mCard136Sprite.setPosition(698, 95);
				mCard236Sprite.setPosition(698, 95);
				mCard336Sprite.setPosition(694, 95);

				// Full faces appear at frameCards 29; the result follows 16 ticks (0.8 s) later.
				mCardSprite[0].setPosition(mCardBackBottomSprite[0].getX(), 95);
				mCardSprite[1].setPosition(mCardBackBottomSprite[1].getX(), 95);
				mCardSprite[2].setPosition(mCardBackBottomSprite[2].getX(), 95);
				break;

			// Ends the round: clears the reveal state, shows the outcome, updates the score and
			// brings the buttons back.
			case 45:
				cardFlipped = false;
				mUp = false;
				frameStakan = 0;
				if (mWin) {
					if (sound)
						sp.play(soundWin, 1, 1, 0, 0, 1);
					// The level was already raised on the tap, so winning level 101 makes it 102
					// and shows GAME OVER; START then wraps it back to 1.
					if (level <= 101)
						mWinSprite.setVisible(true);
					else
						mGameOverSprite.setVisible(true);
					// plusRecord relies on timePassed, which the timer measured right after the
					// tap.
					plusRecord();

				} else {
					// minusRecord uses the already lowered level and the stored time bonuses.
					mLostSprite.setVisible(true);
					if (sound)
						sp.play(soundLost, 1, 1, 0, 0, 1);
					minusRecord();
				}

				// Buttons return to their original places, making them reachable again.
				mStartSprite.setPosition(76, 200);
				mExitSprite.setPosition(279, 200);
				mWin = false;

				// Checked after both wins and losses, on the level after the change; winning level
				// 8 gives 9 and shows an ad.
				if (level % 9 == 0) {
					displayInterstitial();
				}

				break;

			}
		}
	}

	/**
	 * Turns the face cards into backs through keyframes on even frameCards, then slides the backs
	 * down into cup frames; at the end it places the cups at y 190 and starts the shuffle.
	 */
	void cardsDown() {
		switch (frameCards) {
		// Faces drop to y 500, out of view, and the narrow face frames appear over each cup's X.
		case 2:
			this.mCardSprite[0].setPosition(mCardSprite[0].getX(), 500);
			this.mCardSprite[1].setPosition(mCardSprite[1].getX(), 500);
			this.mCardSprite[2].setPosition(mCardSprite[2].getX(), 500);

			this.mCard136Sprite.setPosition(mCardBackBottomSprite[0].getX(), 95);
			this.mCard236Sprite.setPosition(mCardBackBottomSprite[1].getX(), 95);
			this.mCard336Sprite.setPosition(mCardBackBottomSprite[2].getX(), 95);
			break;

		case 4:
			mCard136Sprite.setPosition(698, 95);
			mCard236Sprite.setPosition(698, 95);
			mCard336Sprite.setPosition(694, 95);

			mCard172Sprite.setPosition(mCardBackBottomSprite[0].getX(), 95);
			mCard272Sprite.setPosition(mCardBackBottomSprite[1].getX(), 95);
			mCard372Sprite.setPosition(mCardBackBottomSprite[2].getX(), 95);
			break;

		case 6:
			mCard172Sprite.setPosition(698, 95);
			mCard272Sprite.setPosition(698, 95);
			mCard372Sprite.setPosition(694, 95);

			mCardBack72Sprite[0].setPosition(98, 95);
			mCardBack72Sprite[1].setPosition(198, 95);
			mCardBack72Sprite[2].setPosition(294, 95);
			break;

		case 8:
			mCardBack72Sprite[0].setPosition(698, 95);
			mCardBack72Sprite[1].setPosition(698, 95);
			mCardBack72Sprite[2].setPosition(694, 95);

			mCardBack36Sprite[0].setPosition(98, 95);
			mCardBack36Sprite[1].setPosition(198, 95);
			mCardBack36Sprite[2].setPosition(294, 95);
			break;

		// The last keyframe shows full backs and starts the vertical phase, with frameStakan from
		// 0.
		case 10:
			mCardBack36Sprite[0].setPosition(698, 95);
			mCardBack36Sprite[1].setPosition(698, 95);
			mCardBack36Sprite[2].setPosition(694, 95);

			mCardBackSprite[0].setPosition(98, 95);
			mCardBackSprite[1].setPosition(198, 95);
			mCardBackSprite[2].setPosition(294, 95);
			cardFlipped = true;
			frameStakan = 0;
			break;

		}
		// frameCards keeps counting past 10 with no case left, so from here on only this sliding
		// part runs each tick.
		if (cardFlipped) {

			for (ii = 0; ii < 3; ii++) {
				// Backs slide down from y 85 by frameStakan.
				mCardBackSprite[ii].setPosition(mCardBackSprite[ii].getX(), 85 + frameStakan);

				// Strips follow 275 - (frameStakan - 50) / 2: at frameStakan 0 they are at 300, at
				// 50 at 275, and at 90 at 255.
				if (mStakanSledSprite[ii].getY() > 230)
					mStakanSledSprite[ii].setPosition(mStakanSledSprite[ii].getX(), 275 - ((frameStakan - 50) / 2));
				else
					mStakanSledSprite[ii].setPosition(mStakanSledSprite[ii].getX(), 230);
			}

			// Past 60 the full backs jump below the view and the Bottom25 frames take their slot;
			// past 80 the Bottom40 frames take over.
			if (frameStakan > 60) {
				mCardBackSprite[0].setPosition(mCardBackSprite[0].getX(), 405 + frameStakan);
				mCardBackSprite[1].setPosition(mCardBackSprite[1].getX(), 405 + frameStakan);
				mCardBackSprite[2].setPosition(mCardBackSprite[2].getX(), 405 + frameStakan);

				mCardBackBottom25Sprite[0].setPosition(mCardBackSprite[0].getX(), 85 + frameStakan);
				mCardBackBottom25Sprite[1].setPosition(mCardBackSprite[1].getX(), 85 + frameStakan);
				mCardBackBottom25Sprite[2].setPosition(mCardBackSprite[2].getX(), 85 + frameStakan);

			}

			if (frameStakan > 80) {
				mCardBackBottom25Sprite[0].setPosition(600, 85);
				mCardBackBottom25Sprite[1].setPosition(600, 85);
				mCardBackBottom25Sprite[2].setPosition(600, 85);

				mCardBackBottom40Sprite[0].setPosition(mCardBackSprite[0].getX(), 85 + frameStakan);
				mCardBackBottom40Sprite[1].setPosition(mCardBackSprite[1].getX(), 85 + frameStakan);
				mCardBackBottom40Sprite[2].setPosition(mCardBackSprite[2].getX(), 85 + frameStakan);
			}

			// frameStakan exceeds 94 on the 19th call after the last keyframe (about 0.95 s), when
			// it reaches 95.
			if (frameStakan > 94) {
				mDown = false;
				// Hands over to moveStakan, which starts on the next tick with the pair chosen in
				// startLevel.
				action = true;

				if (sound)
					sp.play(soundMove, 1, 1, 0, 0, 1);
				// Reset so neither counter carries into the shuffle.
				frameStakan = 0;
				frameCount = 0;
				cardFlipped = false;
				mCardBackBottom40Sprite[0].setPosition(600, 0);
				mCardBackBottom40Sprite[1].setPosition(600, 0);
				mCardBackBottom40Sprite[2].setPosition(600, 0);

				mCardBackBottomSprite[0].setPosition(mCardBackBottomSprite[0].getX(), 190);
				mCardBackBottomSprite[1].setPosition(mCardBackBottomSprite[1].getX(), 190);
				mCardBackBottomSprite[2].setPosition(mCardBackBottomSprite[2].getX(), 190);

			}

		}
	}

	/**
	 * Resting z-order: strips 2 to 4 under cups 6 to 8, then buttons, banners and text on top;
	 * moveStakan changes the cups' order during swaps and this restores it.
	 */
	void poradok() {

		mStakanSledSprite[0].setZIndex(2);
		mCardBackBottomSprite[0].setZIndex(6);

		mStakanSledSprite[1].setZIndex(3);
		mCardBackBottomSprite[1].setZIndex(7);

		mStakanSledSprite[2].setZIndex(4);
		mCardBackBottomSprite[2].setZIndex(8);

		mStartSprite.setZIndex(9);
		mExitSprite.setZIndex(10);

		mWinSprite.setZIndex(11);
		mLostSprite.setZIndex(12);
		mGameOverSprite.setZIndex(13);

		mReadySprite.setZIndex(14);

		textLeft.setZIndex(15);
		textCenter.setZIndex(16);

		// z-indices take effect only once the scene's children are sorted.
		scene.sortChildren();

	}

	/**
	 * Replaces AndEngine's default content view with a FrameLayout so an ad banner can sit over
	 * the render surface.
	 */
	@Override
	protected void onSetContentView() {

		// We're going to create a simple FrameLayout.
		final FrameLayout frameLayout = new FrameLayout(this);

		// Now we create some LayoutParams that we'll use to
		// setup the size of our AndEngine RenderSurfaceView.
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		// ======================================================
		// баннер рекламы
		// ======================================================

		this.adView = new AdView(this);
		// Standard banner size, anchored top-centre by the layout parameters below.
		this.adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		this.adView.setAdSize(AdSize.BANNER);
		// Transparent, so the game shows through the empty parts of the banner.
		this.adView.setBackgroundColor(Color.TRANSPARENT);
		final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// The banner request starts now; the banner fills in once it loads.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);

		this.mRenderSurfaceView = new RenderSurfaceView(this);
		// The engine must be the renderer, or the scene is never drawn.
		this.mRenderSurfaceView.setRenderer(this.mEngine);

		// Fill the whole screen with the render surface.
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		// Attach to the Frame.
		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);

		// Added after the surface, so the banner draws on top of the game.
		frameLayout.addView(adView, adViewLayoutParams);

		// Attach to the Activity.
		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner follows the activity lifecycle so it stops refreshing while the activity is
		// paused.
		adView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		adView.pause();
	}

	@Override
	public void onDestroy() {
		// The banner and the sounds are released before the activity is torn down.
		adView.destroy();
		if (backMusic != null) backMusic.release(); // null when create() could not open the track
		sp.release();
		super.onDestroy();
	}

	/**
	 * Posts to the UI thread because the callers run on AndEngine's touch thread; signed-in
	 * players get the leaderboard screen, others get a sign-in attempt.
	 */
	void showMyLeaderboard() {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The request code 0 passed below is the same for leaderboards and
					// achievements.
					if (activity.getGameHelper().isSignedIn()) {
						activity
								.startActivityForResult(
										Games.Leaderboards
												.getLeaderboardIntent(
														activity
																.getGameHelper()
																.getApiClient(),
														getResources()
																.getString(
																		R.string.leaderboard_cards)),
										0);
					} else {
						loginToGoogle();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the account: signed-in players are signed out, others start the interactive sign-in
	 * flow.
	 */
	void loginToGoogle() {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.getGameHelper().isSignedIn()) {
						activity.getGameHelper().signOut();
					} else {
						activity.getGameHelper()
								.beginUserInitiatedSignIn();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Submits the whole running score pRecord, not the points of one round; nothing is sent while
	 * signed out.
	 */
	void loadScorestoLeaderboard() {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.getGameHelper().isSignedIn()) {
						Games.Leaderboards.submitScore(activity
								.getGameHelper().getApiClient(), getResources()
								.getString(R.string.leaderboard_cards),
								pRecord);
					}

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the achievements screen when signed in, otherwise starts sign-in, on the UI thread
	 * like the other calls.
	 */
	void getMyAchievements() {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.getGameHelper().isSignedIn()) {
						activity
								.startActivityForResult(Games.Achievements
										.getAchievementsIntent(activity
												.getGameHelper()
												.getApiClient()), 0);
					} else {
						loginToGoogle();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * achievementId is taken from resources. Nothing happens when signed out.
	 */
	void unlockMyAchievements(final String achievementId) {
		// Called from plusRecord on the game thread, so the unlock is posted to the UI thread.
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.getGameHelper().isSignedIn()) {
						Games.Achievements.unlock(activity
								.getGameHelper().getApiClient(), achievementId);
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Item ids 1 to 4 are the ones onOptionsItemSelected dispatches on.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item1 = menu.add(0, 1, 0, "Exit");
		item1.setShortcut('5', 'x');

		menu.add(0, 2, 0, "Vote");
		item1.setShortcut('5', 'x');

		menu.add(0, 3, 0, "Leaderbord");
		item1.setShortcut('5', 'x');

		menu.add(0, 4, 0, "Achievements");

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returning false for unknown ids lets the normal menu handling continue.
		boolean result = true;

		if (item.getItemId() == 1) {
			finish();
		} else if (item.getItemId() == 2) {
			String url = "https://play.google.com/store/apps/details?id=com.dorviria.find.the.ball";
			// This local Intent i is separate from the swap counter field i.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);

		} else if (item.getItemId() == 3) {
			showMyLeaderboard();
		} else if (item.getItemId() == 4) {
			getMyAchievements();
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Adds the won level's points plus the speed bonus, for example winning level 5 (level now 6)
	 * in 0.8 s: timePassed 8, bonus 22, score +72; then saves, unlocks any matching achievement
	 * and submits.
	 */
	void plusRecord() {

		// Shift the three stored bonuses left so index 2 always holds the newest one.
		lastTime[0] = lastTime[1];
		lastTime[1] = lastTime[2];
		lastTime[2] = 30 - timePassed;

		// The level was raised on the tap, so level - 1 is the level just won.
		pRecord += (level - 1) * 10 + lastTime[2];
		setPrefs = getPrefs.edit();
		setPrefs.putInt("playerRecordlCards", pRecord);// записываем рекорд в
														// префер
		setPrefs.commit();

		// Achievements are keyed by the level just won: every tenth level from 10 to 100, plus 101
		// for the final level.
		switch (level - 1) {
		case 10:
			unlockMyAchievements(getResources().getString(
					R.string.achievement_10_lvl));
			break;
		case 20:
			unlockMyAchievements(getResources().getString(
					R.string.achievement_20_lvl));
			break;
		case 30:
			unlockMyAchievements(getResources().getString(
					R.string.achievement_30_lvl));
			break;
		case 40:
			unlockMyAchievements(getResources().getString(
					R.string.achievement_40_lvl));
			break;
		case 50:
			unlockMyAchievements(getResources().getString(
					R.string.achievement_50_lvl));
			break;
		case 60:
			unlockMyAchievements(getResources().getString(
					R.string.achievement_60_lvl));
			break;
		case 70:
			unlockMyAchievements(getResources().getString(
					R.string.achievement_70_lvl));
			break;
		case 80:
			unlockMyAchievements(getResources().getString(
					R.string.achievement_80_lvl));
			break;
		case 90:
			unlockMyAchievements(getResources().getString(
					R.string.achievement_90_lvl));
			break;
		case 100:
			unlockMyAchievements(getResources().getString(
					R.string.achievement_100_lvl));
			break;
		case 101:
			unlockMyAchievements(getResources().getString(
					R.string.achievement_finish));
			break;

		}

		// The leaderboard gets the updated total.
		loadScorestoLeaderboard();

	}

	/**
	 * Takes back three wins' worth of points: the level has already dropped by 3, so losing at
	 * level 8 leaves level 5 and subtracts 50 + 60 + 70 = 180 plus the three stored bonuses.
	 */
	void minusRecord() {

		pRecord -= level * 10 + lastTime[2];

		pRecord -= (level + 1) * 10 + lastTime[1];

		pRecord -= (level + 2) * 10 + lastTime[0];

		// The score never goes below 0.
		if (pRecord < 0)
			pRecord = 0;

		// The lowered score is saved and submitted at once.
		setPrefs = getPrefs.edit();
		setPrefs.putInt("playerRecordlCards", pRecord);// записываем рекорд в
														// префер
		setPrefs.commit();
		loadScorestoLeaderboard();
	}

	/**
	 * Shows the interstitial on the UI thread only if a load has finished; otherwise nothing is
	 * shown this time.
	 */
	public void displayInterstitial() {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitial.isLoaded()) {
					// Show the ad, and request the next one, since a shown ad is used up.
					interstitial.show();
					interstitial.loadAd(new AdRequest.Builder().build());
				}
			}
		});

	}

}
