/*
 * Main game activity. It builds the screen from a switcher view wrapped in either the OpenGL or
 * the canvas frame layout, chosen by the hardware-acceleration preference. It adopts the game
 * prepared by LoadingActivity, or builds a fresh Game if that fails, and forwards lifecycle, key,
 * touch and menu events to it. Dialog ids are DialogType ordinals: onCreateDialog builds each kind
 * once and onPrepareDialog refreshes the message text on every show. onCreate also runs a
 * once-a-day event report and the message-of-the-day and expiry checks, and onStart loads the
 * miles store and runs a cross-promotion flow driven by preference flags and counters.
 */
package dk.lantevik.aircontrolhdfull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import engine.ActivityRegistry;
import engine.ActivityTracker;
import engine.AppConfig;
import engine.ApplicationContextHolder;
import engine.BeerCancelListener;
import engine.BeerMarketListener;
import engine.Bitmaps;
import engine.Bootstrap;
import engine.CrossPromotion;
import engine.DensityMode;
import engine.DeviceInfo;
import engine.DialogType;
import engine.DisableGlListener;
import engine.DisplayInfo;
import engine.EventReporter;
import engine.ExpiredOkListener;
import engine.Game;
import engine.GameEvent;
import engine.GlErrorExitListener;
import engine.GlobalPreferences;
import engine.GlobalState;
import engine.GoToMainCancelListener;
import engine.GoToMainListener;
import engine.GraphicsContext;
import engine.LearnMoreListener;
import engine.LicenseOkListener;
import engine.LicensePurchaseListener;
import engine.LoadingErrorHandler;
import engine.LowMemoryOkListener;
import engine.MessageMarketListener;
import engine.MessageOkListener;
import engine.MilesLoadTask;
import engine.MilesStore;
import engine.OnlineProperties;
import engine.OutOfMemoryHandler;
import engine.PreferenceStore;
import engine.Preferences;
import engine.PromoDialog;
import engine.PromotedGameStatus;
import engine.RateListener;
import engine.RateNoThanksListener;
import engine.ReleaseNoteOkListener;
import engine.Session;
import engine.SessionHolder;
import engine.SessionTracker;
import engine.SoundPlayer;
import engine.StartPromotedGameListener;
import engine.TaskRunner;
import engine.TrackingSettings;
import engine.VisitMarketListener;

import dk.lantevik.views.GameActivity;

import java.util.Calendar;
import java.util.Locale;

public class AirControlActivity extends GameActivity {
	/**
	 * Toggled by options menu item 5. It is volatile, so a write from the menu handler is visible
	 * to any thread that reads the flag.
	 */
	public static volatile boolean debugEnabled = false;
	
	/**
	 * Created in onCreate. onStart and onStop hand its session to SessionTracker, and onDestroy
	 * closes its client, so it must exist before any of those callbacks run.
	 */
	private SessionHolder state;

	/**
	 * Wall-clock time in milliseconds of the previous touch event, used by onTouchEvent to
	 * throttle rapid ACTION_MOVE events.
	 */
	private long lastTouchTime;

	/**
	 * The running game. onCreate sets it, and onActivityResult replaces it when a settings change
	 * requires the views to be rebuilt.
	 */
	private Game game;

	/**
	 * Writes one line in the form key='value' followed by a newline, for example API='10'.
	 */
	private static void appendLine(StringBuffer buf, String key, String value) {
		buf.append(key).append("='").append(value).append("'\n");
	}

	/**
	 * Pushes the language preference into the application resources. An empty language falls back
	 * to the device default locale, and the whole step is skipped on the "EVE" product unless
	 * DeviceInfo.forceLocale is set. AppConfig is initialised again afterwards from the updated
	 * resources.
	 */
	public static void applyLocale(Context context) {
		if (Build.PRODUCT.equals("EVE") && !DeviceInfo.forceLocale) {
			return;
		}

		String locale = Preferences.prefs.getLanguage();
		Configuration config = new Configuration();
		// A language such as "da" becomes Locale("da", "") with no country; only the locale field
		// of the fresh Configuration is set before it is applied.
		if (!"".equals(locale))
			config.locale = new Locale(locale, "");
		else config.locale = Locale.getDefault();

		context.getResources().updateConfiguration(config, null);

		AppConfig.init(context.getResources());
	}

