/*
 * Tests values kept through Preferences: the premium play counter, the launch count raised by each
 * game submit, and the once-a-day stamp of analytics events.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.lantevik.aircontrol.ProcessReset;
import dk.lantevik.views.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class StoredValuesTest {
	private Context app;

	@Before
	public void setUp() {
		app = ProcessReset.restart();
	}

	/** A second store over the same file, as the next process would open it. */
	private Preferences2 reopen() {
		// Opens the same file by name, so only written values are seen.
		String name = Preferences.get().getKey();
		return new Preferences2(app, name, app.getSharedPreferences(name, Context.MODE_PRIVATE), true);
	}

	@Test
	public void premiumPlaysChangeByUpdateWithOrWithoutApply() {
		Preferences.getInstance().update("PREF_KEY_PREMIUM_PLAYSS", GameResult.increment(), GameResult.DEFAULT).apply();
		Preferences.getInstance().update("PREF_KEY_PREMIUM_PLAYSS", GameResult.increment(), GameResult.DEFAULT).apply();
		// GameManager.checkPremium does not call apply()
		Preferences.getInstance().update("PREF_KEY_PREMIUM_PLAYSS", GameResult.DECREMENT, GameResult.DEFAULT);

		// Two increments and one decrement give 1; the reopened store also sees 1, so the update
		// without apply() is still written.
		assertEquals(1, PremiumPreferences.getPremiumPlays());
		assertEquals(1, reopen().getInt("PREF_KEY_PREMIUM_PLAYSS", 0));
	}

	@Test
	public void eachGameOverCountsTowardsTheLaunchCount() {
		assertEquals(0, Preferences.getInstance().getLaunchCount());

		GameServices.getInstance().submit(GameActivity.current, GameResult.defaultResult);
		GameServices.getInstance().submit(GameActivity.current, GameResult.defaultResult);

		assertEquals(2, Preferences.getInstance().getLaunchCount());
		assertEquals(2, GameServices.get().get(GameActivity.usageCountKey).getValue());
	}

	@Test
	public void dailyEventsAreSentOncePerDay() {
		StartupInit.start();
		Analytics.instance.sendEvents(java.util.Collections.singletonList(new AnalyticsEvent("ACSTARTDAILY", 1)), 1, true);
		long first = Preferences.get().getLong("PREF_EVENT_LAST_USED:ACSTARTDAILY", 0L);
		assertTrue(first > 0);

		// One second earlier is still within the day, so the event is not sent again and the stamp
		// stays.
		Preferences.get().putLong("PREF_EVENT_LAST_USED:ACSTARTDAILY", first - 1000);
		Analytics.instance.sendEvents(java.util.Collections.singletonList(new AnalyticsEvent("ACSTARTDAILY", 1)), 1, true);
		assertEquals(first - 1000, Preferences.get().getLong("PREF_EVENT_LAST_USED:ACSTARTDAILY", 0L));

		// More than a day earlier, so the event is sent again and stamped anew.
		Preferences.get().putLong("PREF_EVENT_LAST_USED:ACSTARTDAILY", first - Analytics.DAY_MILLIS - 1);
		Analytics.instance.sendEvents(java.util.Collections.singletonList(new AnalyticsEvent("ACSTARTDAILY", 1)), 1, true);
		assertTrue(Preferences.get().getLong("PREF_EVENT_LAST_USED:ACSTARTDAILY", 0L) >= first);
	}
}
