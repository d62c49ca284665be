/*
 * Runs a four-cup shell game on an AndEngine scene. A ball is shown under one cup, the cups drop,
 * a series of random pairwise swaps plays out, and the player taps the cup they think hides the
 * ball. One repeating 0.05-second timer drives every phase through shared flags: mDown lowers the
 * cups, action runs the swaps and mUp raises them to reveal the result, while the cup handlers
 * react only when touchBlock is false. The winning cup is always sprite 1 of mStakanSprite,
 * wherever the swaps have moved it. A win raises the level by one and adds time-weighted points; a
 * loss lowers it by three and removes points. Level and score are kept in default shared
 * preferences, the score goes to a games-service leaderboard when signed in, and banner and
 * interstitial ads surround the engine view.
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
 * getGameHelper(), used by the sign-in, leaderboard and achievement methods below, is inherited
 * from GBaseGameActivity.
 */
public class Level3 extends GBaseGameActivity {
    /**
     * Logical camera size. Every hard-coded position below is in this 480×320 space, including the
     * cup slots at x 48, 146, 244 and 342 and the off-screen parking spots at x 600. The
     * resolution policy scales it to the device.
     */
    private static final int CAMERA_WIDTH = 480;
    private static final int CAMERA_HEIGHT = 320;
    private Random r;
    private BitmapTextureAtlas mFontTexture;
    private Font mFont;
    /**
     * textLeft shows the current level. textCenter shows the "Where is the ball?" prompt after a
     * shuffle and is hidden when a cup is picked or START is pressed.
     */
    private ChangeableText textLeft, textCenter;
    private ZoomCamera mCamera;
    private BitmapTextureAtlas mTexture;
    private TextureRegion mBlank512TextureRegion, mBlank1024TextureRegion,
            mBgTextureRegion, mStakanSledTextureRegion, mStakanTextureRegion,
            mLostTextureRegion, mWinTextureRegion,
            mGameOverTextureRegion,mReadyTextureRegion,mBallTextureRegion,
            mStartTextureRegion, mExitTextureRegion;
    /**
     * mStakanSprite and mStakanSledSprite are four-element arrays with matching indices. Sled i
     * always moves together with cup i, 70 pixels below it while the cups are down.
     */
    private Sprite mBgSprite, mStakanSprite[], mStakanSledSprite[],mReadySprite,
            mLostSprite, mWinSprite, mGameOverSprite,mBallSprite,
            mStartSprite, mExitSprite;
    /**
     * mDown, action and mUp pick which phase the timer runs: lowering, shuffling or revealing.
     * touchBlock rejects cup picks, mWin records whether the last pick was cup 1, and music and
     * sound mirror the preference checkboxes.
     */
    private boolean mUp = false, mDown = false, music = false, mWin = false,
            touchBlock = false, sound = false, action = false;
    /**
     * i counts the swaps finished in the current shuffle and is compared with repeat.
     * currentStakan and currentStakan2 are the sprite indices of the pair being swapped; the two
     * notUse indices are the other two cups and only affect drawing order.
     */
    private int i = 1,
    ballIn = 2,
    repeat,
    level, // начальное значение уровня
    currentStakan, currentStakan2, notUseStakan, notUseStakan2;
    /**
     * frameCount is the horizontal progress of the current swap and frameStakan the vertical
     * progress of a lift or drop. Both are advanced at the end of every timer tick. radius is the
     * signed x distance from currentStakan to currentStakan2, diametr is its absolute value, and
     * startX is the x of the pair's left slot.
     */
    private float radius = 0, diametr = 0, frameCount, frameStakan, startX;
    // mediaplayer для музыки
    private MediaPlayer backMusic;
    private Scene scene;
    // SoundPool
    private int soundPush = 0, soundMove = 0, soundWin = 0, soundLost = 0;
    private SoundPool sp;
    private SharedPreferences getPrefs;
    private SharedPreferences.Editor setPrefs;
    final Level3 activity = this;

//для рекламы
    private AdView adView;
    private String str;
    private InterstitialAd interstitial;

    //для рекордов
    private int pRecord=0;

    private int ii=0;
    /**
     * Reaction time in tenths of a second from the end of the shuffle to the pick, capped at 30.
     */
    private int timePassed=0;
    /**
     * Time bonuses (30 - timePassed) of the last three wins, oldest first. plusRecord shifts them
     * along; minusRecord only reads them.
     */
    private int[] lastTime={0,0,0};
    private TextureRegion mArchivementsTextureRegion;
    private Sprite mArchivementsSprite;
    private Sprite mLeaderboardSprite;
    private TextureRegion mLeaderboardTextureRegion;
    private Sprite mLoginInSprite;
    private TextureRegion mLoginInTextureRegion;
    /**
     * Uptime in milliseconds when the last shuffle ended and the cups became tappable.
     */
    private long startTime=0;
    /**
     * Set by a cup pick so that the next timer tick measures timePassed exactly once.
     */
    private boolean GrabReaction=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interstitial is requested at creation so it may have finished loading by the time
        // displayInterstitial runs. It is shown only when isLoaded() is true.
        interstitial = new InterstitialAd(this);

