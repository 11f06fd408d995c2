/*
 * Builds and caches GL textures for a fixed catalog of drawables, each tied to one of three
 * texture libraries (long, short or GUI) held in static GLRegistry fields. loadTextures is the
 * startup pass. It prepares the libraries and text renderer, loads a set of raw resources and
 * every LONG drawable, then loads the dialog background and fills the Bezier buffer pool. Every
 * other drawable is loaded on its first getTexture call. That call finds the texture by its
 * libraryId or decodes and allocates it, and throws IllegalStateException if the result is missing
 * or not loaded. getTextureRegion supplies a fixed sub-region for two GUI drawables and null for
 * all others.
 */
package dk.lantevik.aircontrol.resources;

import crypto.Placeholder;
import crypto.TextureRegion;
import crypto.TextRenderer;
import crypto.Texture;
import crypto.TextureDecoder;
import crypto.DefaultTextureDecoder;
import crypto.UntiledTextureDecoder;
import crypto.AppContext;
import crypto.ResourceDefinition;
import crypto.BezierBufferPool;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.TextureLibrary;
import crypto.ResourceSpec;
import dk.lantevik.resources.ScaledBitmapFactory;

/**
 * Has only static members plus the nested Drawable enum, so all state lives in the GLRegistry
 * libraries rather than in instances.
 */
public final class ScaledBitmapDefinitions {
    public static final TextureLibrary.RenderType renderType = TextureLibrary.RenderType.MIPMAP_FAST;

    /**
     * Startup loader; the order matters, since the text renderer and the LONG preloads read
     * GLRegistry.longLibrary, which is read only after initTextureLibraries has run.
     */
    public static void loadTextures() {
        GLRegistry.initTextureLibraries();
        // The small-size text renderer is bound to the long library, so it shares that library
        // with the preloaded textures below.
        GLRegistry.textRenderer = new TextRenderer(GLRegistry.longLibrary, GLRegistry.TextSize.Small);

        TextureLibrary lib = GLRegistry.longLibrary;

        // These raw resources go straight into the long library by resource id, with no Drawable
        // entry, so they never pass through getOrCreateTexture's decoder choice or its loaded
        // check.
        lib.getTexture(R.raw.igbtn_fastforward);
        lib.getTexture(R.raw.igbtn_pause);
        lib.getTexture(R.raw.igbtn_play);
        lib.getTexture(R.raw.arrow);
        lib.getTexture(R.raw.effect_fg_runwayhighlight_320);
        lib.getTexture(R.raw.effect_fg_helipadhighlight_320);
        lib.getTexture(R.raw.effect_fg_planehighlight_320);
        lib.getTexture(R.raw.effect_bg_cloud1_480);
        lib.getTexture(R.raw.effect_bg_cloud2_480);

        ScaledBitmapDefinitions.Drawable[] drawables = ScaledBitmapDefinitions.Drawable.values();
        // Only the LONG case acts, so of all constants just the six LONG drawables (PLANE_WARNING,
        // the three ARRIVAL_WARNING ones without HD, LINE_DASHED_5_10 and LINE_WHITE) are loaded
        // here; SHORT and GUI drawables are left for later getTexture calls.
        for (int i = 0; i < ScaledBitmapDefinitions.Drawable.values().length; i++) {
            switch (drawables[i].resDef.libraryType) {
                case LONG:
                    // The returned texture is discarded; the call exists for its loading side
                    // effect, and a LONG drawable that fails to load aborts the whole startup with
                    // IllegalStateException.
                    getTexture(drawables[i]);
                    break;
            }
        }

        // dialogBackground is a GUI drawable, so this call loads it into the GUI library even
        // though the loop above skipped GUI entries; the result is published globally for dialogs.
        GLRegistry.backgroundTexture = getTexture(ScaledBitmapDefinitions.Drawable.dialogBackground);
        // Runs last, once all startup texture work is done.
        BezierBufferPool.fillPool();
    }

