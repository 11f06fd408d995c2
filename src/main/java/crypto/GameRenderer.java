/*
 * Builds the shared rendering components, registers them in GLRegistry and wires itself as the
 * FrameHandler of a new GameSurfaceRenderer. Pausing sets a flag and requests a redraw. The next
 * restoreGame on the GL thread then loads the ScaledBitmapDefinitions textures, rebuilds the map
 * list, picks and restarts a map, and loads GL resources. reloadResources marks every texture and
 * batch stale before loading again. queueEvent hands tasks to the GL thread, which passes them to
 * the game.
 */
package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap.GameType;
import dk.lantevik.aircontrol.game.aircontrol.CarrierMap;
import dk.lantevik.aircontrol.game.aircontrol.DesertMap;
import dk.lantevik.aircontrol.game.aircontrol.GreenFieldsMap;
import dk.lantevik.aircontrol.game.aircontrol.HdDesertCarrierMap;
import dk.lantevik.aircontrol.game.aircontrol.LakeFrontMap;
import dk.lantevik.aircontrol.game.aircontrol.ZeppelinMap;
import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.resources.DisplayOrientation;
import dk.lantevik.views.GameEventActivity;

import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer extends Drawable implements FrameHandler
{
	/*
	 * Components 
	 */
	public final GameSurfaceRenderer renderer;
	public final GLSurfaceView surfaceView;
	
	private final FrameLoop frameLoop;
	final GameManager game;
	
	/*
	 * State 
	 */
	private boolean paused;
	
	public GameRenderer(GLSurfaceView surfaceView, GameEventActivity activity, GameManager scene, UiEventHandler uiHandler, int baseSize, DisplayOrientation orientation) 
	{
		super();
		// The GameSurfaceRenderer callbacks take the same GLState.class lock, so they cannot read
		// GLRegistry while these fields are being replaced.
		synchronized(GLState.class) 
		{
			Log2.log(this, activity.activityId, "constructor");
			game = scene;
			frameLoop = new FrameLoop(scene);
			
			GLRegistry.viewCamera = new ViewCamera();
			GLRegistry.glSettings = new GLSettings(baseSize, orientation);
			GLRegistry.drawableFactory = new DrawableFactory();
			GLRegistry.spriteBatcher = new SpriteBatcher();
			// One pool registry, sized 30, is shared by GLRegistry and Renderers.
			GLRegistry.poolRegistry = Renderers.poolRegistry = new PoolRegistry(30);
			
			final TextureManager textureManager = new TextureManager();
			GLRegistry.textureManager = textureManager;
			
			// Batches and libraries are kept in insertion order; reloadResources and loadTextures walk
			// them in that order.
			textureManager.addBatch(GLRegistry.backgroundBatch = new RenderBatch());
			textureManager.addBatch(GLRegistry.uiBatch = new RenderBatch());
			textureManager.addBatch(GLRegistry.effectsBatch = new RenderBatch());
			
			textureManager.addLibrary(GLRegistry.atlasLibrary = new TextureLibrary(activity.getBaseContext().getApplicationContext()));
			textureManager.addLibrary(GLRegistry.uiLibrary = new TextureLibrary(activity.getBaseContext().getApplicationContext()));
			textureManager.addLibrary(GLRegistry.levelLibrary = new TextureLibrary(activity.getBaseContext().getApplicationContext()));
			
			// The font library is kept outside the texture manager, so reloadResources and
			// loadGLResources handle it on their own.
			GLRegistry.fontLibrary = new TextureLibrary(activity.getBaseContext().getApplicationContext());
			
			GLRegistry.initialize(activity,	uiHandler);
			
			// This check runs after GLRegistry has been filled, so a null surface still leaves the
			// new components registered.
			if (surfaceView == null) 
			{
				throw new IllegalArgumentException("null surface");
			}
			this.surfaceView = surfaceView;
			
			surfaceView.setPreserveEGLContextOnPause(true);
			renderer = new GameSurfaceRenderer(this, surfaceView, GLRegistry.glSettings,
					frameLoop, GLRegistry.textureManager, activity.activityId);
		}		
	}
	
	/**
	 * The paused and redraw flags sit under separate locks. The next frame consumes needsRedraw
	 * and calls restoreGame, which rebuilds the game because paused is set.
	 */
	public void onPause()
	{
		synchronized(this)
		{
			paused = true;
		}
		// needsRedraw is guarded by renderer.lock, the lock onDrawFrame uses to read and clear it.
		synchronized(renderer.lock)
		{
			renderer.needsRedraw = true;
		}
		renderer.surfaceView.requestRender();
	}
	
	private synchronized boolean isPaused()
	{
		return paused;
	}

	@Override
	public void reloadResources(GL10 gl)
	{
		if (DebugFlags.enabled) 
		{
			ThreadChecks.checkSurfaceThread();
		}

		final TextureManager textureManager = GLRegistry.textureManager;
		
		// Libraries, then batches, then fonts are invalidated before any upload, so
		// loadGLResources starts only after every one of them is reset.
		for(int i=0, count=textureManager.libraries.size(); i<count; ++i) 
		{
			textureManager.libraries.get(i).invalidateTextures();
		}
		for(int i=0, count=textureManager.batches.size(); i<count; ++i) 
		{
			textureManager.batches.get(i).invalidate();
		}
		
		GLRegistry.fontLibrary.invalidateTextures();
		
		loadGLResources(gl);
	}

	/*
	 * Restores the game when it was paused and loads the GL resources.
	 */
	@Override
	public void restoreGame(GL10 gl)
	{
		synchronized(this)
		{
			if ( DebugFlags.enabled )
			{
				ThreadChecks.checkSurfaceThread();
			}
			
			// Both GameSurfaceRenderer callers bind GLState to the same gl first; any other gl
			// throws here.
			if (gl != GLState.getGl())
			{
				throw new IllegalStateException("gl=" + gl + ", systemGl=" + GLState.getGl());
			}
			
			if (isPaused()) 
			{
				ThreadChecks.checkSurfaceThread();
				ScaledBitmapDefinitions.loadTextures();
				
				synchronized(this)
				{
					this.paused = false;
					
					final GameManager game = frameLoop.scene;
					new MapSetup(null);
					// Clearing first keeps repeated restores from adding duplicates. The add order
					// sets the mapId indices, and with BuildFlags.ENABLED HdDesertCarrierMap takes
					// index 0 and moves each other map up by one.
					game.mapClasses.clear();
					
					if (BuildFlags.ENABLED) 
					{
						game.mapClasses.add(HdDesertCarrierMap.class);
					}
					
					game.mapClasses.add(GreenFieldsMap.class);
					game.mapClasses.add(CarrierMap.class);
					game.mapClasses.add(LakeFrontMap.class);
					game.mapClasses.add(ZeppelinMap.class);
					game.mapClasses.add(DesertMap.class);
					
					game.mapId = GameStats.prefs.getInt("lastMapChoice", 0);
					// A saved choice outside the list is reset: with five maps a stored 5 fails
					// the check, becomes 0 and is saved back.
					if (game.mapId<0 || game.mapId >=game.mapClasses.size()) 
					{
						game.mapId = 0;
						GameStats.saveMapChoice(0);
					}
					game.switchMap(game.mapId, GameType.AirControl);


					// If the chosen map is not available, map 0 is used instead.
					if (!GameManager.isMapAvailable(game.map))
					{
						game.switchMap(0, GameType.AirControl);
					}
				
					game.restartMap();
				
					System.gc();
				}
			}
			
			// Resources are loaded on every call, paused or not.
			loadGLResources(gl);
		}
	}

	private static void loadGLResources(GL10 gl)
	{
		GLRegistry.textureManager.loadTextures(gl);	
		GLRegistry.fontLibrary.uploadPendingTextures(gl);
	}
	

	/**
	 * Queues a runnable on the GL thread, which hands the given task to the game.
	 * <p>
	 * @param r the task to hand to the game
	 */
	public void queueEvent(Runnable r) 
	{
		// QueueRunnable runs later on the GL thread and adds r to the game's pendingTasks.
		final QueueRunnable event = new QueueRunnable(this, r);
		final GLThread thread = surfaceView.glThread;
		// The event queue is changed under the thread manager's monitor, and notifyAll wakes any
		// thread waiting on it; requestRender then asks for a frame.
		synchronized (GLSurfaceView.getThreadManager())
		{
			thread.eventQueue.add(event);
			GLSurfaceView.getThreadManager().notifyAll();
		}
		this.surfaceView.requestRender();
	}
}
