/*
 * Hosts the game's OpenGL surface and its ad overlay, and handles what surrounds them: locale,
 * remote configuration refresh, analytics, the purchase observer, dialogs, the options menu and
 * input forwarding. onCreate builds the view tree and the static services. The static initGame
 * must run after onCreate, since it reads the switcher and the surface stub that onCreate sets up;
 * it inflates the GL surface and wires ScreenController, GameRenderer and OverlayAdsController
 * together. onAdsFinished later sets gameReady, which gates touch forwarding and immersive mode.
 * onStart and onStop pair the purchase observer registration. Dialogs are addressed by Dialogs
 * ordinals, and menu items by fixed ids 1 to 5.
 */
package dk.lantevik.aircontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import crypto.AdViewRemover;
import crypto.AdTimeoutListener;
import crypto.AppContext;
import crypto.AppSettings;
import crypto.AppStartup;
import crypto.Analytics;
import crypto.AnalyticsEvent;
import crypto.BitmapUtil;
import crypto.DebugFlags;
import crypto.DismissDialogListener;
import crypto.DismissDialogListener2;
import crypto.ExitDialogListener;
import crypto.RateClickListener;
import crypto.FileIoChecker;
import crypto.GameConfig;
import crypto.GameManager;
import crypto.GameServices;
import crypto.GameStats;
import crypto.GameRenderer;
import crypto.GoToMarketListener;
import crypto.HighscoreRow;
import crypto.LicenseCancelListener;
import crypto.LoadImageListener;
import crypto.LoadImageView;
import crypto.Links;
import crypto.OpenLinkListener;
import crypto.OverlayAdsController;
import crypto.OverlayScreenState;
import crypto.Preferences;
import crypto.PurchaseClickListener;
import crypto.PurchaseDispatcher;
import crypto.PurchaseManager;
import crypto.RadiusLocation;
import crypto.RemoteConfig;
import crypto.RestartGameRunnable;
import crypto.RgbaConfigChooser;
import crypto.ScreenController;
import crypto.SdkInfo;
import crypto.SoundManager;
import crypto.StartupInit;
import crypto.ThreadChecks;
import crypto.TimedAdAction;
import crypto.OwnMarketPageTask;
import crypto.UiThreadRunnable;
import crypto.GoogleAnalyticsEvents;
import crypto.DebugTrace;
import crypto.ErrorReporter;
import crypto.Log2;
import crypto.GLWrapperFactory;
import crypto.OnlinePropertiesFetcher;
import crypto.AdAwareView;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.androidapi14.SystemUIFlag;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.views.GameActivity;
import dk.lantevik.views.GameEventActivity;

import java.util.Locale;

public class AirControlActivity extends GameEventActivity {

	/**
	 * Screen switcher inflated in onCreate and added above the GL root; initGame hands it to the
	 * ads controller, so it must exist before initGame runs.
	 */
	private ViewAnimator switcher;
	/**
	 * Holds the GL surface, renderer and scene; it stays null until initGame assigns it.
	 */
	private ScreenController glSurfaceHolder;
	/**
	 * Wall-clock time of the previous touch event, used by onTouchEvent to throttle rapid move
	 * events.
	 */
	private long lastTouchTime;
	
	/**
	 * Created in onCreate; onStart registers its observer and onDestroy releases its market
	 * service binding.
	 */
	private PurchaseManager helper;
	public OverlayAdsController controller;
	/**
	 * Flipped by the Toggle Debug menu item; volatile, so a write on the UI thread is visible to
	 * other threads that read it.
	 */
	public static volatile boolean debugMode;

