/*
 * Chooses an EGL config for the GL surface. The wanted channel, depth and stencil sizes go to the
 * base chooser as an attribute list. selectConfig then keeps only configs that meet the depth and
 * stencil minimums and takes the one whose colour sizes differ least in total from the wanted
 * ones.
 */
package crypto;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Asks for configs with at least the given depth and stencil sizes, and picks the one whose
 * red, green, blue and alpha sizes are closest to the wanted ones.
 */
public class BaseConfigChooser extends BaseEGLConfigChooser {
	protected int redSize;
	protected int greenSize;
	protected int blueSize;
	protected int alphaSize;
	protected int depthSize;
	protected int stencilSize;
	/**
	 * Scratch slot reused by attrib for each query, so the loop allocates nothing per config.
	 */
	private final int[] value = new int[1];

	public BaseConfigChooser(GLSurfaceView view, int redSize, int greenSize, int blueSize, int alphaSize, int depthSize,
			int stencilSize) {
		super(view, new int[] { EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE, blueSize,
				EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_STENCIL_SIZE, stencilSize,
				EGL10.EGL_NONE });
		this.redSize = redSize;
		this.greenSize = greenSize;
		this.blueSize = blueSize;
		this.alphaSize = alphaSize;
		this.depthSize = depthSize;
		this.stencilSize = stencilSize;
	}

	@Override
	EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		EGLConfig best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (EGLConfig config : configs) {
			final int d = attrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
			final int s = attrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
			// Depth and stencil are minimums: a config with more is accepted with no penalty.
			if (d < depthSize || s < stencilSize) {
				continue;
			}
			// Example: wanting 8,8,8,0, a 5,6,5,0 config scores 3+2+3+0 = 8 and an 8,8,8,8 config
			// also scores 8; the strict test keeps whichever came first.
			final int distance = Math.abs(attrib(egl, display, config, EGL10.EGL_RED_SIZE) - redSize)
					+ Math.abs(attrib(egl, display, config, EGL10.EGL_GREEN_SIZE) - greenSize)
					+ Math.abs(attrib(egl, display, config, EGL10.EGL_BLUE_SIZE) - blueSize)
					+ Math.abs(attrib(egl, display, config, EGL10.EGL_ALPHA_SIZE) - alphaSize);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = config;
			}
		}
		// Null when configs is empty or none meets the depth and stencil minimums.
		return best;
	}

	private int attrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
		// A failed query reads as 0, which fails any positive minimum and counts as size 0 in the
		// distance.
		return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
	}
}
