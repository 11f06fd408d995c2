// GPU stand-in (stubs/): Robolectric has no GPU; see the class comment below.
package crypto;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * GPU stand-in (stubs/): a GL that draws nothing. It names itself in glGetString, reports a
 * 2048 texture size limit and two texture units, hands out distinct texture and buffer names,
 * never reports an error, and ignores every other call.
 */
public final class HeadlessGl {
	private HeadlessGl() {
	}

	public static GL10 create() {
		final AtomicInteger names = new AtomicInteger();
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL10Ext.class, GL11Ext.class, GL11ExtensionPack.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "glGetString":
						final int name = (Integer) args[0];
						return name == GL10.GL_VERSION ? "OpenGL ES-CM 1.0" : name == GL10.GL_EXTENSIONS ? "" : "Headless";
					case "glGetIntegerv":
						final int value = (Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE ? 2048 : 2;
						if (args[1] instanceof IntBuffer) {
							((IntBuffer) args[1]).put(0, value);
						} else {
							((int[]) args[1])[(Integer) args[2]] = value;
						}
						return null;
					case "glGenTextures":
					case "glGenBuffers":
						final int n = (Integer) args[0];
						if (args[1] instanceof IntBuffer) {
							for (int i = 0; i < n; i++) {
								((IntBuffer) args[1]).put(i, names.incrementAndGet());
							}
						} else {
							for (int i = 0; i < n; i++) {
								((int[]) args[1])[(Integer) args[2] + i] = names.incrementAndGet();
							}
						}
						return null;
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					case "toString":
						return "HeadlessGl";
					default:
						final Class<?> type = method.getReturnType();
						if (type == boolean.class) {
							return Boolean.FALSE;
						}
						if (type == int.class) {
							return Integer.valueOf(0);
						}
						if (type == float.class) {
							return Float.valueOf(0);
						}
						return null;
					}
				});
	}
}
