/*
 * Keeps texture libraries and render batches in the order they are added and loads their GL
 * resources. loadTextures first compares the current memory size with the last one seen; on a
 * change it unloads every library's textures and switches the settings to reduced quality. It then
 * uploads pending textures for each library and releases batch resources. An OutOfMemoryError
 * unloads textures, frees memory and repeats the whole pass while GLRegistry allows retries;
 * otherwise it is rethrown.
 */
package crypto;

import android.opengl.GLU;

import com.google.common.collect.Lists;

import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.TextureLibrary;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class TextureManager
{
	List<TextureLibrary> libraries = Lists.newArrayListWithCapacity(5);
	List<RenderBatch> batches = Lists.newArrayListWithCapacity(5);
	
	private int lastMemorySize;
	
	public TextureManager()
	{
		// Taking the starting size here means the first loadTextures releases nothing unless the
		// size has already changed.
		lastMemorySize = GLRegistry.getMemorySize();
	}
	
	final void addLibrary(TextureLibrary library) 
	{
		libraries.add(library);
	}
	
	final void addBatch(RenderBatch batch)
	{
		batches.add(batch);
	}
	
	private void releaseTextures(GL10 gl)
	{
		final int count = libraries.size();
		for(int i=0; i<count; ++i) 
		{
			libraries.get(i).unloadTextures(gl);
		}
		
		if( AppSettings.instance.debugToasts )
		{
			GLRegistry.activity.runOnUiThread(new ReleaseTexturesToast(this));
		}
	}
	
	public void loadTextures(GL10 gl) 
	{
		while(true) 
		{
			final int newMemorySize = GLRegistry.getMemorySize();
			
			try 
			{
				if (lastMemorySize!=newMemorySize) 
				{
					Log2.logError("BrightTiles", "Reduced texture quality due to memory size " + newMemorySize);
					releaseTextures(gl);
					lastMemorySize = newMemorySize;
					GLRegistry.glSettings.reducedQuality = true;
				}
		    
		    	final int libCount = libraries.size(); 
		    	for(int i=0; i<libCount; ++i) 
		    	{
		    		libraries.get(i).uploadPendingTextures(gl);
		    	}

		    	final int batchCount = batches.size(); 
		    	for(int i=0; i<batchCount; ++i) 
		    	{
		        	batches.get(i).releaseResources(gl);
		    	}
			}
			catch( OutOfMemoryError e )
			{
				releaseTextures(gl);
				GLRegistry.releaseMemory();
				if (!GLRegistry.isRetryAllowed())
				{
					throw e;
				}
				if( AppSettings.instance.debugToasts )
				{
					GLRegistry.activity.runOnUiThread(new ReducedQualityToast(this, newMemorySize));
				}
				// The retry rereads the memory size, so a changed size also triggers the release
				// path on the next pass.
				continue;
			}
			break;
		}
	  	
		if (DebugFlags.enabled) 
		{
			int error = gl.glGetError();
			if (error != GL10.GL_NO_ERROR) 
			{
				new StringBuilder("GLError: ").append(error).append(" (").append(GLU.gluErrorString(error))
						.append(") - After load of textures");
			}
		}
	}
}
