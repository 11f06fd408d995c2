package crypto;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Pooled game events: release keeps the fields readable until the event is handed out again. */
public class GameEventsTest {
    @Test
    public void anEventKeepsItsFieldsAfterReleaseUntilObtainedAgain() {
        ObjectPool pool = new ObjectPool();
        Segment segment = () -> null;
        LandingEvent e = LandingEvent.obtain(pool, null, segment);
        e.release();
        assertSame(segment, e.segment);
        LandingEvent again = LandingEvent.obtain(pool, null, null);
        assertSame(e, again);
        assertNull(again.segment);
        again.consume();
        assertSame(e, LandingEvent.obtain(pool, null, null));
    }
}
