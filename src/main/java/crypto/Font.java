package crypto;

import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.opengl.TextureLibrary;

/** The text renderer of one size that screens draw and measure text with. */
public final class Font extends TextRenderer {
	public Font(TextureLibrary library, GLRegistry.TextSize size) {
		super(library, size);
	}
}
