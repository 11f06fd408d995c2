/*
 * Runnable that marks a menu request as pending on the owner's game and then asks its GL view for
 * a render.
 */
package crypto;

public final class BackKeyRunnable implements Runnable
{
  final OverlayAdsController owner;

  BackKeyRunnable(final OverlayAdsController owner)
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
