/*
 * Tutorial spawner that, on each spawn, clears the world, resets the first runway's filter and
 * sends two aircraft, types 0 and 2, along lines from the runway toward the spawn point. A new
 * spawn is scheduled 4000 ms after a result only when the world is not stopped, so no spawn
 * follows a stopped world.
 */
package crypto;

public final class SecondTutorialScreen extends TimedSpawnController
{
  public SecondTutorialScreen(MapSettings mapSettings)
  {
    super(mapSettings);
  }
 
  @Override
  protected final void spawnAt(float x, float y)
  {
    world.removeAllBalls();
    AircraftType[] aircrafts = map.planes;
    CurvedPath target = map.runways[0]; // just use the first entrance of this map.
    target.filter.reset();

    float entY = target.endY-target.startY;
    float entX = target.endX-target.startX;
    float sx = target.startX - entX/2;
    float sy = target.startY - entY/2;
    float ex = entX/2 + target.startX;
    float ey = entY/2 + target.startY;
    
    // Steps are a quarter of the way to the spawn point; the two lines start one and two steps
    // out.
    float dx = (x-target.startX) / 4.0f;
    float dy = (y-target.startY) / 4.0f;

    spawnWaveLine(aircrafts[0], 0 , new float[] {sx + 1 * dx,sx,sx,ex}, new float[] {sy + 1* dy,sy + 1*dy,sy,ey});
    spawnWaveLine(aircrafts[2], 1 , new float[] {sx + 2 * dx,sx,sx,ex}, new float[] {sy + 2* dy,sy + 1*dy,sy,ey});
  }
 
  @Override
  protected final void onResult(boolean isWorldStopped)
  {
    if((!isWorldStopped))
        scheduleNextSpawn(4000);
  }
}