	/**
	 * Registers default values for the game settings. Hardware acceleration and clouds share one
	 * capability-based default, and the rest are fixed.
	 */
	private static void initDefaultPrefs() {
		PreferenceStore prefs = Preferences.prefs;
		// False only when the device requires a hardware renderer but does not support one. For
		// example, requires = true and supports = false gives false, so acceleration and clouds
		// default to off.
		boolean isAccelerationSupported = !(GraphicsContext.capabilities.requiresHardwareRenderer
				&& !GraphicsContext.capabilities.supportsHardwareRenderer);
		prefs.setDefault(R.string.prefKeyHwAcceleration, isAccelerationSupported); // default = depends on the capability of the device
		prefs.setDefault(R.string.prefKeyClouds, isAccelerationSupported); // default = depends on the capability of the device
		prefs.setDefault(R.string.prefKeyEffects, true); // default = true
		prefs.setDefault(R.string.prefKeyShowFPS, false); // default = false
		prefs.setDefault(R.string.prefKeySoundOn, true); // default = true
		prefs.setDefault(R.string.prefKeyStartFastForward, false); // default = false
		prefs.setDefault(R.string.prefKeyTaxiSimulation, true); // default = true
		prefs.setDefault(R.string.prefKeyOthergames, true); // default = true
	}

	/**
	 * Picks the OpenGL or canvas frame layout from the stored preference and adds the switcher as
	 * its child. The switcher must not already have a parent, which is why a rebuild creates a new
	 * one.
	 */
	private FrameLayout createLayout(ViewAnimator switcher) {
		final boolean isOpenGl = Preferences.prefs.getBoolean(
				R.string.prefKeyHwAcceleration);

		FrameLayout layout = (FrameLayout) View.inflate(this,
				isOpenGl ? R.layout.mainglview : R.layout.maincanvasview, null);
		layout.addView(switcher);
		return layout;
	}

	/**
	 * Inflates a new ViewAnimator with no parent on each call, ready to be added to a layout from
	 * createLayout.
	 */
	public static ViewAnimator createSwitcher(Context context) {
		ViewAnimator anim = (ViewAnimator) View.inflate(context,
				R.layout.mainswitcher, null);
		return anim;
	}

	public final Game getGame() {
		return this.game;
	}

	@Override
	public final Typeface getTypeface() {
		return null;
	}

