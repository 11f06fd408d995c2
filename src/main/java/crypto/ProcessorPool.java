package crypto;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

public final class ProcessorPool {
    public final Stack<TouchController> freeProcessors = new Stack<>();
	public final HashMap<Integer, TouchController> inUseProcessors = Maps.newHashMap();

	/**
	 * Five controllers are created up front, all starting on the free stack.
	 */
	public ProcessorPool(GameScreen screen, ObjectPool context) {
        for (int i = 0; i < 5; i++) {
            freeProcessors.push(new TouchController(screen, context));
        }
	}

    public final void releaseAll() {
        if (inUseProcessors == null || freeProcessors == null)
            throw new IllegalStateException("Null inUseProc=" + inUseProcessors + ", freeProcessors=" + freeProcessors);
        // Each in-use processor is released at its last touch position, then pushed back on
        // the free stack. The map is cleared only after the loop, so it is not changed during
        // iteration.
        Iterator<TouchController> i = inUseProcessors.values().iterator();
        while (i.hasNext()) {
            TouchController tp = i.next();
            try {
                tp.release(tp.lastX, tp.lastY);
                freeProcessors.push(tp);
            } catch (NullPointerException w) {
				throw new IllegalStateException("Null tp=" + tp + ", freeProcessors" + freeProcessors, w);
            }
        }
        inUseProcessors.clear();
    }
}
