/*
 * Screen that queues a map layer, an aircraft layer and a zero-duration fade overlay held at alpha
 * 160, places three aircraft, and advances the world by 5000 before the first frame. Each update
 * sleeps to pace frames about 50 ms apart, then steps the world and runs the draw queue.
 */
package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.opengl.GLRegistry;

public final class LevelScreen extends GameScreenBase
{
  private final SpawnPlacer spawnPlacer = new SpawnPlacer();
  private long lastFrameTime;
  
  public LevelScreen(final MapSettings map)
  {
    super(map);
  }

  @Override
  public final void setup(final float canvasWidth, final float canvasHeight)
  {
    super.setup(canvasWidth, canvasHeight);
    GLRegistry.scaleEffect = new ScaleEffect();
    final AirControlMap map = this.map;
    final DrawQueue queue = taskQueue;
    queue.add(LayerFactory.create(map, this));
    queue.add(new AircraftLayer(this, this.map.planes, this.map, 4000));
    queue.add(new FadeTask(this, 0, 0, canvasWidth, canvasHeight, 0, false));
    AircraftType[] planes = this.map.planes;
    for(int i = 0 ; i < 3 ; i++) {
      // Types cycle through the map's planes by modulo, so a map with fewer than three types
      // repeats them; each placed aircraft gets zero padding.
      spawnPlacer.spawnAtSafePoint(planes[i % planes.length], world, 0, 0).padding = 0;
    }
    world.update(5000);
  }
  
  @Override
  public final boolean needsFrame(final boolean paused)
  {
    // A frame is always wanted.
    return true;
  }
  
  @Override
  public final void update(final float deltaTime, final boolean paused)
  {
    // throttle to about one frame per 50 ms
    final long now = System.nanoTime() / 1000000;
    // Example: 30 ms since the last frame sleeps 20; 60 ms clamps to 0; a clock that goes back
    // clamps to 50. The first frame, with lastFrameTime 0, sleeps 0.
    final int delay = MathUtil.clamp(50 - (int)(now - lastFrameTime), 0, 50);
    lastFrameTime = now;
    try
    {
      Thread.sleep(delay);
    }
    catch (InterruptedException ignored)
    {
    }
    world.update(deltaTime);
    taskQueue.runAll();
  }
}
