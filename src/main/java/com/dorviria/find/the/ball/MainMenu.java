/*
 * Runs the game's main menu as an AndEngine activity: it loads button images and sounds, builds
 * one scene of sprites, and reacts to taps on them. The menu never swaps scenes; each screen is a
 * layout made by moving sprites onto the camera or parking them at x 600 or beyond, right of the
 * 480-wide view. The highlight sprite's Y records which of three modes is chosen, and Continue,
 * Start and onResumeGame all branch on it to pick saved-level keys and the level activity to
 * launch. Sound, music and per-mode progress are kept in the default SharedPreferences.
 */
package com.dorviria.find.the.ball;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class MainMenu extends BaseGameActivity 
{
	/**
	 * The only scene; every menu screen is just a different placement of its children.
	 */
	private Scene menuscene;
	/**
	 * 256x256 atlas that holds the two toggle strips.
	 */
	private BitmapTextureAtlas mHUDTexture;
	private BitmapTextureAtlas  mTexture;  //картинки для кнопок
	private TextureRegion mBlank1024512TextureRegion;
	private TextureRegion mFonTextureRegion;
	private TextureRegion mContinueTextureRegion;
	private TextureRegion mStartTextureRegion; 
	private TextureRegion mOptionsTextureRegion; 
	private TextureRegion mExitTextureRegion; 
	private TextureRegion mVoteTextureRegion; 
	private TextureRegion mBackTextureRegion;
	private TextureRegion mPrefsTextureRegion;
	private TextureRegion mCardsTextureRegion;
	private TextureRegion mStakaniTextureRegion;
	private TextureRegion mFlashTextureRegion;
	private TextureRegion m4napTextureRegion;
	private TextureRegion mBuyTextureRegion;
		private TextureRegion mBlank256TextureRegion;
		/**
		 * Each toggle region has two tiles side by side; the handlers use tile 0 for "on" and tile
		 * 1 for "off".
		 */
		private TiledTextureRegion mSoundToggleButtonTextureRegion;
		private TiledTextureRegion mMusicToggleButtonTextureRegion;
		
	private Sprite mFonSprite;
	private Sprite mContinueSprite;
	private Sprite mStartSprite;
	private Sprite mOptionsSprite;
	private Sprite mExitSprite;
	private Sprite mVoteSprite;
	private Sprite mBackSprite;
	private Sprite mPrefsSprite;
	private Sprite mCardsSprite;
	private Sprite mStakaniSprite;
	/**
	 * Highlight drawn behind the chosen mode button; its Y is the mode selector: below 100 means
	 * four shells, below 200 three shells, otherwise cards.
	 */
	private Sprite mFlashSprite;
	private Sprite m4napSprite;
	private Sprite mBuySprite;
	
	private SoundPool sp;
	/**
	 * Sound id from sp.load; every button plays it only while sound is true.
	 */
	private int soundPush = 0;
	private TiledSprite mOnSoundSprite;
	private TiledSprite mOnMusicSprite;
	private MediaPlayer  backMusic;
	/**
	 * In-memory copies of the saved "checkboxM" and "checkboxS" flags, kept in step by the toggle
	 * handlers.
	 */
	private boolean music = false; 	
	private boolean sound = false;
	private SharedPreferences getPrefs;
	/**
	 * Saved start level of the mode last checked; any value other than 1 means there is a game to
	 * continue.
	 */
	private int level = 0;
	private Editor setPrefs;

	
	private ZoomCamera mCamera;
	/**
	 * Camera size in scene units; anything placed at x 480 or more, or y 320 or more, is
	 * off-screen, which is how buttons are hidden.
	 */
	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 320;
	@Override
	public Engine onLoadEngine() 
	{
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Android accepts requestWindowFeature only before the content view is set, so it stays in
		// this early callback.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mCamera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
	// The camera is always 480x320, and the ratio policy scales it to the screen while keeping 3:2.
	return new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera));
	}

	/**
	 * Loads audio, settings and textures; onLoadScene builds on sp, backMusic, the flags and every
	 * region created here.
	 */
	@Override
	public void onLoadResources() 
	{
		// Up to three click sounds can overlap, on the music stream.
		sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);  //загрузка звука при клике
		soundPush = sp.load(this, R.raw.click, 1);
		backMusic = MediaPlayer.create(this, R.raw.back);
	 
	   	getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());                // Загружаем сохранённые настройки (музыка, звук, уровень)
		// Music defaults to off and sound to on when nothing has been saved yet.
		music = getPrefs.getBoolean("checkboxM", false);
		sound = getPrefs.getBoolean("checkboxS", true);
		// Every later use of level first reassigns it from a mode-specific key, so this value is
		// never branched on.
		level = getPrefs.getInt("Level", 1);
		
		mTexture = new BitmapTextureAtlas (1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);  // создание картинок
	 //заглушка
	 	mBlank1024512TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/blank1024512.png", 0, 0);
	 //картинки для кнопок	   	
		mFonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/fon.jpg",5, 5);
		// Each x,y is where the image is packed inside the 1024x512 atlas; a new image needs a
		// spot that overlaps no other region's rectangle.
		mContinueTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/continue.jpg",490, 5);
		mStartTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/startnew.jpg",685, 5);
		mOptionsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/options.jpg",490, 80);
		mExitTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/exit.jpg",655, 80);
		mVoteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/vote.jpg",785, 80);
		mBackTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/back.jpg",900, 80);
		mPrefsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/prefs.jpg",490, 155);
		mCardsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/cards.png",750, 155);
		mStakaniTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/stakani.png",835, 155);
		mFlashTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/flash.png",920, 155);
		m4napTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/4nap.png",750, 240);
		mBuyTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/buy.png",714, 440);
	
	//кнопки настроек
			
			mHUDTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mBlank256TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHUDTexture, this, "gfx/blank256.png", 0, 0);
		//тоглеры
			mSoundToggleButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mHUDTexture, this, "gfx/toggle.jpg", 0, 65, 2, 1);
			mMusicToggleButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mHUDTexture, this, "gfx/toggle.jpg", 0, 130, 2, 1);


		// Both atlases must be loaded into the texture manager before sprites using them can draw.
		mEngine.getTextureManager().loadTexture(mHUDTexture);
		getTextureManager().loadTexture(mTexture);
	
		
	}

	/**
	 * Creates every sprite with its tap handler, attaches and registers them, and starts music if
	 * the saved setting is on.
	 */
	@Override
	public Scene onLoadScene() 
	{
	//создаем новую сцену
		menuscene = new Scene();

	//все спрайты меню
		mFonSprite = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mFonTextureRegion); 
		
		// Starting at y 155 puts the highlight on the three-shell button, so that mode is selected
		// by default.
		mFlashSprite = new Sprite(5, 155, 80, 80, mFlashTextureRegion);
		
			// Opens a store page via ACTION_VIEW; it starts at (5,75) and onResumeGame moves it to
			// (88,250).
			mBuySprite = new Sprite(5, 75, 305, 70, mBuyTextureRegion)
			{
				@Override
				public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
						final float pTouchAreaLocalX, final float pTouchAreaLocalY )
				{
					if (pSceneTouchEvent.isActionDown())
					{
						if(sound == true)sp.play(soundPush, 1, 1, 0, 0, 1);
						final String url = "https://play.google.com/store/apps/details?id=ua.in.gvg.findtheball";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				return true;
				}
			};
		// Each mode button moves the highlight to its own Y, then reads that mode's saved start
		// level to show Continue at x 145 or park it at x 645. Example: startLevel4Shells is 3, so
		// the highlight goes to y 75 and Continue to (145,10).
		m4napSprite = new Sprite(5, 75, 80, 80, m4napTextureRegion)
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY )
			{
				if (pSceneTouchEvent.isActionDown())
				{
					if(sound == true)sp.play(soundPush, 1, 1, 0, 0, 1);
					mFlashSprite.setPosition(5, 75);
					getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext()); 
					level = getPrefs.getInt("startLevel4Shells", 1); 
					if(level != 1)
					mContinueSprite.setPosition(145, 10);
					else 
						mContinueSprite.setPosition(645, 10);
				}
			return true;
			}
		};
		mStakaniSprite = new Sprite(5, 155, 80, 80, mStakaniTextureRegion)
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY )
			{
				if (pSceneTouchEvent.isActionDown())
				{
					if(sound == true)sp.play(soundPush, 1, 1, 0, 0, 1);
					mFlashSprite.setPosition(5, 155);
					getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext()); 
					level = getPrefs.getInt("startLevel3Shells", 1); 
					if(level != 1)
					mContinueSprite.setPosition(145, 10);
					else 
						mContinueSprite.setPosition(645, 10);
				}
			return true;
			}
		};
		mCardsSprite = new Sprite(5, 235, 80, 80, mCardsTextureRegion)
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY )
			{
				if (pSceneTouchEvent.isActionDown())
				{
					if(sound == true)sp.play(soundPush, 1, 1, 0, 0, 1);
					mFlashSprite.setPosition(5, 235);
					getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext()); 
					level = getPrefs.getInt("startLevelCards", 1); 
					if(level != 1)
					mContinueSprite.setPosition(145, 10);
					else 
						mContinueSprite.setPosition(645, 10);
				}
			return true;
			}
		};
		// Starts at x 650, off-screen, until a mode check or onResumeGame finds saved progress.
		mContinueSprite = new Sprite(650, 15, 190, 70, mContinueTextureRegion)
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY )
			{
				// Only the press acts, so one tap starts one activity.
				if (!pSceneTouchEvent.isActionDown()) return true;
				if(sound == true)sp.play(soundPush, 1, 1, 0, 0, 1);
				// Hides the main buttons and pauses music before the level activity covers this
				// one.
				onPauseGame();
				// Highlight at 75 launches Level3, at 155 Level1, at 235 Level2; the same split is
				// used by Start and onResumeGame, so the three must change together.
				if (mFlashSprite.getY() < 100)
					startActivity(new Intent(MainMenu.this, Level3.class));
				else if (mFlashSprite.getY() < 200)
					startActivity(new Intent(MainMenu.this, Level1.class));
				else
					startActivity(new Intent(MainMenu.this, Level2.class));
			return true;
			}
		};
		// No press check here, but the handler only sets tiles and positions, so repeated touch
		// events give the same layout.
		mOptionsSprite = new Sprite(88, 210, 160, 70, mOptionsTextureRegion)
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY )
			{
				if(sound == true)sp.play(soundPush, 1, 1, 0, 0, 1);
				 // Tiles are synced from the flags before the panel shows, since the toggles are
				 // never updated while hidden.
				 if(music)mOnMusicSprite.setCurrentTileIndex(0);
			     else  mOnMusicSprite.setCurrentTileIndex(1);
				if(sound)mOnSoundSprite.setCurrentTileIndex(0);
				else mOnSoundSprite.setCurrentTileIndex(1);
				
				// Main-screen sprites go to x 600 or more and Vote to y 695, below the 320-high
				// camera, while the panel, Back and the toggles come on-screen.
				mFlashSprite.setPosition(600, 155);
				mCardsSprite.setPosition(600, 155);
				mStakaniSprite.setPosition(600, 155);
				m4napSprite.setPosition(600, 155);
				mStartSprite.setPosition(600, 180);
				mOptionsSprite.setPosition(600, 260);
				mExitSprite.setPosition(600, 340);
				mContinueSprite.setPosition(600, 340);
				mBuySprite.setPosition(688, 250);
				mBackSprite.setPosition(5, 245);
				mPrefsSprite.setPosition(100, 60);
				mOnMusicSprite.setPosition(300, 100);
				mOnSoundSprite.setPosition(300, 170);
				mVoteSprite.setPosition(140, 695);
			return true;
			}
		};	
		
		
		// finish ends the activity, after which onDestroy releases the audio.
		mExitSprite = new Sprite(178, 285, 125, 70, mExitTextureRegion)
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY )
			{
				if(sound == true)sp.play(soundPush, 1, 1, 0, 0, 1);
				finish();
			return true;
			}
		};
		// Hides the settings panel and restores the main layout; the highlight is reset to y 155
		// whatever mode was chosen before Options.
		mBackSprite = new Sprite(600, 340, 100, 70, mBackTextureRegion)
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY )
			{
				if(sound == true)sp.play(soundPush, 1, 1, 0, 0, 1);
				mOnMusicSprite.setPosition(600, 70);
				mOnSoundSprite.setPosition(600, 155);
				mBackSprite.setPosition(600, 155);
				mPrefsSprite.setPosition(600, 60);
				
				mFlashSprite.setPosition(5, 155);
				mCardsSprite.setPosition(5, 235);
				mStakaniSprite.setPosition(5, 155);
				m4napSprite.setPosition(5, 75);
				mStartSprite.setPosition(88, 90);
				mOptionsSprite.setPosition(88, 170);
				mExitSprite.setPosition(268, 170);	
				mBuySprite.setPosition(88, 250);		
				mVoteSprite.setPosition(360, 10);
				// The highlight is back on three cups, so Continue follows that mode's saved level.
				level = getPrefs.getInt("startLevel3Shells", 1);
				if(level != 1) 
					mContinueSprite.setPosition(145, 10);
					else 
						mContinueSprite.setPosition(645, 10);
			return true;
			}
		};
		// Flips the flag, the tile and the saved "checkboxS" together so screen, memory and
		// storage agree; commit writes synchronously.
		mOnSoundSprite = new TiledSprite(600, 70, mSoundToggleButtonTextureRegion)
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, 
					final float pTouchAreaLocalY )
			{
				// The click checks the flag before it flips, so turning sound off clicks and
				// turning it on is silent.
				if(sound == true)sp.play(soundPush, 1, 1, 0, 0, 1);
				if(pSceneTouchEvent.isActionDown())
				{
					if(sound)
					{
						mOnSoundSprite.setCurrentTileIndex(1);
						sound = false;
						setPrefs = getPrefs.edit();
						setPrefs.putBoolean("checkboxS", false);
						setPrefs.commit(); 
					}
					else
					{
						mOnSoundSprite.setCurrentTileIndex(0);
						sound = true;
						setPrefs = getPrefs.edit(); 
						setPrefs.putBoolean("checkboxS", true);
						setPrefs.commit();
					}
				}
				
				return true;
			}
		};
		
	// Besides saving "checkboxM", this toggle pauses or starts looping backMusic so the change is
	// heard at once.
	mOnMusicSprite = new TiledSprite(600, 70, mMusicToggleButtonTextureRegion)
	{
		@Override
		public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
				final float pTouchAreaLocalX, 
				final float pTouchAreaLocalY )
		{
			if(sound == true)sp.play(soundPush, 1, 1, 0, 0, 1);
			if(pSceneTouchEvent.isActionDown())
			{
				if(music)
				{
					mOnMusicSprite.setCurrentTileIndex(1);
					music = false;
					setPrefs = getPrefs.edit(); 
					setPrefs.putBoolean("checkboxM", false);
					setPrefs.commit();
					// pause keeps the playback position, so a later start resumes from there.
					backMusic.pause();
				}
				else
				{
					mOnMusicSprite.setCurrentTileIndex(0);
					music = true;
					setPrefs = getPrefs.edit(); 
					setPrefs.putBoolean("checkboxM", true);
					setPrefs.commit();
					backMusic.setLooping(true);
					backMusic.start();
				}
			}
			
			return true;
		}
	};
	// Settings panel picture; it takes no taps, so it is never registered as a touch area.
	mPrefsSprite = new Sprite(600, 60, 255, 175, mPrefsTextureRegion);	
		// Starts the chosen mode from scratch by resetting its record and start level. Example:
		// highlight at 155 writes playerRecordl3Shells 0 and startLevel3Shells 1 and launches
		// Level1, so Continue is hidden on return unless that level saves progress.
		mStartSprite = new Sprite(88, 60, 305, 70, mStartTextureRegion)
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY )
			{
				if(sound == true)sp.play(soundPush, 1, 1, 0, 0, 1);
				onPauseGame();
				
				// One editor serves all three branches and is committed once after them.
				setPrefs = getPrefs.edit();
	    			if (mFlashSprite.getY() < 100)
	    			{
	    				setPrefs.putInt("playerRecordl4Shells", 0);
	    				setPrefs.putInt("startLevel4Shells", 1);
	    				startActivity(new Intent(MainMenu.this, Level3.class));
	    			}	
	    			else if (mFlashSprite.getY() < 200)
	    			{
	    				setPrefs.putInt("playerRecordl3Shells", 0);
	    				setPrefs.putInt("startLevel3Shells", 1);
	    				startActivity(new Intent(MainMenu.this, Level1.class));
	    			}	
	    			else 
	    			{
	    				// Key names must match those the level activities read.
	    				setPrefs.putInt("playerRecordlCards", 0);
	    				setPrefs.putInt("startLevelCards", 1);
	    				startActivity(new Intent(MainMenu.this, Level2.class));
	    			}	

	    			setPrefs.commit();
			return true;
			}
		};
		// Unlike the other buttons, this one plays no click; only the press acts.
		mVoteSprite = new Sprite(360, 10, 105, 70, mVoteTextureRegion)
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY )
			{
				if (!pSceneTouchEvent.isActionDown()) return true;
				final String url = "https://play.google.com/store/apps/details?id=com.dorviria.find.the.ball";
			    Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setData(Uri.parse(url));
			    startActivity(i);
			return true;
			}
		};
		// Children draw in attach order, so the background goes first and later sprites draw over
		// earlier ones.
		menuscene.attachChild(mFonSprite);	
		menuscene.attachChild(mFlashSprite);
		menuscene.attachChild(mCardsSprite);
		menuscene.attachChild(m4napSprite);
		menuscene.attachChild(mStakaniSprite);
		menuscene.attachChild(mStartSprite);
		menuscene.attachChild(mExitSprite);
		menuscene.attachChild(mOptionsSprite);
		menuscene.attachChild(mPrefsSprite);
		menuscene.attachChild(mOnMusicSprite);
		menuscene.attachChild(mOnSoundSprite);
		menuscene.attachChild(mVoteSprite);
		menuscene.attachChild(mBackSprite);
		menuscene.attachChild(mContinueSprite);
		menuscene.attachChild(mBuySprite);
		
		
		// Only registered sprites receive onAreaTouched; the background, highlight and settings
		// panel are left out.
		menuscene.registerTouchArea(mBuySprite);
		menuscene.registerTouchArea(mStartSprite);
		menuscene.registerTouchArea(m4napSprite);
		menuscene.registerTouchArea(mStakaniSprite);
		menuscene.registerTouchArea(mCardsSprite);
		menuscene.registerTouchArea(mExitSprite);
		menuscene.registerTouchArea(mBackSprite);
		menuscene.registerTouchArea(mVoteSprite);
		menuscene.registerTouchArea(mContinueSprite);
		menuscene.registerTouchArea(mOptionsSprite);
		menuscene.registerTouchArea(mOnMusicSprite);
		menuscene.registerTouchArea(mOnSoundSprite);
		
		// Music starts here only when the saved setting is on; the toggle starts it otherwise.
		if(music)
		{
			backMusic.setLooping(true);
			backMusic.start();
		}
		return menuscene;
	}

	@Override
	public void onLoadComplete() 
	{
		
	}
	
	/**
	 * Runs on engine pause and is also called directly by Start and Continue; it parks Start,
	 * Exit, Options and Vote at (600,5) until onResumeGame brings them back.
	 */
	public void onPauseGame()
	{
		// The flag shows whether music is playing, so pause is skipped when it never started.
		if(music)backMusic.pause();
		mStartSprite.setPosition(600, 5);
		mExitSprite.setPosition(600, 5);
		mOptionsSprite.setPosition(600, 5);
		mExitSprite.setPosition(600, 5);
		mVoteSprite.setPosition(600, 5);
		super.onPauseGame();
	}
	/**
	 * Rebuilds the main layout on return, rechecking Continue for the highlighted mode since a
	 * level activity may have changed its saved start level.
	 */
	public void onResumeGame() 
	{
		
		 if(music)
			 
			{
				backMusic.setLooping(true);
				backMusic.start();
			}
		 
		 getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext()); 
		// Same Y split as Continue and Start: under 100 four shells, under 200 three shells, else
		// cards.
		if(mFlashSprite.getY() < 100)level = getPrefs.getInt("startLevel4Shells", 1); 
		else if(mFlashSprite.getY() < 200)level = getPrefs.getInt("startLevel3Shells", 1);
		else level = getPrefs.getInt("startLevelCards", 1); 
		
		if(level != 1) 
			mContinueSprite.setPosition(145, 10);
			else 
				mContinueSprite.setPosition(645, 10);
		 // Settings items are parked off-screen in case the activity paused while Options was
		 // open.
		 mOnMusicSprite.setPosition(600, 70);
			mOnSoundSprite.setPosition(600, 155);
			mBackSprite.setPosition(600, 155);
			mPrefsSprite.setPosition(600, 60);
			// The mode buttons and the highlight come back too, had Options hidden them.
			mFlashSprite.setPosition(5, mFlashSprite.getY());
			m4napSprite.setPosition(5, 75);
			mStakaniSprite.setPosition(5, 155);
			mCardsSprite.setPosition(5, 235);
			
				mStartSprite.setPosition(88, 90);
				mOptionsSprite.setPosition(88, 170);
				mExitSprite.setPosition(268, 170);	
				mBuySprite.setPosition(88, 250);	
				mVoteSprite.setPosition(360, 10);		
		 super.onResumeGame();
	}

	/**
	 * Frees the player and the sound pool when the activity ends.
	 */
	@Override
	public void onDestroy()
	{
		// create() gives null when the track cannot be opened.
		if (backMusic != null) backMusic.release();
		sp.release();
		super.onDestroy();
	}
}
