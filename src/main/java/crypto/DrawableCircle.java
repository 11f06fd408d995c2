/*
 * Draws a circle as a 20-point line strip from one static unit-circle buffer shared by all
 * instances. setRadius scales that unit circle by the radius through the scaleX and scaleY it
 * inherits from DrawableLines.
 */
package crypto;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class DrawableCircle extends DrawableLines {
    private static FloatBuffer circleVertices;

    static {
        circleVertices = ArrayUtil.createFloatBuffer();
        ((Buffer) circleVertices).position(0);
        // 20 points on the unit circle, stepping by 2*PI/19 so the last point closes the loop
        float angle = 0.0F;
        for (int i = 0; i < 20; i++) {
            circleVertices.put((float) Math.cos(angle) * 1.0F + 0.0F);
            circleVertices.put((float) Math.sin(angle) * 1.0F + 0.0F);
            angle += 0.33069396F;
        }
    }

    public final void setRadius(float r) {
        super.scaleX = r;
        super.scaleY = r;
        super.vertices = circleVertices;
        super.firstVertex = 0;
        super.vertexCount = 20;
    }
}