        // Insert the Ad Unit ID
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request
        AdRequest adRequesti = new AdRequest.Builder().build();

            // Begin loading your interstitial
        interstitial.loadAd(adRequesti);

    }



    @Override
    public void onLoadComplete() {

    }

    @Override
    public Engine onLoadEngine() {
        // Screen will be always on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // No title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Screen size detection
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The camera covers exactly the logical 480×320 area, and RatioResolutionPolicy keeps that
        // aspect ratio when fitting it to the screen. The first EngineOptions argument requests
        // full screen.
        mCamera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // Return engine
        return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
                new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
                mCamera));
    }


    @Override
    public void onLoadResources() {
        // These preference keys are shared with the START, exit, pause and scoring code. The level
        // defaults to 1 and the record to 0; music defaults off and sound on.
        getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        music = getPrefs.getBoolean("checkboxM", false);
        sound = getPrefs.getBoolean("checkboxS", true);
        level = getPrefs.getInt("startLevel4Shells", 1);
        pRecord = getPrefs.getInt("playerRecordl4Shells", 0);

        // At most three pool streams can play at once. The IDs returned by load() are the handles
        // that every later play() call passes back.
        sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundPush = sp.load(this, R.raw.click, 1);
        soundMove = sp.load(this, R.raw.move, 1);
        soundLost = sp.load(this, R.raw.lost, 1);
        soundWin = sp.load(this, R.raw.win, 1);
        r = new Random();
        backMusic = MediaPlayer.create(this, R.raw.back);
        // Load used fonts
        this.mFontTexture = new BitmapTextureAtlas(512, 512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mBlank512TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mFontTexture, this, "gfx/blank512.png", 0, 0);
        // The font rasterises its glyphs into mFontTexture at size 40 in white, which is why the
        // atlas and the font are both loaded at the end of this method.
        mFont = new Font(mFontTexture, Typeface.createFromAsset(getAssets(),"font/BrushType.ttf"), 40, true,Color.rgb(255, 255, 255));
        // Every game image is packed into this single 1024×1024 atlas at a fixed pixel offset. A
        // replacement image must still fit at its offset without overlapping its neighbours.
        this.mTexture = new BitmapTextureAtlas(1024, 1024,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mBlank1024TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/blank1024.png", 0, 0);
        this.mBgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/fon.jpg", 5, 5);
        this.mLostTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/lost.jpg", 5, 330);
        this.mWinTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/won.jpg", 5, 465);
        this.mGameOverTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/gameover.jpg", 5, 600);
        this.mReadyTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/ready.jpg", 5, 735);
        this.mBallTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/ball.png", 490, 5);
        this.mStakanTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/stakan.png", 555, 5);
        this.mStakanSledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/stakansled.png", 645, 5);
        this.mStartTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/start.jpg", 490, 130);
        this.mExitTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/exit.jpg", 490, 205);
        this.mLeaderboardTextureRegion= BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/learedboard.png", 490, 280);
        this.mArchivementsTextureRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/archivements.png", 490, 355);
        this.mLoginInTextureRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/signin.png", 490, 430);


        // The atlases and the font are handed to the managers only after every region has been
        // placed in them; the regions draw from these loaded textures.
        this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
        this.getFontManager().loadFont(this.mFont);
        this.getTextureManager().loadTexture(this.mTexture);
    }


    @Override
    public Scene onLoadScene() {
        this.scene = new Scene();
        // Four cups and four sleds are used. Index 1 is the cup that hides the ball.
        this.mStakanSprite = new Sprite[4];
        this.mStakanSledSprite = new Sprite[4];
// Background
        this.mBgSprite = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
                this.mBgTextureRegion);
       // x 158 is cup 1's starting x of 146 plus 12, the same offset used when the ball is
       // revealed. The ball therefore first appears under cup 1.
       this.mBallSprite=new Sprite(158, 220, 60, 85, mBallTextureRegion);
        // LOST, WON, and READY, GAME OVER
        this.mWinSprite = new Sprite(0, 60, 480, 130, this.mWinTextureRegion);
        this.mLostSprite = new Sprite(0, 60, 480, 130, this.mLostTextureRegion);
        this.mGameOverSprite = new Sprite(0, 60, 480, 130,this.mGameOverTextureRegion);
        // The ready overlay is visible at launch and hidden by START. The win, lost and game-over
        // overlays stay hidden until a round ends.
        this.mReadySprite = new Sprite(0, 60, 480, 70,this.mReadyTextureRegion);
        this.mWinSprite.setVisible(false);
        this.mLostSprite.setVisible(false);
        this.mGameOverSprite.setVisible(false);

// LeaderBoard & Achievements & Sign In
        this.mLoginInSprite = new Sprite(387, 285, 23, 33, mLoginInTextureRegion) {
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        mLoginInSprite.setScale(1.1f);

                        if (sound) {
                            sp.play(soundPush, 1, 1, 0, 0, 1);
                        }

                        break;
                    case TouchEvent.ACTION_UP:
                        mLoginInSprite.setScale(1.0f);
                        // loginToGoogle toggles: it signs the player out when already signed in.
                        loginToGoogle();
                        break;
                }
                return true;
            }
        };
        this.mLeaderboardSprite = new Sprite(447, 285, 23, 33, mLeaderboardTextureRegion) {
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        mLeaderboardSprite.setScale(1.1f);

                        if (sound) {
                            sp.play(soundPush, 1, 1, 0, 0, 1);
                        }

                        break;
                    case TouchEvent.ACTION_UP:
                        mLeaderboardSprite.setScale(1.0f);
                        showMyLeaderboard();
                        break;
                }
                return true;
            }
        };
        this.mArchivementsSprite = new Sprite(417, 285, 23, 33, mArchivementsTextureRegion) {
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        mArchivementsSprite.setScale(1.1f);

                        if (sound) {
                            sp.play(soundPush, 1, 1, 0, 0, 1);
                        }

                        break;
                    case TouchEvent.ACTION_UP:
                        mArchivementsSprite.setScale(1.0f);
                        getMyAchievements();
                        break;
                }
                return true;
            }
        };