	/**
	 * Builds the game on an activity whose onCreate has already set the content view. It probes
	 * bitmap memory and sets up location, the date format and sound. It then does the version
	 * bookkeeping, creates the GL surface, renderer and ads controller, and starts the game with a
	 * TimedAdAction built from 0 and 5000.
	 */
	public static void initGame(AirControlActivity activity) {
		// A 2048 by 2048 ARGB_8888 bitmap needs 2048*2048*4 bytes, which is 16 MiB. If allocating
		// it throws an Error such as OutOfMemoryError, large textures are turned off in the GL
		// registry. On success the bitmap is recycled at once, so the probe keeps no memory.
		try {
			Bitmap probe = BitmapUtil.createBitmap(2048, 2048, Bitmap.Config.ARGB_8888);
			if (probe != null) {
				probe.recycle();
			}
		} catch (Error e) {
			GLRegistry.disableLargeTextures();
		}
		Context appContext = activity.getApplicationContext();
		RadiusLocation.init(
				(LocationManager) activity.getSystemService(Context.LOCATION_SERVICE), 
				new Geocoder(appContext, Locale.ENGLISH), appContext);

		// Highscore dates follow the user's system date format setting.
		HighscoreRow.setDateFormat(Settings.System.getString(activity.getContentResolver(), Settings.System.DATE_FORMAT));

		SoundManager.init(appContext);
		AppSettings settings = AppSettings.instance;
		int versionCode = settings.versionCode;
		// Reads the version stored by the previous launch before it is overwritten below with the
		// current version code, so the checks that follow compare old against new.
		int storedVersion = GameServices.get().get(lastVersionKey).intValue();

		// Records a launch only for a returning user (usage count above zero) who upgrades from a
		// stored version of 98 or lower. Example: stored 97, current 120 and usage 3 records it;
		// stored 99 does not.
		if (GameServices.get().get(GameActivity.usageCountKey).getValue() > 0 && storedVersion < versionCode && storedVersion <= 98) {
			GameStats.recordLaunch(1);
		}
		// Written only once: on later launches the key exists and this block is skipped, so the
		// key keeps the version recorded before the first run of this code.
		if (!Preferences.get().contains(firstStartVersionKey)) {
			storedVersion = GameServices.get().get(lastVersionKey).intValue();
			Preferences.get().setDefault(firstStartVersionKey, storedVersion);
			Analytics.instance.logEvent("ACFRSTSTRT", 5);
		}
		// From here on the stored version equals the running one, so the upgrade check above fires
		// at most once per upgrade.
		GameServices.get().put(lastVersionKey, Integer.valueOf(versionCode));
		// The surface stub is looked up in the content view that onCreate set.
		activity.glSurfaceHolder = new ScreenController(activity, (ViewStub)activity.findViewById(R.id.surfacestub), GameConfig.orientation);
		activity.controller = new OverlayAdsController(activity, activity.switcher, activity.glSurfaceHolder);

		// create the GL surface and its game
		ScreenController holder = activity.glSurfaceHolder;
		OverlayAdsController adsController = activity.controller;
		// The stub is replaced by the inflated GL surface; a ViewStub can be inflated only once,
		// so initGame must not run twice on the same activity.
		holder.glView = (GLSurfaceView) holder.stub.inflate();
		holder.scene = GameManager.create(holder.glView);
		holder.gameRenderer = new GameRenderer(holder.glView, holder.activity, holder.scene, adsController, 480, holder.orientation);
		GameRenderer surfaceRunner = holder.gameRenderer;
		if (DebugFlags.threadChecks) {
			ThreadChecks.checkUiThread();
		}
		if (Log2.glDebug) {
			surfaceRunner.surfaceView.setGLWrapper(new GLWrapperFactory());
		}
		// Requests an 8-bit-per-channel RGBA config unless the registry forces the default config
		// or the API level is 8 or lower; in those cases the plain chooser is used with false.
		if (!GLRegistry.forceDefaultConfig() && SdkInfo.apiLevel > 8) {
			GLSurfaceView view = surfaceRunner.surfaceView;
			view.setEGLConfigChooser(new RgbaConfigChooser(view, 8, 8, 8, 8, false));
		} else {
			surfaceRunner.surfaceView.setEGLConfigChooser(false);
		}
		surfaceRunner.surfaceView.setRenderer(surfaceRunner.renderer);
		// render only when requested
		surfaceRunner.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		holder.glView.onWindowFocusChanged(true);

		// start the game on the created surface
		adsController.showAds();
		adsController.screenState = new OverlayScreenState(adsController.activity, adsController);
		ScreenController glHost = adsController.glHost;
		// Guards the assumption that the ads controller's host already holds an inflated surface.
		if (glHost.glView == null) {
			throw new IllegalStateException("GL Surface not created initialisation - createGlGame not called.");
		}
		// The renderer is paused and the host is marked visible before the scene is handed to the
		// controller; onTouchEvent checks the same visible flag before it requests a render.
		glHost.gameRenderer.onPause();
		glHost.visible = true;
		SystemUIFlag.setLowProfile(glHost.glView);
		adsController.game = glHost.scene;

		// The action is queued to the renderer wrapped in a UiThreadRunnable, and only while the
		// holder is visible; otherwise it is never started.
		final TimedAdAction runner = new TimedAdAction(activity, 0, 5000, new AdTimeoutListener(activity));
		if (holder.visible) {
			holder.gameRenderer.queueEvent(new UiThreadRunnable(holder, runner));
		}
	}

