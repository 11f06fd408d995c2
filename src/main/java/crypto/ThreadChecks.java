/*
 * Thread identity checks for the UI and surface threads. isMainThread asks the main Looper, while
 * the debug-only check methods compare thread ids with uiThreadId and surfaceThreadId, which other
 * code has to set. Both fields are volatile, so writes show on every thread.
 */
package crypto;

import android.os.Looper;

public final class ThreadChecks {
    public static volatile long surfaceThreadId;
    public static volatile long uiThreadId;

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void checkUiThread() {
        // Passes only with both a matching id and the main looper's thread.
        if (DebugFlags.enabled && (Thread.currentThread().getId() != uiThreadId || Looper.getMainLooper().getThread() != Thread.currentThread())) {
            new StringBuilder("Invalid thread id (").append(Thread.currentThread().getId()).append("), may only be executed on UI Thread, ui=").append(uiThreadId).append(", surface=").append(surfaceThreadId);
        }
    }

    public static void checkSurfaceThread() {
        if (DebugFlags.enabled && Thread.currentThread().getId() != surfaceThreadId) {
            new StringBuilder("Invalid thread id (").append(Thread.currentThread().getId()).append("), may only be executed on surface Thread, ui=").append(uiThreadId).append(", surface=").append(surfaceThreadId);
        }
    }
}