// Start button
        this.mStartSprite = new Sprite(76, 200, 125, 70, mStartTextureRegion) {
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Only the up action is handled, so nothing happens until the finger is released.
                switch (pSceneTouchEvent.getAction()) {

                    case TouchEvent.ACTION_UP:
                        if (sound) {
                            sp.play(soundPush, 1, 1, 0, 0, 1);
                        }

                        // Blocks cup taps for the whole drop and shuffle. moveStakan clears the
                        // flag when the last swap ends.
                        touchBlock = true;
                        // x 600 lies beyond the 480-wide camera, so both buttons leave the view
                        // but stay registered touch areas. stakaniUp moves them back to (76, 200)
                        // and (279, 200).
                        mStartSprite.setPosition(600, 100);
                        mExitSprite.setPosition(600, 100);
                        textCenter.setVisible(false);
                        mWinSprite.setVisible(false);
                        mLostSprite.setVisible(false);
                        mGameOverSprite.setVisible(false);
                        mReadySprite.setVisible(false);
                       // After level 101 is won, level is 102 and the next START begins again at
                       // 1.
                       if(level>101) {level=1;}

                        // Saving here keeps the stored level in step with a level that was just
                        // reset to 1.
                        setPrefs=getPrefs.edit();
                        setPrefs.putInt("startLevel4Shells", level);
                        setPrefs.commit();

                        // startLevel only prepares state and sets mDown; the cups move on later
                        // timer ticks.
                        startLevel();


                        break;
                }
                return true;
            }
        };
// Exit button
        this.mExitSprite = new Sprite(279, 200,125, 70, mExitTextureRegion) {
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_UP:
                        if (sound) {
                            sp.play(soundPush, 1, 1, 0, 0, 1);
                        }
                        // Exit stores the current level and closes the activity. The record is
                        // stored separately by plusRecord, minusRecord and onPauseGame.
                        setPrefs=getPrefs.edit();
                        setPrefs.putInt("startLevel4Shells", level);
                        setPrefs.commit();
                        finish();
                        break;
                }
                return true;
            }

        };
// 4 Cups - Stakan[0-3]
        this.mStakanSprite[0] = new Sprite(48, 95, 85, 115,this.mStakanTextureRegion)
        {
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                // A pick counts on the up action and only while touchBlock is false, which is only
                // between the end of a shuffle and this tap. Setting touchBlock here allows a
                // single pick per round.
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
                {
                    if (!touchBlock)
                    {
                        if (sound)
                        {
                            sp.play(soundPush, 1.0F, 1.0F, 0, 0, 1.0F);
                        }
                        // Resetting both counters makes stakaniUp start the lift from y 160 on the
                        // next tick.
                        frameCount = 0.0F;
                        frameStakan = 0.0F;

                        mUp = true;
                        touchBlock = true;
                        // A wrong cup costs three levels, clamped at 1. For example, level 2 gives
                        // -1, which is stored as 1.
                        level = (level - 3);
                        if (level <= 0) {
                            level = 1;
                        }
                        // The ball is drawn at cup 1's current x plus 12, wherever the shuffle
                        // left that cup. It is revealed as the cups rise.
                        mBallSprite.setPosition(Level3.this.mStakanSprite[1].getX() + 12.0F, 220.0F);
                        mWin = false;
                        textCenter.setVisible(false);
                        // Tells the next timer tick to record the reaction time.
                        GrabReaction=true;
                    }
                }
                return true;
            }
        };
