package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;

public abstract class GameScreenBase implements GameScreen, Renderer
{
  public BallWorld controller;
  protected DrawQueue taskQueue;
  protected final ObjectPool world = new ObjectPool();
  private final MapSettings host;
  protected final AirControlMap map;


  /**
   * controller and taskQueue stay null until setup has run.
   */
  public GameScreenBase(MapSettings mapSettings)
  {
    host = mapSettings;
    map = mapSettings.map;
  }

  @Override
  public void setup(final float canvasWidth, final float canvasHeight)
  {
    // The map is set up for the canvas size before the world is built on it.
    map.setup(canvasWidth, canvasHeight);
    
    controller = new BallWorld(this, world, canvasWidth, canvasHeight, map);
    taskQueue = new DrawQueue();
  }

  @Override
  public final void onPause()
  {

  }

  @Override
  public final void onResume()
  {
    // This dereferences controller, so setup must have run before the first resume.
    controller.removeAllBalls();
  }

  @Override
  public final void onDestroy()
  {
   
  }

  @Override
  public final BallWorld getWorld()
  {
    return controller;
  }

  @Override
  public final CollisionListener getCollisionListener()
  {
    return NoOpCollisionListener.INSTANCE;
  }

  @Override
  public boolean handleEvent(GameEvent event)
  {
    // Every event is consumed and reported as handled.
    event.consume();
    return true;
  }

  @Override
  public final HudButtonList getHudButtons()
  {
    // This screen has no buttons, and callers get null.
    return null;
  }

  @Override
  public final ObjectPool getObjectPool()
  {
    return world;
  }

  @Override
  public final InputListener getInputListener()
  {
    return NullInputListener.INSTANCE;
  }
}