	/**
	 * Handles results of activities started by this one. Request codes 0, 2 and 3 only make the
	 * switcher visible again, and code 1 applies changed settings.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Returns before touching the game or its views while the activity is finishing.
		if (isFinishing())
			return;

		super.onActivityResult(requestCode, resultCode, data);

		if (this.game != null) {
			switch (requestCode) {
			case 0:
			case 2:
			case 3:
				this.game.switcher.setVisibility(View.VISIBLE);
				break;
			case 1:
				boolean newHwHccelerationSetting, hwAccelerationChanged;
				newHwHccelerationSetting = Preferences.prefs.getBoolean(
						R.string.prefKeyHwAcceleration);
				// Compares the acceleration mode the current Game was built with against the value
				// now stored.
				hwAccelerationChanged = this.game.hwAcceleration != newHwHccelerationSetting;

				// The language the Game was built with is compared too, because the views and
				// resource strings depend on it.
				boolean localeChanged = !this.game.language.equals(Preferences.prefs.getLanguage());

				// Sound can be applied in place, so it is updated whether or not a rebuild
				// follows.
				SoundPlayer.setEnabled(Preferences.prefs.getBoolean(R.string.prefKeySoundOn));

				if (hwAccelerationChanged || localeChanged) {
					// any of these settings were changed - the views must be rebuilt
					AirControlActivity ourActivity = this.game.activity;

					ourActivity.interruptGame();

					applyLocale(ourActivity.getApplicationContext());

					// first close all open dialogs
					for (int i = 0; i < DialogType.values().length; i++) {
						try {
							ourActivity.removeDialog(i);
						} catch (Exception e) {
							// ignore
						}
					}

					// The old game stays alive until the new content view is installed. Only then
					// is it destroyed, after which the new game is attached and started.
					final Game oldSession = ourActivity.game;

					// A new switcher is needed because the old one still belongs to the old
					// layout.
					ourActivity.game = new Game(
							ourActivity.getApplicationContext(),
							AirControlActivity.createSwitcher(ourActivity));
					ourActivity.setContentView(ourActivity
							.createLayout(ourActivity.game.switcher));

					oldSession.destroy();
					ourActivity.game.attach(ourActivity);
					ourActivity.game.start();
				}
				break;
			}
		}
	}

	/**
	 * Ids 1 to 6 match the cases in onOptionsItemSelected. Items 3 and 4 get empty titles here,
	 * and onPrepareOptionsMenu sets their real titles before each display. Items 5 and 6 exist
	 * only when the AppConfig debug flags are set.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		try {
			super.onCreateOptionsMenu(menu);
			menu.add(0, 1, 0, R.string.menu_message);
			menu.add(0, 2, 0, R.string.menu_releasenote);
			menu.add(0, 3, 0, "");
			menu.add(0, 4, 0, "");
			
			if (AppConfig.debugMenuEnabled) {
				menu.add(0, 5, 0, "Toggle Debug");
			}
			if (AppConfig.emailDebugEnabled) {
				menu.add(0, 6, 0, "Email debug info");
			}
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
			return false;
		}
		return true;
	}

	/**
	 * Builds the dialog for a DialogType ordinal after interrupting the game. Ids outside the enum
	 * range throw IllegalArgumentException, and an OutOfMemoryError makes the method return null.
	 * The activity caches the result, so this runs once per id until the dialog is removed.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog returnedDialog;
		interruptGame();
		try {
			super.onCreateDialog(id);

			if (id >= 0 && id < DialogType.values().length) {
				switch (DialogType.values()[id]) {
				case EXPIRED_DIALOG:
					// True when the expired version from the online properties is below this app's
					// versionCode. For example, expired 5 with versionCode 7 gives true, which
					// selects the warning text and is also passed to ExpiredOkListener.
					boolean updateAvailable = OnlineProperties.instance.getExpiredVersion() < AppConfig.versionCode;

					getApplicationContext();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.expired_title)
							.setMessage(updateAvailable ? R.string.expired_pleaseupdate_warning : R.string.expired_pleaseupdate)
							.setCancelable(false);
							builder.setPositiveButton(R.string.button_ok,
											new ExpiredOkListener(this,
													updateAvailable));

					returnedDialog = builder.create(); 
					break;
				case MESSAGE_DIALOG:
					Resources resources = getBaseContext().getResources();

					OnlineProperties online = OnlineProperties.instance;

					if (online == null) {
						// null pointer exception possible - this check will
						// prevent it
						throw new IllegalStateException(
								"OnlineProperties was null");
					}

					// The market button is added only when the online properties ask for it.
					boolean showButton = online.showMarketButton();

					LayoutInflater li = LayoutInflater.from(this);
					// The TextView inside this layout is filled in onPrepareDialog rather than
					// here, so the message stays current each time the cached dialog is shown.
					View view = li.inflate(R.layout.message_of_the_day,
							null);
					builder = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle(R.string.message_of_the_day_title)
							.setView(view)
							.setCancelable(false)

							.setPositiveButton(
									R.string.message_of_the_day_ok,
									new MessageOkListener());

					if (showButton) {
						builder.setNeutralButton(resources
								.getString(R.string.button_go_to_market),
								new MessageMarketListener(this));
					}

					returnedDialog = builder.create();
					break;
				case RELEASE_NOTE_DIALOG:
					resources = getBaseContext().getResources();

					LayoutInflater inflater = LayoutInflater.from(this);
					View releaseNoteView = inflater.inflate(
							R.layout.releasenote, null);
					// The title joins the release-note title, the version string and the version
					// type in parentheses.
					returnedDialog = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle(
									resources.getString(R.string.releasenote_title)
											+ resources.getString(R.string.version)
											+ " ("
											+ resources.getString(R.string.versionType)
											+ ")").setView(releaseNoteView)
							.setCancelable(true)
							.setPositiveButton(R.string.button_ok, new ReleaseNoteOkListener())
							.create();
					break;
				case BEER_DIALOG:
					builder = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle(R.string.beer_dialog_title)
							.setMessage(R.string.beer_dialog_text)
							.setCancelable(false)
							.setNegativeButton(R.string.button_cancel,
									new BeerCancelListener(this))
							.setPositiveButton(
									R.string.button_go_to_market,
									new BeerMarketListener(this));

					returnedDialog = builder.create();

					break;
				case GL_ERROR_DIALOG:
					builder = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.dialog_glerror_title)
							.setMessage(R.string.dialog_glerror_body)
							.setCancelable(false)
							.setNeutralButton(R.string.button_disable_gl,
									new DisableGlListener(this))
							.setPositiveButton(R.string.button_exit,
									new GlErrorExitListener(this));
					returnedDialog = builder.create();
					break;
				case GO_TO_MAIN_DIALOG:
					builder = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.dialog_gotomain_title)
							.setMessage(R.string.dialog_gotomain_body)
							.setCancelable(true)
							.setNegativeButton(R.string.button_cancel,
									new GoToMainCancelListener())
							.setPositiveButton(
									R.string.button_gotomain,
									new GoToMainListener(this));
					returnedDialog = builder.create();
					break;
				case LICENSE_INVALID_DIALOG:
					builder = new AlertDialog.Builder(this)
							.setTitle(R.string.unlicensed_dialog_title)
							.setMessage(
									R.string.unlicensed_server_error_dialog_body)
							.setPositiveButton(
									R.string.button_purchase,
									new LicensePurchaseListener(this))
							.setNegativeButton(R.string.button_ok,
									new LicenseOkListener(this));
					returnedDialog = builder.create();
					break;
				case LOW_MEMORY_DIALOG:
					// When the OpenGL path is enabled, an extra OpenGL-specific sentence is
					// appended to the low-memory text.
					boolean hwAcc = Preferences.prefs.getBoolean(
							R.string.prefKeyHwAcceleration);
					String msg = getResources().getString(
							R.string.infodialog_low_on_memory_body);
					if (hwAcc) {
						msg += " "
								+ getResources()
										.getString(
												R.string.infodialog_low_on_memory_body_opengl_postfix);
					}
					builder = new AlertDialog.Builder(this)
							.setTitle(R.string.infodialog_low_on_memory_title)
							.setMessage(msg)
							.setCancelable(true)
							.setPositiveButton(R.string.button_ok,
									new LowMemoryOkListener(this))
							.setIcon(android.R.drawable.ic_dialog_alert);
					returnedDialog = builder.create();
					break;
				case RATE_THE_GAME_DIALOG:
					// These strings are literals rather than resources, so applyLocale does not
					// translate them.
					String title = "Rate the Game?";

					String body = "If you think this is a 5 star game please consider helping us out by rating it on the market."
							+ " Ratings and reviews help spreading the word and encourages us to keep working on the game.";

					builder = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle(title).setMessage(body)
							.setCancelable(true)
							.setPositiveButton("Rate", new RateListener(this))
							.setNeutralButton("No Thanks", new RateNoThanksListener());
					returnedDialog = builder.create();
					break;
				case BILLING_NOT_SUPPORTED:
					// The placeholders %lang% and %region% are replaced with the lower-cased
					// language and country of the device default locale, not the language
					// preference. For example, a segment "%lang%-%region%" under Danish/Denmark
					// becomes "da-dk".
					String helpUrl = getString(R.string.help_url);

		        if (helpUrl.contains("%lang%") || helpUrl.contains("%region%")) {
		            Locale locale = Locale.getDefault();
		            helpUrl = helpUrl.replace("%lang%", locale.getLanguage().toLowerCase(locale)).replace("%region%", locale.getCountry().toLowerCase(locale));
		        }
		        
		            final Uri helpUri = Uri.parse(helpUrl);

		            builder = new AlertDialog.Builder(this);
		            
		            builder.setTitle(R.string.billing_not_supported_title)
		            .setIcon(android.R.drawable.stat_sys_warning)
		            .setMessage(R.string.billing_not_supported_message)
		            .setCancelable(false)
		            .setPositiveButton(android.R.string.ok, null)
		            .setNegativeButton(R.string.learn_more, new LearnMoreListener(this, helpUri));
						// The OK button has a null listener, so it only dismisses the dialog.
						// "Learn more" hands the help URI to LearnMoreListener.
						returnedDialog = builder.create();
						break;
				default:
					// Reached only for a DialogType value that has no case above.
					throw new RuntimeException("unknown id: " + id);
				}
			} else {
				throw new IllegalArgumentException(
						"onCreateDialog called with invalid id: " + id);
			}
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
			returnedDialog = null;
		}
		return returnedDialog;
	}

	/**
	 * Only the first BACK press is handled here, since repeats are ignored by the repeat-count
	 * check. Other keys go to the superclass. BACK is reported as consumed even when no game
	 * exists.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				if (this.game != null) {
					// back closes the current screen or resumes a paused game
					Game game = this.game;
					boolean handled;
					// On any screen other than the main one, BACK is consumed. The screen is
					// cleared only if its handleBack returns true.
					if (game.currentScreen != null
							&& game.currentScreen != game.screens.mainScreen) {
						if (game.currentScreen.handleBack()) {
							game.currentScreen = null;
						}
						handled = true;
					} else if (game.paused) {
						game.resumeGame();
						handled = true;
					} else {
						handled = false;
					}
					// BACK finishes the activity only when it neither closed a screen nor resumed
					// a paused game.
					if (!handled) {
						this.finish();
					}
				}
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
			return false;
		}
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		try {
			return super.onKeyUp(keyCode, event);
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
			return false;
		}
	}

	/**
	 * Forwards touches to the global touch handler and returns false when none is set.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		try {
			if (GraphicsContext.touchHandler == null) {
				return false;
			}
			boolean handled = GraphicsContext.touchHandler.handleTouch(event);
			long now = System.currentTimeMillis();
			// throttle rapid move events
			if (event.getAction() == MotionEvent.ACTION_MOVE
					&& now - this.lastTouchTime < 32L) {
				try {
					Thread.sleep(32L);
				} catch (InterruptedException e) {
					// ignore
				}
			} else {
				Thread.yield();
			}
			// The stored time is the one read before any sleep, not the time after it.
			this.lastTouchTime = now;
			return handled;
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
			return false;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Sets the graphics low-memory flag; onCreate's bitmap probe sets the same flag.
		GraphicsContext.setLowMemory(true);
	}

	/**
	 * Returns true for menu ids 1 to 6 and false for any other id or after an OutOfMemoryError.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean returnedObject = false;
		try {
			returnedObject = true;
			switch (item.getItemId()) {
			case 1:
				showDialogType(DialogType.MESSAGE_DIALOG);
				break;
			case 2:
				showDialogType(DialogType.RELEASE_NOTE_DIALOG);
				break;
			case 3:
				// Flips the stored sound setting, then applies the value read back from the store,
				// so the store and the player stay in step.
				Preferences.prefs.setBoolean(
						R.string.prefKeySoundOn,
						!Preferences.prefs.getBoolean(R.string.prefKeySoundOn));
				SoundPlayer.setEnabled(Preferences.prefs.getBoolean(
						R.string.prefKeySoundOn));
				break;
			case 4:
				Preferences.prefs.setBoolean(R.string.prefKeyShowFPS,
						!Preferences.prefs.getBoolean(R.string.prefKeyShowFPS));
				// The FPS setting is mirrored into GraphicsContext.showFps so it takes effect
				// without a rebuild.
				GraphicsContext.showFps = Preferences.prefs.getBoolean(R.string.prefKeyShowFPS);
				break;
			case 5:
				debugEnabled = !debugEnabled;
				break;
			case 6:
				// Collects device, API and renderer capability details plus the stored render
				// type, one key='value' line each, and offers them through a share chooser as the
				// body of an email.
				StringBuffer buf = new StringBuffer();

				appendLine(buf, "Device Manufacturer", DeviceInfo.getManufacturer());
				appendLine(buf, "Device Model", Build.MODEL);
				appendLine(buf, "Device Product", Build.PRODUCT);
				appendLine(buf, "Device Brand", Build.BRAND);

				appendLine(buf, "API", DeviceInfo.apiLevel + "");
				
				appendLine(buf, "Render", GraphicsContext.capabilities.renderer);
				appendLine(buf, "Render Mode", GraphicsContext.capabilities.renderMode);
				appendLine(buf, "supportsDrawTexture", GraphicsContext.capabilities.supportsDrawTexture + "");
				appendLine(buf, "supportsHardwareRenderer",
						GraphicsContext.capabilities.supportsHardwareRenderer + "");
				appendLine(buf, "supportsNonPowerOfTwoTextures",
						GraphicsContext.capabilities.supportsNonPowerOfTwoTextures + "");
				appendLine(buf, "supportsVBOs", GraphicsContext.capabilities.supportsVBOs + "");
				
				appendLine(buf, "Render type",  Preferences.prefs.getBoolean(R.string.prefKeyHwAcceleration) ? "OpenGL":"Canvas");
				
				String text = buf.toString();
				Intent email = new Intent(Intent.ACTION_SEND);
				
				email.setType("plain/text");
				email.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "support@games.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, "Debug info");
				email.putExtra(Intent.EXTRA_TEXT, text);
				
				startActivity(Intent.createChooser(email, "Send mail..."));
				break;
			default:
				returnedObject = false;
				break;

			}
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
			return false;
		}
		return returnedObject;
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		try {
			super.onWindowFocusChanged(hasFocus);
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
		}
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
			if (this.game != null) {
				if (this.game.gameLoop != null) {
					// The game loop is paused only if it exists; onResume undoes this with
					// resume(false) followed by resumeGame.
					this.game.gameLoop.pause(true);
				}
			}
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
		}

	}

	/**
	 * Runs on every showing of a cached dialog. Only the message dialog is refreshed, and ids
	 * outside the enum range throw.
	 */
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		interruptGame();
		try {
			super.onPrepareDialog(id, dialog);
			if (id >= 0 && id < DialogType.values().length) {
				switch (DialogType.values()[id]) {
				case MESSAGE_DIALOG:
					OnlineProperties online = OnlineProperties.instance;

					if (online == null) {
						// null pointer exception possible - this check will
						// prevent it
						throw new IllegalStateException(
								"OnlineProperties was null");
					}

					String msg = online.getMessage();

					TextView text = (TextView) dialog
							.findViewById(R.id.messageOfTheDay);
					// The message is parsed as HTML, and LinkMovementMethod makes any links in it
					// clickable.
					text.setText(Html.fromHtml(msg));
					text.setMovementMethod(LinkMovementMethod.getInstance());
					break;
				default:
					break;
				}
			} else {
				throw new IllegalArgumentException(
						"onPrepareDialog called with invalid id: " + id);
			}
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		boolean returnedObject = false;
		try {
			// The message item is visible only when the online message number is zero or more;
			// onCreate uses the same number to decide on auto-showing it.
			boolean hasMessage = OnlineProperties.instance.getMessageNumber() >= 0;
			menu.findItem(1).setVisible(hasMessage);
			// Each toggle title names the action a tap would take, for example "Hide FPS" while
			// FPS is on.
			menu.findItem(3)
					.setTitle(
							Preferences.prefs.getBoolean(
									R.string.prefKeySoundOn) ? 
									R.string.menu_sound_effects_disable
									: R.string.menu_sound_effects_enable);
			menu.findItem(4).setTitle(
					Preferences.prefs.getBoolean(R.string.prefKeyShowFPS) ? "Hide FPS"
							: "Show FPS");
			returnedObject = super.onPrepareOptionsMenu(menu);
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
		}
		return returnedObject;
	}