// [1] --- the cup with the ball
        this.mStakanSprite[1] = new Sprite(146, 95, 85, 115,this.mStakanTextureRegion)
        {
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
                {
                    if (!touchBlock)
                    {
                        if (sound)
                        {
                            sp.play(soundPush, 1.0F, 1.0F, 0, 0, 1.0F);
                        }
                        frameCount = 0.0F;
                        frameStakan = 0.0F;

                        mUp = true;
                        touchBlock = true;
                        // The right cup raises the level by one. stakaniUp reads the new value to
                        // choose between the win and game-over overlays, and plusRecord scores it.
                        level = (level + 1);
                        mBallSprite.setPosition(Level3.this.mStakanSprite[1].getX() + 12.0F, 220.0F);
                        mWin = true;
                        textCenter.setVisible(false);
                        GrabReaction=true;
                    }
                }
                return true;
            }
        };
        // Same losing handler as cup 0: minus three levels, clamped at 1.
        this.mStakanSprite[2] = new Sprite(244, 95, 85, 115,this.mStakanTextureRegion)
        {
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
                {
                    if (!touchBlock)
                    {
                        if (sound)
                        {
                            sp.play(soundPush, 1.0F, 1.0F, 0, 0, 1.0F);
                        }
                        frameCount = 0.0F;
                        frameStakan = 0.0F;

                        mUp = true;
                        touchBlock = true;
                        level = (level - 3);
                        if (level <= 0) {
                            level = 1;
                        }
                        mBallSprite.setPosition(Level3.this.mStakanSprite[1].getX() + 12.0F, 220.0F);
                        mWin = false;
                        textCenter.setVisible(false);
                        GrabReaction=true;

                    }
                }
                return true;
            }
        };
        // Same losing handler as cup 0: minus three levels, clamped at 1.
        this.mStakanSprite[3] = new Sprite(342, 95, 85, 115,this.mStakanTextureRegion)
        {
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
                {
                    if (!touchBlock)
                    {
                        if (sound)
                        {
                            sp.play(soundPush, 1.0F, 1.0F, 0, 0, 1.0F);
                        }
                        frameCount = 0.0F;
                        frameStakan = 0.0F;

                        mUp = true;
                        touchBlock = true;
                        level = (level - 3);
                        if (level <= 0) {
                            level = 1;
                        }
                        mBallSprite.setPosition(Level3.this.mStakanSprite[1].getX() + 12.0F, 220.0F);
                        mWin = false;
                        textCenter.setVisible(false);
                        GrabReaction=true;
                    }
                }
                return true;
            }
        };
        // No cup can be picked until START has run a shuffle, because the cup handlers require
        // touchBlock to be false.
        touchBlock = true;
// Starting text
        this.textLeft = new ChangeableText(8, 280, this.mFont,"Level:                                               ");
        this.textLeft.setVisible(true);
        this.textLeft.setText("Level: " + this.level);
        this.textCenter = new ChangeableText(150, 280, this.mFont,"Level: " + this.level + " Press START when ready                                ");
        this.textCenter.setVisible(false);
        this.scene.attachChild(this.mBgSprite);
