package crypto;

/**
 * Marks a menu as pending and requests a render, so a frame runs with the flag set.
 */
public final class ResumeGameRunnable implements Runnable
{
  final OverlayAdsController owner;

  ResumeGameRunnable(final OverlayAdsController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    final GameManager game = owner.game;
    game.menuPending = true;
    game.glView.requestRender();
  }
}
