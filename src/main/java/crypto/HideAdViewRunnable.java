/*
 * Runnable that hides the owner's ad view; the controller hands it to the banner when in-game ads
 * are turned off.
 */
package crypto;

final class HideAdViewRunnable implements Runnable
{
  final OverlayAdsController owner;

  HideAdViewRunnable(final OverlayAdsController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    owner.setAdVisible(false);
  }
}
