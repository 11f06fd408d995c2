/*
 * Keeps a table of OpenGL ES 1.x textures keyed by integer id and turns decoded bitmaps into
 * uploaded GL texture names. configureTexture creates or reuses a table entry, resets it and tries
 * an immediate upload through uploadTexture. uploadTexture decodes the image and pads it to a
 * power-of-two size if needed. It then creates the GL name or names and attaches a mesh sized to
 * the used region. unloadTextures and invalidateTextures clear the loaded state and raise
 * needsUpload, and the next uploadPendingTextures reloads every entry that has a resource id but
 * is not loaded. A resourceId of -1 marks an entry as having nothing to load.
 */
package dk.lantevik.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.opengl.GLU;
import android.opengl.GLUtils;

import crypto.RenderBatch;
import crypto.GLSettings;
import crypto.GLState;
import crypto.GridMesh;
import crypto.Texture;
import crypto.TextureTable;
import crypto.TextureDecoder;
import crypto.DefaultTextureDecoder;
import crypto.Preferences;
import crypto.DebugFlags;
import crypto.ThreadChecks;
import crypto.BitmapUtil;
import crypto.Log2;
import crypto.MathUtil;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class TextureLibrary {

	/**
	 * Four 2D corners of the unit square, the two with y of 0 first; used as positions for every
	 * texture mesh built here.
	 */
	public static final float[] unitQuad = {
        0.0f, 0.0f,
        1.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 1.0f,
    };

	/**
	 * Counts down from -2, so generated ids start below -1, the value the load and unload paths
	 * treat as having no resource.
	 */
	private static int nextTextureId = -2;

	/**
	 * Synchronized so concurrent callers each get a distinct id; returns the current value and
	 * then decrements it.
	 */
	public static final synchronized int nextId() {
	    return nextTextureId--;
	}

    private final RenderBatch renderBatch;

	/**
	 * Shared by every decode: ARGB_8888 output and inScaled false, so bitmaps keep their pixel
	 * size with no density scaling. configureTexture can leave inJustDecodeBounds set, which
	 * uploadTexture resets before decoding.
	 */
	private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	private final Context context;

	/**
	 * Open-addressed table whose slots array is scanned directly by the unload, invalidate and
	 * upload loops; configureTexture doubles it when full.
	 */
	private final TextureTable cache;

	/**
	 * Set by unloadTextures, invalidateTextures and a failed upload in configureTexture; cleared
	 * once uploadPendingTextures has walked the table.
	 */
	private boolean needsUpload = true;

	/**
	 * One mesh shared by every texture that uses its whole bitmap (crop of 1 on both axes);
	 * created lazily and dropped in release.
	 */
	private GridMesh quad;

	public TextureLibrary(final Context context) {
		this(context, 64);
	}

	/**
	 * The capacity only sizes the initial table; it grows later as textures are configured.
	 */
	public TextureLibrary(final Context context, final int initialCapacity) {
		this.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        this.decodeOptions.inScaled = false;
		this.context = context;
		this.cache = new TextureTable(initialCapacity);
		this.nameBuffer = new int[1];
		this.renderBatch = new RenderBatch();
	}

	/**
	 * Treats the id as a resource id and, on a miss, configures it untiled, DEFAULT_NICE, with the
	 * default decoder and one level. An existing entry is returned as is.
	 */
	public final Texture getTexture(final int id) {
		final TileType tileType = TileType.UNTILED;
		final RenderType renderType = RenderType.DEFAULT_NICE;
		Texture texture = findTexture(id);
		if (texture == null) {
			texture = configureTexture(id, tileType, renderType, defaultDecoder, 1);
		}

		return texture;
	}

    public final Texture loadNewTexture(final TextureDecoder decoder, final TileType tileType, final RenderType renderType) {
        return loadTexture(nextId(), decoder, tileType, renderType);
    }

	/**
	 * A cached entry is returned unchanged even if the tile or render type asked for differ.
	 * debugInfo is set after configureTexture, which clears it.
	 */
	public final Texture loadTexture(final int id, final TextureDecoder decoder, final TileType tileType, final RenderType renderType) {
	    if (decoder == null) {
	        throw new IllegalArgumentException("decoder was null");
	    }

	    Texture texture = findTexture(id);
	    if (texture == null) {
            texture = configureTexture(id, tileType, renderType, decoder, 1);
            texture.debugInfo = decoder.toString();
	    }

		return texture;
	}

	/**
	 * Deletes GL names first, then resets each table entry and forgets the shared quad, so the
	 * next upload builds a fresh one.
	 */
	public final void release(final GL10 gl) {
		unloadTextures(gl);
		renderBatch.reset();

        final Texture[] slots = cache.slots;
        for (int i = 0, len = slots.length; i < len; i++) {
            if (slots[i] != null) {
                slots[i].reset();
            }
        }

        quad = null;
	}

	/**
	 * One-element array reused by every glGenTextures and glDeleteTextures call here, so these
	 * calls must not overlap.
	 */
	private final int[] nameBuffer;

    /**
     * Generates and binds a new name before setting parameters. The binding matters because
     * uploadLevel goes through GLUtils, which writes to the texture currently bound. Returns the
     * new name.
     */
    private int createGlTexture(final GL10 gl, final Bitmap bitmap, final RenderType renderType, final boolean tileS, final boolean tileT) {
        // Preset to -1 so a failed glGenTextures leaves a recognizable value rather than the last
        // name.
        nameBuffer[0] = -1;
        gl.glGenTextures(1, nameBuffer, 0);
        final int name = nameBuffer[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, name);

        boolean needsMipmap;
        int minFilter;
        // DEFAULT_NICE gives plain linear filtering with a single level. The two mipmap types
        // differ only in whether the filter blends between levels (LINEAR) or picks the nearest
        // one.
        switch (renderType) {
        case DEFAULT_NICE:
            minFilter = GL10.GL_LINEAR;
            needsMipmap = false;
            break;
        case MIPMAP_SMOOTH_SWITCHING:
            minFilter = GL10.GL_LINEAR_MIPMAP_LINEAR;
            needsMipmap = true;
            break;
        case MIPMAP_FAST:
            minFilter = GL10.GL_LINEAR_MIPMAP_NEAREST;
            needsMipmap = true;
            break;
        default:
            throw new IllegalStateException(String.valueOf(renderType));
        }

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Tiled axes repeat; others clamp so linear filtering does not pull texels from the
        // opposite edge.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, tileS ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, tileT ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
        // MODULATE multiplies texel colour by the current vertex colour.
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

        if (needsMipmap) {
            uploadMipmaps(gl, bitmap);
        } else {
            uploadLevel(bitmap, 0);
        }

        return name;
    }

    /**
     * The GL_GENERATE_MIPMAP choice comes from GLSettings when mipmapOverridden is set, else from
     * the gl_mipmap_key preference, default false.
     */
    private static void uploadMipmaps(final GL10 gl, final Bitmap bitmap) {
        final boolean useGlMipmap;
        final GLSettings gls = GLRegistry.glSettings;
        if (gls.mipmapOverridden) {
            useGlMipmap = gls.glMipmapEnabled;
        } else {
            final Preferences pref = Preferences.get();
            useGlMipmap = pref.getBoolean("gl_mipmap_key", false);
        }

        // Set before uploading level 0 so GL derives the lower levels from that upload.
        if (useGlMipmap) {
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
        }
        uploadLevel(bitmap, 0);
        if (!useGlMipmap) {
            // Halves each side until both reach 0, clamping a finished side to 1. A 4x2 bitmap
            // gives level 1 at 2x1 and level 2 at 1x1, then stops.
            int level = 1;
            int h = bitmap.getHeight() / 2;
            int w = bitmap.getWidth() / 2;
            while (h > 0 || w > 0) {
                h = Math.max(h, 1);
                w = Math.max(w, 1);
                final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
                uploadLevel(scaled, level);
                scaled.recycle();
                level++;
                h = h / 2;
                w = w / 2;
            }
        }
    }

    private static void uploadLevel(final Bitmap bitmap, final int level) {
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bitmap, 0);
    }

    /**
     * Forgets names without calling glDeleteTextures, so it needs no GL handle. Loaded entries
     * become unloaded and get reloaded by the next uploadPendingTextures.
     */
    public final void invalidateTextures() {
        renderBatch.invalidate();

        final Texture[] slots = cache.slots;
        for (final Texture texture : slots) {
            if (texture != null && (texture.resourceId != -1) && texture.loaded) {
                texture.names = null;
                texture.loaded = false;
            }
        }

        needsUpload = true;
    }

	/**
	 * Deletes each level's name one at a time through nameBuffer and marks the entry unloaded.
	 * Only entries with a resource that are loaded are touched, so names is non-null here.
	 */
	public final void unloadTextures(final GL10 gl) {
        renderBatch.unload(gl);

        final Texture[] slots = cache.slots;
        for (int i = 0, len = slots.length; i < len; i++) {
            if (slots[i] == null) {
                continue;
            }

            final Texture texture = slots[i];
            if ((texture.resourceId != -1) && texture.loaded) {
                final int[] names = texture.names;
                for (int j = 0; j < names.length; j++) {
                    final int name = names[j];
                    // delete the texture name
                    nameBuffer[0] = name;
                    gl.glDeleteTextures(1, nameBuffer, 0);

                    // The error check runs only when debug flags are on, after each delete.
                    if (DebugFlags.enabled) {
                        final int glError = gl.glGetError();
                        new StringBuilder()
                            .append("GLError: ")
                            .append(glError)
                            .append(" (")
                            .append(GLU.gluErrorString(glError))
                            .append(")");
                    }
                }

                texture.loaded = false;
                texture.names = null;
            }
        }

        needsUpload = true;
    }

    private static final DefaultTextureDecoder defaultDecoder = new DefaultTextureDecoder();

    /**
     * Prepares the render batch on every call, but walks the table only when needsUpload is set.
     * In debug builds it checks it is on the surface thread.
     */
    public final void uploadPendingTextures(final GL10 gl) {
        if (DebugFlags.enabled) {
            ThreadChecks.checkSurfaceThread();
        }

        renderBatch.prepare(gl);
        if (needsUpload) {
            final Texture[] textures = cache.slots;
            for (final Texture texture : textures) {
                if (texture != null && (texture.resourceId != -1) && !texture.loaded) {
                    uploadTexture(gl, texture);
                }
            }

            needsUpload = false;
        }
    }

    /**
     * Scale of -1 on y, a vertical flip.
     */
    public static final Matrix flipMatrix;
    static {
        flipMatrix = new Matrix();
        flipMatrix.postScale(1, -1);
    }

    /**
     * Does nothing for entries already loaded or without a resource. Otherwise it decodes, records
     * sizes and pads if needed. It then creates one GL name per level, marks the entry loaded and
     * attaches a mesh.
     */
    public final void uploadTexture(final GL10 gl, final Texture texture) {
        if (!texture.loaded && texture.resourceId != -1) {
            if (Log2.logLoads) {
                final StringBuilder sb = new StringBuilder("Loading texture: ").append(texture.debugInfo);
            }

            final TextureDecoder loader = texture.loader;
            if (loader == null) {
                throw new IllegalStateException("Texture decoder was null");
            }

            // The out-of-memory path in configureTexture leaves this true; without the reset the
            // decode would return bounds only and no bitmap.
            decodeOptions.inJustDecodeBounds = false;

            Bitmap bitmap = loader.decode(context, texture.resourceId, decodeOptions);

            // Width -1, set by configureTexture, marks a first load. Logical size is the bitmap
            // size over the loader scale: a 128-pixel-wide bitmap with scale 2 gives width 64.
            // levels is clamped to what the bitmap can hold.
            if (texture.width == -1) {
                texture.width = (bitmap.getWidth() / loader.getScaleX());
                texture.height = (bitmap.getHeight() / loader.getScaleY());
                texture.prescale = loader.getScaleX();
                texture.prescaled = (loader.getScaleY() != 1 || loader.getScaleX() != 1);
                texture.levels = maxMipLevels(texture.levels, bitmap.getWidth(), bitmap.getHeight());
            }

            if (Log2.logBitmapInfo) {
                new StringBuilder("TextureLibrary: loaded image (")
                    .append(texture.debugInfo)
                    .append(") with config: ")
                    .append(bitmap.getConfig())
                    .append(", has alpha: ")
                    .append(bitmap.hasAlpha())
                    .append(" bitampSize ")
                    .append(bitmap.getWidth())
                    .append('x')
                    .append(bitmap.getHeight())
                    .append(", textureSize: ")
                    .append(texture.width)
                    .append('x')
                    .append(texture.height);
            }

            // prepare the texture name storage
            texture.names = new int[texture.levels];
            // Index 0 holds the decoded size before any padding; later levels halve it.
            texture.croppedWidths = new int[texture.levels];
            texture.croppedHeights = new int[texture.levels];
            texture.croppedWidths[0] = bitmap.getWidth();
            texture.croppedHeights[0] = bitmap.getHeight();

            // A size that divided down to 0 falls back to the decoded bitmap size.
            if (texture.width == 0 || texture.height == 0) {
                texture.width = texture.croppedWidths[0];
                texture.height = texture.croppedHeights[0];
            }

            boolean issue6579Workaround = false;

            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final boolean pow2w = MathUtil.isPowerOfTwo(width);
            final boolean pow2h = MathUtil.isPowerOfTwo(height);
            // Even-sized non-power-of-two images skip padding only when the GL settings report
            // non-power-of-two support.
            final boolean evenNonPowerOfTwo = (GLRegistry.glSettings.hasNonPowerOfTwo && ((width % 2 == 0) && (height % 2 == 0)));
            // Reads as (width not pow2 and tileS) or (height not pow2 and tileT): only a tiled
            // axis must be a power of two.
            if (pow2w == false && texture.tileS || pow2h == false && texture.tileT) {
                throw new IllegalStateException("Texture uses tiling but it isn't power of two. It must be power of two for tiling to work properly: w="
                    + width + ", h=" + height + "," + texture);
            }

            // Otherwise the image is copied to the top-left of a power-of-two bitmap and the
            // original is recycled.
            if (pow2w && pow2h || evenNonPowerOfTwo) {
            } else {
                // slow path for non-power-of-two textures
                issue6579Workaround = true;

                final Bitmap.Config config = BitmapUtil.configOf(bitmap);
                final int paddedWidth = MathUtil.nextPowerOfTwo(bitmap.getWidth());
                final int paddedHeight = MathUtil.nextPowerOfTwo(bitmap.getHeight());

                final Bitmap padded = BitmapUtil.createBitmap(paddedWidth, paddedHeight, config);
                final Canvas canvas = new Canvas(padded);
                BitmapUtil.prepareCanvas(canvas);
                canvas.drawBitmap(bitmap, 0, 0, null);

                bitmap.recycle();
                bitmap = padded;
            }

            // Fraction of the uploaded bitmap the image covers: 100x60 padded to 128x64 gives
            // cropX 0.78125 and cropY 0.9375.
            texture.cropX = (float) texture.croppedWidths[0] / bitmap.getWidth();
            texture.cropY = (float) texture.croppedHeights[0] / bitmap.getHeight();

            texture.glIds = new int[texture.levels];
            texture.names[0] = createGlTexture(gl, bitmap, texture.renderType, texture.tileS, texture.tileT);

            GLState.setupLevel(gl, texture, texture.croppedWidths[0], texture.croppedHeights[0], 0, true);

            // Manual levels, each with its own GL name. With levels of 1, which getTexture and
            // loadTexture always pass, this loop does not run.
            int level = 1;
            int h = bitmap.getHeight() / 2;
            int w = bitmap.getWidth() / 2;
            while ((h > 0 || w > 0) && level < texture.levels) {
                w = Math.max(w, 1);
                h = Math.max(h, 1);

                if (DebugFlags.enabled) {
                    final GLSettings gls = GLRegistry.glSettings;
                    new StringBuilder()
                        .append(w)
                        .append(',')
                        .append(h);
                }

                final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);

                // Derived from the previous level's unpadded size, not from the scaled bitmap, so
                // the crop stays relative to the image.
                texture.croppedWidths[level] = texture.croppedWidths[level - 1] / 2;
                texture.croppedHeights[level] = texture.croppedHeights[level - 1] / 2;
                texture.names[level] = createGlTexture(gl, scaled, texture.renderType, texture.tileS, texture.tileT);

                GLState.setupLevel(gl, texture, texture.croppedWidths[level], texture.croppedHeights[level], level, true);

                scaled.recycle();

                level++;
                h = h / 2;
                w = w / 2;
            }

            if (issue6579Workaround) {
                bitmap.recycle();
            }

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // Any pending GL error is only logged, when Log2.enableErrors is set; the entry is
            // still marked loaded.
            final int glError = gl.glGetError();
            if (glError != GL10.GL_NO_ERROR) {
                final String error = "GLError: " + glError + " (" + GLU.gluErrorString(glError) + "): " + texture.resourceId;
                if (Log2.enableErrors) {
                    Log2.log("FourPixels", error);
                }
            }

            texture.loaded = true;

            if (Log2.logLoaded) {
                new StringBuilder("Loaded texture, w=")
                    .append(texture.width)
                    .append(", h=")
                    .append(texture.height);
            }

            // Textures using the full bitmap share the quad mesh, and any mesh of their own is
            // disposed first.
            if (texture.cropX == 1 && texture.cropY == 1) {
                if (quad == null) {
                    quad = new GridMesh(1, 1, false, true, false, renderBatch, true, true, true);
                    quad.setQuadPositions2d(0, 0, unitQuad);
                    quad.setQuadTexCoords(0, 0, 0, 0, 1, 1);
                }

                if (texture.mesh != null && texture.mesh != quad) {
                    texture.mesh.dispose();
                    texture.mesh = null;
                }

                texture.mesh = quad;

            } else {
                // A cropped texture needs its own mesh: setting a texture region on the shared
                // quad would change it for every texture using it.
                if (texture.mesh == null || texture.mesh == quad) {
                    texture.mesh = new GridMesh(1, 1, false, true, false, renderBatch, true, true, true);
                }

                texture.mesh.setQuadPositions2d(0, 0, unitQuad);
                texture.mesh.setTextureRegion(texture);
            }
        }
    }

    /**
     * Hashes the id to a start slot and probes from there. A slot of -1 means no entry and gives
     * null.
     */
    public final Texture findTexture(final int resourceId) {
        final Texture[] slots = cache.slots;

        final int index = TextureTable.hashIndex(slots, resourceId);
        final int slot = TextureTable.findSlot(slots, resourceId, index);

        Texture found;
        if (slot != -1) {
            found = cache.slots[slot];
        } else {
            found = null;
        }

        return found;
    }

    /**
     * Reuses any Texture object already in the slot and overwrites all its fields before trying an
     * upload right away with GLState.gl.
     */
    public final Texture configureTexture(final int id, final TileType tileType, final RenderType renderType, final TextureDecoder loader, final int levels) {
        // configure cache entry
        int slot = TextureTable.findEmptySlot(cache.slots, id);
        // No free slot: the table doubles and existing entries are placed again in the new array
        // before the id is looked up once more.
        if (slot == -1) {
            final Texture[] copy = cache.slots;
            final Texture[] newSlots = cache.slots = new Texture[copy.length * 2];
            for (final Texture entry : copy) {
                final int entryId = entry.resourceId;
                newSlots[TextureTable.findEmptySlot(cache.slots, entryId)] = entry;
            }

            slot = TextureTable.findEmptySlot(cache.slots, id);
        }

        if (cache.slots[slot] == null) {
            cache.slots[slot] = new Texture(this);
        }

        final Texture texture = cache.slots[slot];

        // Manual levels are allowed only with DEFAULT_NICE, since the mipmap types already build
        // levels inside createGlTexture.
        if (levels > 1 && renderType != RenderType.DEFAULT_NICE) {
            throw new IllegalArgumentException("Manual mipmapping may not be used with opengl mipmapping");
        }

        texture.resourceId = id;
        texture.names = null;
        texture.croppedWidths = null;
        texture.croppedHeights = null;
        texture.loaded = false;
        texture.loader = loader;
        texture.tileS = (TileType.TILED == tileType || TileType.TILE_S_ONLY == tileType);
        texture.tileT = (TileType.TILED == tileType || TileType.TILE_T_ONLY == tileType);
        texture.renderType = renderType;
        texture.debugInfo = null;
        // -1 tells uploadTexture to compute the size on its first load.
        texture.width = -1;
        texture.height = -1;
        texture.levels = levels;

        // If decoding runs out of memory, only the image bounds are read. That way width, height
        // and levels are still set, and loaded stays false so a later uploadPendingTextures
        // retries.
        try {
            uploadTexture(GLState.gl, texture);
        } catch (final OutOfMemoryError err) {
            // Loading the image will fail when we run out of mem.
            // This tries to get the image size without completely decoding it.
            decodeOptions.inJustDecodeBounds = true;
            loader.decode(context, texture.resourceId, decodeOptions);

            texture.width = (decodeOptions.outWidth / loader.getScaleX());
            texture.height = (decodeOptions.outHeight / loader.getScaleY());
            texture.prescale = loader.getScaleX();
            texture.prescaled = (loader.getScaleY() != 1 || loader.getScaleX() != 1);
            texture.levels = maxMipLevels(texture.levels, decodeOptions.outWidth, decodeOptions.outHeight);

            decodeOptions.inJustDecodeBounds = true;
            // the next upload pass tries it again
            needsUpload = true;
        }

        return texture;
    }

	/**
	 * Counts levels down to 1x1 from the larger side's next power of two, capped at maxLevels. If
	 * that power is 512, halving to 1 takes nine steps, giving 10.
	 */
	private static int maxMipLevels(final int maxLevels, final int w, final int h) {
	    final int largerDim = Math.max(w, h);
	    final int pow2 = MathUtil.nextPowerOfTwo(largerDim);
	    int count = 1;
	    int cur = pow2;
	    while (cur > 1) {
	        cur = cur / 2;
	        count++;
	    }
	    return Math.min(maxLevels, count);
	}


    /** Which axes of a texture repeat; tiled sides must be a power of two. */
    public static enum TileType {
        UNTILED, TILED, TILE_S_ONLY, TILE_T_ONLY
    }

    /** Minification filter and mipmapping of a texture. */
    public static enum RenderType {
        DEFAULT_NICE, MIPMAP_SMOOTH_SWITCHING, MIPMAP_FAST
    }
}