	@Override
	public final Typeface getTypeface() {
		return Typeface.DEFAULT_BOLD;
	}

	/**
	 * Sets up static services in a fixed order: the locale first, then the startup hooks and
	 * AppContext, then the remote configuration, whose file name is read through AppContext. The
	 * view tree is a FrameLayout root that holds the GL stub, with the switcher added on top.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		density = GameConfig.density;
		GameActivity.loadingScreen = false;
		
		// onStart throws if the analytics prefix still has its unset value, so this call must stay
		// in onCreate.
		Analytics.setPrefix("AC");
		Context appContext = getBaseContext();

		helper = new PurchaseManager(this);

		FileIoChecker.checkStorageAndReinstall(this);


		AirControlActivity.applyLocale(getApplicationContext());

		AppStartup.init();

		StartupInit.start();

		AppContext.init(appContext, false);

		Resources resources = getResources();
		String fileName = AppContext.context.getString(R.string.onlinePropertyFileName);
		boolean isTest = AppContext.isTest;
		ThreadChecks.checkUiThread();
		// The remote configuration is a process-wide singleton: it is created on the first
		// onCreate only, but loaded again on every onCreate.
		if (RemoteConfig.instance == null) {
			RemoteConfig.instance = new RemoteConfig(resources, fileName, R.string.staticOnlineProperty, isTest);
		}
		RemoteConfig.instance.load();

		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		final Context applicationContext = getApplicationContext();
		switcher = (ViewAnimator)View.inflate(applicationContext, R.layout.mainswitcher, null);
		FrameLayout root = (FrameLayout)View.inflate(this, R.layout.mainglview, null);
		// Added last, so it lies above the GL surface in the frame.
		root.addView(switcher);
		setContentView(root);

		final LoadImageView loadImage = (LoadImageView)switcher.findViewById(R.id.loadimage);
		loadImage.setOnLoadListener(new LoadImageListener(this, this));
	}
	/**
	 * Runs when the wait for ads ends. It shows any new remote message, checks the build against
	 * the remote version bounds, marks the game ready and lets the registered views and the ads
	 * controller continue.
	 */
	public final void onAdsFinished() {
		if (Log2.logAds) Log2.info("Studio", "Done waiting for ads, continuing");
		refreshState();
		int messageOfTheDayNumber = RemoteConfig.instance.getMessageOfDayNumber();
		// Each message number is shown once. The stored number defaults to -1, so a remote 0 is
		// shown the first time; after 4 is stored, a remote 4 is skipped and only 5 shows again. A
		// remote -1 resets the stored number.
		if (messageOfTheDayNumber > GameStats.prefs.getInt("messageOfDayNumber", -1)) {
			showMessageOfTheDay();
			GameStats.setMessageOfDayNumber(messageOfTheDayNumber);
		} else if (messageOfTheDayNumber == -1) {
			GameStats.setMessageOfDayNumber(-1);
		}
		RemoteConfig o = RemoteConfig.instance;
		int min = o.getMinVersion();
		int max = o.getMaxVersion();
		AppSettings settings = AppSettings.instance;
		if (settings.versionCode <= max || settings.versionCode <= min) {
			showAppDialog(AirControlActivity.Dialogs.EXPIRED_DIALOG);
		}
		GLRegistry.onGameStarted();
		// From now on, touch events are forwarded and window focus changes reapply immersive mode.
		gameReady = true;
		if (activityVisible) {
			if (!isFinishing()) {
				// Iterates over a copy, so views added or removed during a callback do not change
				// this pass.
				for (final AdAwareView view : Lists.newArrayList(adAwareViews)) {
					view.onAdsFinished();
				}
			}
		}
		OverlayAdsController adsController = controller;
		// When the activity is not visible and not under test, the interstitial path is taken;
		// otherwise the pending AdViewRemover runs directly.
		OverlayAdsController.lastAdTimestamp = SystemClock.uptimeMillis();
		adsController.pendingAction = new AdViewRemover(adsController);
		if (!adsController.activity.activityVisible && !AppContext.isTest) {
			adsController.showInterstitial(true);
		} else {
			adsController.runPendingAction();
		}
	}
	/**
	 * Applies the language from preferences to the context's resources, falling back to the device
	 * default when the setting is empty, then reinitialises AppContext with true. It is skipped
	 * only on the product named EVE below API 4. The application, onCreate, onRestart and
	 * dismissDialogs all call it, so text resources follow the chosen language.
	 */
	public static void applyLocale(final Context context) {
		if (!Build.PRODUCT.equals("EVE") || SdkInfo.apiLevel >= 4) {
			String language = Preferences.get().getLanguage();
			Configuration conf = new Configuration();
			if (!"".equals(language)) {
				conf.locale = new Locale(language, "");
			} else {
				conf.locale = Locale.getDefault();
			}
			context.getResources().updateConfiguration(conf, null);
			AppContext.init(context, true);
		}
	}

