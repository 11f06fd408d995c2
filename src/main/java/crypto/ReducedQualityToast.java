/*
 * Shows a long test toast on GLRegistry.activity naming the memory size at which texture quality
 * was reduced; TextureManager posts it to the UI thread.
 */
package crypto;

import android.widget.Toast;

import dk.lantevik.opengl.GLRegistry;

final class ReducedQualityToast implements Runnable
{
	final TextureManager manager;
	final int memorySize;
	
	ReducedQualityToast(TextureManager manager, int memorySize)
	{
		this.manager = manager;
		this.memorySize = memorySize;
	}
	
	@Override
    public void run()
    {
		Toast.makeText(
				GLRegistry.activity,
				"TEST: Reduced texture quality due to memory size " + memorySize,
				Toast.LENGTH_LONG).show();
	}    
}
