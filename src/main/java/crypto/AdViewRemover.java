/*
 * Runnable that marks the controller's ad as ready, removes the first child of its animator view,
 * and then shows the animator in the full version or hides it otherwise.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;

public final class AdViewRemover implements Runnable
{
  private final OverlayAdsController ads;

  @Override
  public final void run()
  {
    ads.adReady = true;
    ads.adAnimator.removeViewAt(0);
    if (DebugFlags.enabled)
    {
      ads.adAnimator.getChildCount();
      ads.adAnimator.getChildCount();
    }
    final boolean fullVersion = GLRegistry.isFullVersion();
    ads.setAdVisible(fullVersion);
  }

  public AdViewRemover(final OverlayAdsController ads)
  {
    this.ads = ads;
  }
}