	/**
	 * Reapplies the locale and then removes every dialog whose id is a Dialogs ordinal, ignoring
	 * any exception a removal throws; the next show rebuilds the removed dialogs under the current
	 * locale.
	 */
	private void dismissDialogs() {
		refreshState();
		applyLocale(getApplicationContext());
		for (int i = 0; i < Dialogs.values().length; i++) {
			try {
				removeDialog(i);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows the remote message as HTML with clickable links. When message, button caption and url
	 * are all non-empty, the positive button opens the url. Otherwise the text comes from
	 * getMessageOfDay, with an OK button and, if the config has a market link, a market button.
	 * Neither dialog can be cancelled with back.
	 */
	public void showMessageOfTheDay() {
		RemoteConfig config = RemoteConfig.instance;
		if (config == null) {
			throw new IllegalStateException("OnlineProperties was null");
		}
		if (!Strings.isNullOrEmpty(config.message) && !Strings.isNullOrEmpty(config.buttonCaption) && !Strings.isNullOrEmpty(config.url)) {
			String message = config.message;
			String buttonCaption = config.buttonCaption;
			String url = config.url;

			View messageView = LayoutInflater.from(this).inflate(R.layout.message_of_the_day, null);
			TextView text = (TextView) messageView.findViewById(R.id.messageOfTheDay);
			text.setText(Html.fromHtml(message));
			text.setMovementMethod(LinkMovementMethod.getInstance());

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(messageView);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.message_of_the_day_title);
			builder.setCancelable(false);
			builder.setPositiveButton(buttonCaption, new OpenLinkListener(this, url));
			builder.setNegativeButton(R.string.message_of_the_day_ok, new DismissDialogListener());
			builder.show();
		} else {
			boolean gotoMarket = config.hasMarketLink();
			String messageOfDay = config.getMessageOfDay();
			View messageView = LayoutInflater.from(this).inflate(R.layout.message_of_the_day, null);
			TextView text = (TextView) messageView.findViewById(R.id.messageOfTheDay);
			text.setText(Html.fromHtml(messageOfDay));
			text.setMovementMethod(LinkMovementMethod.getInstance());

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(messageView);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.message_of_the_day_title);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.message_of_the_day_ok, new DismissDialogListener());
			if (gotoMarket) {
				builder.setNeutralButton(getString(R.string.button_go_to_market), new GoToMarketListener(this));
			}
			builder.show();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		AirControlActivity.applyLocale(getApplicationContext());
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		// State is refreshed before the base class resumes.
		refreshState();
		super.onResume();
	}
	@Override
	protected void onStart() {
		DebugTrace.mark("onStart a1");
		super.onStart();
		DebugTrace.mark("onStart a2");
		RemoteConfig config = RemoteConfig.instance;
		ThreadChecks.checkUiThread();
		final long time = System.currentTimeMillis();
		// fetchedAt must be a wall-clock time in milliseconds, the same clock as
		// System.currentTimeMillis, or the age comparison is meaningless.
		final long diff = time - config.fetchedAt;
		boolean doItAnyway = AppSettings.instance.debugMode || Log2.forceRefresh;
		// 24*60*60*1000 = 86,400,000 ms, which is one day, and diff must exceed it strictly.
		boolean doRefresh = diff > (24 * 60 * 60 * 1000);
		if (Log2.logOnlineProperties) {
			new StringBuilder("onlineproperties.refresh(), time passed:").append(diff / 1000.0f).append("s, doRefresh=")
					.append(doRefresh).append(", doItAnyway=").append(Log2.forceRefresh);
		}
		if (doRefresh || doItAnyway) {
			config.refresh(false);
			// Example: a start six minutes after this one sees diff = 86,400,000 - 300,000 +
			// 360,000 = 86,460,000 ms, which is above one day, so it fetches again.
			config.fetcher = new OnlinePropertiesFetcher(config);
			// the next refresh becomes due again after 5 minutes
			config.fetchedAt = (System.currentTimeMillis() - (24 * 60 * 60 * 1000)) + (5 * 60 * 1000) ;
			config.fetcher.execute(this, new String[] { "https://studio.example/" + config.pathSuffix });
		} else {
			config.refresh(true);
		}
		// Paired with clearObserver in onStop.
		PurchaseDispatcher.setObserver(helper.observer);

		// Screen view hits carry the API level as custom dimension 1 and the build variant as
		// dimension 2; a failure is reported instead of aborting onStart.
		if (SdkInfo.apiLevel > 8 && GoogleAnalyticsEvents.isEnabled()) {
			try {
				final Tracker tracker = getTracker();
				HitBuilders.ScreenViewBuilder eventBuilder = new HitBuilders.ScreenViewBuilder();
				eventBuilder.setCustomDimension(1, SdkInfo.apiLevel +"");
				eventBuilder.setCustomDimension(2, AppSettings.instance.buildVariant + "");
				tracker.send(eventBuilder.build());
				GoogleAnalyticsEvents.currentActivity = this;
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
		DebugTrace.mark("onStart a3");
		Analytics analytics = Analytics.instance;
		// The prefix set in onCreate must have replaced the initial value before any events are
		// sent.
		if ("__".equals(Analytics.prefix)) {
			throw new IllegalStateException("GamePrefix not defined yet (in onCreate)");
		}
		// The numeric argument after the event list is 1 on API level 9 or lower and 20 above it.
		analytics.sendEvents(

				Lists.newArrayList(
						new AnalyticsEvent(Analytics.prefix + "STARTDAILY", 1),
						new AnalyticsEvent(Analytics.prefix + "_API" + Analytics.apiSuffix(SdkInfo.apiLevel), 1)),

						SdkInfo.apiLevel <= 9 ? 1:20, true);

		// This is the package name, not the class name. "dk.lantevik.aircontrol" logs
		// "aircontrol.ActStart".
		String packageName = getClass().getPackage().getName();
		analytics.logEvent(packageName.substring(packageName.lastIndexOf(".") + 1) + ".ActStart", 20);
		DebugTrace.mark("onStart a4");

		GoogleAnalyticsEvents.logEvent("aclite_freeplay", "DailyStart", "Na", 1L);
		DebugTrace.mark("onStart a5 - done");
		if (!AppContext.isTest) {
			Links.open(this);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		PurchaseDispatcher.clearObserver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.billingConnection.unbindFromMarketService();
	}
	/**
	 * Each constant's ordinal serves as the dialog id, so reordering or inserting constants
	 * changes the ids that showDialog, removeDialog and onCreateDialog exchange.
	 */
	public static enum Dialogs {
		EXPIRED_DIALOG,  
		RELEASE_NOTE_DIALOG,
		LICENSE_INVALID_DIALOG,
		RATE_THE_GAME_DIALOG
	}

	private void showAppDialog(Dialogs id) {
		showDialog(id.ordinal());
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		refreshState();
		super.onCreateDialog(id);
		Dialog dialog;
		if (id < 0 || id >= Dialogs.values().length) {
			throw new IllegalArgumentException("onCreateDialog called with invalid id: " + id);
		}
		switch (Dialogs.values()[id]) {
		// EXPIRED_DIALOG:
		case EXPIRED_DIALOG:
			// True when the remote minimum is below the running version code; it picks the warning
			// text and tells the exit listener which case applies.
			boolean pleaseUpdate = RemoteConfig.instance.getMinVersion() < AppSettings.instance.versionCode;
			final Context context = getApplicationContext();
			dialog = new AlertDialog.Builder(this).
					setIcon(android.R.drawable.ic_dialog_alert).
					setTitle(R.string.expired_title).
					setMessage(pleaseUpdate
							? R.string.expired_pleaseupdate_warning
									: R.string.expired_pleaseupdate).
									setCancelable(false).
									setPositiveButton(R.string.button_ok, new ExitDialogListener(this, pleaseUpdate)).
									create();
			break;

			// RELEASE_NOTE_DIALOG:
		case RELEASE_NOTE_DIALOG:
			Resources resources = getBaseContext().getResources(); 
			View updateInfo = LayoutInflater.from(this).inflate(R.layout.releasenote, null);
			// The title joins the localised title, a fixed version text and the build type in
			// parentheses.
			dialog = new AlertDialog.Builder(this).
					setIcon(android.R.drawable.ic_dialog_info).
					setTitle(resources.getString(R.string.releasenote_title) + "3.82 (" + resources.getString(R.string.versionType)+")").
					setView(updateInfo).
					setCancelable(true).
					setPositiveButton(R.string.button_ok, new DismissDialogListener2()).
					create();
			break;

			// LICENSE_INVALID_DIALOG
		case LICENSE_INVALID_DIALOG:
			dialog = new AlertDialog.Builder(this).
					setTitle(R.string.unlicensed_dialog_title).
					setMessage(R.string.unlicensed_server_error_dialog_body).
					setPositiveButton(R.string.button_purchase, new PurchaseClickListener(this)).
					setNegativeButton(R.string.button_ok, new LicenseCancelListener(this)).
					create();
			break;
		case RATE_THE_GAME_DIALOG:
			dialog = new AlertDialog.Builder(this).
			setIcon(android.R.drawable.ic_dialog_info).
			setTitle("Rate the Game?").
			setMessage("If you think this is a 5 star game please consider helping us out by rating it on the market. Ratings and reviews help spreading the word and encourages us to keep working on the game.").
			setCancelable(true).
			setPositiveButton("Rate", new RateClickListener(this)).
			setNeutralButton("No Thanks", new DismissDialogListener()).
			create();
			break;
		default:
			throw new RuntimeException("unknown id: " + id);
		}
		return dialog;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_message);
		menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_releasenote);
		menu.add(Menu.NONE, 3, Menu.NONE, "");
		if (AppSettings.instance.debugMode) {
			menu.add(Menu.NONE, 4, Menu.NONE, "Toggle Debug");
		}
		if (AppContext.debugMenu) {
			menu.add(Menu.NONE, 5, Menu.NONE, "Email debug info");
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			showMessageOfTheDay();
			return true;
		case 2:
			showAppDialog(Dialogs.RELEASE_NOTE_DIALOG);
			return true;
		case 3:
			// Flips the stored sound preference and then applies the value read back, so the sound
			// manager follows what was saved.
			boolean on = !Preferences.get().getBoolean(R.string.prefKeySoundOn); 
			Preferences.get().putBoolean(R.string.prefKeySoundOn, on);
			SoundManager.setEnabled(Preferences.get().getBoolean(R.string.prefKeySoundOn));
			return true;
		case 4:
			debugMode = !debugMode;
			return true;
		case 5:
			// Collects device and GL capability fields as key='value' lines and offers them
			// through a chooser to any app that handles ACTION_SEND.
			StringBuffer buffer = new StringBuffer();
			
			appendDebugLine(buffer, "Device Manufacturer", android.os.Build.MANUFACTURER);
			appendDebugLine(buffer, "Device Model", android.os.Build.MODEL);
			appendDebugLine(buffer, "Device Product", android.os.Build.PRODUCT);
			appendDebugLine(buffer, "Device Brand", android.os.Build.BRAND);
			appendDebugLine(buffer, "API", SdkInfo.apiLevel + "");
			appendDebugLine(buffer, "Render", GLRegistry.glSettings.glRenderer);
			appendDebugLine(buffer, "Render Mode", GLRegistry.glSettings.eglConfigInfo);
			appendDebugLine(buffer, "supportsDrawTexture", GLRegistry.glSettings.hasDrawTexture + "");
			appendDebugLine(buffer, "supportsHardwareRenderer", GLRegistry.glSettings.fullTextureSupport + "");
			appendDebugLine(buffer, "supportsNonPowerOfTwoTextures", GLRegistry.glSettings.hasNonPowerOfTwo + "");
			appendDebugLine(buffer, "supportsVBOs", GLRegistry.glSettings.hasVbo + "");
			
			String info = buffer.toString();
			Intent mail = new Intent(Intent.ACTION_SEND);
			mail.setType("plain/text");
			mail.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@studio.example"});
			mail.putExtra(Intent.EXTRA_SUBJECT, "Debug info");
			mail.putExtra(Intent.EXTRA_TEXT, info);
			startActivity(Intent.createChooser(mail, "Send mail..."));
			return true;
		}
		return false;
	}

	/**
	 * Writes one key='value' line ending in a newline; a null value appears as the text null.
	 */
	private static void appendDebugLine(StringBuffer buffer, String key, String value) {
		buffer.append(key).append("='").append(value).append("'\n");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Item 1 is hidden while the remote message number is negative.
		menu.findItem(1).setVisible(RemoteConfig.instance.getMessageOfDayNumber() >= 0);
		menu.findItem(3).setTitle(Preferences.get().getBoolean(R.string.prefKeySoundOn)
				? R.string.menu_sound_effects_disable
						: R.string.menu_sound_effects_enable);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Lets callers on any thread run the own-market-page task on the UI thread.
	 */
	public final void postToUiThread() {
		runOnUiThread(new OwnMarketPageTask(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (controller != null) {
				OverlayAdsController adsController = controller;
				boolean inGame = adsController.game.inGame;
				adsController.glHost.postToGame(adsController.backKeyTask);
				if (!(adsController.game != null && inGame)) { 
					finish();
				}
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		long now = System.currentTimeMillis();
		if (event.getAction() == MotionEvent.ACTION_MOVE && (now - lastTouchTime) < 32) {
			try {
				Thread.sleep(32);
			} catch (InterruptedException e) {
			}
		} else {
			Thread.yield();
		}
		// Uses the time read before any sleep, so the next gap is measured from when this event
		// arrived.
		lastTouchTime = now;
		if (gameReady && !isFinishing()) {
			GameManager manager = GameManager.instance();
			manager.touchBuffer.handleTouch(event);
			final ScreenController holder = glSurfaceHolder;
			if (holder.visible) {
				holder.gameRenderer.surfaceView.requestRender();
			}
		}
		return true;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (gameReady) {
			glSurfaceHolder.applyImmersive();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!isFinishing()) {
			super.onActivityResult(requestCode, resultCode, data);
			if (controller != null) {
				final OverlayAdsController adsController = controller;
				switch (requestCode) {
				case 2:
				case 0:
					adsController.glHost.applyImmersive();
					adsController.glHost.postToGame(adsController.screenSwapTask);
					adsController.setAdVisible(true);
					break;
				case 1:
					boolean state = GameServices.get().get(GameActivity.adsEnabledKey).booleanValue();
					// When the stored ads setting differs from the controller's, this activity
					// finishes and a new one starts through LoadingActivity with NO_HISTORY; a
					// start failure is reported, not thrown.
					if (adsController.adsEnabled != state) {
						adsController.activity.finish();
						Activity activity = adsController.activity;
						if (Log2.logIntents) {
							new StringBuilder("Opening Activity: ").append(LoadingActivity.class.getName());
						}
						Intent intent = new Intent(activity, LoadingActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						try {
							activity.startActivity(intent);
						} catch (Exception e) {
							ErrorReporter.report(new RuntimeException("Error occured going to Activity: " + LoadingActivity.class.getName() + ", intent=" + intent + ", activity finishing " +
									(activity != null ? activity.isFinishing() : "null"), e));
						}
					}
					SoundManager.setEnabled(Preferences.get().getBoolean(R.string.prefKeySoundOn));
					if (!adsController.sessionId.equals(Preferences.get().getLanguage())) {
						adsController.activity.dismissDialogs();
						adsController.glHost.postToGame(new RestartGameRunnable(adsController));
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		GLRegistry.freeResources();
	}

}