    /*
         Returns the texture from the library that matches the drawable's library type.
     */
    public static Texture getTexture(ScaledBitmapDefinitions.Drawable drawable) {
        // The library is picked purely from the definition's library type; each of the three
        // handled types maps to one GLRegistry field.
        TextureLibrary library = null;
        switch (drawable.resDef.libraryType) {
            case LONG:
                library = GLRegistry.longLibrary;
                break;
            case SHORT:
                library = GLRegistry.shortLibrary;
                break;
            case GUI:
                library = GLRegistry.guiLibrary;
                break;
        }
        // Both the lookup and any allocation happen in the chosen library, so the same libraryId
        // in two libraries gives two separate textures.
        return getOrCreateTexture(library, drawable);
    }

    /**
     * Returns the cached texture for the drawable's libraryId, or decodes and allocates it on
     * first use; library must be non-null because findTexture is called on it at once.
     */
    public static Texture getOrCreateTexture(TextureLibrary library, ScaledBitmapDefinitions.Drawable drawable) {
        Texture texture;
        ResourceDefinition resDef = drawable.resDef;
        // A hit here skips all decoding. For example, a second getTexture(LINE_WHITE) returns the
        // texture made by the first call and only refreshes debugInfo.
        texture = library.findTexture(resDef.libraryId);
        if (texture == null) {
            TextureDecoder textureDecoder;
            // Untiled images get a decoder told both width and height; tiled ones
            // (LINE_DASHED_5_10 and LINE_WHITE) get one told only the width.
            if (resDef.tileType == TextureLibrary.TileType.UNTILED) {
                textureDecoder = new UntiledTextureDecoder(resDef.resourceId, resDef.width, resDef.height);
            } else {
                textureDecoder = new DefaultTextureDecoder(resDef.resourceId, resDef.width);
            }
            // Every enum constant is built with DEFAULT_NICE as its render type, through either of
            // the first two constructors. A definition that does carry a render type is loaded
            // with it and its tile type; one without goes to the configure branch.
            if (resDef.renderType != null) {
                texture = library.loadTexture(resDef.libraryId, textureDecoder, resDef.tileType, resDef.renderType);
            } else {
                // Looks up the id once more so that configureTexture only runs when nothing is
                // stored under it yet.
                texture = library.findTexture(resDef.libraryId);
                if (texture == null) {
                    // With no render type on the definition, DEFAULT_NICE is used, and the
                    // definition's scale is passed; this is the only place resDef.scale is read.
                    texture = library.configureTexture(resDef.libraryId,
                            resDef.tileType,
                            TextureLibrary.RenderType.DEFAULT_NICE,
                            textureDecoder,
                            resDef.scale);
                }
            }
            // A null here means neither allocation path produced a texture; the message names the
            // libraryId and the resource name so the failing entry in the R mapping can be found.
            if (texture == null) {
                throw new IllegalStateException("Texture should not be null after attempted allocation. Texture was: " +
                    "libraryId=" + resDef.libraryId + ", resource=" + AppContext.resourceName(resDef.resourceId, Placeholder.class, true) +
                    " (look in R-file for resource - probably just do clean+recompile to solve problem)");
            }
        }
        // Set on every call, cache hits included, so debugInfo holds the most recent drawable that
        // asked for this texture, which helps when several entries share a libraryId.
        texture.debugInfo = drawable;

        // A texture that exists but reports not loaded also throws, so callers only ever get
        // textures whose isLoaded is true, whether freshly allocated or found in the cache.
        if (texture == null || !texture.isLoaded()) {
            throw new IllegalStateException("Unable to create texture for drawable: " + drawable);
        }
        return texture;
    }

