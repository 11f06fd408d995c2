/*
 * Central singleton that owns the GL view, the active game state, the current GUI screen and
 * overlay, and the chosen map, and switches between them. A map is picked with switchMap, which
 * builds it reflectively from mapClasses and stores its MapSettings. startGame then shows that map
 * in a LevelScreen behind the menus, while checkPremium queues a GamePlayScreen that update swaps
 * in on its next call. Each change of screen, overlay or state runs updateRenderMode, which sets
 * the view's render mode and pauses or ends the active state, and sets needsRefresh so the next
 * update drops buffered touches. Ads, highscores and rewarded videos are requested by posting
 * UiEventCode events to GLRegistry.uiHandler.
 */
package crypto;

import android.os.Bundle;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.aircontrol.game.aircontrol.CarrierMap;
import dk.lantevik.aircontrol.game.aircontrol.ZeppelinMap;
import dk.lantevik.aircontrol.glgui.UiEventCode;
import dk.lantevik.aircontrol.glguiframework.GLGUIScreen;
import dk.lantevik.aircontrol.inapppurchase.PurchaseStateHelper.PurchaseState;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.GLSurfaceView;

import java.util.ArrayList;

public final class GameManager {
    /**
     * Set only by create; instance() returns null until then, and a second create replaces it.
     */
    private static GameManager instance;
    /**
     * Null while the game state is shown without a menu; hudVisible and the render mode are
     * derived from it.
     */
    public volatile GLGUIScreen currentScreen;
    volatile OverlayDialog overlay;
    public GameState activeState;
    public final GLSurfaceView glView;
    public final TouchEventBuffer touchBuffer;
    /**
     * Map last built by switchMap, with mapId as its index into mapClasses.
     */
    public AirControlMap map;
    public int mapId;
    /**
     * Screen set aside by showHighscore; while this is non-null, another showHighscore call
     * throws.
     */
    public GLGUIScreen savedScreen;
    /**
     * Shown and then cleared by the next resume call.
     */
    public GLGUIScreen pendingScreen;
    public final ArrayList<Runnable> pendingTasks;
    /**
     * Consumed once per update: it either opens the pause menu or forwards a back request to the
     * overlay or screen.
     */
    public boolean menuPending;
    public final static LayoutFactory screenFactory;
    boolean inGameAds;
    public volatile boolean inGame;
    public volatile boolean hudVisible;
    /**
     * Map types indexed by map id; each needs a no-argument constructor because createMap
     * instantiates them reflectively.
     */
    public final ArrayList<Class<?extends AirControlMap>> mapClasses;
    /**
     * Holds the state that the first setState keeps instead of disposing; update disposes it when
     * a queued state is applied.
     */
    GameState previousState;
    /**
     * Queued by checkPremium and installed at the start of the next update.
     */
    private GameState nextState;
    /**
     * Built by switchMap; startGame and checkPremium hand it to the new state, so switchMap must
     * run before either.
     */
    private MapSettings mapState;
    /**
     * Kept as a pair by updateRenderMode; in every branch one flag is the negation of the other.
     */
    private boolean renderOnDemand;
    private boolean continuousRender;
    private volatile boolean renderFlag;
    /**
     * Set by every screen, overlay or state change, so that the next update clears the touch
     * buffer instead of flushing it.
     */
    private boolean needsRefresh;

    /**
     * Read by isUnlocked for the per-map unlock flags.
     */
    private static AdFreedomSettings prefsCache;

    static {
        screenFactory = new LayoutFactory();
        prefsCache = new AdFreedomSettings();
    }

    private GameManager(GLSurfaceView view) {
        this.pendingTasks = new ArrayList();
        this.mapClasses = new ArrayList();
        this.glView = view;
        // The touch buffer is a TouchDispatcher bound to this manager.
        this.touchBuffer = new TouchDispatcher(this);
    }

    public static GameManager instance() {
        return instance;
    }

    public static GameManager create(GLSurfaceView view) {
        return instance = new GameManager(view);
    }

