package crypto;

/**
 * Posted by runPendingAction when no action is pending. It resumes the game.
 */
final class GameStepRunnable implements Runnable
{
  final OverlayAdsController owner;

  GameStepRunnable(final OverlayAdsController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    owner.game.resume();
  }
}
