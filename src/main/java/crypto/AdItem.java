package crypto;

/**
 * One ad of a large-ad handler.
 */
public class AdItem {
    private boolean failed;
    private String eventName;
    private AdListener listener;

    /** True when this ad could not be loaded. */
    public boolean isFailed() {
        return failed;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
