/*
 * Carries out the GL surface callbacks for the game. onSurfaceCreated sets fixed GL state, probes
 * the driver and stores what it finds in GLSettings and preferences, then asks the FrameHandler to
 * reload resources. onSurfaceChanged derives the scale and game size from the surface, sets an
 * orthographic projection and asks the FrameHandler to restore the game. onDrawFrame takes the
 * redraw request, runs the frame loop, loads textures and draws each queued sprite. Each callback
 * returns early once another activity id is registered, and does its GL work under the
 * GLState.class lock with GLState bound to the given gl.
 */
package crypto;

import android.opengl.GLU;
import android.os.Build;

import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.resources.DisplayOrientation;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class GameSurfaceRenderer implements GLRenderer
{
	/*
	 * Components
	 */
	private final FrameHandler frameListener;
	private final FrameLoop frameLoop;
	private final GLSettings params;
	private final TextureManager textures;
	/**
	 * The activity id given at construction; isActivityCurrent compares it with the id of
	 * GLRegistry.activity.
	 */
	private final int activityId;
	
	final GLSurfaceView surfaceView;
	private final SpriteBatcher spriteBatcher;
	
	/**
	 * Guards needsRedraw, which GameRenderer.onPause sets and onDrawFrame reads and clears.
	 */
	final Object lock = new Object();
	/*
	 * State
	 */
	boolean needsRedraw;

	
	public GameSurfaceRenderer(FrameHandler frameListener, GLSurfaceView surfaceView, GLSettings params, 
			FrameLoop frameLoop, TextureManager textures, int activityId)
	{
		this.frameListener = frameListener;
		this.params = params;
		this.textures = textures;
		this.activityId = activityId;

		this.needsRedraw = false;

		this.surfaceView = surfaceView;

		this.frameLoop = frameLoop;
		this.spriteBatcher = GLRegistry.spriteBatcher;
	}
	
	private boolean isActivityCurrent(String methodName)
	{
		final int currentId = GLRegistry.activity.activityId; 
		final boolean current = currentId == activityId;
		if (!current)
		{
			Log2.log(this, activityId, methodName + "- abort" + ", activityId changed to " + currentId);
		}
		return current;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EglConfigInfo config) 
	{
		if (gl == null) 
		{
			throw new IllegalStateException("No GL");
		}
		ThreadChecks.checkSurfaceThread();
	
		synchronized (GLState.class)
		{
			// Returning here also skips reloadResources below, and happens before bind, so no
			// unbind is needed.
			if (!isActivityCurrent("onSurfaceCreated"))
				return;
			
			params.eglConfigInfo = config.toString();
			if ( Log2.glDebug ) 
			{
				new StringBuilder("eglConfigInfo=").append(config.toString());
			}

			// Bound for the rest of the block and unbound at its end, before
			// frameListener.reloadResources runs outside the lock.
			GLState.bind(gl);

			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
			gl.glClearColor(0, 0, 0, 1);
			gl.glDisable(GL10.GL_DEPTH_TEST);
			
			// no dithering when all color channels have 8 bits
			final boolean fullColor = config.redBits == 8 && config.greenBits == 8 && config.blueBits == 8;
			// Dithering is enabled whenever any channel has other than 8 bits, such as a 5-6-5
			// config.
			if (fullColor) 
			{
				gl.glDisable(GL10.GL_DITHER);
			}
			else
			{
				gl.glEnable(GL10.GL_DITHER);
			}
	
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
	
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	
			// getGlString turns a null result into an empty string, so the contains checks below
			// do not throw.
			final String renderer = getGlString(gl, GL10.GL_RENDERER);
			final String extensions = getGlString(gl, GL10.GL_EXTENSIONS);
			final String version = getGlString(gl, GL10.GL_VERSION);
	
			final boolean drawTextureCapability = extensions.contains("draw_texture");
	
			// For example a GL11 driver reporting version 1.1 has VBOs without the extension,
			// while a 1.0 driver needs vertex_buffer_object listed.
			final boolean hasVbo = (gl instanceof GL11) && 
					(!version.contains("1.0") || extensions.contains("vertex_buffer_object"));
			
			final boolean hasMipmapGeneration = !version.contains("1.0") || extensions.contains("generate_mipmap");
			
			final boolean hasNPOT = extensions.contains("texture_non_power_of_two");
			
			final boolean supportsTextureAll = !renderer.contains("PixelFlinger");
			
			if (params == null) 
			{
				throw new NullPointerException("Params was null");
			}
			
			// One buffer serves both integer queries; getGlInt overwrites index 0 each time and
			// reads it back.
			final IntBuffer value = IntBuffer.allocate(1);
			
			params.glFlags = GLRegistry.queryGlFlags();
			params.maxTextureSize = getGlInt(gl, GL10.GL_MAX_TEXTURE_SIZE, value); 
			params.maxTextureUnits = getGlInt(gl, GL11.GL_MAX_TEXTURE_UNITS, value);
			params.hasDrawTexture = drawTextureCapability;
			params.hasVbo = hasVbo;
			params.setMipmap(hasMipmapGeneration);
			params.hasNonPowerOfTwo = hasNPOT;
			params.fullTextureSupport = supportsTextureAll;
			params.glVersion = version;
	
			Preferences.getInstance().putString("gl_version_key", version);
			if (Log2.debugProduct)
			{
				String product = Build.PRODUCT;
			}
			
			// VBOs are not used on this product
			if (Build.PRODUCT.contains("morrison")) 
			{
				params.hasVbo = false;
			}
			
			// VBOs are not used on these renderers
			if(renderer.contains("PixelFlinger 1.0") || renderer.contains("PixelFlinger 1.1")) 
			{
				params.hasVbo = false;
			}
			
			
			// Like the checks above, this runs after the probed values are stored, so it overrides
			// mipmap generation for this renderer.
			if (renderer.contains("Q3Dimension MSM7230")) 
			{
				params.setMipmap(false);
			}
			
			// store in params and preferences 
			params.glRenderer = renderer;
			Preferences.getInstance().putString("gl_renderer_key", renderer);
			GlInfo.store(renderer);
			
			// surfaceReady is set only after every field above is filled.
			params.surfaceReady = true;
	
			if (Log2.glInfo) 
			{
				new StringBuilder()
						.append("OpenGL version ")
						.append(version)
						.append(": ")
						.append(drawTextureCapability ? "draw texture," : "")
						.append(hasVbo? "vbos,":"")
						.append(hasNPOT ? "NonPowerOfTwoTextures" : "Only PowerOfTwo textures");
			}
			
			GLState.unbind();
		}

		// textures are created and the game restarted outside the GLState.class lock
		frameListener.reloadResources(gl);
	}

	private static String getGlString(GL10 gl, int property)
	{
		final String result = gl.glGetString(property); 
		return result != null ? result : "";
	}

	private static int getGlInt(GL10 gl, int property, IntBuffer value)
	{
		gl.glGetIntegerv(property, value);
		return value.get(0);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) 
	{
		if (gl == null) 
		{
			throw new IllegalStateException("No GL");
		}
		
		if (DebugFlags.enabled)
		{
			final int error = gl.glGetError();
			if (error != GL10.GL_NO_ERROR) 
			{
				new StringBuilder("GLError: ").append(error).append(" (").append(GLU.gluErrorString(error))
						.append(") - onDraw start");
			}
		}
		
		boolean restart;
		// Reading and clearing in one locked step means a request made after this point stays set
		// for the next frame.
		synchronized(lock)
		{
			restart = needsRedraw;
			needsRedraw = false;
		}

		synchronized (GLState.class)
		{
			if (!isActivityCurrent("onDraw"))
				return;
			
			GLState.bind(gl);

			if (restart) 
			{
				// Reload others when needed
				frameListener.restoreGame(gl);			
			}
			
			// The global scale is reset to 1 before each frame's rendering.
			PooledDrawable.globalScale = 1;
			
			frameLoop.renderFrame();

			// Textures are loaded after renderFrame and before any sprite is drawn.
			textures.loadTextures(gl);
			
			if (spriteBatcher.clearScreen) 
			{
				// clearColor is read as 0xRRGGBB. For example, 0x336699 clears to 0.2, 0.4, 0.6.
				int color = spriteBatcher.clearColor;
				gl.glClearColor(((color>>16)&0xff)/255f, ((color>>8)&0xff)/255f, (color&0xff)/255f, 1);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			}
			  
			//This sets the alpha blend function. This assumes the incoming color has pre-multiplied alpha.
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			// Reset texture matrix
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
	
			// Reset model view matrix
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			
			// Pending changes are applied to the queue before its items and count are read.
			spriteBatcher.renderQueue.applyPending();
			ObjectList pending = spriteBatcher.renderQueue.objects;
			
			int count = pending.count;
			// With nothing queued the screen is cleared to black, whatever clearScreen did above.
			if (count > 0) 
			{
				final Object[] elements = pending.items;
		
				final float scale = params.scale;
				final float halfWidth = params.gameWidth/2;
				final float halfHeight = params.gameHeight/2;
				
				for(int i=0; i<count; ++i) 
				{
					SpriteEntry next = (SpriteEntry) elements[i];
					if (next==null) 
					{
						throw new IllegalStateException("Element " + i + " was null, queuelength=" + count);
					}
					
					float x = next.x;
					float y = next.y;
					float zoom = 1;
					
					// Camera-relative entries are moved so the camera position sits at the view centre.
					// With halfWidth 160, zoom 2 and camera.x 100, x becomes x - (100 - 80) = x -
					// 20.
					if (next.cameraRelative) 
					{
						ViewCamera camera = next.camera;
						zoom = camera.zoom;
						// Zoom divides the half sizes, so zero or negative zoom throws.
						if (zoom <= 0) 
						{
							throw new IllegalStateException("non positive zoom1: " + camera.zoom);
						}
						x -= camera.x - halfWidth/zoom;
						y -= camera.y - halfHeight/zoom;
					}
					
					// The same scale is passed for both axes.
					next.drawable.draw(x, y, zoom, scale, scale);
				}
			}
			else 
			{
				gl.glClearColor(0, 0, 0, 1);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			}
			
			GLState.unbind();
		}

		// Errors are checked after unbinding and outside the lock; texture combiners are reset if
		// in use, and the error is reported only when DebugFlags is off.
		final int error = gl.glGetError();
		if (error != GL10.GL_NO_ERROR) 
		{
			if (GLState.hasTextureCombiners())
			{
				GLRegistry.resetTextureCombiners();
			}
			boolean hasCombiners = GLState.hasTextureCombiners();
			String msg = "GLError: " + error + " (" + GLU.gluErrorString(error) 
					+ ")"+ "  - onDraw end, GPU='" + params.glRenderer + "'" + " using texture combiners: " + hasCombiners;
			if (!DebugFlags.enabled)
			{
				ErrorReporter.report(new IllegalStateException(msg));
			}
		}
	}
	
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		if (gl == null) 
		{
			throw new IllegalStateException("No GL");
		}
		synchronized(GLState.class)
		{
			if (!isActivityCurrent("onSurfaceChanged"))
				return;
			
			// A zero or negative size throws before any settings change.
			if ((width <= 0) || (height <= 0)) 
			{
				throw new IllegalArgumentException("onSurfaceChanged "	+ width + "x" + height);
			}
	
			try {
				final GLSettings settings = params;
			
				// A square surface counts as portrait.
				DisplayOrientation newOrientation = (width > height) ? DisplayOrientation.LANDSCAPE : DisplayOrientation.PORTRAIT;
				
				// the view sides are swapped when the orientation matches the settings
				int longSide;
				int shortSide;
				// For example, with PORTRAIT settings an 800x480 surface is LANDSCAPE, so longSide
				// is 800 and shortSide 480; a 480x800 surface matches, so longSide is 800 again
				// and shortSide 480.
				if (newOrientation != settings.orientation) 
				{
					longSide = width;
					shortSide = height;
				}
				else
				{
					longSide = height;
					shortSide = width;
				}
	
				final int maxSize = Math.min(shortSide, longSide);
			
				// Continuing with baseSize 320, min(480, 800) = 480 gives scale 1.5, gameWidth
				// 480/1.5 = 320 and gameHeight 800/1.5, about 533.3.
				final float newScale = (float) maxSize/params.baseSize;
				
				settings.shortSide = shortSide;
				settings.longSide = longSide;
				settings.gameWidth = shortSide/newScale;
				settings.gameHeight = longSide/newScale;
				settings.scale = newScale;
			
				Telemetry.record("viewWidth", width);
				Telemetry.record("viewHeight", height);
				Telemetry.record("gameWidth", params.gameWidth);
				Telemetry.record("gameHeight", params.gameHeight);
				Telemetry.record("viewSize:" + shortSide + "x" + longSide);
			}
			catch (RuntimeException e) 
			{
				throw new RuntimeException("Init failed: "+width+","+height + "," + params.baseSize+","+params.orientation, e);
			}
		
			final float viewWidth = params.gameWidth;
			final float viewHeight = params.gameHeight;
			
			if (Log2.surfaceDebug) 
			{
				new StringBuilder()
					.append("GameRenderer.onSurfaceChanged, Surface Size Change: ")
					.append(width)
					.append(", ")
					.append(height);
			}
		
			gl.glViewport(0, 0, width, height);
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();

			// Top is 0 and bottom is viewHeight, so game coordinates run from the top-left corner
			// with y growing downward.
			gl.glOrthof(0, viewWidth, viewHeight, 0, 0, 1);
			
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
		
			// GameRenderer.restoreGame throws unless GLState is bound to this gl, so binding
			// must come first.
			GLState.bind(gl);
			frameListener.restoreGame(gl);		
			
			GLState.unbind();
		}
		
		if (DebugFlags.enabled)
		{
			final int error = gl.glGetError();
			if (error != GL10.GL_NO_ERROR) 
			{
				new StringBuilder("GLError: ").append(error).append(" (").append(GLU.gluErrorString(error))
						.append(")");
			}
		}
	}
}
