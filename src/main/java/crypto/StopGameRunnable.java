package crypto;

/**
 * Posted from onResume. It only flushes telemetry.
 */
final class StopGameRunnable implements Runnable
{
  final OverlayAdsController owner;

  StopGameRunnable(final OverlayAdsController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    GameManager.flushTelemetry();
  }
}
