/*
 * Draws one textured quad with optional centering, scale, tint, opacity, pixel snapping, rotation
 * about a pivot and flipping. draw takes one of two GL paths. The first blits the texture straight
 * to window coordinates through GL_OES_draw_texture. The second transforms the texture's mesh on
 * the modelview matrix. Settings persist until reset, which the constructor and
 * DrawablePool.release both call to restore defaults.
 */
package crypto;

import dk.lantevik.opengl.GLRegistry;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

public class DrawableBitmap extends PooledDrawable {
    protected Texture texture;
    protected float scaleX;
    protected float scaleY;
    /**
     * centerX and centerY give the rotation pivot as fractions of the drawn size, so 0.5 pivots
     * around the middle.
     */
    protected float centerX;
    protected float centerY;
    protected float opacity;
    protected boolean centered;
    protected boolean horzFlip;

    protected boolean vertFlip;

    public float rotation;

    /**
     * Only the low 24 bits are read, as red, green and blue; -1 sets them all to 255, which means
     * no tint.
     */
    public int color;

    boolean pixelSnap;

    public DrawableBitmap() {
        reset();
    }

    /**
     * Restores every field to its default, so an instance reused from a pool carries no state from
     * its last use.
     */
    @Override
    public final void reset() {
        super.reset();
        texture = null;
        scaleX = 1.0F;
        scaleY = 1.0F;
        centerX = 0.5F;
        centerY = 0.5F;
        opacity = 1.0F;
        centered = false;
        horzFlip = false;
        vertFlip = false;
        rotation = 0.0F;
        color = -1;
        pixelSnap = false;
    }

    public final void setCentered(boolean centered) {
        this.centered = centered;
    }

    public final void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public final DrawableBitmap setOpacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    @Override
    public final void prepare() {
    }

