package crypto;

import javax.microedition.khronos.opengles.GL10;

/**
 * GameSurfaceRenderer calls onDrawFrame at the end of surface creation, and calls onSurfaceCreated
 * after a size change and on a requested redraw.
 */
public interface FrameHandler
{
	/**
	 * Called at the end of the surface creation to reload the GL resources.
	 * @param gl the GL interface.
	 */
	void onDrawFrame(GL10 gl);
	
	/**
	 * Called after the surface size changed and before a frame is drawn
	 * when a redraw was requested.
	 * @param gl the GL interface.
	 */
	void onSurfaceCreated(GL10 gl);
	
}
