/*
 * Tracks game time that runs at a variable rate. update adds each timeDelta to scaledTime, scaled
 * by a factor that is 0 during a pause, baseScale during a slow section starting at pauseEnd and
 * lasting easeDuration, and 1 otherwise. The section's timing uses totalTime, which counts real
 * milliseconds from the system clock rather than timeDelta. With easeOut, the factor eases over
 * 500 ms at each end of the section.
 */
package crypto;

public final class ScaleEffect extends GameObject {

    private static final float EASE_DURATION = 500.0f;

    public float scaledTime;
    private long lastMillis;

    public float totalTime;
    float pauseRemaining;
    int frameCount;
    public boolean easeOut;

    public float currentSpeed;
    public float baseScale;
    public float easeDuration;
    public float pauseEnd;
    float delta;

    public ScaleEffect() {
        reset();
    }

    @Override
    public final void reset() {
        this.lastMillis = System.nanoTime() / 1000000L;
        this.frameCount = 0;
        this.scaledTime = 0;
        this.totalTime = 0;
        this.pauseRemaining = 0;
        this.currentSpeed = 0;
        delta = 0;

        baseScale = 1;
        easeDuration = 0;

        pauseEnd = -1;
        easeOut = false;
    }

    @Override
    public final void update(float timeDelta) {
        if (timeDelta < 0) {
            throw new IllegalStateException("timeDelta must be non-negative: " + timeDelta);
        }

        final long now = System.nanoTime() / 1000000L;
        // Clamped to 0..1000, so a long gap between updates adds at most one second to totalTime.
        delta = MathUtil.clamp((int) (now - lastMillis), 0, 1000);
        totalTime += delta;
        lastMillis = now;

        frameCount++;

        // pauseRemaining counts down in timeDelta units, and while it is positive scaledTime stays
        // frozen.
        if (pauseRemaining > 0) {
            pauseRemaining -= timeDelta;
            currentSpeed = 0;

        } else {

            float scale;

            if (pauseEnd >= 0) {
                float elapsedSincePause = totalTime - pauseEnd;

                // Once past easeDuration, the section ends for good because pauseEnd is cleared.
                if (elapsedSincePause > easeDuration) {
                    pauseEnd = -1;
                    scale = 1;

                } else {
                    // With easeDuration 2000 and baseScale 0.5, elapsed 250 gives 0.75, elapsed
                    // 1000 gives 0.5, and elapsed 1750 gives 0.75 again.
                    if (easeOut) {
                        // Ease back to normal speed at the end, ease into the base scale at the start
                        if (easeDuration - elapsedSincePause < EASE_DURATION) {
                            float remainingEaseIn = EASE_DURATION - (easeDuration - elapsedSincePause);
                            scale = Easing.easeInOut(baseScale, 1, remainingEaseIn);
                        } else if (elapsedSincePause <= EASE_DURATION) {
                            scale = Easing.easeInOut(1, baseScale, elapsedSincePause);
                        } else {
                            scale = baseScale;
                        }
                    } else {
                        scale = baseScale;
                    }
                }
            } else {
                scale = 1;
            }

            if (scale <= 0) {
                throw new IllegalStateException("scale must be positive, " + baseScale +
                        ", EASE_DURATION=" + EASE_DURATION + ", scale=" + scale);
            }
            scaledTime += timeDelta * scale;

            currentSpeed = timeDelta * scale;
        }
    }
}