	public final void openMarketFullVersion() {
		Configuration config = getResources().getConfiguration();
		// The masked size is LARGE or XLARGE on large screens, which opens the HD package. Small
		// and normal screens open the full-version package.
		int layoutSize = config.screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		if (layoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			openMarketUrl(getResources().getString(R.string.market_url_prefix)
					+ getResources().getString(
							R.string.hd_version_google_market_package_name));
		} else {
			openMarketUrl(getResources().getString(R.string.market_url_prefix)
					+ getResources()
							.getString(R.string.packagename_fullversion));
		}
	}

	public final void openMarketOtherApps() {
		openMarketUrl(AppConfig
				.getString(R.string.market_url_otherapps));
	}

	public final void openMarketSelf() {
		// Appends this class's own package name to the market URL prefix.
		openMarketUrl(getResources().getString(R.string.market_url_prefix)
				+ AirControlActivity.class.getPackage().getName());
	}
	
	/**
	 * Opens the URL in a new task. Any exception, such as no app handling the URI, is logged and
	 * swallowed.
	 */
	private void openMarketUrl(String url) {
		try {
			final Uri marketUri = Uri.parse(url);
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW,
					marketUri);
			marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(marketIntent);		
		} catch (Exception e) {
			Log.e("GameLog", "Error occured going to market url: " + url,
					e);
		}
	}

	@Override
	protected void onRestart() {
		try {
			super.onRestart();
			// Applies the language preference to the application resources again on every restart.
			applyLocale(this.getApplicationContext());
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			if (this.game != null) {
				if (this.game.gameLoop != null) {
					this.game.gameLoop.resume(false);
					this.game.resumeGame();
				}
			}
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Order matters here. AppConfig and Preferences must be initialised before applyLocale,
		// which reads Preferences.prefs and calls AppConfig.init, and before initDefaultPrefs
		// below.
		super.onCreate(savedInstanceState);
		setDensityMode(DensityMode.DENSITY_BY_RESOLUTION);
		GraphicsContext.init(this);

		LoadingActivity.ensureStarted(this);

		AppConfig.init(getResources());
		Preferences.init(this.getApplicationContext());
		ApplicationContextHolder.init(this.getApplicationContext().getApplicationContext());
		this.state = new SessionHolder(this);
		ActivityRegistry.register(this);

		applyLocale(this.getApplicationContext());

		Bootstrap.run();

		GlobalState.init();

		// probe whether a large bitmap can still be allocated
		try {
			Bitmap bm = Bitmaps.create(4096, 1024, Bitmap.Config.RGB_565);
			if (bm != null) {
				bm.recycle();
			}
		} catch (Error e) {
			GraphicsContext.setLowMemory(true);
		}

        DisplayInfo.init(getWindowManager().getDefaultDisplay());

        // The hardware volume keys control the music stream while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The normal path adopts the game LoadingActivity prepared. Any exception, including a
		// missing loaded game, falls through to the recovery branch.
		try {
			initDefaultPrefs();
			this.game = LoadingActivity.loadedGame;
			this.setContentView(createLayout(this.game.switcher));

            this.game.attach(this);
		} catch (Exception e) {
			// error loading
			LoadingErrorHandler.handle(this
					.getApplicationContext(), this);

			// Called again in the recovery branch because the first call may be the one that
			// threw.
			initDefaultPrefs();

			// init only game and make new view
			Context context = this.getApplicationContext();
			ViewAnimator viewSwitcher = AirControlActivity
					.createSwitcher(context);

			this.game = new Game(context,
					viewSwitcher);
			
			this.setContentView(createLayout(this.game.switcher));
			
			this.game.attach(this);
		}

		// Both paths reach this line with a game attached to this activity.
		this.game.start();
		
		// one time per day
		EventReporter gds = new EventReporter();
		PreferenceStore prefs = Preferences.prefs;
		java.lang.String eventId = "ACSTARTDAILY"; 
		// The last send time is stored under a key built from the event id, and 0 means the event
		// was never sent.
		long lastSentTime = prefs.getLong(
				"PREF_EVENT_LAST_USED:" + eventId);
		long currTime = java.util.Calendar.getInstance().getTimeInMillis();

		// Sends when more than 86,400,000 ms, one day, has passed or the event was never sent. For
		// example, a last send 25 hours ago triggers a send and stores the current time.
		if ((currTime - lastSentTime) > 86400000L || lastSentTime == 0) {
			// send event and store last
			gds.send(
					new GameEvent[] { new GameEvent(
							eventId, 1) }, 100);
			prefs.putLong(
					"PREF_EVENT_LAST_USED:" + eventId,
					currTime);
		}
		
		int msgNo = OnlineProperties.instance.getMessageNumber();
		// Shows the message only when its number is above the last one read, which defaults to -1.
		// So message 0 is shown on first run and a number of -1 never is. The new number is then
		// committed and the backup manager is notified.
		if (msgNo > GlobalPreferences.preferences.getInt("messageOfDayNumber", -1)) {
			this.showDialogType(DialogType.MESSAGE_DIALOG);

			// save last read
			SharedPreferences.Editor prefsEditor = GlobalPreferences.preferences.edit();
			prefsEditor.putInt("messageOfDayNumber", msgNo);
			prefsEditor.commit();

			GlobalPreferences.backupManager.dataChanged();
		}
		
		OnlineProperties online = OnlineProperties
				.instance;
		int minVersion = online.getExpiredVersion();
		int curVersion = online.getOutdatedVersion();

		// Shows the expired dialog when versionCode is at or below either online threshold. For
		// example, versionCode 7 with an expired version of 7 triggers it.
		if (AppConfig.versionCode <= curVersion
				|| AppConfig.versionCode <= minVersion) {
			showDialogType(DialogType.EXPIRED_DIALOG);
		}
		
		System.gc();
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();

			// Closes the client opened with the session state; onCreate must have run for state to
			// be non-null.
			this.state.client.close();

			if (this.game != null) {

				this.game.destroy();
			}
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
		}
	}

	@Override
	protected void onStop() {
		try {
			super.onStop();
			Session session = this.state.session;
			// Stops the session started in onStart.
			SessionTracker.stop();
		} catch (OutOfMemoryError e) {
			OutOfMemoryHandler.handle(e, this);
		}

		// Runs outside the try block and only when tracking is enabled, pairing with activityStart
		// in onStart.
		if (!TrackingSettings.instance.disabled) {
			ActivityTracker.getInstance().activityStop(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		SessionTracker.start(this.state.session);

		// If the miles store is not loaded, it is loaded in the background. TaskRunner.init runs
		// before execute.
		MilesStore billing = MilesStore.instance;
		if (!billing.isLoaded()) {
			TaskRunner.init();
			TaskRunner.execute(new MilesLoadTask(billing));
		}
		
		CrossPromotion adMarket = CrossPromotion.instance;
		// The promotion status is checked again on every start unless promotions are disabled in
		// AppConfig.
		if (!AppConfig.promotionsDisabled) {
			adMarket.status = PromotedGameStatus.check(adMarket.context);
			if (adMarket.enabled) {
				boolean shown = false;
				PreferenceStore prefs = Preferences.prefs;
				int requiredDifficulty = CrossPromotion.getRequiredDifficulty();
				if (adMarket.status.isInstalled()) {
					// award for reaching the required difficulty
					if (adMarket.status.wasStarted()
							&& adMarket.status.maxDifficulty >= requiredDifficulty
							&& !prefs.getFlag("tdAdAward2")) {
						int playAward = CrossPromotion.getPlayAward();
						CrossPromotion.updateLastShown();
						PromoDialog dialog = new PromoDialog(adMarket.context, false);
						dialog.addSeparator();
						dialog.setTitle("Congratulation");
						dialog.addParagraph("You received " + playAward
								+ " miles for playing Bug Rush. We hope you liked it.");
						dialog.setCloseButton("Thank you");
						dialog.build();
						dialog.show();
						MilesStore.addMiles(playAward);
						prefs.putFlag("tdAdAward2", true);
						new EventReporter().sendEvent("TdAdAc_Award2");
						shown = true;
					}
					// award for trying out the game
					if (adMarket.status.wasStarted() && !prefs.getFlag("tdAdAward1")) {
						int installAward = CrossPromotion.getInstallAward();
						CrossPromotion.updateLastShown();
						MilesStore.addMiles(installAward);
						if (!shown) {
							int playAward = CrossPromotion.getPlayAward();
							int difficulty = CrossPromotion.getRequiredDifficulty();
							PromoDialog dialog = new PromoDialog(adMarket.context, false);
							dialog.addSeparator();
							dialog.setTitle("Congratulation");
							dialog.addHeading("You received " + installAward
									+ " miles for trying out Bug Rush");
							dialog.addParagraph("You will receive a further " + playAward
									+ " miles if you reach difficulty " + difficulty
									+ " in Bug Rush");
							dialog.setCloseButton("Thank you");
							dialog.build();
							dialog.show();
						} else {
							Toast.makeText(adMarket.context, "You received " + installAward
									+ " miles for installing the game", Toast.LENGTH_LONG).show();
						}
						prefs.putFlag("tdAdAward1", true);
						new EventReporter().sendEvent("TdAdAc_Award1");
						shown = true;
					}
					// If the game is installed but not yet started, the try dialog appears only
					// the first time, before TDSEEN is set.
					if (!adMarket.status.wasStarted()) {
						if (!prefs.getFlag("TDSEEN")) {
							adMarket.showTryDialog();
							shown = true;
						}
						CrossPromotion.updateLastShown();
					}
					prefs.putFlag("TDSEEN", true);
				}
				adMarket.checked = true;

				// The periodic prompt is considered only when nothing was shown in this pass and
				// adMarket.started is still false. That field is set to true at the end of this
				// block, so later starts skip it.
				if (!shown && !adMarket.started) {
					boolean promotionEnabled = adMarket.enabled
							&& OnlineProperties.instance.getBoolean("td2show");
					long lastShown = Preferences.prefs.getLong("tdAdLast");
					boolean intervalPassed = Calendar.getInstance().getTimeInMillis()
							- lastShown > 129600000L;
					boolean showPromotion = false;
					if (promotionEnabled && intervalPassed) {
						// The counter checked depends on the stage: install count when not
						// installed, start count before the install award, play count before the
						// play award. With both awards given, no prompt is shown. The cap defaults
						// to 10 when the online property is absent.
						int maxDisplays = OnlineProperties.instance.getInt("tdMaxDisp", 10);
						if (!adMarket.status.isInstalled()) {
							showPromotion = prefs.getInt("tdAd1InstallCnt", 0) < maxDisplays;
						} else if (!prefs.isSet("tdAdAward1")) {
							showPromotion = prefs.getInt("tdAd2StartCnt", 0) < maxDisplays;
						} else if (!prefs.isSet("tdAdAward2")) {
							showPromotion = prefs.getInt("tdAdPlay1Cnt", 0) < maxDisplays;
						}
					}
					// Each branch increments its own stage counter, so a stage stops prompting
					// after maxDisplays showings, 10 by default.
					if (showPromotion) {
						CrossPromotion.updateLastShown();
						if (!adMarket.status.isInstalled()) {
							int installAward = CrossPromotion.getInstallAward();
							String awardText = "You will be awarded " + installAward
									+ " miles if you install the game.";
							String furtherText = "A further " + installAward
									+ " miles will be awarded if you try it a bit. You can get rid of ingame ads and get a free map for 150 miles";
							PromoDialog dialog = new PromoDialog(adMarket.context, false);
							dialog.setTitle("Bug Rush");
							dialog.addHeading("We are proud to present our new game.");
							dialog.addLine(awardText);
							dialog.addSeparator();
							dialog.addParagraph(furtherText);
							dialog.setActionButton("Visit Market", new VisitMarketListener(adMarket));
							dialog.setDismissButton("Maybe later");
							dialog.build();
							dialog.show();
							new EventReporter().sendEvent("TdAd3Ac_IntDiaShown");
							prefs.increment("tdAd1InstallCnt", 1);
							adMarket.promptShown = true;
						} else if (!prefs.getFlag("tdAdAward1")) {
							adMarket.showTryDialog();
							prefs.increment("tdAd2StartCnt", 1);
							adMarket.promptShown = true;
						} else if (!prefs.getFlag("tdAdAward2")) {
							String awardText = "You will be awarded a further "
									+ CrossPromotion.getPlayAward()
									+ " miles if you reach difficulty "
									+ CrossPromotion.getRequiredDifficulty();
							PromoDialog dialog = new PromoDialog(adMarket.context, false);
							dialog.setTitle("Play Bug Rush");
							dialog.addHeading("We are happy you installed our Bug Rush game");
							dialog.addSeparator();
							dialog.addParagraph(awardText);
							dialog.setActionButton("Start Bug Rush", new StartPromotedGameListener(adMarket));
							dialog.setDismissButton("Maybe later");
							dialog.build();
							dialog.show();
							new EventReporter().sendEvent("TdAd3Ac_IntDiaShown");
							prefs.increment("tdAdPlay1Cnt", 1);
							adMarket.promptShown = true;
						}
					}
				}
			}
			adMarket.started = true;
		}

		// Reports the start only when tracking is enabled, matching activityStop in onStop.
		if (!TrackingSettings.instance.disabled) {
			ActivityTracker.getInstance().activityStart(this);
		}
	}

	/**
	 * Passes the ordinal as the dialog id; onCreateDialog and onPrepareDialog map it back with
	 * DialogType.values()[id].
	 */
	public final void showDialogType(final DialogType type) {
		showDialog(type.ordinal());
	}
}
