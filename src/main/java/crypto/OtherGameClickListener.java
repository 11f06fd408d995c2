package crypto;

import android.view.View;

/**
 * gameIndex holds the package string resource id from bindOtherGameButton. It is passed unchanged
 * to the market launcher.
 */
final class OtherGameClickListener implements View.OnClickListener
{
  final OverlayAdsController owner;
  final int gameIndex;

  OtherGameClickListener(final OverlayAdsController owner, final int gameIndex)
  {
    this.owner = owner;
    this.gameIndex = gameIndex;
  }

  @Override
  public final void onClick(final View v)
  {
    MarketLauncher.open(owner.activity, gameIndex);
  }
}
