package crypto;

/** A view that is told when the wait for ads has ended. */
public interface AdAwareView {
	void onAdsFinished();
}
