/*
 * Tutorial spawner that, on each timed spawn, sends aircraft along lines built from the map's
 * first runway toward the spawn point, then schedules the next spawn 3500 ms later. The first call
 * sends three lines and each later call sends one. A step counter, advanced once per line, picks
 * the aircraft type and the second argument of each line.
 */
package crypto;

public final class FirstTutorialScreen extends TimedSpawnController
{
  int step = 0;
  public FirstTutorialScreen(MapSettings mapSettings)
  {
    super(mapSettings);
  }
 
  @Override
  protected final void spawnAt(float x, float y)
  {
    AircraftType[] aircrafts = map.planes;
    CurvedPath target = map.runways[0]; // just use the first entrance of this map.
    float entY = target.endY-target.startY;
    float entX = target.endX-target.startX;
    float sx = target.startX - entX/2;
    float sy = target.startY - entY/2;
    float ex = entX/2 + target.startX;
    float ey = entY/2 + target.startY;
    
    // Each offset is a fifth of the way from the runway start to the spawn point; line n starts n
    // offsets out.
    float dx = (x-target.startX) / 5.0f;
    float dy = (y-target.startY) / 5.0f;

    if(step == 0)
    {
      // For steps 0, 1, 2 and 3 the type index is 3, 3, 4, 4 and the second argument is 0, 1, 1,
      // 0, and this repeats every four steps.
      spawnWaveLine(aircrafts[(((step%4)/2)+3)], (((step+1)%4)/2) , new float[] {sx + 1 * dx,sx,sx,ex}, new float[] {sy + 1* dy,sy + 1*dy,sy,ey});
      ++step;
      spawnWaveLine(aircrafts[(((step%4)/2)+3)], (((step+1)%4)/2) , new float[] {sx + 2 * dx,sx,sx,ex}, new float[] {sy + 2* dy,sy + 1*dy,sy,ey});
      ++step;
    }
    // The offset here is fixed at three, so every call after the first starts its line at the same
    // point.
    spawnWaveLine(aircrafts[(((step%4)/2)+3)], (((step+1)%4)/2) , new float[] {sx + 3 * dx,sx,sx,ex}, new float[] {sy + 3* dy,sy + 1*dy,sy,ey});
    ++step;

    scheduleNextSpawn(3500);
  }
 
  @Override
  protected final void onResult(boolean isWorldStopped)
  {

  }
}
