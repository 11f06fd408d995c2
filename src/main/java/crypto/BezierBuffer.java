/*
 * Stores path points in a fixed-size array and draws the points from startIndex on as a triangle
 * strip. Each point gets two vertices, half a line width to either side, across the direction
 * between its neighbours. The u texture coordinate grows with the length travelled along the path,
 * so the texture repeats evenly. A static list tracks the buffers so that clearAll can empty them
 * together.
 */
package crypto;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Points sampled along a path, drawn from startIndex on as a textured strip lineWidth wide.
 */
public final class BezierBuffer extends GridMesh {
	private static final ArrayList<BezierBuffer> all = new ArrayList<BezierBuffer>();

	public final int capacity;
	public final int contextGeneration;
	public final boolean large;
	public int pointCount;
	public int startIndex;
	/** Width of the strip in game units. */
	public float lineWidth = 1;
	private float widthFactor = 1;
	/** Length of one texture repeat, in line widths. */
	private float repeat = 1;
	private float unitScale = 1;
	private final float[] points;
	private final FloatBuffer strip;
	private final FloatBuffer stripTexCoords;

	public BezierBuffer(int capacity, int contextGeneration, boolean large) {
		super(1, 1, false, true, false, null, false, false, false);
		this.capacity = capacity;
		this.contextGeneration = contextGeneration;
		this.large = large;
		points = new float[capacity * 2];
		// Two vertices of two floats for each point, in both the strip and its texture
		// coordinates.
		strip = floats(capacity * 4);
		stripTexCoords = floats(capacity * 4);
		all.add(this);
	}

	/** @param repeat texture repeat length in line widths; @param unitScale game units per pixel */
	public void configure(float repeat, float unitScale) {
		this.repeat = repeat;
		this.unitScale = unitScale;
	}

	public void setLineWidth(float factor) {
		widthFactor = factor;
	}

	/** Drops the last count points. */
	public void removePoints(int count) {
		// Never drops below zero, and startIndex is pulled back into range: with 10 points, start
		// 8 and 5 removed, 5 points remain and start becomes 5.
		pointCount = Math.max(0, pointCount - Math.max(0, count));
		startIndex = Math.min(startIndex, pointCount);
	}

	public void addPoint(Vector2 point) {
		// Points beyond capacity are dropped.
		if (pointCount < capacity) {
			points[pointCount * 2] = point.x;
			points[pointCount * 2 + 1] = point.y;
			pointCount++;
		}
	}

	public void release() {
		all.remove(this);
		pointCount = 0;
		startIndex = 0;
	}

	/** Empties every buffer made so far, before the pool is filled anew. */
	public static void clearAll() {
		for (int i = 0, n = all.size(); i < n; i++) {
			all.get(i).pointCount = 0;
			all.get(i).startIndex = 0;
		}
		all.clear();
	}

	@Override
	public void draw(GL10 gl, boolean textured) {
		final int first = Math.max(0, startIndex);
		final int count = pointCount - first;
		// A strip needs at least two points; with fewer, nothing is drawn.
		if (count < 2) {
			return;
		}
		// The half-width never falls below half of unitScale, so the line stays at least about one
		// pixel wide: lineWidth 0.5, factor 1 and unitScale 2 give half = 1.
		final float half = Math.max(lineWidth * widthFactor, unitScale) / 2;
		final float texLength = Math.max(lineWidth * repeat, unitScale);
		float distance = 0;
		strip.position(0);
		stripTexCoords.position(0);
		for (int i = first; i < pointCount; i++) {
			// Direction runs from the previous to the next point, clamped at the ends, so the
			// first and last points use their only neighbour.
			final int a = Math.max(first, i - 1) * 2;
			final int b = Math.min(pointCount - 1, i + 1) * 2;
			float dx = points[b] - points[a];
			float dy = points[b + 1] - points[a + 1];
			final float len = (float) Math.sqrt(dx * dx + dy * dy);
			// Coincident neighbours leave a zero direction, which puts both vertices on the point
			// instead of dividing by zero.
			if (len > 0) {
				dx /= len;
				dy /= len;
			}
			if (i > first) {
				final float sx = points[i * 2] - points[i * 2 - 2];
				final float sy = points[i * 2 + 1] - points[i * 2 - 1];
				distance += (float) Math.sqrt(sx * sx + sy * sy);
			}
			final float x = points[i * 2];
			final float y = points[i * 2 + 1];
			// One vertex is offset along the normal (-dy, dx) and the other opposite it, so the
			// strip is symmetric about the path.
			strip.put(x - dy * half).put(y + dx * half).put(x + dy * half).put(y - dx * half);
			// u counts texture repeats: after 30 units of path with texLength 10, u = 3; v is 0 on
			// one edge and 1 on the other.
			final float u = distance / texLength;
			stripTexCoords.put(u).put(0).put(u).put(1);
		}
		setClientState(textured);
		strip.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, strip);
		if (textured) {
			stripTexCoords.position(0);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, stripTexCoords);
		}
		// count points yield count*2 vertices, read from position 0, where the first drawn point's
		// pair was written.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, count * 2);
	}
}
