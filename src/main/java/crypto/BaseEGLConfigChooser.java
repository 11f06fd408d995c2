/*
 * Picks an EGL framebuffer configuration for a GLSurfaceView. When the view uses OpenGL ES 2 or 3,
 * the constructor appends a renderable-type requirement to the caller's attribute list.
 * chooseConfig then queries matching configs in two passes and passes the whole list to a
 * subclass's selectConfig, which makes the final choice.
 */
package crypto;

import android.opengl.EGL14;
import android.opengl.EGLExt;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class BaseEGLConfigChooser implements EGLChooser {
	final GLSurfaceView view;
    protected int[] configSpec;

    /**
     * configSpec must end with EGL_NONE, because for ES 2 or 3 its last entry is dropped and
     * replaced by the renderable-type pair plus a new terminator. For example {RED,8,GREEN,8,NONE}
     * (5 entries) becomes {RED,8,GREEN,8,RENDERABLE_TYPE,ES2_BIT,NONE} (7 entries). Any other
     * client version keeps the spec unchanged.
     */
    public BaseEGLConfigChooser(GLSurfaceView view, int[] configSpec) {
    	this.view = view;
        if ((GLSurfaceView.getEglContextClientVersion(view) == 2) || (GLSurfaceView.getEglContextClientVersion(view) == 3)) {
            int len = configSpec.length;
            int[] newAttribs = new int[(2 + len)];
            System.arraycopy(configSpec, 0, newAttribs, 0, len - 1);
            newAttribs[(len - 1)] = EGL10.EGL_RENDERABLE_TYPE;
            if (GLSurfaceView.getEglContextClientVersion(view) == 2) {
                newAttribs[len] = EGL14.EGL_OPENGL_ES2_BIT;
            } else {
                newAttribs[len] = EGLExt.EGL_OPENGL_ES3_BIT_KHR;
            }
            newAttribs[(len + 1)] = EGL10.EGL_NONE;
            configSpec = newAttribs;
        }
        this.configSpec = configSpec;
    }



	/**
	 * The first eglChooseConfig call passes no array and size 0 only to learn how many configs
	 * match. The second call fills an array of that size. A failed call, zero matches or a null
	 * selection each throw IllegalArgumentException.
	 */
	@Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] numConfig = new int[1];
        int bufsiz = 0;
        if (egl.eglChooseConfig(display, configSpec, null, bufsiz, numConfig)) {
            int numConfigs = numConfig[0];
            if (numConfigs > 0) {
                EGLConfig[] configs = new EGLConfig[numConfigs];
                if (egl.eglChooseConfig(display, configSpec, configs, numConfigs, numConfig)) {
                    EGLConfig config = selectConfig(egl, display, configs);
                    if (config != null) {
                        return config;
                    }
                    throw new IllegalArgumentException("No config chosen");
                }
                throw new IllegalArgumentException("eglChooseConfig#2 failed");
            }
            throw new IllegalArgumentException("No configs match configSpec");
        } else {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
    }
	
    /**
     * Receives every config that matches configSpec; returning null makes chooseConfig throw.
     */
    abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
}
