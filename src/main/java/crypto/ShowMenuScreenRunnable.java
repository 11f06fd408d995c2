/*
 * Runnable that installs a new menu screen only when the active state is not a level screen and
 * neither a current nor a saved screen exists; in any other case it does nothing.
 */
package crypto;

final class ShowMenuScreenRunnable implements Runnable
{
  final OverlayAdsController owner;

  ShowMenuScreenRunnable(final OverlayAdsController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    final GameManager game = owner.game;
    if (game.activeState instanceof LevelScreen)
    {
    }
    else if (game.currentScreen != null || game.savedScreen != null)
    {
    }
    else
    {
      game.setScreen(MenuScreen.create());
    }
  }
}
