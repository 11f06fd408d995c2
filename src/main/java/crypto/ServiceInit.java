package crypto;

import android.content.Context;

/**
 * Start-up step of the billing service, run on the UI thread from its onCreate: like the
 * Application, it records the UI thread that the billing thread checks compare with.
 */
public final class ServiceInit {
    private ServiceInit() {
    }

    public static void init(Context appContext) {
        AppStartup.init();
    }
}
