package crypto;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The splash image. The first time it is drawn, that is when it is first shown, it posts its
 * listener once; later draws do nothing.
 */
public final class LoadImageView extends ImageView {
	private LoadImageListener listener;
	private boolean shown;

	public LoadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnLoadListener(LoadImageListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!shown && listener != null) {
			shown = true;
			// Posted, so the image is on screen before the game is built.
			post(listener);
		}
	}
}
