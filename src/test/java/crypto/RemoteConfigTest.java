/*
 * Tests RemoteConfig, which reads values from a resource string, lays the cached file from the
 * app's files directory over them, and refreshes them by fetching from a loopback HttpServer. A
 * refresh holds back listeners and posted tasks until the fetch ends, whether it succeeds or
 * fails. The last test checks that the activity's start fetches only when fetchedAt is more than a
 * day old.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dk.lantevik.aircontrol.AirControlActivity;
import dk.lantevik.aircontrol.ProcessReset;
import dk.lantevik.aircontrolhdfull.R;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
	private HttpServer server;
	private String fileName;

	@Before
	public void setUp() {
		ProcessReset.restart();
		// The cache file's name comes from a string resource, so tests write and check the same
		// file RemoteConfig uses.
		fileName = AppContext.context.getString(R.string.onlinePropertyFileName);
	}

	@After
	public void tearDown() {
		AppContext.isTest = false;
		// Only tests that called serve have a server to stop.
		if (server != null) {
			server.stop(0);
		}
	}

	private RemoteConfig newConfig() {
		RemoteConfig config = new RemoteConfig(AppContext.context.getResources(), fileName, R.string.staticOnlineProperty, false);
		config.load();
		return config;
	}

	/** Serves body with the given status at /props on the loopback interface. */
	private String serve(final int status, final String body) throws IOException {
		// Port 0 lets the system pick a free port, which the returned URL carries.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/props", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/props";
	}

	private static void fetch(RemoteConfig config, String url) throws Exception {
		// refresh(false) first, so listeners and posted tasks wait for this fetch.
		config.refresh(false);
		config.fetcher = new OnlinePropertiesFetcher(config);
		config.fetcher.execute(null, new String[] { url });
		// Blocks until the fetch ends, for up to 10 s; idling the main looper then runs the work
		// it queued for the main thread before the test asserts.
		config.fetcher.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theCachedFileIsLaidOverTheDefaults() throws IOException {
		try (FileOutputStream out = new FileOutputStream(new File(AppContext.context.getFilesDir(), fileName))) {
			out.write("messageOfDayNumber=7\nmessageOfDay=Hello <b>pilots</b>\n".getBytes(StandardCharsets.UTF_8));
		}

		RemoteConfig config = newConfig();

		assertEquals(7, config.getMessageOfDayNumber());
		assertEquals("Hello <b>pilots</b>", config.getMessageOfDay());
		// minVersion is absent from the file, so the default of 0 stays.
		assertEquals(0, config.getMinVersion());
		// Loading from the cache also sets fetchedAt.
		assertTrue(config.fetchedAt > 0);
	}

	@Test
	public void aFetchUpdatesCachesAndThenTellsWaitingListeners() throws Exception {
		RemoteConfig config = newConfig();
		String url = serve(200, "maxVersion=400\nmessageOfDayNumber=2\nmessageOfDay=New map\n"
				+ "messageOfDayButton=Open\nmessageOfDayUrl=https://studio.example/news\nmarketLink=market://details?id=x\niads2=false\n");
		final List<String> seen = new ArrayList<String>();
		config.refresh(false);
		config.addListener(c -> seen.add("listener " + c.getBoolean("iads2", true)));
		config.post(() -> seen.add("posted " + config.getMaxVersion()));
		// While the refresh is pending, neither the listener nor the posted task has run.
		assertTrue(seen.isEmpty());

		fetch(config, url);

		// Listeners run before posted tasks, and both see the fetched values, such as iads2=false
		// and maxVersion 400.
		assertEquals("[listener false, posted 400]", seen.toString());
		assertEquals(2, config.getMessageOfDayNumber());
		assertEquals("Open", config.buttonCaption);
		assertEquals("https://studio.example/news", config.url);
		assertTrue(config.hasMarketLink());
		assertTrue(System.currentTimeMillis() - config.fetchedAt < 60000);
		// the next start reads the fetched values from the cache
		assertEquals(400, newConfig().getMaxVersion());
	}

	@Test
	public void aFailedFetchKeepsTheValuesAndStillReleasesWaitingTasks() throws Exception {
		RemoteConfig config = newConfig();
		String url = serve(404, "maxVersion=999");
		final List<String> seen = new ArrayList<String>();
		config.refresh(false);
		config.post(() -> seen.add("posted"));

		fetch(config, url);

		assertEquals("[posted]", seen.toString());
		assertEquals(0, config.getMaxVersion());
		// A 404 writes no cache file, and maxVersion 999 is never taken.
		assertFalse(new File(AppContext.context.getFilesDir(), fileName).exists());
		// once final, a new task runs at once
		config.post(() -> seen.add("now"));
		assertEquals("[posted, now]", seen.toString());
	}

	@Test
	public void theActivityFetchesOnlyWhenADayHasPassed() {
		AppContext.isTest = true;
		ActivityController<AirControlActivity> controller = Robolectric.buildActivity(AirControlActivity.class).create();
		RemoteConfig config = RemoteConfig.instance;
		final List<String> seen = new ArrayList<String>();
		long now = System.currentTimeMillis();
		// A minute old is within the day, so start must not fetch, and the waiting task runs at
		// once.
		config.fetchedAt = now - 60000;
		config.post(() -> seen.add("posted"));

		controller.start();

		assertNull(config.fetcher);
		assertEquals("[posted]", seen.toString());

		controller.stop();
		// One millisecond past a day, so the restart must fetch.
		config.fetchedAt = now - Analytics.DAY_MILLIS - 1;
		controller.restart();

		assertNotNull(config.fetcher);
		// a failed fetch is tried again five minutes later
		long due = config.fetchedAt + Analytics.DAY_MILLIS - System.currentTimeMillis();
		assertTrue(due > 4 * 60000 && due <= 5 * 60000);
	}
}
