/*
 * Builds four arrows with color -1, one at each diagonal corner of the segment's point, each
 * starting two insets out and aimed at one inset out.
 */
package crypto;

/** Four arrows moving in toward a point from its diagonal corners. */
public final class CornerArrows implements Deactivatable {
	public final Arrow[] arrows;
	public int frame;
	public boolean active;

	public CornerArrows(StraightSegment segment, float scale) {
		// The inset is truncated to an int. For example, scale 1.5 gives 15, so the arrows start
		// 30 units off on each axis and aim at 15.
		int inset = (int)(10 * scale);
		arrows = new Arrow[4];
		arrows[0] = new Arrow(segment.x - inset * 2, segment.y - inset * 2, segment.x - inset, segment.y - inset, -1);
		arrows[1] = new Arrow(segment.x - inset * 2, segment.y + inset * 2, segment.x - inset, segment.y + inset, -1);
		arrows[2] = new Arrow(segment.x + inset * 2, segment.y - inset * 2, segment.x + inset, segment.y - inset, -1);
		arrows[3] = new Arrow(segment.x + inset * 2, segment.y + inset * 2, segment.x + inset, segment.y + inset, -1);
	}

	@Override
	public final void deactivate() {
		active = false;
	}
}
