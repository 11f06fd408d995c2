/*
 * UI-side controller that owns the ad container view and the other-games panel, builds the global
 * ad holder, and routes UI events from the game to ads, settings, highscores and market links. It
 * tracks whether an interstitial or rewarded video is showing; when none could be shown, or when
 * the activity resumes after one, runPendingAction runs the stored action or else posts a resume
 * task to the game thread. The runnables it owns are posted to the game through glHost. Its pause
 * and resume handlers also drive the GL render thread, blocking under the thread manager's lock
 * until that thread pauses or renders.
 */
package crypto;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import dk.lantevik.ads.GlobalAdHolder;
import dk.lantevik.ads.GlobalAdHolder.AdConfig;
import dk.lantevik.ads.GlobalAdHolder.AdConfig.RewardsEnabled;
import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrol.PreferenceActivity;
import dk.lantevik.aircontrol.glgui.UiEventCode;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.androidapi14.SystemUIFlag;
import dk.lantevik.highscore.HighscoreActivity;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.views.GameActivity;

public final class OverlayAdsController extends UiEventHandler implements LifecycleListener
{
  public static long lastAdTimestamp;
  public final AirControlActivity activity;
  public final ScreenController glHost;
  final ViewAnimator adAnimator;
  private final View otherGamesView;
  public final AdFreedomSettings adLayout;
  public final String sessionId;
  public final boolean adsEnabled;
  /**
   * One-shot action that runPendingAction runs instead of resuming the game; it is cleared after
   * it runs.
   */
  public Runnable pendingAction;
  /**
   * Set by AdViewRemover; updateAdState only hides or shows the interstitial once this is true.
   */
  boolean adReady = false;
  /**
   * True while an interstitial or rewarded video is up; onResume clears it after running the
   * pending action.
   */
  private boolean adShowing;

  /**
   * Posted to the game when no pending action is set.
   */
  private final ResumeGameRunnable resumeTask = new ResumeGameRunnable(this);

  public GameManager game;
  /**
   * Posted on pause; installs a menu only if no level, current or saved screen exists.
   */
  private final ShowMenuScreenRunnable showMenuTask = new ShowMenuScreenRunnable(this);
  private final TelemetryFlushRunnable flushTask = new TelemetryFlushRunnable(this);
  public final BackKeyRunnable backKeyTask = new BackKeyRunnable(this);
  public final ScreenSwitchRunnable screenSwapTask = new ScreenSwitchRunnable(this);
  public Screen screenState;

  public OverlayAdsController(final AirControlActivity activity, final View view, ScreenController glHost)
  {
    this.activity = activity;
    this.glHost = glHost;
    // The given view must be a ViewAnimator, or this cast throws ClassCastException.
    adAnimator = (ViewAnimator)view;
    otherGamesView = view.findViewById(R.id.view_othergames);
    // Starts hidden; MENU_ADS and INGAME_ADS events toggle it.
    otherGamesView.setVisibility(View.GONE);
    {
      // Each button opens the market for its package string when clicked; the first two share one
      // package.
      bindOtherGameButton(otherGamesView.findViewById(R.id.otherGamesTDCustom), R.string.othergames_package_td);
      bindOtherGameButton(otherGamesView.findViewById(R.id.otherGamesTD), R.string.othergames_package_td);
      bindOtherGameButton(otherGamesView.findViewById(R.id.otherGamesAC2), R.string.othergames_package_ac2);
      bindOtherGameButton(otherGamesView.findViewById(R.id.otherGamesAB), R.string.othergames_package_ab);
      bindOtherGameButton(otherGamesView.findViewById(R.id.otherGamesDragonFly), R.string.othergames_package_dragonfly);
      bindOtherGameButton(otherGamesView.findViewById(R.id.otherGamesAA), R.string.othergames_package_aa);
      bindOtherGameButton(otherGamesView.findViewById(R.id.otherGamesWWS), R.string.othergames_package_wws);
    }
    adLayout = new AdFreedomSettings();
    sessionId = Preferences.getInstance().getSessionId();
    activity.registerAdController(this);
    adsEnabled = GameServices.getInstance().getFlag(GameActivity.adsEnabledKey);
    if (AppSettings.instance.debugMode) {
    	Preferences.getInstance().put("iaplayed", new GameResult(100));
    }
  }

  private void bindOtherGameButton(final View button, final int packageNameResId)
  {
    button.setOnClickListener(new OtherGameClickListener(this, packageNameResId));
  }

