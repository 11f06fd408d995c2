package crypto;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import dk.lantevik.aircontrol.AirControlActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BillScratchTest {
    @Test
    public void plain() {
        ActivityController<AirControlActivity> c = Robolectric.buildActivity(AirControlActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("BILLX controller=" + c.get().controller + " bound=" + shadowOf(c.get().getApplication()).getBoundServiceConnections());
        c.pause().stop().destroy();
        System.out.println("BILLX unbound=" + shadowOf(c.get().getApplication()).getUnboundServiceConnections());
    }
    @Test
    public void host() throws Exception {
        GameHost h = GameHost.start();
        System.out.println("BILLX host controller=" + h.activity.controller);
        h.stop();
    }
}
