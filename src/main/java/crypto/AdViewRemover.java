package crypto;

import dk.lantevik.opengl.GLRegistry;

public final class AdViewRemover implements Runnable
{
  private final OverlayAdsController ads;

  @Override
  public final void run()
  {
    final OverlayAdsController that = ads;
    that.adReady = true;
    that.adAnimator.removeViewAt(0);
    if (DebugFlags.enabled)
    {
      that.adAnimator.getChildCount();
      that.adAnimator.getChildCount();
    }
    final boolean fullVersion = GLRegistry.isFullVersion();
    that.setAdVisible(fullVersion);
  }

  public AdViewRemover(final OverlayAdsController ads)
  {
    this.ads = ads;
  }
}
