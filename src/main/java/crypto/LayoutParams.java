package crypto;

/**
 * Position of a widget's outer box (top-left, y down) relative to its parent's content. A
 * widget can be aligned with another one and then moved sideways from it with setOffsetX.
 */
public final class LayoutParams {
    public float x;
    public float y;
    private float alignedX;

    public final void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void setPosition(float x, float y) {
        set(x, y);
    }

    /** Takes the position of the other widget; setOffsetX then moves sideways from it. */
    public final void alignWith(LayoutParams other) {
        this.x = other.x;
        this.y = other.y;
        this.alignedX = other.x;
    }

    /** Horizontal offset from the widget given to alignWith. */
    public final void setOffsetX(float offset) {
        this.x = this.alignedX + offset;
    }

    public final float getTop() {
        return y;
    }

    public final void setTop(float top) {
        this.y = top;
    }
}
