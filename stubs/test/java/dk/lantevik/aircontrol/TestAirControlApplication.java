/*
 * The Application of every Robolectric run: Robolectric picks a class named "Test" + the manifest's
 * Application class by itself. It is the game's own Application plus one thing the host lacks:
 * bindService to the market's billing service gets the binder of the billing stand-in
 * (stubs/test/java/com/android/vending/billing/MarketBillingService.java), which answers unpaid.
 * Without it Robolectric hands a null binder and the billing connection would bind again forever.
 */
package dk.lantevik.aircontrol;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.MarketBillingService;

import org.robolectric.Robolectric;

public class TestAirControlApplication extends AirControlApplication {
    @Override
    public void onCreate() {
        Intent bind = new Intent("com.android.vending.billing.MarketBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", MarketBillingService.class.getName()),
                Robolectric.setupService(MarketBillingService.class).onBind(bind));
        super.onCreate();
    }
}
