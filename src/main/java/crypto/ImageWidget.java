/*
 * Sets one drawable as the widget's background and reports that background's width and height as
 * its content size, so the widget takes the image's size.
 */
package crypto;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions;

/**
 * An image at its texture's size.
 */
public final class ImageWidget extends Widget {
    public ImageWidget(ScaledBitmapDefinitions.Drawable drawable) {
        setBackground(drawable);
    }

    @Override
    protected float contentWidth() {
        return background.width;
    }

    @Override
    protected float contentHeight() {
        return background.height;
    }
}
