package dk.lantevik.views;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Base of the settings screen.
 */
public class FourPixelsPreferenceActivity extends android.preference.PreferenceActivity {
	/**
	 * Shows the preferences of one XML resource.
	 */
	public static class FourpixelsPreferenceFragment extends PreferenceFragment {
		private static final String ARG_XML = "xmlResId";

		/** Used when the system recreates the fragment; the resource id is in the arguments. */
		public FourpixelsPreferenceFragment() {
		}

		public FourpixelsPreferenceFragment(int xmlResId) {
			Bundle args = new Bundle();
			args.putInt(ARG_XML, xmlResId);
			setArguments(args);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(getArguments().getInt(ARG_XML));
		}
	}
}
