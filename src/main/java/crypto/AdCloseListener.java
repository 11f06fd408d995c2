/*
 * Ad listener that asks the owning controller to re-check its ad state whenever an ad closes;
 * opening an ad does nothing.
 */
package crypto;

final class AdCloseListener implements AdListener
{
  final OverlayAdsController owner;

  AdCloseListener(final OverlayAdsController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAdClosed()
  {
    owner.updateAdState();
  }

  @Override
  public final void onAdOpened()
  {
    
  }
}
