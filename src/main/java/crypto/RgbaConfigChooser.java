package crypto;

import dk.lantevik.opengl.GLSurfaceView;

/**
 * Config chooser that starts from component sizes of 4 and then applies
 * the requested red, green and blue sizes.
 */
public final class RgbaConfigChooser extends BaseConfigChooser 
{
	final GLSurfaceView view;
	
	public RgbaConfigChooser(GLSurfaceView view, int redSize, int greenSize, int blueSize, int depthSize, boolean stencilEnabled) 
	{
		// The stencil size is 16 bits when enabled and 0 otherwise. The requested colour sizes
		// replace the base 4s after super returns.
		super(view, 4, 4, 4, depthSize, stencilEnabled ? 16 : 0, 0);
		this.view = view;
		this.redSize = redSize;
		this.greenSize = greenSize;
		this.blueSize = blueSize;
	}
}
