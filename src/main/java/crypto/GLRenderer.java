package crypto;

import javax.microedition.khronos.opengles.GL10;

/**
 * Callbacks run on the GL rendering thread. Unlike the platform renderer interface,
 * onSurfaceCreated receives an EglConfigInfo; GameSurfaceRenderer reads its red, green and blue
 * bit counts to choose dithering. The expected order is onSurfaceCreated, then onSurfaceChanged,
 * then onDrawFrame once per frame. Each callback may receive a GL interface from a new context, so
 * GL objects from earlier calls must not be reused.
 */
public interface GLRenderer
{	
	/**
	 * Called when the surface is created or recreated.
	 * <p>
	 * Called when the rendering thread
	 * starts and whenever the EGL context is lost. The EGL context will typically 
	 * be lost when the Android device awakes after going to sleep.
	 * <p>
	 * Since this method is called at the beginning of rendering, as well as
	 * every time the EGL context is lost, this method is a convenient place to put 
	 * code to create resources that need to be created when the rendering 
	 * starts, and that need to be recreated when the EGL context is lost. 
	 * Textures are an example of a resource that you might want to create 
	 * here.
	 * <p>
	 * Note that when the EGL context is lost, all OpenGL resources associated 
	 * with that context will be automatically deleted. You do not need to call 
	 * the corresponding "glDelete" methods such as glDeleteTextures to 
	 * manually delete these lost resources.
	 * <p>
	 * @param gl the GL interface. Use <code>instanceof</code> to
	 * test if the interface supports GL11 or higher interfaces.
	 * @param config a description of the EGL config of the created surface.
	 */
	void onSurfaceCreated(GL10 gl, EglConfigInfo config);
	
	/**
	 * Called when the surface changed size.
	 * <p>
	 * Called after the surface is created and whenever
	 * the OpenGL ES surface size changes. 
	 * <p>
	 * Typically you will set your viewport here. If your camera
	 * is fixed then you could also set your projection matrix here:
     * <pre class="prettyprint">
     * void onSurfaceChanged(GL10 gl, int width, int height) {
     *     gl.glViewport(0, 0, width, height);
     *     // for a fixed camera, set the projection too
     *     float ratio = (float) width / height;
     *     gl.glMatrixMode(GL10.GL_PROJECTION);
     *     gl.glLoadIdentity();
     *     gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);
     * }
	 * </pre>
	 * @param gl the GL interface. Use <code>instanceof</code> to
	 * test if the interface supports GL11 or higher interfaces.
	 * @param width the new surface width
	 * @param height the new surface height
	 */
	void onSurfaceChanged(GL10 gl, int width, int height);
	
	/**
	 * Called to draw the current frame.
	 * <p>
	 * This method is responsible for drawing the current frame.
	 * <p>
	 * The implementation of this method typically looks like this:
	 * <pre class="prettyprint">
	 * void onDrawFrame(GL10 gl) {
	 *     gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); 
	 *     // ... other gl calls to render the scene ...
	 * }
	 * </pre>
	 * @param gl the GL interface. Use <code>instanceof</code> to
	 * test if the interface supports GL11 or higher interfaces.
	 */
	void onDrawFrame(GL10 gl);
	
	
}
