/*
 * Shows a short test toast with the memory size read when it runs; TextureManager.releaseTextures
 * posts it to the UI thread.
 */
package crypto;

import android.widget.Toast;

import dk.lantevik.opengl.GLRegistry;

final class ReleaseTexturesToast implements Runnable
{
	final TextureManager manager;
	
	ReleaseTexturesToast(TextureManager manager)
	{
		this.manager = manager;
	}
	
	@Override
    public void run()
    {
		Toast.makeText(
				GLRegistry.activity,
				"TEST: Releasing textures " + GLRegistry.getMemorySize(),
				Toast.LENGTH_SHORT).show();	
	}    
}