  public final void showAds()
  {
    ThreadChecks.checkUiThread();
    final boolean fullVersion = GLRegistry.isFullVersion();
    final AdView oldBanner = getBanner();
    // Any banner of the old holder is hidden before that holder is replaced.
    if (oldBanner != null) oldBanner.hide();
    // Two banner factories, the second built with true, and rewards only when ads are on.
    final AdConfig config = new AdConfig(activity.getString(R.string.packagename_fullversion), new AdmobBannerFactory(activity, false),
        new AdmobBannerFactory(activity, true), false, RewardsEnabled.ONLY_WITH_ADS);
    {
      // Four ad sets, a bottom-centre position, and a top-right position added as extra layout
      // params.
      config.adSetCount = 4;
      config.addBottomCenterParams();
      final RelativeLayout.LayoutParams params = AdConfig.createLayoutParams();
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      config.layoutParams.add(params);
    }
    AdHolderListener listener = new AdHolderListener(this);
    // The holder is created, published and set up under the shared ad lock, then posted to the
    // remote config.
    synchronized (AdLock.get()) {

      final GlobalAdHolder holder = new GlobalAdHolder(activity, fullVersion, false, R.id.adstub, config, listener);
      GlobalAdHolder.instance = holder;
      holder.setUpAds();
      RemoteConfig.instance.post(new AdHolderTask(holder));
    }
    // In the full version each item of the primary handler gets a close listener, so closing an ad
    // calls updateAdState.
    if (fullVersion)
    {
      final AdHandler adHandler = GlobalAdHolder.instance.getPrimaryHandler();
      final AdCloseListener closeListener = new AdCloseListener(this);
      for (final AdItem item : adHandler.items)
      {
        item.setListener(closeListener);
      }
    }
    // getBanner now reads the newly published holder.
    getBanner().show("Std", 0);
  }

  private static AdView getBanner()
  {
    ThreadChecks.checkUiThread();
    final GlobalAdHolder instance = GlobalAdHolder.instance;
    // Null before showAds has published a holder.
    return instance != null ? instance.bannerAd : null;
  }

