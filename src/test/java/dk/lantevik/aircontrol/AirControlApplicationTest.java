/*
 * Tests that a language stored in preferences is applied to the resources by the Application's
 * next onCreate.
 */
package dk.lantevik.aircontrol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import crypto.Preferences;
import crypto.Preferences2;

@RunWith(RobolectricTestRunner.class)
public class AirControlApplicationTest {

	@Test
	public void theStoredLanguageIsAppliedToTheResources() {
		AirControlApplication app = ProcessReset.restart();
		Preferences.get().putString(Preferences2.LANGUAGE_KEY, "da");

		// Reruns onCreate on the same Application object, which now finds "da" stored.
		ProcessReset.restart();

		assertEquals("da", app.getResources().getConfiguration().locale.getLanguage());
		assertEquals("da", Preferences.get().getSessionId());
	}
}
