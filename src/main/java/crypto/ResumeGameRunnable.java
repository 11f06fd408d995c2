/*
 * Runnable posted to the game thread that resumes the owner's game.
 */
package crypto;

final class ResumeGameRunnable implements Runnable
{
  final OverlayAdsController owner;

  ResumeGameRunnable(final OverlayAdsController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    owner.game.resume();
  }
}
