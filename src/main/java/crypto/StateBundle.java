package crypto;

import android.os.Bundle;

/**
 * A bundle sent with a UI event (SHOW_HIGHSCORE).
 */
public final class StateBundle implements UiEventData {
    public final Bundle bundle;

    public StateBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
