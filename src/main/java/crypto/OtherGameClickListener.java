package crypto;

import android.view.View;

/**
 * packageNameResId is the package string resource id from bindOtherGameButton. It is passed
 * unchanged to the market launcher.
 */
final class OtherGameClickListener implements View.OnClickListener
{
  final OverlayAdsController owner;
  final int packageNameResId;

  OtherGameClickListener(final OverlayAdsController owner, final int packageNameResId)
  {
    this.owner = owner;
    this.packageNameResId = packageNameResId;
  }

  @Override
  public final void onClick(final View v)
  {
    MarketLauncher.open(owner.activity, packageNameResId);
  }
}
