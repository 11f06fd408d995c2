/*
 * Shared base for game screens: it takes the map from its settings, and setup sizes that map to
 * the canvas before building the ball world and an empty draw queue on top of it. Most interface
 * hooks are fixed here: pause and destroy do nothing, events are consumed and reported handled,
 * there are no HUD buttons, and collisions and input go to no-op listeners. dispose empties the
 * world of balls.
 */
package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;

public abstract class GameScreenBase implements GameScreen, GameState
{
  public BallWorld world;
  protected DrawQueue taskQueue;
  /**
   * Created with the screen and handed to the world in setup.
   */
  protected final ObjectPool objectPool = new ObjectPool();
  private final MapSettings mapSettings;
  protected final AirControlMap map;


  /**
   * world and taskQueue stay null until setup has run.
   */
  public GameScreenBase(MapSettings mapSettings)
  {
    this.mapSettings = mapSettings;
    map = mapSettings.map;
  }

  @Override
  public void setup(final float canvasWidth, final float canvasHeight)
  {
    // The map is sized before the world that takes it is built.
    map.setup(canvasWidth, canvasHeight);
    
    world = new BallWorld(this, objectPool, canvasWidth, canvasHeight, map);
    taskQueue = new DrawQueue();
  }

  @Override
  public final void onPause()
  {

  }

  @Override
  public final void dispose()
  {
    // This dereferences world, so setup must have run before the first dispose.
    world.removeAllBalls();
  }

  @Override
  public final void onDestroy()
  {
   
  }

  @Override
  public final BallWorld getWorld()
  {
    return world;
  }

  @Override
  public final CollisionListener getCollisionListener()
  {
    return NoOpCollisionListener.INSTANCE;
  }

  @Override
  public boolean handleEvent(GameEvent event)
  {
    // Subclasses that don't override this consume every event and report it handled.
    event.consume();
    return true;
  }

  @Override
  public final HudButtonList getHudButtons()
  {
    // No HUD buttons here; callers get null.
    return null;
  }

  @Override
  public final ObjectPool getObjectPool()
  {
    return objectPool;
  }

  @Override
  public final InputListener getInputListener()
  {
    return NullInputListener.INSTANCE;
  }
}