    /**
     * mapChanged is computed before mapId is overwritten, so MapSettings learns whether a
     * different map was chosen. For example, going from id 2 to id 2 with only a new game type
     * gives false. The choice is saved through GameStats and the new map is returned.
     */
    public final AirControlMap switchMap(int id, AirControlMap.GameType gameType) {
        boolean mapChanged = this.mapId != id;
        this.mapId = id;
        this.map = this.createMap(this.mapId, gameType == AirControlMap.GameType.CargoMap);
        GameStats.saveMapChoice(this.mapId);
        this.mapState = new MapSettings(true, this.map, mapChanged);
        return this.map;
    }

    /**
     * Instantiates mapClasses[index] through its no-argument constructor; an out-of-range index or
     * a failing constructor surfaces as a RuntimeException. The cargo variant is used only when it
     * is requested and the map has its bonus enabled; otherwise the plain map is returned.
     */
    private AirControlMap createMap(int index, boolean cargo) {
        try {
            AirControlMap newMap = this.mapClasses.get(index).newInstance();
            return cargo && newMap.isBonusEnabled()?newMap.getCargoVariant():newMap;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Disposes the old state, uploads pending textures and replaces the active state with a
     * LevelScreen for the current mapState, so the map shows behind the menus. It runs after
     * switchMap, and setScreen also calls it when a main menu opens over a non-level state.
     */
    public final void startGame() {
        this.disposeState();
        if(GLRegistry.hasExtraTextures()) {
            GLRegistry.extraTextures.uploadPendingTextures(GLState.gl);
            GLRegistry.extraTextures.uploadPendingTextures(GLState.gl);
        }

        GLRegistry.longLibrary.uploadPendingTextures(GLState.gl);
        GLRegistry.shortLibrary.uploadPendingTextures(GLState.gl);
        this.activeState = new LevelScreen(this.mapState);
        this.activeState.setup(GLRegistry.glSettings.gameWidth, GLRegistry.glSettings.gameHeight);
        this.updateRenderMode();
        this.needsRefresh = true;
    }

    private void disposeState() {
        if(this.activeState != null) {
            this.activeState.dispose();
        }

    }

    /**
     * The first call keeps the old state undisposed in previousState. While previousState is set,
     * later calls dispose the active state directly. In both cases the new state is set up at the
     * game size and the render mode is recomputed.
     */
    public final void setState(GameState state) {
        if(this.previousState == null) {
            this.previousState = this.activeState;
        } else {
            this.activeState.dispose();
        }

        this.activeState = state;
        this.activeState.setup(GLRegistry.glSettings.gameWidth, GLRegistry.glSettings.gameHeight);
        this.updateRenderMode();
        this.needsRefresh = true;
    }

    /**
     * Closes the outgoing screen before switching. screen must be non-null, because its
     * adPlacement and needsRedraw are read. Opening a MainMenuScreen while no LevelScreen is
     * active starts one, so the main menu opens over the map.
     */
    public final void setScreen(GLGUIScreen screen) {
        if(this.currentScreen != null) {
            this.currentScreen.onClose();
        }

        this.currentScreen = screen;
        if(this.currentScreen instanceof MainMenuScreen && !(this.activeState instanceof LevelScreen)) {
            this.startGame();
        }

        this.updateRenderMode();
        applyAdPlacement(screen.adPlacement, screen.needsRedraw);
        this.glView.requestRender();
        this.needsRefresh = true;
    }

    /**
     * Posts a MENU_ADS event only when ads are enabled; ads show for any placement other than
     * None, and the redraw flag is passed through.
     */
    private static void applyAdPlacement(GLGUIScreen.AdPlacement placement, boolean redraw) {
        if(GLRegistry.adsEnabled()) {
            boolean showAds = placement != GLGUIScreen.AdPlacement.None;
            GLRegistry.uiHandler.postEvent(UiEventCode.MENU_ADS, new LabeledFlags(showAds, redraw, "Std"));
        }

    }

    /**
     * The choice is remembered in inGameAds so that the resume button of MenuScreen can repost it.
     */
    public final void showIngameAds() {
        this.inGameAds = true;
        GLRegistry.uiHandler.postEvent(UiEventCode.INGAME_ADS, new LabeledFlags(true, false, "InG"));
    }

    public final void hideIngameAds() {
        this.inGameAds = false;
        GLRegistry.uiHandler.postEvent(UiEventCode.INGAME_ADS, new LabeledFlags(false, false, "InG"));
    }

    /**
     * Closes any previous overlay first. A null dialog removes the overlay, and updateRenderMode
     * then returns to the screen's render mode.
     */
    public final void setOverlay(OverlayDialog dialog) {
        if(this.overlay != null) {
            this.overlay.onClose();
        }

        this.overlay = dialog;
        this.updateRenderMode();
        this.glView.requestRender();
        this.needsRefresh = true;
    }

    /**
     * Only queues the GamePlayScreen; update installs it on its next call. mapState must already
     * hold the map set by switchMap.
     */
    public final void checkPremium() {
        // playing a locked map uses up one premium play
        if(!isUnlocked(this.mapState.map)) {
            Preferences.getInstance().update("PREF_KEY_PREMIUM_PLAYSS", GameResult.DECREMENT, GameResult.DEFAULT);
        }

        this.nextState = new GamePlayScreen(this.mapState);
    }

    /**
     * With an overlay the mode is continuous. With neither screen nor overlay it is on demand.
     * With only a screen it is continuous unless the screen allows ads; for example, adsAllowed
     * true with no overlay gives continuousRender false and renderOnDemand true.
     */
    final void updateRenderMode() {
        boolean wasContinuous = this.continuousRender;
        boolean wasOnDemand = this.renderOnDemand;
        if(this.overlay == null) {
            if(this.currentScreen == null) {
                this.continuousRender = false;
                this.renderOnDemand = true;
            } else if(this.currentScreen != null) {
                this.continuousRender = !this.currentScreen.adsAllowed;
                this.renderOnDemand = !this.continuousRender;
            } else {
                this.continuousRender = true;
                this.renderOnDemand = false;
            }
        } else {
            this.continuousRender = true;
            this.renderOnDemand = false;
        }

        // The view and the active state are touched only when the pair changes. The view gets mode
        // 1 for on demand and 0 otherwise. The state is paused with its touches released when
        // rendering becomes continuous, and gets onDestroy otherwise.
        if(wasContinuous != this.continuousRender || wasOnDemand != this.renderOnDemand) {
            this.glView.setRenderMode(this.renderOnDemand?1:0);
            if(this.activeState != null) {
                if(this.continuousRender) {
                    this.activeState.onPause();
                    this.activeState.getInputListener().releaseTouches();
                } else {
                    this.activeState.onDestroy();
                }
            }
        }

        // The HUD is hidden only while a main menu shows with no overlay.
        this.hudVisible = !(this.currentScreen instanceof MainMenuScreen) || this.overlay != null;
        this.renderFlag = this .continuousRender;
    }

    /**
     * Runs once per frame. It applies any queued state, handles touches and the pending menu
     * request, updates overlay, screen and state in that order, and then requests a frame when one
     * is needed.
     */
    public final void update(float delta) {
        GLRegistry.touchInput.handled = false;
        GameState next;
        if(this.nextState != null) {
            // switch to the state queued by checkPremium
            next = this.nextState;
            // The state held back by setState is released now that the queued state replaces
            // everything.
            if(this.previousState != null) {
                this.previousState.dispose();
                this.previousState = null;
            }

            GLRegistry.shortLibrary.uploadPendingTextures(GLState.gl);
            this.inGame = next instanceof GamePlayScreen;
            applyAdPlacement(GLGUIScreen.AdPlacement.None, false);
            this.disposeState();
            this.activeState = next;
            this.activeState.setup(GLRegistry.glSettings.gameWidth, GLRegistry.glSettings.gameHeight);
            // Screen and overlay are dropped without onClose, so the new state starts with no
            // menu.
            this.currentScreen = null;
            this.overlay = null;
            this.updateRenderMode();
            this.needsRefresh = true;
            this.glView.requestRender();
            // Forces mode 1 even when updateRenderMode left the mode unchanged because the flag
            // pair did not change.
            this.glView.setRenderMode(1);
            GLRegistry.uiHandler.postEvent(UiEventCode.GAMESTART);
            Runtime.getRuntime().gc();
            this.nextState = null;
        } else if(this.needsRefresh) {
            this.touchBuffer.clear();
            this.needsRefresh = false;
        } else {
            this.touchBuffer.flush();
        }

        if(this.menuPending) {
            this.menuPending = false;
            SoundManager.play(SoundManager.menuSound);
            // Opens the pause menu only over a running non-level state with no screen. Otherwise a
            // dismissable overlay gets the back request, or failing that the current screen.
            if(this.activeState != null && !(this.activeState instanceof LevelScreen) && this.currentScreen == null) {
                this.setScreen(MenuScreen.create());
            } else if(this.overlay != null && this.overlay.dismissable) {
                this.overlay.isBackEnabled();
            } else if(this.currentScreen != null) {
                this.currentScreen.isBackEnabled();
            }
        }

        if(this.overlay != null) {
            this.overlay.update(delta);
        }

        if(this.currentScreen != null) {
            this.currentScreen.update(delta);
        }

        if(this.activeState != null) {
            // The state gets the raw delta while rendering is continuous. Otherwise the delta is
            // multiplied by 50 when Log2.fastForward is set, so 0.02 s becomes 1.0 s.
            this.activeState.update(this.continuousRender?delta:delta * (Log2.fastForward?50:1), this.continuousRender);
        }

        // In on-demand mode no frame is requested here. Otherwise a frame is requested when a
        // state is queued or the active state asks for one.
        if(!this.renderOnDemand && (this.nextState != null || this.activeState != null && this.activeState.needsFrame(this.continuousRender))) {
            this.glView.requestRender();
        }

    }

    /**
     * Grants a pending rewarded-video reward. It is logged as firstCoin when no premium plays
     * remain and as grinding otherwise, and the premium-play preference is incremented and
     * applied. pauseAds then re-inits the current screen, and the screens here rebuild themselves
     * in init. A screen left in pendingScreen is shown once afterwards.
     */
    public final void resume() {
        if(AccountState.getInstance().getPendingReward() != null) {
            int plays = PremiumPreferences.getPremiumPlays();
            GoogleAnalyticsEvents.logEvent("admobRewardVideo", "user_rewarded", plays > 0?"grinding":"firstCoin", plays);
            GameResult reward = GameResult.increment();
            Preferences.getInstance().update("PREF_KEY_PREMIUM_PLAYSS", reward, GameResult.DEFAULT).apply();
            this.pauseAds();
        }

        if(this.pendingScreen != null) {
            this.setScreen(this.pendingScreen);
            this.pendingScreen = null;
        }

    }

    public static void flushTelemetry() {
        Clock.flush();
    }

    /**
     * Leaves play and returns to the main menu. If the current map is locked and no premium plays
     * are left, map 0 of type AirControl is selected and started first.
     */
    public final void restartMap() {
        this.inGame = false;
        if(!isMapAvailable(this.map)) {
            this.switchMap(0, AirControlMap.GameType.AirControl);
            this.startGame();
        }

        this.setScreen(MainMenuScreen.create());
    }

    /**
     * Guarded by ThreadChecks.checkSurfaceThread. It calls init on the current screen, which for
     * MapSelectScreen and MenuScreen builds a fresh copy through setScreen.
     */
    public final void pauseAds() {
        ThreadChecks.checkSurfaceThread();
        if(this.currentScreen != null) {
            this.currentScreen.init();
        }

    }

    /**
     * Hands the highscore view the map's name hash and title in a Bundle. The current screen moves
     * to savedScreen, and screen and overlay are cleared without onClose. A second call before
     * savedScreen is cleared throws.
     */
    public final void showHighscore() {
        Bundle bundle = new Bundle();
        bundle.putInt("bundleKeyId", AirControlMap.hashName(this.map.getDisplayName()));
        bundle.putString("bundleKeyTitle", this.map.name);
        if(this.savedScreen != null) {
            throw new RuntimeException("iooollll");
        }

        this.savedScreen = this.currentScreen;
        this.currentScreen = null;
        this.overlay = null;
        this.glView.requestRender();
        GLRegistry.uiHandler.postEvent(UiEventCode.SHOW_HIGHSCORE, new StateBundle(bundle));
    }

    /**
     * Over the level backdrop, back leads to the main menu; during any other state it opens the
     * pause menu.
     */
    public final void backToMenu() {
        if(this.activeState instanceof LevelScreen) {
            this.setScreen(MainMenuScreen.create());
        } else {
            this.setScreen(MenuScreen.create());
        }

    }

    /**
     * inGame matters only for cargo maps, where it is passed to CargoModeMenu; other maps open
     * MapHelpScreen.
     */
    public final void showShop(boolean inGame) {
        if(this.map.gameType == AirControlMap.GameType.CargoMap) {
            this.setScreen(CargoModeMenu.create(inGame));
        } else {
            this.setScreen(MapHelpScreen.create());
        }

    }

    /**
     * Converts the map height in pixels to game units by dividing by the GL scale.
     */
    public static float mapHeight() {
        return ScreenMetrics.getMapHeightPixels() / GLRegistry.glSettings.scale;
    }

    /**
     * Returns 0 when ads are off or the placement is None. Otherwise it uses the measured ad view
     * height if that is positive, else the minimum ad height, converts it to game units and floors
     * it at 66.6. For example, an unmeasured view with a 100 px minimum at scale 2 gives 50, which
     * is raised to 66.6.
     */
    public static float adHeight(GLGUIScreen.AdPlacement placement) {
        ThreadChecks.checkSurfaceThread();
        float height;
        if(GLRegistry.adsEnabled() && placement != GLGUIScreen.AdPlacement.None) {
            int minHeight = ScreenMetrics.getMinAdHeight();
            int measuredHeight = ScreenMetrics.getAdViewHeight();
            int adPixels = measuredHeight > 0?measuredHeight:minHeight;
            height = Math.max(adPixels / GLRegistry.glSettings.scale, 66.6F);
        } else {
            height = 0.0F;
        }

        return height;
    }

    public static float screenHeight() {
        return (ScreenMetrics.getAdViewHeight() - ScreenMetrics.getAdViewPadding()) / GLRegistry.glSettings.scale;
    }

    /**
     * A locked map stays playable while any premium plays remain.
     */
    public static boolean isMapAvailable(AirControlMap map) {
        return isUnlocked(map) || PremiumPreferences.getPremiumPlays() > 0;
    }

    /**
     * Invisible maps always count as unlocked, and so do all maps in a debug build with
     * unlockAllMaps set. Otherwise a visible map needs its UnlockedMap:<class name> preference or
     * a stored Purchased state. Only CarrierMap and ZeppelinMap have a stored state, read as a
     * PurchaseState ordinal that defaults to NotPurchased, so any other visible map without the
     * preference is locked.
     */
    public static boolean isUnlocked(AirControlMap map) {
        boolean unlocked = true;
        if(map.visible && (!AppContext.debugBuild || !GLRegistry.unlockAllMaps())) {
            boolean purchased = true;
            // a map unlocked through preferences needs no purchase
            if(!prefsCache.prefs.getBoolean("UnlockedMap:" + map.getClass().getSimpleName(), false)) {
                PurchaseState state;
                if(map instanceof CarrierMap) {
                    int ordinal = PurchaseState.NotPurchased.ordinal();
                    ordinal = Preferences.getPurchaseStore().getInt("PREF_KEY_PURCHASE_STATE_CARRIER_MAP2", ordinal);
                    PurchaseState[] states = PurchaseState.values();
                    state = states[ordinal];
                } else if(map instanceof ZeppelinMap) {
                    int ordinal = PurchaseState.NotPurchased.ordinal();
                    ordinal = Preferences.getPurchaseStore().getInt("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", ordinal);
                    PurchaseState[] states = PurchaseState.values();
                    state = states[ordinal];
                } else {
                    state = PurchaseState.NotPurchased;
                }

                purchased = state.equals(PurchaseState.Purchased);
            }

            if(!purchased) {
                unlocked = false;
            }
        }

        return unlocked;
    }

    /**
     * Both methods only post events; a reward that later becomes pending is granted in resume.
     */
    public static void showRewardedVideo() {
        GLRegistry.uiHandler.postEvent(UiEventCode.SHOW_REWARDED_VIDEO);
    }

    public static void loadRewardedVideo() {
        GLRegistry.uiHandler.postEvent(UiEventCode.LOAD_REWARDED_VIDEO);
    }
}
