package crypto;

import android.view.MotionEvent;

/**
 * Hands touches from the UI thread to the GL thread. handleTouch (UI thread) appends each event's
 * pointers to a pending buffer; flush (GL thread) takes the pending events into count, actions,
 * rawActions, xs, ys and pointerIds and calls process; clear drops them. A move adds one entry per
 * pointer, other actions one entry for the pointer that acted. actions hold the masked action
 * (0 down, 1 up, 2 move, 5/6 other pointer down/up), rawActions the event's full action.
 */
public abstract class TouchEventBuffer {
    private static final int CAPACITY = 64;

    public int count;
    public int[] actions = new int[CAPACITY];
    public int[] rawActions = new int[CAPACITY];
    public float[] xs = new float[CAPACITY];
    public float[] ys = new float[CAPACITY];
    public int[] pointerIds = new int[CAPACITY];

    private int pendingCount;
    private int[] pendingActions = new int[CAPACITY];
    private int[] pendingRawActions = new int[CAPACITY];
    private float[] pendingXs = new float[CAPACITY];
    private float[] pendingYs = new float[CAPACITY];
    private int[] pendingPointerIds = new int[CAPACITY];

    public abstract void process();

    /** UI thread: buffers the event; when the buffer is full, the oldest moves are kept and newer entries dropped. */
    public final synchronized void handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                add(action, event.getAction(), event.getX(i), event.getY(i), event.getPointerId(i));
            }
        } else {
            int index = event.getActionIndex();
            add(action, event.getAction(), event.getX(index), event.getY(index), event.getPointerId(index));
        }
    }

    private void add(int action, int rawAction, float x, float y, int pointerId) {
        if (pendingCount == CAPACITY) {
            return;
        }
        pendingActions[pendingCount] = action;
        pendingRawActions[pendingCount] = rawAction;
        pendingXs[pendingCount] = x;
        pendingYs[pendingCount] = y;
        pendingPointerIds[pendingCount] = pointerId;
        pendingCount++;
    }

    /** GL thread: takes the pending events and processes them. */
    public final void flush() {
        synchronized (this) {
            int[] a = actions;
            actions = pendingActions;
            pendingActions = a;
            a = rawActions;
            rawActions = pendingRawActions;
            pendingRawActions = a;
            float[] f = xs;
            xs = pendingXs;
            pendingXs = f;
            f = ys;
            ys = pendingYs;
            pendingYs = f;
            a = pointerIds;
            pointerIds = pendingPointerIds;
            pendingPointerIds = a;
            count = pendingCount;
            pendingCount = 0;
        }
        process();
        count = 0;
    }

    /** GL thread: drops the pending events. */
    public final synchronized void clear() {
        pendingCount = 0;
        count = 0;
    }
}
