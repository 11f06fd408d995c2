package crypto;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** Chooses the EGL config the GL view's surface is made with. */
public interface EGLChooser {
	EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
