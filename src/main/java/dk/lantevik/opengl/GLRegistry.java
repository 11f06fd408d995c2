package dk.lantevik.opengl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

import crypto.Clock;
import crypto.DrawableFactory;
import crypto.Font;
import crypto.GLSettings;
import crypto.GLState;
import crypto.PoolRegistry;
import crypto.RenderBatch;
import crypto.ScaleEffect;
import crypto.SpriteBatcher;
import crypto.TextRenderer;
import crypto.Texture;
import crypto.TextureManager;
import crypto.UiEventHandler;
import crypto.ViewCamera;
import dk.lantevik.aircontrol.inapppurchase.PurchaseStateHelper;
import dk.lantevik.views.GameEventActivity;

/**
 * Static registry of the engine objects of the current activity. GameRenderer fills it under
 * GLState.class; the GL thread and the game read it.
 */
public final class GLRegistry {

	/** Text sizes of the fonts made by {@link #getFont(TextSize)}. */
	public static enum TextSize {
		Small(14), Medium(20), Large(28), XL(40);

		/** Glyph height in game units. */
		public final int size;

		TextSize(int size) {
			this.size = size;
		}
	}

	/** Touch state of the current frame. */
	public static final class TouchInput {
		public boolean handled;
	}

	public static GameEventActivity activity;
	public static UiEventHandler uiHandler;

	public static GLSettings glSettings;
	public static final GLState glState = new GLState();
	public static ViewCamera viewCamera;
	public static DrawableFactory drawableFactory;
	public static SpriteBatcher spriteBatcher;
	public static PoolRegistry poolRegistry;
	public static TextureManager textureManager;

	public static RenderBatch backgroundBatch;
	public static RenderBatch uiBatch;
	public static RenderBatch effectsBatch;

	public static TextureLibrary atlasLibrary;
	public static TextureLibrary uiLibrary;
	public static TextureLibrary levelLibrary;
	public static TextureLibrary fontLibrary;

	/** The long-lived, GUI and per-map sets, bound to the libraries by initTextureLibraries. */
	public static TextureLibrary longLibrary;
	public static TextureLibrary guiLibrary;
	public static TextureLibrary shortLibrary;

	/** A second texture set; none is made in this build. */
	public static TextureLibrary extraTextures;

	public static TextRenderer textRenderer;
	public static ScaleEffect scaleEffect;
	public static Texture backgroundTexture;
	public static final Clock clock = new Clock();
	public static final TouchInput touchInput = new TouchInput();

	/** Clear state the sprite batcher takes at the start of each frame. */
	public static boolean defaultClearScreen;

	/** Counts GL contexts; buffers made for an older context are not reused. */
	public static int contextGeneration;

	private static final Font[] fonts = new Font[TextSize.values().length];
	private static boolean largeTextures = true;
	/** The texture memory budget is the memory class divided by this; it doubles on low memory. */
	private static int memoryDivisor = 1;
	private static boolean showAds = true;
	private static boolean adsRemoved;

	private GLRegistry() {
	}

	public static void initialize(GameEventActivity gameActivity, UiEventHandler handler) {
		activity = gameActivity;
		uiHandler = handler;
		// A stored purchase keeps the ads removed from one start to the next.
		adsRemoved = PurchaseStateHelper.hasRemovedAds();
		for (int i = 0; i < fonts.length; i++) {
			fonts[i] = null;
		}
	}

	public static boolean isInitialized() {
		return activity != null;
	}

	/** Binds the long-lived, GUI and map sets to the libraries made for this activity. */
	public static void initTextureLibraries() {
		longLibrary = atlasLibrary;
		guiLibrary = uiLibrary;
		shortLibrary = levelLibrary;
	}

	/** The font of the given size; its glyphs live in the font library. */
	public static Font getFont(TextSize size) {
		Font font = fonts[size.ordinal()];
		if (font == null) {
			font = new Font(fontLibrary, size);
			fonts[size.ordinal()] = font;
		}
		return font;
	}

	/**
	 * Called once for each new GL context, by the surface renderer while it reads the
	 * capabilities; it starts a new context generation.
	 */
	public static int queryGlFlags() {
		contextGeneration++;
		int flags = 0;
		if (!largeTextures) {
			flags |= 1;
		}
		if (glSettings != null && glSettings.reducedQuality) {
			flags |= 2;
		}
		return flags;
	}

	public static void resetTextureCombiners() {
		GLState.resetTextureStage();
	}

	/** Centres the view camera again. */
	public static void resetScreen() {
		if (viewCamera != null) {
			viewCamera.reset();
		}
	}

	/**
	 * Texture memory budget in MB: the device's memory class, halved after each low-memory
	 * report. A change makes TextureManager unload every texture and upload again at reduced
	 * quality on the GL thread.
	 */
	public static int getMemorySize() {
		int size = 0;
		if (activity != null) {
			ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				size = am.getMemoryClass();
			}
		}
		return size / memoryDivisor;
	}

	/** An upload is retried after an OutOfMemoryError until the budget was halved three times. */
	public static boolean isRetryAllowed() {
		return memoryDivisor <= 8;
	}

	public static void releaseMemory() {
		memoryDivisor *= 2;
		System.gc();
	}

	/** On low memory the budget shrinks; the next frame unloads and reloads the textures. */
	public static void freeResources() {
		releaseMemory();
	}

	public static void disableLargeTextures() {
		largeTextures = false;
	}

	/** Without room for large textures the default EGL config is used. */
	public static boolean forceDefaultConfig() {
		return !largeTextures;
	}

	/** Paths use fewer subdivisions on devices without large textures. */
	public static boolean useAlternateDetail() {
		return !largeTextures;
	}

	public static boolean hasExtraTextures() {
		return extraTextures != null;
	}

	public static boolean isLargeScreen() {
		if (activity == null) {
			return false;
		}
		int layout = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** True while ads are shown (on, and not removed by a purchase); callers show ads only then. */
	public static boolean isFullVersion() {
		return adsEnabled();
	}

	public static boolean adsEnabled() {
		return showAds && !adsRemoved;
	}

	public static void setShowAds(boolean show) {
		showAds = show;
	}

	public static void setAdsRemoved(boolean removed) {
		adsRemoved = removed;
	}

	/** Debug builds only: every map is open without its purchase. Off in this build. */
	public static boolean unlockAllMaps() {
		return false;
	}

	/** The activity reports that the game is shown; nothing in the engine waits for it. */
	public static void onGameStarted() {
	}
}
