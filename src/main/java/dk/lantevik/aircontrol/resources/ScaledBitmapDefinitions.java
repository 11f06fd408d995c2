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
import dk.lantevik.opengl.GLRegistry$TextSize;
import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureLibrary$RenderType;
import dk.lantevik.opengl.TextureLibrary$TileType;

/**
 * Maps each Drawable to its texture in one of three libraries. LONG drawables are loaded by
 * loadTextures; SHORT and GUI ones are loaded on their first getTexture call.
 */
public final class ScaledBitmapDefinitions {
    public static final TextureLibrary$RenderType renderType = TextureLibrary$RenderType.MIPMAP_FAST;

    public static void loadTextures() {
        // Must run first, because the text renderer and the preloads below read
        // GLRegistry.longLibrary.
        GLRegistry.initTextureLibraries();
        GLRegistry.textRenderer = new TextRenderer(GLRegistry.longLibrary, GLRegistry$TextSize.Small);

        TextureLibrary lib = GLRegistry.longLibrary;

        lib.getTexture(R.raw.igbtn_fastforward);
        lib.getTexture(R.raw.igbtn_pause);
        lib.getTexture(R.raw.igbtn_play);
        lib.getTexture(R.raw.arrow);
        lib.getTexture(R.raw.effect_fg_runwayhighlight_320);
        lib.getTexture(R.raw.effect_fg_helipadhighlight_320);
        lib.getTexture(R.raw.effect_fg_planehighlight_320);
        lib.getTexture(R.raw.effect_bg_cloud1_480);
        lib.getTexture(R.raw.effect_bg_cloud2_480);

        ScaledBitmapDefinitions$Drawable[] drawables = ScaledBitmapDefinitions$Drawable.values();
        for (int i = 0; i < ScaledBitmapDefinitions$Drawable.values().length; i++) {
            // Only LONG drawables are loaded here. The switch has no other case, so SHORT and GUI
            // drawables stay unloaded until getTexture is called for them.
            switch (drawables[i].resDef.libraryType) {
                case LONG:
                    getTexture(drawables[i]);
                    break;
            }
        }

        BezierBufferPool.fillPool();
    }

    /*
         Returns the texture from the library that matches the drawable's library type.
     */
    public static Texture getTexture(ScaledBitmapDefinitions$Drawable drawable) {
        TextureLibrary library = null;
        // There is no default case, so a library type not listed leaves library null.
        // getOrCreateTexture then fails on library.findTexture with a NullPointerException.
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
        return getOrCreateTexture(library, drawable);
    }

    /**
     * Returns the library's texture for resDef.libraryId, or decodes and loads it when it is
     * missing. Throws IllegalStateException if loading yields null or the texture is not loaded.
     */
    public static Texture getOrCreateTexture(TextureLibrary library, ScaledBitmapDefinitions$Drawable drawable) {
        Texture texture;
        ResourceDefinition resDef = drawable.resDef;
        texture = library.findTexture(resDef.libraryId);
        if (texture == null) {
            TextureDecoder textureDecoder;
            // Untiled images are decoded with both width and height; tiled ones pass width only.
            if (resDef.tileType == TextureLibrary$TileType.UNTILED) {
                textureDecoder = new UntiledTextureDecoder(resDef.resourceId, resDef.width, resDef.height);
            } else {
                textureDecoder = new DefaultTextureDecoder(resDef.resourceId, resDef.width);
            }
            // A non-null render type takes this branch. resDef.scale is passed only on the null
            // branch, which renders with DEFAULT_NICE.
            if (resDef.renderType != null) {
                texture = library.loadTexture(resDef.libraryId, textureDecoder, resDef.tileType, resDef.renderType);
            } else {
                texture = library.findTexture(resDef.libraryId);
                if (texture == null) {
                    texture = library.loadTexture(resDef.libraryId,
                            resDef.tileType,
                            TextureLibrary$RenderType.DEFAULT_NICE,
                            textureDecoder,
                            resDef.scale);
                }
            }
            if (texture == null) {
                throw new IllegalStateException("Texture should not be null after attempted allocation. Texture was: " +
                    "libraryId=" + resDef.libraryId + ", resource=" + AppContext.resourceName(resDef.resourceId, Placeholder.class, true) +
                    " (look in R-file for resource - probably just do clean+recompile to solve problem)");
            }
        }
        // Set on every call, including when the texture was already in the library, so it names
        // the most recently requested drawable.
        texture.debugInfo = drawable;

        // A texture found in the library but not loaded fails here as well, not only a freshly
        // created one.
        if (texture == null || !texture.isLoaded()) {
            throw new IllegalStateException("Unable to create texture for drawable: " + drawable);
        }
        return texture;
    }

    /**
     * @param drawable drawable to get the corresponding texture region for.
     * @return the texture region for the drawable, or null for drawables without one.
     */
    public static TextureRegion getTextureRegion(ScaledBitmapDefinitions$Drawable drawable) {
        // Both regions span 0.49 to 0.51, a 0.02 band centred on 0.5. Every other drawable gets
        // null.
        TextureRegion ret = null;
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
}
