package crypto;

import android.content.pm.ConfigurationInfo;
import android.os.Build;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class provides mutual exclusion for access to the single GL context
 * required
 */
public final class GLThreadManager
{
	private static String TAG = "GLThreadManager";
	
	/**
	 * The thread that currently owns the EGL context.
	 */
	GLThread eglOwner;
	/**
	 * Whether more than one GLES context may be used at the same time.
	 */
	boolean multipleContextsAllowed;
	private int glesVersion;
	private boolean glVersionChecked;
	private boolean driverChecked;
	/**
	 * Whether the driver only allows a limited number of GLES contexts.
	 */
	private boolean limitedGLESContexts;

	/**
	 * Called when a GL thread ends. If that thread owned the context, ownership is cleared, and
	 * every thread waiting on this monitor is woken so it can claim the context.
	 */
	public synchronized void threadExiting(GLThread thread) 
	{
		if ( GLSurfaceView.isLogEnabled() ) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("exiting tid=");
			stringBuilder.append(thread.getId());
	    }
	    GLThread.onExit(thread);
	    if (eglOwner == thread) {
	        eglOwner = null;
	    }
	    notifyAll();
	}

	/*
	 * Clears the owner if it is the given thread. The caller must already
	 * hold the monitor of this object.
	 */
	public final void releaseThread(GLThread thread) 
	{
	    // This method is not synchronized, so the caller must hold this object's monitor;
	    // otherwise notifyAll below throws IllegalMonitorStateException.
	    if (eglOwner == thread) 
	    {
	        eglOwner = null;
	    }
	    notifyAll();
	}

	public synchronized boolean isLimitedGLESContexts() 
	{
	    return limitedGLESContexts;
	}


	public synchronized boolean isSingleContextRequired()
	{
		checkGLESVersion();
		return !multipleContextsAllowed;
	}
	
	/**
	 * Runs its checks only once per manager; later calls return without querying the renderer. The
	 * caller needs a current GL context for glGetString to return a value.
	 */
	public synchronized void checkGLDriver(GL10 gl)
	{
		if (!driverChecked) 
		{
			checkGLESVersion();
			String renderer = gl.glGetString(GL10.GL_RENDERER);
			// 0x20000 is version 2.0, with the major number in the upper 16 bits. Only below that
			// is the renderer prefix checked.
			if (glesVersion < 0x20000) 
			{
				multipleContextsAllowed = !renderer.startsWith("Q3Dimension MSM7500 ");
				notifyAll();
			}
			// This is set in both branches, so for GLES 2.0 and above it mirrors what
			// checkGLESVersion decided.
			limitedGLESContexts = !multipleContextsAllowed;
			if ( GLSurfaceView.isVerboseLogEnabled() )
			{
				Log2.log(TAG, "checkGLDriver renderer = \"" + renderer + "\" multipleContextsAllowed = " 
						+ multipleContextsAllowed
	                    + " mLimitedGLESContexts = " + limitedGLESContexts);
			}
			driverChecked = true;
		}
	}

	/**
	 * Not synchronized; callers reach it from synchronized methods. It fills glesVersion once. Any
	 * failure, or an SDK level below DONUT, leaves the version at 0, which keeps single-context
	 * mode.
	 */
	void checkGLESVersion() 
	{
	    if (!glVersionChecked) 
	    {
	        if (GLSurfaceView.getSdkVersion() >= Build.VERSION_CODES.DONUT) 
	        {
	        	try
	        	{
	        		// The device's version is a system property, read by reflection, so a missing
	        		// method ends in the catch below rather than failing at load time.
	        		glesVersion = (Integer) Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class).invoke(null, "ro.opengles.version", ConfigurationInfo.GL_ES_VERSION_UNDEFINED);
	        	}
	        	catch (Exception exception) 
	        	{
	        		if ( Log2.enabled )
	        		{
		        		Log2.logError(TAG, "reading ro.opengles.version failed", exception);
	        		}
	        		glesVersion = 0; 
	            }
	            if (glesVersion >= 0x20000) 
	            {
	                multipleContextsAllowed = true;
	            }
	        } 
	        else 
	        {	        	
	            glesVersion = 0;
	        }
	        
	        if ( GLSurfaceView.isVerboseLogEnabled() )
	        {
	        	Log2.log(TAG, "checkGLESVersion mGLESVersion =" +
		                " " + glesVersion + " mMultipleGLESContextsAllowed = " + multipleContextsAllowed);
	        }

	        glVersionChecked = true;
	    }
	}
}