// inizialization 4 cups
        i = 0;
        for (i = 0; i < 4; i++)
        {
            // 48 + i * 98 gives the four slot x values 48, 146, 244 and 342, the same as the cups.
            // y 275 matches the sled position that stakaniDown uses on its first tick.
            this.mStakanSledSprite[i] = new Sprite(48 + i * 98, 275.0F,85.0F, 65.0F, this.mStakanSledTextureRegion);
            this.scene.attachChild(this.mStakanSledSprite[i]);
            // Each sled is attached before its cup; the real stacking is then set by z-index in
            // poradok and moveStakan.
            this.scene.attachChild(this.mStakanSprite[i]);
            this.scene.registerTouchArea(this.mStakanSprite[i]);
        }
        // i is the shared swap counter, and startLevel resets it to 0 before any shuffle.
        i = 1;
        this.scene.attachChild(this.mBallSprite);
        this.scene.attachChild(this.textLeft);
        this.scene.attachChild(this.textCenter);
        this.scene.attachChild(this.mStartSprite);
        this.scene.attachChild(this.mExitSprite);
        this.scene.attachChild(this.mLostSprite);
        this.scene.attachChild(this.mWinSprite);
        this.scene.attachChild(this.mReadySprite);
        this.scene.attachChild(this.mGameOverSprite);
        this.scene.attachChild(this.mLeaderboardSprite);
        this.scene.attachChild(this.mArchivementsSprite);
        this.scene.attachChild(this.mLoginInSprite);
        this.scene.registerTouchArea(this.mStartSprite);
        this.scene.registerTouchArea(this.mExitSprite);
        this.scene.registerTouchArea(this.mLeaderboardSprite);
        this.scene.registerTouchArea(this.mArchivementsSprite);
        this.scene.registerTouchArea(this.mLoginInSprite);


        if (music) {
            backMusic.setLooping(true);
            backMusic.start();
        }

        // One tick every 0.05 seconds (20 per second) drives all animation. The flags are checked
        // in the order swap, lift, drop, and both counters advance after the phase methods run, so
        // each method sees the value left by the previous tick.
        this.scene.registerUpdateHandler(new TimerHandler(0.05f, true,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        if (action) {
                            moveStakan();
                        }
                        // UP
                        if (mUp) {
                            stakaniUp();
                        }
                        // DOWN
                        if (mDown) {
                            stakaniDown();
                        }

                        // cups move faster on higher levels
                        frameCount = frameCount + (10.0f + level * 0.3f);
                        // frameStakan grows by 5 on every tick whatever the phase. The drop and
                        // the lift reset it to 0 when they finish, and a pick resets it when the
                        // lift begins.
                        frameStakan += 5.0f;

                        // This runs on the tick after a pick. The lift is still in progress then,
                        // so timePassed is ready before plusRecord uses it. For example, a pick
                        // 1270 ms after the prompt gives 1270 / 100 = 12.
                        if (GrabReaction){
                            timePassed=(int)((SystemClock.uptimeMillis()-startTime)/100);
                            if(timePassed>30){
                                timePassed=30;}
                            GrabReaction=false;
                        }

                    }
                }));
        return this.scene;
    }

    @Override
    public void onPauseGame() {
        if (music) {
            backMusic.pause();
        }
        // Both level and record are stored every time the game pauses.
        setPrefs=getPrefs.edit();
        setPrefs.putInt("startLevel4Shells", level);
        setPrefs.putInt("playerRecordl4Shells", pRecord);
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

    // METHODS
    void startLevel() {
        // "%2d" pads single-digit levels with a leading space.
        textLeft.setText("Level:" + String.format("%2d", level));
        // Number of swaps in the round. Levels 1–9 get 5, levels 10–19 get 6, and level 100 gets
        // 15.
        repeat = 5 + level / 10;

        frameCount = 0.0F;
        frameStakan = 0.0F;

        // The six cases cover each unordered pair of the four sprite indices exactly once, so
        // every pair is equally likely. The notUse indices hold the other two cups.
        switch (r.nextInt(6)) {
            case 0:
                currentStakan = 0;
                currentStakan2 = 1;
                notUseStakan = 2;
                notUseStakan2= 3;
                break;
            case 1:
                currentStakan = 0;
                currentStakan2 = 2;
                notUseStakan = 1;
                notUseStakan2= 3;
                break;
            case 2:
                currentStakan = 0;
                currentStakan2 = 3;
                notUseStakan = 2;
                notUseStakan2= 1;
                break;
            case 3:
                currentStakan = 1;
                currentStakan2 = 2;
                notUseStakan = 0;
                notUseStakan2= 3;
                break;
            case 4:
                currentStakan = 1;
                currentStakan2 = 3;
                notUseStakan = 2;
                notUseStakan2= 0;
                break;
            case 5:
                currentStakan = 2;
                currentStakan2 = 3;
                notUseStakan = 0;
                notUseStakan2= 1;
                break;
        }
        // The sign shows which sprite of the pair is on the left; a negative value means
        // currentStakan2 is left of currentStakan. For example, with the cups at their starting
        // slots, pair (0, 3) gives 342 - 48 = 294.
        radius = mStakanSprite[currentStakan2].getX() - mStakanSprite[currentStakan].getX();
        diametr = radius;

        if (diametr < 0) {
            diametr = diametr * (-1);
        }
        // mDown makes the timer lower the cups, and touchBlock stays set until the shuffle
        // finishes.
        mDown = true;
        touchBlock = true;

        i = 0;

        // Finds the left slot of the pair. After snapping, the cups sit at 48, 146, 244 or 342.
        // The first test matches when either cup is at 48, the second when either is at 146, and
        // otherwise the pair is at 244 and 342.
        if (mStakanSprite[currentStakan].getX() < 100 || mStakanSprite[currentStakan2].getX() < 100) {
            startX = 48;
        } else if (mStakanSprite[currentStakan].getX() < 200 || mStakanSprite[currentStakan2].getX() < 200){
            startX = 146;
        } else {
            startX = 244;
        }
        // Restores the default stacking before the first swap.
        poradok();
    }

    /**
     * Runs on each tick while action is set. While frameCount is below diametr it draws one frame
     * of the current swap. Otherwise it snaps all cups to their slots, counts the swap and picks
     * the next pair, and after repeat swaps it ends the shuffle.
     */
    void moveStakan() {
        // Keeps the ball parked off-screen for the whole shuffle.
        mBallSprite.setPosition(600, 500);
        if (frameCount < diametr) {
            // Whichever sprite of the pair is on the left slides right from startX, and the one on
            // the right slides left from startX + diametr. In both branches currentStakan moves
            // with +dely, lower on screen, and currentStakan2 with -dely.
            if (radius < 0) {

                mStakanSledSprite[0].setZIndex(2);
                mStakanSledSprite[1].setZIndex(3);
                mStakanSledSprite[2].setZIndex(4);
                mStakanSledSprite[3].setZIndex(5);

                // currentStakan gets the highest cup z-index (10) and currentStakan2 the lowest
                // (7), so the cup passing lower is drawn in front of the one passing higher.
                // sortChildren applies the new order.
                mStakanSprite[currentStakan2].setZIndex(7);
                mStakanSprite[currentStakan].setZIndex(10);
                mStakanSprite[notUseStakan].setZIndex(9);
                mStakanSprite[notUseStakan2].setZIndex(8);
                scene.sortChildren();

                float lookL = startX + frameCount;
                // The vertical offset follows half a sine wave: 0 at the start, 30 pixels at the
                // midpoint, and back near 0 at the end.
                float dely = 30.0F * (float) Math.sin(3.14F * frameCount / diametr);

                mStakanSprite[currentStakan2].setPosition(lookL, 160 - dely);
                mStakanSledSprite[currentStakan2].setPosition(lookL, 230 - dely);

                float lookR = startX + diametr - frameCount;

                mStakanSprite[currentStakan].setPosition(lookR, 160 + dely);
                mStakanSledSprite[currentStakan].setPosition(lookR, 230 + dely);

            } else {
                mStakanSledSprite[0].setZIndex(2);
                mStakanSledSprite[1].setZIndex(3);
                mStakanSledSprite[2].setZIndex(4);
                mStakanSledSprite[3].setZIndex(5);

                mStakanSprite[currentStakan2].setZIndex(7);
                mStakanSprite[currentStakan].setZIndex(10);
                mStakanSprite[notUseStakan].setZIndex(9);
                mStakanSprite[notUseStakan2].setZIndex(8);
                scene.sortChildren();

                float lookL = startX + frameCount;
                float dely = 30.0F * (float) Math.sin(3.14F * frameCount / diametr);

                mStakanSprite[currentStakan].setPosition(lookL, 160 + dely);
                mStakanSledSprite[currentStakan].setPosition(lookL, 230 + dely);

                float lookR = startX + diametr - frameCount;

                mStakanSprite[currentStakan2].setPosition(lookR, 160 - dely);
                mStakanSledSprite[currentStakan2].setPosition(lookR, 230 - dely);
            }
        } else {

            // The move sound marks the start of each further swap and is skipped after the last
            // one. The first swap's sound comes from stakaniDown, so a round plays repeat sounds
            // in all.
            if ((i < repeat - 1) && sound) {
                sp.play(soundMove, 1, 1, 0, 0, 1);          }

            // Snapping removes the gap left by the fixed step. For example, at level 1 with
            // diametr 98, the last frame drawn is at 92.7, leaving the cups at startX + 92.7 and
            // startX + 5.3. Snapping puts them exactly into the neighbouring slots.
            viravnivanie();

            i++;
            frameCount = 0;
            // Uses the same pair selection as startLevel. A pair is still drawn after the last
            // swap, but it goes unused because action is cleared below.
            switch (r.nextInt(6)) {
                case 0:
                    currentStakan = 0;
                    currentStakan2 = 1;
                    notUseStakan = 2;
                    notUseStakan2= 3;
                    break;
                case 1:
                    currentStakan = 0;
                    currentStakan2 = 2;
                    notUseStakan = 1;
                    notUseStakan2= 3;
                    break;
                case 2:
                    currentStakan = 0;
                    currentStakan2 = 3;
                    notUseStakan = 2;
                    notUseStakan2= 1;
                    break;
                case 3:
                    currentStakan = 1;
                    currentStakan2 = 2;
                    notUseStakan = 0;
                    notUseStakan2= 3;
                    break;
                case 4:
                    currentStakan = 1;
                    currentStakan2 = 3;
                    notUseStakan = 2;
                    notUseStakan2= 0;
                    break;
                case 5:
                    currentStakan = 2;
                    currentStakan2 = 3;
                    notUseStakan = 0;
                    notUseStakan2= 1;
                    break;
            }
            radius = this.mStakanSprite[currentStakan2].getX()
                    - this.mStakanSprite[currentStakan].getX();

            if (mStakanSprite[currentStakan].getX() < 100 || mStakanSprite[currentStakan2].getX() < 100) {
                startX = 48;
            } else if (mStakanSprite[currentStakan].getX() < 200 || mStakanSprite[currentStakan2].getX() < 200){
                startX = 146;
            } else {
                startX = 244;
            }
            diametr = radius;
            if (diametr < 0) {
                diametr = diametr * (-1);
            }
            // After repeat swaps the cups become tappable and the stacking is reset. startTime
            // marks the moment the reaction timer starts.
            if (i == repeat) {
                touchBlock = false;
                action = false;
                poradok();
                i = 0;
                textCenter.setText("Where is the ball?");
                textCenter.setVisible(true);
                startTime=SystemClock.uptimeMillis();
            }
        }
    }

    /**
     * Puts each cup and its sled into the slot whose band contains the cup's x, using boundaries
     * at 100, 200 and 300. Cups go to y 160 and sleds to y 230.
     */
    void viravnivanie() {
        for (int i = 0; i < 4; i++) {
            float x = mStakanSprite[i].getX();
            if (x < 100) {
                mStakanSprite[i].setPosition(48, 160);
                mStakanSledSprite[i].setPosition(48, 230);
            } else if (x < 200) {
                mStakanSprite[i].setPosition(146, 160);
                mStakanSledSprite[i].setPosition(146, 230);
            } else if (x < 300) {
                mStakanSprite[i].setPosition(244, 160);
                mStakanSledSprite[i].setPosition(244, 230);
            } else {
                mStakanSprite[i].setPosition(342, 160);
                mStakanSledSprite[i].setPosition(342, 230);
            }
        }
    }

    /**
     * On each tick the cups are placed at y 160 - frameStakan and the sleds at 230 + frameStakan /
     * 2. The lift ends on the tick where frameStakan reaches 80, making the cup y 80 and so below
     * 85. That is the 17th tick after a pick.
     */
    void stakaniUp() {
        for (int i = 0; i < 4; i++) {
            mStakanSprite[i].setPosition(mStakanSprite[i].getX(), 160 - frameStakan);
            mStakanSledSprite[i].setPosition(mStakanSledSprite[i].getX(), 230 + frameStakan / 2);
        }
        if (mStakanSprite[0].getY() < 85) {
            mUp = false;
            frameStakan = 0;
            if (mWin) {
                if (sound) {
                    sp.play(soundWin, 1, 1, 0, 0, 1);
                }
// The pick has already raised the level. Winning level 101 therefore makes it 102, which shows the
// game-over overlay instead of the win overlay.
if(level<=101){
                mWinSprite.setVisible(true);}
else {mGameOverSprite.setVisible(true);}
                plusRecord();

            } else {
                mLostSprite.setVisible(true);
                if (sound) {
                    sp.play(soundLost, 1, 1, 0, 0, 1);
                }
                minusRecord();

            }
            // Brings START and EXIT back into view for the next round.
            mStartSprite.setPosition(76, 200);
            mExitSprite.setPosition(279, 200);
            mWin = false;

           // The test uses the level after the change. A win at level 8 and a loss from level 12
           // both give level 9 and request an interstitial.
           if(level%9==0){displayInterstitial();}
        }
    }

    /**
     * Each tick places the cups at y 85 + frameStakan and the sleds at 275 - frameStakan / 2. The
     * drop ends when frameStakan reaches 75, making the cup y 160 and so above 159, on the 16th
     * tick. The swap phase then starts with frameCount at 0 and the ball moved out of view.
     */
    void stakaniDown() {
        for (int i = 0; i < 4; i++) {
            mStakanSprite[i].setPosition(mStakanSprite[i].getX(), 85 + frameStakan);
            mStakanSledSprite[i].setPosition(mStakanSledSprite[i].getX(), 275 - frameStakan / 2);
        }
        if (mStakanSprite[0].getY() > 159) {
            mDown = false;
            action = true;
            if (sound) {
                sp.play(soundMove, 1, 1, 0, 0, 1);
            }
            frameStakan = 0;
            frameCount = 0;
            mBallSprite.setPosition(600, 500);

        }
    }

    /**
     * Sets the default stacking. Sleds are at 2–5 under the ball at 6, and cups are at 7–10 above
     * it, so a lowered cup hides the ball. Buttons, result overlays and texts sit above the cups.
     * sortChildren applies the order.
     */
    void poradok() {
        mStakanSledSprite[0].setZIndex(2);
        mStakanSprite[0].setZIndex(7);
        mStakanSledSprite[1].setZIndex(3);
        mStakanSprite[1].setZIndex(8);
        mStakanSledSprite[2].setZIndex(4);
        mStakanSprite[2].setZIndex(9);
        mStakanSledSprite[3].setZIndex(5);
        mStakanSprite[3].setZIndex(10);
        mBallSprite.setZIndex(6);
        mStartSprite.setZIndex(11);
        mExitSprite.setZIndex(12);
        mWinSprite.setZIndex(13);
        mLostSprite.setZIndex(14);
        mGameOverSprite.setZIndex(15);
        mReadySprite.setZIndex(16);
        textLeft.setZIndex(17);
        textCenter.setZIndex(18);
        scene.sortChildren();
    }

    @Override
    protected void onSetContentView() {

        // A FrameLayout lets the banner overlay the render surface. Children added later are drawn
        // on top, so the ad view is added after the surface.
        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams framelayoutparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

        // Create an ad.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView.setAdSize(AdSize.BANNER);
        adView.setBackgroundColor(Color.TRANSPARENT);

        // Banner at the top center of the screen
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        this.mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine);

        FrameLayout.LayoutParams RenderSurfaceViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout.addView(mRenderSurfaceView, RenderSurfaceViewLayoutParams);
        layout.addView(adView, adParams);
        setContentView(layout,framelayoutparam);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle so it stops refreshing while paused.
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
     * This and the other games-service methods post their work to the UI thread, because they are
     * called from engine touch and timer callbacks. The catch covers only the posting; exceptions
     * inside run() are not caught here.
     */
    void showMyLeaderboard()
    {
        try
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if (activity.getGameHelper().isSignedIn())
                    {
                        // Request code 0 is shared by the leaderboard and achievements screens,
                        // and no result is handled in this class.
                        activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(activity.getGameHelper().getApiClient(), getResources().getString(R.string.leaderboard_4shells)), 0);
                    }
                    else
                    {
                        loginToGoogle();
                    }
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Works as a toggle: a signed-in player is signed out, and anyone else starts the interactive
     * sign-in flow.
     */
    void loginToGoogle()
    {
        try
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if (activity.getGameHelper().isSignedIn())
                    {
                        activity.getGameHelper().signOut();
                    }
                    else
                    {
                        activity.getGameHelper().beginUserInitiatedSignIn();
                    }
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Submits pRecord, the running total, to the leaderboard named by the string resource. Nothing
     * is sent when the player is not signed in.
     */
    void loadScorestoLeaderboard()
    {
        try
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if (activity.getGameHelper().isSignedIn())
                    {
                        Games.Leaderboards.submitScore(activity.getGameHelper().getApiClient(),
                                getResources().getString(R.string.leaderboard_4shells),pRecord);
                    }

                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    void getMyAchievements()
    {
        try
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if (activity.getGameHelper().isSignedIn())
                    {
                        activity.startActivityForResult(Games.Achievements.getAchievementsIntent(activity.getGameHelper().getApiClient()), 0);
                    }
                    else
                    {
                        loginToGoogle();
                    }
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * The unlock is sent only while signed in. An achievement earned while signed out is not
     * retried here.
     */
    void unlockMyAchievements(final String achievementId)
    {
        try
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if (activity.getGameHelper().isSignedIn())
                    {
                        Games.Achievements.unlock(activity.getGameHelper().getApiClient(),achievementId);
                    }
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public boolean onCreateOptionsMenu(Menu menu) {

        // The item IDs Menu.FIRST to Menu.FIRST + 3 are what onOptionsItemSelected maps to exit,
        // store page, leaderboard and achievements.
        MenuItem item = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Exit");
        item.setShortcut('5', 'x');
        menu.add(Menu.NONE, Menu.FIRST+1, Menu.NONE, "Vote");
        item.setShortcut('5', 'x');
        menu.add(Menu.NONE, Menu.FIRST+2, Menu.NONE, "Leaderbord");
        item.setShortcut('5', 'x');
        menu.add(Menu.NONE, Menu.FIRST+3, Menu.NONE, "Achievements");
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Any other ID returns false so the default menu handling applies.
        if (item.getItemId() == Menu.FIRST) {
            finish();
            result = true;
        }
        else if (item.getItemId() == Menu.FIRST+1) {
            String url = "https://play.google.com/store/apps/details?id=com.dorviria.find.the.ball";
            // "Vote" opens the game's store listing through an ACTION_VIEW intent.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            result = true;
        }
        else if (item.getItemId() == Menu.FIRST+2) {
            showMyLeaderboard();
            result = true;
        }
        else if (item.getItemId() == Menu.FIRST+3) {
            getMyAchievements();
            result = true;
        }

        return result;
    }

    /**
     * Called once per win, after the lift. For example, a win at level 5 picked 1.2 seconds after
     * the prompt gives timePassed 12 and a bonus of 18. With the level now 6, this adds (6 - 1) *
     * 10 + 18 = 68.
     */
    void plusRecord(){
        lastTime[0]=lastTime[1];
        lastTime[1]=lastTime[2];
        lastTime[2]=30-timePassed;

        pRecord=pRecord+(level-1)*10+lastTime[2];

        setPrefs=getPrefs.edit();
        setPrefs.putInt("playerRecordl4Shells", pRecord);
        setPrefs.commit();

   // level - 1 is the level just won, so achievements fire on finishing levels 10, 20, ... 100, and 101 for the finish.
   switch(level-1){
       case 10:  unlockMyAchievements(getResources().getString(R.string.achievement_10_lvl)); break;
       case 20:  unlockMyAchievements(getResources().getString(R.string.achievement_20_lvl)); break;
       case 30:  unlockMyAchievements(getResources().getString(R.string.achievement_30_lvl)); break;
       case 40:  unlockMyAchievements(getResources().getString(R.string.achievement_40_lvl)); break;
       case 50:  unlockMyAchievements(getResources().getString(R.string.achievement_50_lvl)); break;
       case 60:  unlockMyAchievements(getResources().getString(R.string.achievement_60_lvl)); break;
       case 70:  unlockMyAchievements(getResources().getString(R.string.achievement_70_lvl)); break;
       case 80:  unlockMyAchievements(getResources().getString(R.string.achievement_80_lvl)); break;
       case 90:  unlockMyAchievements(getResources().getString(R.string.achievement_90_lvl)); break;
       case 100: unlockMyAchievements(getResources().getString(R.string.achievement_100_lvl)); break;
       case 101: unlockMyAchievements(getResources().getString(R.string.achievement_finish)); break;
        default: break;

   }


        // Sends the new total to the leaderboard when signed in.
        loadScorestoLeaderboard();
    }

    // a loss takes back the points of the last three wins
    void minusRecord(){
        // The pick has already lowered the level by three. For example, a loss at level 8 leaves
        // level 5, so this removes 50 + lastTime[2], 60 + lastTime[1] and 70 + lastTime[0].
        // lastTime is left unchanged here.
        pRecord=pRecord -((level)*10+lastTime[2]);
        pRecord=pRecord -((level+1)*10+lastTime[1]);
        pRecord=pRecord -((level+2)*10+lastTime[0]);

        // The score never goes below 0.
        if(pRecord<0)pRecord=0;

        setPrefs=getPrefs.edit();
        setPrefs.putInt("playerRecordl4Shells", pRecord);
        setPrefs.commit();

         loadScorestoLeaderboard();
    }

    /**
     * Called from the engine update thread, so the ad is shown on the UI thread. It is shown only
     * if the ad last requested has finished loading.
     */
    public void displayInterstitial(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show Interstitial Ads
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    // A shown ad is used up, so the next one is requested at once.
                    interstitial.loadAd(new AdRequest.Builder().build());
                }

            }
        });
    }

}
