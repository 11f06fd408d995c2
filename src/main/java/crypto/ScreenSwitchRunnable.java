/*
 * Runnable that makes the game's saved screen current, clears the saved one and requests a render.
 * It throws if nothing is saved, or if a current screen is set and is not a menu screen.
 */
package crypto;

public final class ScreenSwitchRunnable implements Runnable
{
  final OverlayAdsController owner;

  ScreenSwitchRunnable(final OverlayAdsController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    final GameManager game = owner.game;
    if (game.savedScreen == null)
    {
      throw new RuntimeException("llkjlll");
    }
    if (game.currentScreen == null || (game.currentScreen instanceof MenuScreen))
    {
      game.currentScreen = game.savedScreen;
      // Clearing the saved screen means a second run throws.
      game.savedScreen = null;
      game.glView.requestRender();
      return;
    }
    throw new RuntimeException("screen class: " + game.currentScreen.getClass().getName());
  }
}
