/*
 * Runnable posted to the game thread on resume that flushes the game manager's telemetry.
 */
package crypto;

final class TelemetryFlushRunnable implements Runnable
{
  final OverlayAdsController owner;

  TelemetryFlushRunnable(final OverlayAdsController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    GameManager.flushTelemetry();
  }
}
