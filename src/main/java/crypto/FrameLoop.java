/*
 * Drives one frame per renderFrame call on the surface thread. It ticks the clock, runs the
 * scene's queued tasks, smooths the frame time into a 50-frame moving average, returns the
 * previous frame's sprite requests to the batcher's pool, and then updates the scene with that
 * average. The rendering flag is set under the lock for the length of the frame. When the frame
 * ends, notifyAll is called on the lock, even when scene is null.
 */
package crypto;

import android.os.SystemClock;

import dk.lantevik.opengl.GLRegistry;

public final class FrameLoop {

    /**
     * Ring buffer of the last 50 frame durations in ms. The constructor seeds every slot with
     * 16.666, so the first average is about 16.67 ms instead of being pulled down by empty slots.
     */
    private final float[] frameTimes = new float[50];
    private int frameIndex = 0;
    private long lastFrameTime = SystemClock.uptimeMillis();
    /**
     * Kept equal to the sum of frameTimes by adjusting it on each slot change, so the average
     * costs one division per frame.
     */
    private float totalFrameTime;

    private final Object lock;
    private boolean rendering;

    public final GameManager scene;
    
    public FrameLoop(GameManager scene) {
        lock = new Object();
        this.scene = scene;

        totalFrameTime = 0;
        for (int i = 0; i < frameTimes.length; i++) {
            frameTimes[i] = 16.666f;
            totalFrameTime += frameTimes[i];
        }
    }

    public final void renderFrame() {

        if (DebugFlags.debugChecks) {
            ThreadChecks.checkSurfaceThread();
        }

        synchronized (lock) {
            rendering = true;
        }

        if (scene != null) {

            Clock.tick();

            // Tasks run in queue order. Because the loop rechecks emptiness, a task queued by a
            // running task also runs in this frame.
            while (!scene.pendingTasks.isEmpty()) {
                final Runnable task = scene.pendingTasks.remove(0);
                task.run();
            }

            // Frame time is averaged over the last frames
            final long now = SystemClock.uptimeMillis();
            // Clamped to 1..100 ms, so a stall such as 2000 ms after a resume enters the average
            // as 100 ms.
            float timeDelta = MathUtil.clamp(now - lastFrameTime, 1L, 100L);
            lastFrameTime = now;

            // Swaps the oldest sample for the new one in the sum. With all slots at 16.666 and a
            // 100 ms frame, the total goes from 833.3 to 916.63 and the average to about 18.33 ms.
            totalFrameTime += (timeDelta - frameTimes[frameIndex]);
            frameTimes[frameIndex] = timeDelta;
            frameIndex = (frameIndex + 1) % frameTimes.length;

            timeDelta = totalFrameTime / frameTimes.length;

            // Release the sprite requests of the previous frame
            final SpriteBatcher spriteBatcher = GLRegistry.spriteBatcher;
            
            // Pending entries are merged first, so requests queued last frame are in objects
            // before they are released.
            spriteBatcher.renderQueue.applyPending();
            
            final ObjectList<GameObject> releaseQueue = spriteBatcher.renderQueue.objects;
            
            final int size = releaseQueue.count;
            final Object[] data = releaseQueue.items;
            
            // Walks from the last entry down, releasing each request to the pool and then dropping
            // the list's tail, so the list ends empty.
            for (int i = size; i --> 0;) {
                spriteBatcher.requestPool.release(data[i]);
                
                if (releaseQueue.count > 0) {
                	releaseQueue.items[releaseQueue.count - 1] = null;
                	releaseQueue.count -= 1;
                }
            }
            
            spriteBatcher.clearScreen = GLRegistry.defaultClearScreen;

            if (DebugFlags.debugChecks) {
            	final DrawableFactory drawableFactory = GLRegistry.drawableFactory;
            	
                // By this point every drawable pool should report nothing checked out; otherwise
                // each pool's checkedOut count is logged.
                final boolean allReturned = 
                                drawableFactory.bitmapPool.isEmpty()
                                && drawableFactory.circlePool.isEmpty()
                                && drawableFactory.numberPool.isEmpty()
                                && drawableFactory.linesPool.isEmpty()
                                && drawableFactory.gridPool.isEmpty() 
                                && drawableFactory.textPool.isEmpty();
                
                if (!allReturned) {
                	Log2.log("GameLog", "bitmapPool: " + drawableFactory.bitmapPool.checkedOut);
                	Log2.log("GameLog", "circlePool: " + drawableFactory.circlePool.checkedOut);
                	Log2.log("GameLog", "numberPool: " + drawableFactory.numberPool.checkedOut);
                	Log2.log("GameLog", "linesPool: " + drawableFactory.linesPool.checkedOut);
                	Log2.log("GameLog", "gridPool: " + drawableFactory.gridPool.checkedOut);
                	Log2.log("GameLog", "stringPool: " + drawableFactory.textPool.checkedOut);
                }
                if (!allReturned) {
                	GLRegistry.drawableFactory.toString();
                }
            }

            scene.update(timeDelta);
        }

        synchronized (lock) {
            rendering = false;
            lock.notifyAll();
        }
    }
}
