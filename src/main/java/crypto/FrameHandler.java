package crypto;

import javax.microedition.khronos.opengles.GL10;

/**
 * GameSurfaceRenderer calls reloadResources at the end of surface creation, and calls restoreGame
 * after a size change and on a requested redraw.
 */
public interface FrameHandler
{
	/**
	 * Called at the end of the surface creation to reload the GL resources.
	 * @param gl the GL interface.
	 */
	void reloadResources(GL10 gl);
	
	/**
	 * Called after the surface size changed and before a frame is drawn
	 * when a redraw was requested.
	 * @param gl the GL interface.
	 */
	void restoreGame(GL10 gl);
	
}
