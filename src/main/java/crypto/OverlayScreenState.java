package crypto;

import dk.lantevik.aircontrol.AirControlActivity;

/** The screen state of the overlay that the ads controller shows over the game. */
public final class OverlayScreenState implements Screen {
	final AirControlActivity activity;
	final OverlayAdsController controller;

	public OverlayScreenState(AirControlActivity activity, OverlayAdsController controller) {
		this.activity = activity;
		this.controller = controller;
	}
}