    /**
     * x and y are in unzoomed units. zoom scales both position and size, and screenScaleX/Y
     * convert to screen pixels for snapping, mip choice and the draw-texture path.
     */
    @Override
    public final void draw(float x, float y, float zoom, float screenScaleX, float screenScaleY) {
        if (DebugFlags.enabled) {
            ThreadChecks.checkSurfaceThread();
        }
        GL10 gl = GLState.currentGL();
        Texture tex = texture;
        if (gl == null)
            return;
        // A texture that is not loaded is reported through ErrorReporter, and the call returns
        // without drawing instead of throwing.
        if (!tex.isLoaded()) {
            ErrorReporter.report(new RuntimeException(
                    "Texture not defined, the texture must have been flushed after inserting this item on a queue: "
                            + GLRegistry.activity.isFinishing() + ", " + tex));
            return;
        }
        if (!tex.loaded) {
            ErrorReporter.report(new RuntimeException("Texture not loaded: " + GLRegistry.activity.isFinishing() + ", " + tex));
            return;
        }

        float opacity = this.opacity;
        int tint = this.color;


        float textureWidth = tex.width * this.scaleX;
        float textureHeight = tex.height * this.scaleY;
        float drawWidth, drawHeight;
        // Centering subtracts half the scaled texture size before zoom is applied, so the offset
        // is zoomed along with the position.
        if (centered) {
            x -= textureWidth / 2.0F;
            y -= textureHeight / 2.0F;
        }

        x *= zoom;
        y *= zoom;
        if (this.pixelSnap) {
            // Snapping floors in screen pixels and converts back: x 10.3 with screenScaleX 2 gives
            // floor(20.6) = 20, so x becomes 10.0.
            x = (float) Math.floor(x * screenScaleX) / screenScaleX;
            y = (float) Math.floor(y * screenScaleY) / screenScaleY;
        }

        drawWidth = textureWidth * zoom;
        drawHeight = textureHeight * zoom;

        float scale = globalScale;
        // The tint premultiplies RGB by globalScale times opacity, while alpha stays at opacity.
        // For example, opacity 0.5 with color -1 and globalScale 1 sets (0.5, 0.5, 0.5, 0.5).
        boolean hasTint = (opacity < 1.0F) || (tint != -1) || (scale != 1.0F);
        if (hasTint) {
            float alpha = scale * opacity;
            float red = alpha * ((tint >> 16) & 0xFF) / 255.0F;
            float green = alpha * ((tint >> 8) & 0xFF) / 255.0F;
            float blue = alpha * (tint & 0xFF) / 255.0F;
            gl.glColor4f(red, green, blue, opacity);
        }

        // With several mip levels, the frame is picked from the on-screen magnification zoom *
        // screenScaleX; otherwise frame 0 is used.
        int textureFrame = 0;
        if (texture.levels > 1)
            textureFrame = texture.mipLevelFor(zoom * screenScaleX);

        // GL_OES_draw_texture is only used without rotation, flipping or color arrays
        if ((rotation == 0.0F)
                && GLRegistry.glSettings.hasDrawTexture
                && (!MeshBuffers.colorArrayEnabled)
                && (vertFlip == false)
                && (horzFlip == false)) {
            drawHeight *= screenScaleY;
            GLState.setTextureEnabled(true);
            GLState.setColorEnabled(false);
            GLState.setVertexEnabled(false);
            GLState.setNormalEnabled(false);
            GLState.bindTexture(texture.names[textureFrame]);
            GLState.drawCropped(gl, texture, texture.croppedWidths[textureFrame],
                    texture.croppedHeights[textureFrame], textureFrame, false);
            // glDrawTexfOES uses window coordinates with the origin at the bottom. So y is flipped
            // against glSettings.longSide, and position and size are converted to screen pixels.
            // depth, inherited from PooledDrawable, is the z value.
            y = GLRegistry.glSettings.longSide - y * screenScaleY - drawHeight;
            GL11Ext gl11ext = (GL11Ext) gl;
            x *= screenScaleX;
            drawWidth *= screenScaleX;
            gl11ext.glDrawTexfOES(x, y, depth, drawWidth, drawHeight);
        } else {
            GridMesh mesh = texture.mesh;
            mesh.setTexCoordsEnabled(true);
            GLState.bindTexture(texture.names[textureFrame]);
            // Translating to the pivot, rotating about z and translating back makes the quad turn
            // around centerX, centerY of its drawn size.
            if (rotation != 0.0F) {
                float centerX = this.centerX * drawWidth;
                float centerY = this.centerY * drawHeight;
                gl.glTranslatef(x + centerX, y + centerY, 0.0F);
                gl.glRotatef(rotation, 0.0F, 0.0F, 1.0F);
                if ((centerX != 0.0F) || (centerY != 0.0F))
                    gl.glTranslatef(-centerX, -centerY, 0.0F);
            } else {
                gl.glTranslatef(x, y, 0.0F);
            }
            if ((vertFlip) || (horzFlip)) {
                // Shifting by the full size along a flipped axis before scaling it by -1 keeps the
                // mirrored quad inside the same rectangle.
                gl.glTranslatef(horzFlip ? drawWidth : 0.0F, vertFlip ? drawHeight : 0.0F, 0.0F);
                gl.glScalef(horzFlip ? -1.0F : 1.0F, vertFlip ? -1.0F : 1.0F, 1.0F);
            }
            // The mesh is scaled up to the draw size. Loading identity afterwards leaves the
            // modelview reset for the next drawable.
            gl.glScalef(drawWidth, drawHeight, 1.0F);
            mesh.draw(gl, true);
            gl.glLoadIdentity();
        }

        // Restores opaque white so later draws are not tinted.
        if (hasTint)
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    public final DrawableBitmap setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
        return this;
    }

    public final void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * An unloaded texture is registered first. If it is still not loaded afterwards, the problem
     * is reported, but the texture is stored anyway and draw will then skip it.
     */
    public final void setTexture(Texture texture) {
        if (!texture.loaded) {
            if (Log2.verbose)
                new StringBuilder().append("Delayed load of texture after at DrawableBitmap.setTexture: ").append(texture.debugInfo);
            texture.register();
        }
        this.texture = texture;
        if (!texture.isLoaded()) {
            ErrorReporter.report(new RuntimeException(
                    "Texture not defined, the texture must have been flushed after inserting this item on a queue: "
                            + GLRegistry.activity.isFinishing() + ", " + texture));
        }
        if (!texture.loaded) {
            ErrorReporter.report(new RuntimeException("Texture not loaded: " + GLRegistry.activity.isFinishing() + ", " + texture));
        }
    }

    @Override
    public final Texture getTexture() {
        return this.texture;
    }

    @Override
    public String toString() {
        return "DrawableBitmap [horzFlip=" + this.horzFlip + ", mIsCentered=" + this.centered + ", mOpacity=" + this.opacity
                + ", mScaleX=" + this.scaleX + ", mScaleY=" + this.scaleY + ", mTexture=" + this.texture
                + ", vertFlip=" + this.vertFlip + "]";
    }

}
