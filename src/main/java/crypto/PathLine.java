package crypto;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;
import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions.Drawable;
import dk.lantevik.opengl.GLRegistry;

/** Draws the prospective path of an aircraft. */
public class PathLine extends PooledObject {
	public BallPathController owner;
	public boolean active;
	public int timer;
	public int color;

	public GridMesh mesh;

	private final int layer = 3;

	public PathLine(ObjectPool cache) {
		super(cache);
		if (AppSettings.instance.useMesh) {
			mesh = new GridMesh(1, 1, false, false, false, null, false, false, false);
			// A 12 by 3 quad centered on the origin, built only when useMesh is set; otherwise
			// mesh stays null.
			mesh.setQuadPositions2d(0, 0, new float[] {
				-6, -1.5F, 6, -1.5F, -6, 1.5F, 6, 1.5F,
			});
		}
	}

	/** Draws the owner's whole path line, dashed or solid. */
	public final void drawLine(float opacity, int color, boolean dashed) {
		BezierDrawable path = owner.bezierPath;
		DrawableGrid dg = GLRegistry.drawableFactory.gridPool.obtain();
		Texture line = ScaledBitmapDefinitions.getTexture(dashed ? Drawable.LINE_DASHED_5_10 : Drawable.LINE_WHITE);
		dg.setTexture(line);
		// Passes true for the solid line and false for the dashed one.
		GridMesh sm = path.prepare(dashed == false);
		dg.mesh = sm;
		// With non-legacy rendering and a BezierBuffer, opacity is used as the line width and
		// color is not applied.
		if (GLRegistry.glSettings.legacyRendering == false && sm instanceof BezierBuffer) {
			((BezierBuffer)sm).setLineWidth(opacity);
		} else {
			dg.opacity = opacity;
			dg.color = color;
		}
		GLRegistry.spriteBatcher.draw(dg, 0, 0, 15);
	}

	/** Draws each point of a prospective path as a dot */
	public static void drawAll(PointList list, int color) {
		// A null list draws nothing; every dot has radius 3.
		if (list != null)
			for (int i = 0; i < list.size(); i++)
				drawSegment(list.get(i), color, 3);
	}

	/** Draws a single dot of the given radius at {@code point} */
	public static void drawSegment(Vector2 point, int color, float radius) {
		DrawableCircle dc = GLRegistry.drawableFactory.circlePool.obtain();
		dc.setRadius(radius);
		dc.alpha = 1;
		dc.color = color;
		GLRegistry.spriteBatcher.drawCircle(dc, point);
	}

	/** Obtains & initializes a new PathLine from {@code world}'s object pool. */
	public static PathLine create(BallPathController owner, BallWorld world, boolean preempted) {
		PathLine pl = (PathLine)world.objectPool.obtain(PathLine.class);
		pl.owner = owner;
		// Preempted paths get the fixed color 15066368, others -1.
		pl.color = preempted ? 15066368 : -1;
		// Pooled instances keep old state, so active and timer are cleared on each reuse.
		pl.reset();
		return pl;
	}

	public final void reset() {
		active = false;
		timer = 0;
	}
}
