package crypto;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Walks a view tree to set a click listener on its buttons or a typeface on its texts.
 */
public final class ViewUtil {
	private ViewUtil() {
	}

	/** Sets listener on every Button under root (not on other views). */
	public static void setOnClickListeners(ViewGroup root, View.OnClickListener listener) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof Button) {
				child.setOnClickListener(listener);
			} else if (child instanceof ViewGroup) {
				setOnClickListeners((ViewGroup) child, listener);
			}
		}
	}

	/** Sets typeface on every TextView (buttons and edits included) under root. */
	public static void applyTypeface(ViewGroup root, Typeface typeface) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
			} else if (child instanceof ViewGroup) {
				applyTypeface((ViewGroup) child, typeface);
			}
		}
	}
}