    /**
     * @param drawable drawable to get the corresponding texture region for.
     * @return the texture region for the drawable, or null for drawables without one.
     */
    public static TextureRegion getTextureRegion(ScaledBitmapDefinitions.Drawable drawable) {
        // Starts as null so every drawable without a case below gets null.
        TextureRegion ret = null;
        // uiButtonOutline and dialogBackground receive identical regions whose values are centred
        // on 0.5 and lie 0.02 apart on each axis; a new TextureRegion is made per call rather than
        // shared.
        switch (drawable) {
            case uiButtonOutline:
                ret = new TextureRegion(0.49f, 0.49f, 0.51f, 0.51f);
                break;
            case dialogBackground:
                ret = new TextureRegion(0.49f, 0.49f, 0.51f, 0.51f);
                break;
        }
        return ret;
    }

    /**
     * Catalog of drawables, each carrying one ResourceDefinition built when the enum class
     * initializes. Most constants list one or more ResourceSpecs, each a resolution number plus a
     * raw resource id. The ResourceDefinition built from them provides the resourceId, width,
     * height and libraryId that getOrCreateTexture reads.
     */
    public static enum Drawable {
       /**
        * Single-spec GUI entries pin one resolution (240, 320 or 480), HD entries pin 752, and
        * multi-spec entries list 240, 320, 480 and 752 variants. Most map entries call
        * AppContext.getMapResolution() once, when the enum class first initializes, so a later
        * change to that value does not affect them; mapZeppelin is fixed at 480.
        */
       uiButtonOutline(ScaledBitmapFactory.LibraryType.GUI, new ResourceSpec[]{new ResourceSpec(320, R.raw.ui_button_outline)})
       , helpSlide1(ScaledBitmapFactory.LibraryType.GUI, new ResourceSpec[]{new ResourceSpec(240, R.raw.slide_1_drag_aircraft)})
       , helpSlide2(ScaledBitmapFactory.LibraryType.GUI, new ResourceSpec[]{new ResourceSpec(240, R.raw.slide_2_white_landingpath)})
       , helpSlide3(ScaledBitmapFactory.LibraryType.GUI, new ResourceSpec[]{new ResourceSpec(240, R.raw.slide_3_landing_zones)})
       , helpSlide4(ScaledBitmapFactory.LibraryType.GUI, new ResourceSpec[]{new ResourceSpec(240, R.raw.slide_4_crash)})
       , helpSlide5(ScaledBitmapFactory.LibraryType.GUI, new ResourceSpec[]{new ResourceSpec(240, R.raw.slide_5_entering)})
       , soundIsOn(ScaledBitmapFactory.LibraryType.GUI, new ResourceSpec[]{new ResourceSpec(480, R.raw.button_sound_is_on)})
       , soundIsOff(ScaledBitmapFactory.LibraryType.GUI, new ResourceSpec[]{new ResourceSpec(480, R.raw.button_sound_is_off)})
       , checkBoxChecked(ScaledBitmapFactory.LibraryType.GUI, new ResourceSpec[]{new ResourceSpec(480, R.raw.checkbox_checked)})
       , checkBoxUnChecked(ScaledBitmapFactory.LibraryType.GUI, new ResourceSpec[]{new ResourceSpec(480, R.raw.checkbox_unchecked)})
       , dialogBackground(ScaledBitmapFactory.LibraryType.GUI, new ResourceSpec[]{new ResourceSpec(480, R.raw.dialog_background)})
       , mapGreenFields(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(AppContext.getMapResolution(), R.raw.map_greenfields)})
       , mapDesert(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(AppContext.getMapResolution(), R.raw.map_desert)})
       , mapHdDesertCarrier(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(AppContext.getMapResolution(), R.raw.map_desert_carrier_hd)})
       , mapCarrier(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(AppContext.getMapResolution(), R.raw.map_carrier)})
       , mapZeppelin(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(480, R.raw.map_zeppelin)})
       , mapDesertBank(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(AppContext.getMapResolution(), R.raw.map_desert_bank)})
       , FLY_GREEN_MEDIUM_PLANE_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.fly_stort_propelfly_hd)})
       , FLY_GREEN_FAST_PLANE_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.fly_jumbo_hd)})
       , FLY_GREEN_SMALL_PLANE_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.fly_propelfly2_hd)})
       , FLY_GREEN_HELI1_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.helikopter1_hd)})
       , FLY_GREEN_HELI2_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.helikopter2_hd)})
       , FLY_GREEN_HELI3_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.helikopter3_hd)})
       , FLY_GREEN_CARGO_JET_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.fly_jet_hd)})
       , FLY_GREEN_CARGO_SUPERJET_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.fly_superjet_hd)})
       , FLY_CARRIER_B2_W_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.fly_carrier_b2_w_hd)})
       , FLY_CARRIER_SPECIAL_C_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.fly_carrier_special_c_hd)})
       , FLY_CARRIER_SPECIAL_W_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.fly_carrier_special_w_hd)})
       , FLY_MILITARY_HELI1_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.heli_millitary_1_hd)})
       , FLY_MILITARY_HELI2_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.heli_millitary_2_hd)})
       , FLY_MILITARY_HELI3_HD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.heli_millitary_3_hd)})
       , FLY_GREEN_MEDIUM_PLANE(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_stort_propelfly_240), new ResourceSpec(320, R.raw.fly_stort_propelfly_320), new ResourceSpec(480, R.raw.fly_stort_propelfly_480), new ResourceSpec(752, R.raw.fly_stort_propelfly_752)})
       , FLY_GREEN_FAST_PLANE(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_jumbo_240), new ResourceSpec(320, R.raw.fly_jumbo_320), new ResourceSpec(480, R.raw.fly_jumbo_480), new ResourceSpec(752, R.raw.fly_jumbo_752)})
       , FLY_GREEN_SMALL_PLANE(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_propelfly2_240), new ResourceSpec(320, R.raw.fly_propelfly2_320), new ResourceSpec(480, R.raw.fly_propelfly2_480), new ResourceSpec(752, R.raw.fly_propelfly2_752)})
       , FLY_GREEN_HELI1(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.helikopter1_240), new ResourceSpec(320, R.raw.helikopter1_320), new ResourceSpec(480, R.raw.helikopter1_480), new ResourceSpec(752, R.raw.helikopter1_752)})
       , FLY_GREEN_HELI2(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.helikopter2_240), new ResourceSpec(320, R.raw.helikopter2_320), new ResourceSpec(480, R.raw.helikopter2_480), new ResourceSpec(752, R.raw.helikopter2_752)})
       , FLY_GREEN_HELI3(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.helikopter3_240), new ResourceSpec(320, R.raw.helikopter3_320), new ResourceSpec(480, R.raw.helikopter3_480), new ResourceSpec(752, R.raw.helikopter3_752)})
       , FLY_GREEN_CARGO_JET(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_jet_240), new ResourceSpec(320, R.raw.fly_jet_320), new ResourceSpec(480, R.raw.fly_jet_480), new ResourceSpec(752, R.raw.fly_jet_752)})
       , FLY_GREEN_CARGO_SUPERJET(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_superjet_240), new ResourceSpec(320, R.raw.fly_superjet_320), new ResourceSpec(480, R.raw.fly_superjet_480), new ResourceSpec(752, R.raw.fly_superjet_752)})
       , FLY_CARRIER_B2_C(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_b2_c_240), new ResourceSpec(320, R.raw.fly_carrier_b2_c_320), new ResourceSpec(480, R.raw.fly_carrier_b2_c_480), new ResourceSpec(752, R.raw.fly_carrier_b2_c_752)})
       , FLY_CARRIER_B2_W(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_b2_w_240), new ResourceSpec(320, R.raw.fly_carrier_b2_w_320), new ResourceSpec(480, R.raw.fly_carrier_b2_w_480), new ResourceSpec(752, R.raw.fly_carrier_b2_w_752)})
       , FLY_CARRIER_SPECIAL_C(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_special_c_240), new ResourceSpec(320, R.raw.fly_carrier_special_c_320), new ResourceSpec(480, R.raw.fly_carrier_special_c_480), new ResourceSpec(752, R.raw.fly_carrier_special_c_752)})
       , FLY_CARRIER_SPECIAL_W(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_special_w_240), new ResourceSpec(320, R.raw.fly_carrier_special_w_320), new ResourceSpec(480, R.raw.fly_carrier_special_w_480), new ResourceSpec(752, R.raw.fly_carrier_special_w_752)})
       , FLY_CARRIER_JET_C(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_jet_c_240), new ResourceSpec(320, R.raw.fly_carrier_jet_c_320), new ResourceSpec(480, R.raw.fly_carrier_jet_c_480), new ResourceSpec(752, R.raw.fly_carrier_jet_c_752)})
       , FLY_CARRIER_JET_W(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_jet_w_240), new ResourceSpec(320, R.raw.fly_carrier_jet_w_320), new ResourceSpec(480, R.raw.fly_carrier_jet_w_480), new ResourceSpec(752, R.raw.fly_carrier_jet_w_752)})
       , FLY_CARRIER_SUPERJET_C(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_superjet_c_240), new ResourceSpec(320, R.raw.fly_carrier_superjet_c_320), new ResourceSpec(480, R.raw.fly_carrier_superjet_c_480), new ResourceSpec(752, R.raw.fly_carrier_superjet_c_752)})
       , FLY_CARRIER_SUPERJET_W(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_superjet_w_240), new ResourceSpec(320, R.raw.fly_carrier_superjet_w_320), new ResourceSpec(480, R.raw.fly_carrier_superjet_w_480), new ResourceSpec(752, R.raw.fly_carrier_superjet_w_752)})
       , FLY_CARRIER_HELI1_C(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_helicopter1_c_240), new ResourceSpec(320, R.raw.fly_carrier_helicopter1_c_320), new ResourceSpec(480, R.raw.fly_carrier_helicopter1_c_480), new ResourceSpec(752, R.raw.fly_carrier_helicopter1_c_752)})
       , FLY_CARRIER_HELI2_C(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_helicopter2_c_240), new ResourceSpec(320, R.raw.fly_carrier_helicopter2_c_320), new ResourceSpec(480, R.raw.fly_carrier_helicopter2_c_480), new ResourceSpec(752, R.raw.fly_carrier_helicopter2_c_752)})
       , FLY_CARRIER_HELI3_C(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_helicopter3_c_240), new ResourceSpec(320, R.raw.fly_carrier_helicopter3_c_320), new ResourceSpec(480, R.raw.fly_carrier_helicopter3_c_480), new ResourceSpec(752, R.raw.fly_carrier_helicopter3_c_752)})
       , FLY_CARRIER_HELI1_W(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_helicopter1_w_240), new ResourceSpec(320, R.raw.fly_carrier_helicopter1_w_320), new ResourceSpec(480, R.raw.fly_carrier_helicopter1_w_480), new ResourceSpec(752, R.raw.fly_carrier_helicopter1_w_752)})
       , FLY_CARRIER_HELI2_W(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_helicopter2_w_240), new ResourceSpec(320, R.raw.fly_carrier_helicopter2_w_320), new ResourceSpec(480, R.raw.fly_carrier_helicopter2_w_480), new ResourceSpec(752, R.raw.fly_carrier_helicopter2_w_752)})
       , FLY_CARRIER_HELI3_W(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_carrier_helicopter3_w_240), new ResourceSpec(320, R.raw.fly_carrier_helicopter3_w_320), new ResourceSpec(480, R.raw.fly_carrier_helicopter3_w_480), new ResourceSpec(752, R.raw.fly_carrier_helicopter3_w_752)})
       , FLY_ZEPMAP_ZEPPELIN_C(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_zeppelin_zeppelin_c_240), new ResourceSpec(320, R.raw.fly_zeppelin_zeppelin_c_320), new ResourceSpec(480, R.raw.fly_zeppelin_zeppelin_c_480), new ResourceSpec(752, R.raw.fly_zeppelin_zeppelin_c_752)})
       , FLY_ZEPMAP_ZEPPELIN_W(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_zeppelin_zeppelin_w_240), new ResourceSpec(320, R.raw.fly_zeppelin_zeppelin_w_320), new ResourceSpec(480, R.raw.fly_zeppelin_zeppelin_w_480), new ResourceSpec(752, R.raw.fly_zeppelin_zeppelin_w_752)})
       , FLY_ZEPMAP_SMALL_C(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_zeppelin_small_plane_c_240), new ResourceSpec(320, R.raw.fly_zeppelin_small_plane_c_320), new ResourceSpec(480, R.raw.fly_zeppelin_small_plane_c_480), new ResourceSpec(752, R.raw.fly_zeppelin_small_plane_c_752)})
       , FLY_ZEPMAP_SMALL_W(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_zeppelin_small_plane_w_240), new ResourceSpec(320, R.raw.fly_zeppelin_small_plane_w_320), new ResourceSpec(480, R.raw.fly_zeppelin_small_plane_w_480), new ResourceSpec(752, R.raw.fly_zeppelin_small_plane_w_752)})
       , FLY_ZEPMAP_MEDIUM_C(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_zeppelin_medium_plane_c_240), new ResourceSpec(320, R.raw.fly_zeppelin_medium_plane_c_320), new ResourceSpec(480, R.raw.fly_zeppelin_medium_plane_c_480), new ResourceSpec(752, R.raw.fly_zeppelin_medium_plane_c_752)})
       , FLY_ZEPMAP_MEDIUM_W(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_zeppelin_medium_plane_w_240), new ResourceSpec(320, R.raw.fly_zeppelin_medium_plane_w_320), new ResourceSpec(480, R.raw.fly_zeppelin_medium_plane_w_480), new ResourceSpec(752, R.raw.fly_zeppelin_medium_plane_w_752)})
       , FLY_ZEPMAP_BIG_DOUBLE_C(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_zeppelin_big_double_c_240), new ResourceSpec(320, R.raw.fly_zeppelin_big_double_c_320), new ResourceSpec(480, R.raw.fly_zeppelin_big_double_c_480), new ResourceSpec(752, R.raw.fly_zeppelin_big_double_c_752)})
       , FLY_ZEPMAP_BIG_DOUBLE_W(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_zeppelin_big_double_w_240), new ResourceSpec(320, R.raw.fly_zeppelin_big_double_w_320), new ResourceSpec(480, R.raw.fly_zeppelin_big_double_w_480), new ResourceSpec(752, R.raw.fly_zeppelin_big_double_w_752)})
       , FLY_ZEPMAP_BIG_C(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_zeppelin_big_plane_c_240), new ResourceSpec(320, R.raw.fly_zeppelin_big_plane_c_320), new ResourceSpec(480, R.raw.fly_zeppelin_big_plane_c_480), new ResourceSpec(752, R.raw.fly_zeppelin_big_plane_c_752)})
       , FLY_ZEPMAP_BIG_W(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.fly_zeppelin_big_plane_w_240), new ResourceSpec(320, R.raw.fly_zeppelin_big_plane_w_320), new ResourceSpec(480, R.raw.fly_zeppelin_big_plane_w_480), new ResourceSpec(752, R.raw.fly_zeppelin_big_plane_w_752)})
       , PLANE_WARNING(ScaledBitmapFactory.LibraryType.LONG, new ResourceSpec[]{new ResourceSpec(240, R.raw.effect_fg_planewarning_240), new ResourceSpec(320, R.raw.effect_fg_planewarning_320), new ResourceSpec(480, R.raw.effect_fg_planewarning_480), new ResourceSpec(752, R.raw.effect_fg_planewarning_752)})
       , ZEPPELIN_WARNING(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(240, R.raw.effect_fg_planewarning_zeppelin_240), new ResourceSpec(320, R.raw.effect_fg_planewarning_zeppelin_320), new ResourceSpec(480, R.raw.effect_fg_planewarning_zeppelin_480), new ResourceSpec(752, R.raw.effect_fg_planewarning_zeppelin_752)})
       , ARRIVAL_WARNING_ZEPPELIN(ScaledBitmapFactory.LibraryType.LONG, new ResourceSpec[]{new ResourceSpec(240, R.raw.effect_fg_special_arrival_warning_zeppelin_240), new ResourceSpec(320, R.raw.effect_fg_special_arrival_warning_zeppelin_320), new ResourceSpec(480, R.raw.effect_fg_special_arrival_warning_zeppelin_480), new ResourceSpec(752, R.raw.effect_fg_special_arrival_warning_zeppelin_752)})
       , ARRIVAL_WARNING_SPECIAL(ScaledBitmapFactory.LibraryType.LONG, new ResourceSpec[]{new ResourceSpec(240, R.raw.effect_fg_special_arrival_warning_240), new ResourceSpec(320, R.raw.effect_fg_special_arrival_warning_320), new ResourceSpec(480, R.raw.effect_fg_special_arrival_warning_480), new ResourceSpec(752, R.raw.effect_fg_special_arrival_warning_752)})
       , ARRIVAL_WARNING_NORMAL(ScaledBitmapFactory.LibraryType.LONG, new ResourceSpec[]{new ResourceSpec(240, R.raw.effect_fg_arrival_warning_240), new ResourceSpec(320, R.raw.effect_fg_arrival_warning_320), new ResourceSpec(480, R.raw.effect_fg_arrival_warning_480), new ResourceSpec(752, R.raw.effect_fg_arrival_warning_752)})
       , ARRIVAL_WARNING_NORMALHD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.effect_fg_arrival_warning_480)})
       , ARRIVAL_WARNING_SPECIALHD(ScaledBitmapFactory.LibraryType.SHORT, new ResourceSpec[]{new ResourceSpec(752, R.raw.effect_fg_special_arrival_warning_480)})
       , LINE_DASHED_5_10(ScaledBitmapFactory.LibraryType.LONG, TextureLibrary.RenderType.DEFAULT_NICE, TextureLibrary.TileType.TILED, new ResourceSpec[]{new ResourceSpec(480, R.raw.dashedline5_10)})
       , LINE_WHITE(ScaledBitmapFactory.LibraryType.LONG, TextureLibrary.RenderType.DEFAULT_NICE, TextureLibrary.TileType.TILED, new ResourceSpec[]{new ResourceSpec(480, R.raw.linewhite)});

       /**
        * Package-private and final, set once per constant by the constructor; getTexture,
        * getOrCreateTexture and loadTextures read its library type, ids, sizes, tile type and
        * render type.
        */
       final ResourceDefinition resDef;

       /**
        * Default form used by every constant except the two LINE entries: untiled, with render
        * type DEFAULT_NICE, so these always take the untiled decoder in getOrCreateTexture.
        */
       private Drawable(ScaledBitmapFactory.LibraryType libraryType, ResourceSpec... resources) {
          this.resDef = new ResourceDefinition(libraryType, TextureLibrary.RenderType.DEFAULT_NICE, TextureLibrary.TileType.UNTILED, resources);
       }

       /**
        * Used by LINE_DASHED_5_10 and LINE_WHITE, which pass TILED and DEFAULT_NICE explicitly so
        * they get the width-only decoder.
        */
       private Drawable(ScaledBitmapFactory.LibraryType libraryType, TextureLibrary.RenderType renderType, TextureLibrary.TileType tileType, ResourceSpec... resources) {
          this.resDef = new ResourceDefinition(libraryType, renderType, tileType, resources);
       }

       /**
        * Takes a scale instead of render and tile types; getOrCreateTexture uses a scale only when
        * the definition has no render type, passing it to configureTexture.
        */
       private Drawable(ScaledBitmapFactory.LibraryType libraryType, int scale, ResourceSpec... resources) {
          this.resDef = new ResourceDefinition(libraryType, scale, resources);
       }
    }
}
