/*
 * Places a new ball on the border at the candidate farthest from where the active balls are
 * heading. The inset border is unrolled into one perimeter coordinate. Ten candidates are laid out
 * a step apart from a random start, moved away from the last two chosen positions, converted to
 * x,y, and scored by their smallest squared distance to each ball's projected point. A random pick
 * among the tied best candidates is spawned and aimed at the world centre. The candidate arrays
 * are static, while the last two positions belong to each placer.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;

/*
 * Distributes spawning points along the border of the visible area.
 */
public final class SpawnPlacer {

    private int previousSpawnPos;
    private int lastSpawnPos;
    /**
     * Shared by every instance: each new SpawnPlacer replaces all ten entries with points it owns,
     * so every placer reuses the same point objects.
     */
    public static final SpawnPoint[] SPAWN_POINTS = new SpawnPoint[10];
    public static final SpawnPoint[] BEST_POINTS = new SpawnPoint[10];

    public SpawnPlacer() {
        for (int i = 0; i < SPAWN_POINTS.length; i++) {
            SPAWN_POINTS[i] = new SpawnPoint(this);
        }
    }

    /**
     * Spawns at a safe position.
     */
    public final Ball spawnAtSafePoint(AircraftType type, BallWorld world, float offset, float threshFactor) {
        float width = GLRegistry.glSettings.gameWidth;
        float height = GLRegistry.glSettings.gameHeight;
        // Example: an 800x480 area with offset 60 gives diffWidth 680, diffHeight 360 and
        // totalSize 2080.
        int diffHeight = (int) (height - offset * 2);
        int diffWidth = (int) (width - offset * 2);
        int totalSize = diffWidth * 2 + diffHeight * 2;
        // With threshFactor 1/12, the example gives threshold 173 and step (2080 - 692) / 10 =
        // 138.
        int threshold = (int) (totalSize * threshFactor);
        int step = (totalSize - threshold * 4) / 10;
        // A border too short for four thresholds plus ten steps cannot be laid out, so the call
        // fails and reports the sizes.
        if (step <= 0) {
            throw new IllegalArgumentException("Width=" + width + ", height=" + height + ", offset=" + offset + ", min=" + threshFactor);
        }
        // The first candidate starts at a random offset in [0, step); each later one advances by
        // step.
        int pos = RandomHolder.spawnRandom.nextInt(step);

        Ball[] balls = world.balls;
        Ball other;
        for (int i = 0; i < world.activeBallCount; i++) {

            other = balls[i];
            // Projects each ball 5000 times its velocity ahead into tempVector; candidates are
            // scored against these projected points, not against current positions.
            other.tempVector.set(other.position).addScaled(5000f, other.velocity);
        }
        SpawnPoint[] points = SPAWN_POINTS;

        for (SpawnPoint point : points) {
            // skip past the two most recently used spawn positions
            if (threshold > 0 && (Geometry.inWrappedRange(pos - threshold, lastSpawnPos, pos + threshold, totalSize)
                    || Geometry.inWrappedRange(pos - threshold, previousSpawnPos, pos + threshold, totalSize))) {
                // A jump of twice the threshold clears the window, and the wrap keeps pos on the
                // perimeter. Only one jump is made, and the new pos is not checked again.
                pos += threshold * 2;
                if (pos >= totalSize) {
                    pos -= totalSize;
                }
            }
            // Unrolls the perimeter in four parts: along y=0 with x rising, along x=width-1 with y
            // rising, along y=height-1 with x falling, and along x=0 with y falling. In the
            // example, pos 700 falls on the second edge at y = 60 + 20 = 80.
            if (pos < diffWidth) {
                point.x = offset + pos;
                point.y = 0;
            } else if (pos < diffWidth + diffHeight) {
                point.x = width - 1;
                point.y = offset + pos - diffWidth;
            } else if (pos < diffWidth + diffHeight + diffWidth) {
                point.x = width - offset - (pos - diffWidth - diffHeight);
                point.y = height - 1;
            } else {
                point.x = 0;
                point.y = height - offset - (pos - diffWidth - diffHeight - diffWidth);
            }
            point.position = pos;
            // Reset so the minimum below starts fresh; with no active balls, every candidate keeps
            // MAX_VALUE and they all tie.
            point.minDistance = Float.MAX_VALUE;
            pos += step;
        }
        for (SpawnPoint point : SPAWN_POINTS) {
            for (int i = 0; i < world.activeBallCount; i++) {
                other = balls[i];
                float ballRadius = other.radius;
                float mag = other.tempVector.distanceSquared(point.x, point.y);
                float dist;
                // For radius over 31, the radius is taken from the true distance, clamped at 0,
                // and the result squared; distance 100 with radius 40 gives 3600. Smaller balls
                // skip the square root and subtract radiusSquared instead.
                if (ballRadius > 31) {
                    mag = (float) Math.sqrt(mag);
                    if ((mag -= ballRadius) < 0) {
                        mag = 0;
                    }
                    dist = mag * mag;
                } else {
                    dist = mag - other.radiusSquared;
                }
                if (dist < point.minDistance) {
                    point.minDistance = dist;
                }
            }
        }
        // BEST_POINTS[0..bestCount) holds the candidates that share the largest minDistance. A
        // strictly larger candidate restarts the list, and an equal one is appended; entries past
        // bestCount are ignored.
        int bestCount = 1;
        BEST_POINTS[0] = SPAWN_POINTS[0];
        for (int i = 1; i < SPAWN_POINTS.length; i++) {
            SpawnPoint candidate = SPAWN_POINTS[i];
            float bestDistance = BEST_POINTS[0].minDistance;
            float candidateDistance = candidate.minDistance;
            if (bestDistance < candidateDistance) {
                BEST_POINTS[0] = candidate;
                bestCount = 1;
            } else if (bestDistance == candidateDistance) {
                BEST_POINTS[bestCount++] = candidate;
            }
        }
        // The history shifts before the new choice is recorded, so the next call avoids both this
        // pick and the one before it.
        previousSpawnPos = lastSpawnPos;
        SpawnPoint bestOne = BEST_POINTS[RandomHolder.selectRandom.nextInt(bestCount)];
        lastSpawnPos = bestOne.position;
        Ball ball = world.spawnBall(type);
        float x = bestOne.x;
        float y = bestOne.y;
        try {
            float smdx = ball.world.width / 2f - x;
            float smdy = ball.world.height / 2f - y;
            ball.setVelocityXY(smdx, smdy);
            float dist = Math.max(Math.abs(ball.velocity.x), Math.abs(ball.velocity.y));
            float turnRadius = dist / ball.speed;
            // With positive radius and speed, backDistance is above 5000, matching the scoring
            // look-ahead; the ball starts that many velocity lengths behind the chosen point on
            // its line toward the centre.
            float backDistance = ball.radius / turnRadius / dist + 5000f;
            ball.position.set(x, y).addScaled(-backDistance, ball.velocity);
            // Fills the history with the start position only.
            ball.positionHistory.fillWith(ball.position);
            ball.setVelocity(ball.velocity.copy());
        } catch (Throwable e) {
            // Any failure is rethrown with the point and world size attached.
            throw new RuntimeException("x=" + x + ", y=" + y + ", sx=" + ball.world.width + ", sy=" + ball.world.height, e);
        }
        return ball;
    }
}