  public final void setAdVisible(final boolean visible)
  {
    // GONE rather than INVISIBLE, so the container takes no layout space.
    adAnimator.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private static void loadRewardedAd()
  {
    ThreadChecks.checkUiThread();
    // The rewarded video loads only if the holder has a rewards controller.
    final RewardedVideoController rewards = GlobalAdHolder.instance.rewards;
    if (rewards != null)
    {
      rewards.loadAd();

    }
  }

  public final void showInterstitial(final boolean viaMenu)
  {
    if (!adShowing)
    {
      ThreadChecks.checkUiThread();
      final AdController adController = GlobalAdHolder.instance.adController;
      // Only the full version asks the ad controller to show; its result becomes adShowing. If
      // nothing is shown, the pending action runs now; otherwise it waits for onResume.
      if (GLRegistry.isFullVersion())
      {
        adShowing = adController.show(viaMenu);
      }
      if (!adShowing)
      {
        runPendingAction();
      }
    } else {
    	// A second request while an ad is up shows an error toast and still runs the pending
    	// action.
    	ToastHelper.showLongToast("Error, interstitial already being shown");
    	runPendingAction();
    }
  }

  public final void updateAdState()
  {
    ThreadChecks.checkUiThread();
    final GlobalAdHolder instance = GlobalAdHolder.instance;
    // Acts only when a holder exists and its ad controller reports not loaded.
    if (GlobalAdHolder.isAvailable() && !instance.adController.isLoaded())
    {
      // Once the ad is ready it is hidden while in game, and shown outside the game if the
      // activity is not paused.
      if (adReady && glHost.scene.inGame)
      {
        instance.adController.hide();
      }
      if ((!glHost.scene.inGame && adReady) && !activity.paused)
      {
        ThreadChecks.checkUiThread();
        GlobalAdHolder.instance.adController.show();
      }
    }
  }

  public final void runPendingAction()
  {
    // Example: with an action set, it runs and is cleared and the game is not resumed; with none,
    // resumeTask goes to the game thread.
    if (pendingAction != null)
    {
      pendingAction.run();
      pendingAction = null;
    } else {
      glHost.postToGame(resumeTask);
    }
  }

  @Override
  public final void handleEvent(final UiEventCode code, final UiEventData data)
  {
    // Read once per event and shared by the branches below.
    final AdView banner = getBanner();
    switch (code)
    {
      case SHOW_REWARDED_VIDEO:
          // A rewarded video is shown only when it is loaded; the account state is updated first
          // and adShowing set, so onResume later runs the pending action. If nothing was shown,
          // the pending action runs at once.
          if (!adShowing)
          {
            ThreadChecks.checkUiThread();
            final RewardedVideoController rewards = GlobalAdHolder.instance.rewards;
            if (rewards != null && rewards.rewardedAd.isLoaded()) {
                AccountState.getInstance().update(false);
                ToastHelper.showShortToast("show Rewarded, isLoaded="+rewards.rewardedAd.isLoaded());
                rewards.rewardedAd.show();

                adShowing = true;
            }
          }
          else
          {
          	ToastHelper.showLongToast("Error, interstitial already being shown");
          }
          if (!adShowing)
          {
            runPendingAction();
          }
        break;
      case SHOW_SETTINGS:
        // Settings use request code 1 and highscores request code 2.
        GLRegistry.activity.startActivityForResult(new Intent(GLRegistry.activity, PreferenceActivity.class), 1);
        break;
      case SHOW_HIGHSCORE:
        final StateBundle bundle = (StateBundle)data;
        // Immersive mode is applied before the highscore activity opens with the event's bundle,
        // and the ad container is hidden after.
        glHost.applyImmersive();
        GLRegistry.activity.startActivityForResult(
            new Intent(GLRegistry.activity, HighscoreActivity.class).putExtras(bundle.bundle),
            2);
        setAdVisible(false);
        break;
      case LOAD_REWARDED_VIDEO:
      	loadRewardedAd();
      	break;
      case SHOW_INTERSTITIAL:
        showInterstitial(false);
        break;
      case MENU_ADS:
        // first controls the banner with its label, second the other-games panel; the container
        // shows if either is set.
        final LabeledFlags flags = (LabeledFlags)data;
        otherGamesView.setVisibility(flags.second ? View.VISIBLE : View.GONE);
        if (flags.first)
        {
          banner.show(flags.label, 0);
        }
        else
        {
          banner.hide();
        }
        setAdVisible(flags.first || flags.second);
        break;
      case INGAME_ADS:
        final LabeledFlags inGameFlags = (LabeledFlags)data;
        otherGamesView.setVisibility(inGameFlags.second ? View.VISIBLE : View.GONE);
        if (inGameFlags.first)
        {
          // The in-game banner is shown if it already shows in game or if RandomHolder.isConnected
          // returns false; otherwise banner and container are hidden and the case ends early.
          if (banner.isShowingInGame() || !RandomHolder.isConnected(activity))
          {
            banner.showInGame(inGameFlags.label);
          }
          else
          {
            banner.hide();
            setAdVisible(false);
            break;
          }
          setAdVisible(true);
        }
        else
        {
          // The banner is given a HideAdViewRunnable for hiding the container.
          banner.hide(new HideAdViewRunnable(this));
        }
        break;
      case GOTO_MARKET_CURRENT:
        MarketLauncher.open(GLRegistry.activity);
        break;
      case GOTO_MARKET_FULL:
        MarketLauncher.open(GLRegistry.activity, R.string.packagename_fullversion);
        break;
      case GAMESTART:
        if (GLRegistry.isFullVersion())
        {
          ThreadChecks.checkUiThread();
          final GlobalAdHolder adHolder = GlobalAdHolder.instance;
          // Event name is the analytics prefix, AdSetNewGame and the current ad set's suffix, sent
          // with the value 20.
          final String eventName = Analytics.getPrefix() + "AdSetNewGame" + adHolder.adSet.nameSuffix;
          Analytics.instance.send(eventName, 20);
        }
        break;
      default:
    }
  }

  @Override
  public final void onPause()
  {
    // The menu check is posted before the render thread is paused.
    glHost.postToGame(showMenuTask);
    final GLThread thread = glHost.glView.glThread;
    synchronized (GLSurfaceView.getThreadManager())
    {
      if (GLSurfaceView.isLogEnabled())
      {
        new StringBuilder().append("onPause tid=").append(thread.getId());
      }
      // Requests a pause and waits on the thread manager's monitor until the render thread is
      // paused or has exited; an interrupt is re-set on the thread and the wait goes on.
      thread.pauseRequested = true;
      GLSurfaceView.getThreadManager().notifyAll();
      while (!thread.exited && !thread.paused)
      {
        GLSurfaceView.isLogEnabled();
        try
        {
          GLSurfaceView.getThreadManager().wait();
        }
        catch (InterruptedException e)
        {
          Thread.currentThread().interrupt();
        }
      }
    }
    // System UI is made visible once rendering has stopped.
    SystemUIFlag.setVisible(glHost.glView);
  }

  @Override
  public final void onResume()
  {
    // Coming back from a shown ad runs the pending action; the flag is then cleared for the next
    // ad.
    if (adShowing) {
        runPendingAction();
    }
    adShowing = false;
    // The telemetry flush goes to the game thread.
    glHost.postToGame(flushTask);
    final GLThread thread = glHost.glView.glThread;
    synchronized (GLSurfaceView.getThreadManager())
    {
      if (GLSurfaceView.isLogEnabled())
      {
        new StringBuilder().append("onResume tid=").append(thread.getId());
      }

      // renderComplete is cleared before waiting. The loop ends when the render thread exits,
      // leaves paused, or sets renderComplete again.
      thread.pauseRequested = false;
      // The pause request is dropped and a render requested before the notify wakes the thread.
      thread.renderRequested = true;
      thread.renderComplete = false;
      GLSurfaceView.getThreadManager().notifyAll();

      while (!thread.exited && thread.paused && !thread.renderComplete)
      {
        GLSurfaceView.isLogEnabled();
        try
        {
          GLSurfaceView.getThreadManager().wait();
        }
        catch (InterruptedException e)
        {
          Thread.currentThread().interrupt();
        }
      }
    }
    // Low-profile system UI is restored after the render thread resumes.
    SystemUIFlag.setLowProfile(glHost.glView);
  }

  @Override
  public final void onDestroy()
  {

  }
}
