/*
 * Holds one DrawablePool per drawable kind, each built with a reference back to this factory and a
 * fixed capacity, from 10 up to 200 for bitmaps. Callers obtain drawables from the public pool
 * fields. Each pool stores itself in every drawable it creates, so a drawable can be traced back
 * to its pool.
 */
package crypto;

public final class DrawableFactory {
    public final DrawablePool<DrawableBitmap> bitmapPool;
    public final DrawablePool<DrawableCircle> circlePool;
    public final DrawablePool<DrawableNumber> numberPool;
    public final DrawablePool<DrawableText> textPool;
    public final DrawablePool<DrawableLines> linesPool;
    public final DrawablePool<DrawableGrid> gridPool;

    public DrawableFactory() {
        bitmapPool = new DrawablePool<DrawableBitmap>(this, DrawableBitmap.class, 200);
        circlePool = new DrawablePool<DrawableCircle>(this, DrawableCircle.class, 10);
        numberPool = new DrawablePool<DrawableNumber>(this, DrawableNumber.class, 40);
        textPool = new DrawablePool<DrawableText>(this, DrawableText.class, 10);
        linesPool = new DrawablePool<DrawableLines>(this, DrawableLines.class, 10);
        gridPool = new DrawablePool<DrawableGrid>(this, DrawableGrid.class, 100);
    }

    @Override
    public final String toString() {
        return "DrawableFactory [bitmapPool=" + this.bitmapPool + ", circlePool=" + this.circlePool
                + ", numberPool=" + this.numberPool + ", linesPool=" + this.linesPool
                + ", gridPool=" + this.gridPool + "]";
    }
}
