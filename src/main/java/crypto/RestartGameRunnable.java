/*
 * Runnable that resets the GL state to default, resets the screen through the registry, and then
 * calls pauseAds on the owner's game.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;

public final class RestartGameRunnable implements Runnable
{
  final OverlayAdsController owner;

  public RestartGameRunnable(final OverlayAdsController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    GLRegistry.glState.setState(GLState.DEFAULT);
    GLRegistry.resetScreen();
    owner.game.pauseAds();
  }
}
