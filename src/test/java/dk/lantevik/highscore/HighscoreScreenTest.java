/*
 * Exercises the highscore activity against a local ScoreServer. setUp restarts process state,
 * starts the server with two tab-separated rows, registers a context with GLRegistry with ads
 * removed, clears cached highscores, and sets the player name, the Global radius and a best score
 * of 1500 through the shadowed score read. open builds the activity for one map with a title
 * extra. settle pumps the main looper until the view controller leaves its loading state or about
 * five seconds pass. The tests cover the rank summary, loading and failing lists, cancelling with
 * OK, the banner, the name dialog and the radius dialog.
 */
package dk.lantevik.highscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import crypto.AdmobBannerFactory;
import crypto.AppContext;
import crypto.HighscoreRepository;
import crypto.RadiusLocation;
import crypto.RequestSigner;
import crypto.ScoreServer;
import crypto.ShadowScoreRead;

import dk.lantevik.ads.GlobalAdHolder;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

import dk.lantevik.aircontrol.ProcessReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * The highscore screen as the main menu and game over open it. Its onCreate reads the verified
 * best score and its list request is signed; both signatures use hidden values and cannot be
 * computed, so this test stands in for those two calls (ShadowScoreRead, Signer) to show the rest
 * of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowScoreRead.class, HighscoreScreenTest.Signer.class},
        instrumentedPackages = {"dk.lantevik.highscore.HighscorePreferenceManager", "crypto.RequestSigner"})
public class HighscoreScreenTest {
    /** Stands in for the hidden request signature: the request goes unsigned. */
    @Implements(RequestSigner.class)
    public static class Signer {
        /**
         * Robolectric routes RequestSigner.signRequest to this method because the class is listed
         * both as a shadow and in instrumentedPackages.
         */
        @Implementation
        public static String signRequest(String url) {
            return "";
        }
    }

    // The map id used by every default open; the list request must carry it.
    private static final int MAP = 4711;
    // Each line is one row of six tab-separated fields. The second row's name equals the player
    // name set in setUp, which the list test expects to see highlighted.
    private static final String ROWS = "1\tBob\t9000\t1704196800\tOslo\t0\n2\tAnn\t1500\t1704196800\tAarhus\t1\n";
    // A new server is made for each test and closed in tearDown. Its list, status and hold fields
    // set what it answers and when.
    private ScoreServer server;

    @Before
    public void setUp() throws Exception {
        ProcessReset.restart();
        server = new ScoreServer();
        server.list = ROWS;
        // This activity is only built, not set up. It gives GLRegistry a context for the screens
        // opened later.
        GLRegistry.initialize(Robolectric.buildActivity(HighscoreActivity.class).get(), null);
        GLRegistry.setAdsRemoved(true);
        // Cleared so that tables cached by another test do not stand in for the server's answer.
        HighscoreRepository.getInstance().highscoresByMap.clear();
        HighscorePreferenceManager.setHighscoreName("Ann");
        HighscorePreferenceManager.setRadius(HighscorePreferenceManager.Radius.Global);
        // The verified best score the shadowed read returns. It is sent with the list request and
        // decides the rank summary.
        ShadowScoreRead.best = 1500;
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static HighscoreActivity open() {
        return open(MAP);
    }

    private static HighscoreActivity open(int map) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HighscoreActivity.class)
                .putExtra("bundleKeyId", map).putExtra("bundleKeyTitle", "Green Fields");
        // setup runs create, start and resume, so onCreate reads the best score and starts the
        // list load before open returns.
        return Robolectric.buildActivity(HighscoreActivity.class, intent).setup().get();
    }

    private static void settle(HighscoreActivity a) throws InterruptedException {
        // Stops as soon as the state leaves loading. The looper is idled each round because the
        // load result is delivered through the main looper.
        for (int i = 0; i < 500 && a.viewController.state == HighScoreViewController.State.loading; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(HighscoreActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void rankSummaryThenContinueToList() {
        // a map of its own: the repository keeps one rank table per map for the process
        HighscorePreferenceManager.setCachedRanks(MAP + 1, "50000 0 0 1000 50 3000 90");
        HighscoreActivity a = open(MAP + 1);
        ViewSwitcher switcher = a.findViewById(R.id.highscore_viewswitcher);
        // Child 0 of the switcher is the rank summary and child 1 is the list; Continue flips to
        // the list.
        assertEquals(0, switcher.getDisplayedChild());
        assertEquals("Green Fields", text(a, R.id.hsrankTitle));
        assertEquals(AppContext.rankNames[1], text(a, R.id.hsrank_text_rank_name));
        assertEquals(str(R.string.gameover_toppercent_1) + " 50" + str(R.string.gameover_toppercent_2), text(a, R.id.hsrank_toppercent));
        assertEquals(str(R.string.gameover_next_rank_1) + " 3000 " + str(R.string.gameover_next_rank_2), text(a, R.id.hsrank_text_next_rank));
        assertEquals(AppContext.rankNames[2], text(a, R.id.hsrank_text_next_rank_name));

        a.findViewById(R.id.btnhsrankContinue).performClick();
        assertEquals(1, switcher.getDisplayedChild());

        // Raising the best score to 5000 on the same map gives rank name 2. The summary then shows
        // the highest-rank text instead of a next rank.
        ShadowScoreRead.best = 5000;
        HighscoreActivity top = open(MAP + 1);
        assertEquals(AppContext.rankNames[2], text(top, R.id.hsrank_text_rank_name));
        assertEquals(str(R.string.gameover_rank_highest), text(top, R.id.hsrank_text_next_rank));
    }

    @Test
    public void listLoadsThenShowsRows() throws Exception {
        // hold makes the server wait before answering, so the loading state and its text can be
        // observed.
        server.hold = new CountDownLatch(1);
        HighscoreActivity a = open();
        assertEquals(HighScoreViewController.State.loading, a.viewController.state);
        assertEquals("Loading...", text(a, R.id.highscore_loading));
        server.hold.countDown();
        settle(a);

        assertEquals(HighScoreViewController.State.dataReady, a.viewController.state);
        assertEquals("Green Fields " + str(R.string.radius_dialog_global), text(a, R.id.hsTitle));
        assertEquals(View.GONE, a.findViewById(R.id.highscore_loading).getVisibility());
        // The list request puts the map first and ends with the best score, player name and radius
        // type set in setUp.
        String request = server.requests.stream().filter(r -> r.contains("getHighscores")).findFirst().get();
        assertTrue(request, request.contains("getHighscores.php?map=" + MAP + "&"));
        assertTrue(request, request.endsWith("&score=1500&name=Ann&type=global"));
        ListView list = a.findViewById(R.id.highscore_list);
        assertEquals(2, list.getAdapter().getCount());
        View bob = list.getAdapter().getView(0, null, list);
        assertEquals("1.", ((TextView) bob.findViewById(R.id.hs_entry_rank)).getText().toString());
        assertEquals("9000", ((TextView) bob.findViewById(R.id.hs_entry_score)).getText().toString());
        assertEquals("2024-01-02", ((TextView) bob.findViewById(R.id.hs_entry_time)).getText().toString());
        // Other players' names are white. The row whose name equals the stored player name is
        // drawn in yellow.
        assertEquals(Color.WHITE, ((TextView) bob.findViewById(R.id.hs_entry_name)).getCurrentTextColor());
        View own = list.getAdapter().getView(1, null, list);
        assertEquals("Ann", ((TextView) own.findViewById(R.id.hs_entry_name)).getText().toString());
        assertEquals("Aarhus", ((TextView) own.findViewById(R.id.hs_entry_location)).getText().toString());
        assertEquals(Color.YELLOW, ((TextView) own.findViewById(R.id.hs_entry_name)).getCurrentTextColor());
    }

    @Test
    public void failedLoadAndRefresh() throws Exception {
        // A 500 status makes the load fail and puts an error text in the loading view.
        server.status = 500;
        HighscoreActivity a = open();
        settle(a);
        assertEquals(HighScoreViewController.State.failed, a.viewController.state);
        assertTrue(text(a, R.id.highscore_loading).startsWith("Sorry, error loading highscores"));

        server.status = 200;
        // A 200 answer with a non-numeric score field also ends in the failed state, so parse
        // errors take the same path.
        server.list = "1\tBob\tnot a score\t0\tOslo\t0\n";
        a.findViewById(R.id.btnHsRefresh).performClick();
        settle(a);
        assertEquals(HighScoreViewController.State.failed, a.viewController.state);

        server.list = ROWS;
        a.findViewById(R.id.btnHsRefresh).performClick();
        // Refresh shows the loading text again at once, before the answer arrives.
        assertEquals("Loading...", text(a, R.id.highscore_loading));
        settle(a);
        assertEquals(HighScoreViewController.State.dataReady, a.viewController.state);
    }

    @Test
    public void okCancelsTheLoadAndCloses() throws Exception {
        server.hold = new CountDownLatch(1);
        HighscoreActivity a = open();
        // OK finishes the activity while the server is still holding the request.
        a.findViewById(R.id.btnHsOk).performClick();
        assertTrue(a.isFinishing());
        server.hold.countDown();
        // Even after the server has answered and the looper has run, the closed screen stays in
        // loading: the result is not applied.
        assertTrue(server.await("getHighscores"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HighScoreViewController.State.loading, a.viewController.state);
    }

    @Test
    public void bannerUnlessAdFree() {
        // With ads removed in setUp, no ad view is added.
        assertNull(open().findViewById(R.id.adview));

        GLRegistry.setAdsRemoved(false);
        HighscoreActivity host = Robolectric.buildActivity(HighscoreActivity.class).get();
        // Installing a global ad holder with banner factories, with ads no longer removed, makes
        // the next open add a banner.
        GlobalAdHolder.instance = new GlobalAdHolder(host, false, false, R.id.adstub,
                new GlobalAdHolder.AdConfig("", new AdmobBannerFactory(host, false), new AdmobBannerFactory(host, false), false,
                        GlobalAdHolder.AdConfig.RewardsEnabled.ONLY_WITH_ADS), null);
        assertNotNull(open().findViewById(R.id.adview));
    }

    @Test
    public void nameDialogAtFirstOpenCutsAndAppliesPattern() {
        // An empty stored name makes the screen ask for one on first open.
        HighscorePreferenceManager.setHighscoreName("");
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.username_edit)).setText("abcdefghijklmnopqrstuvwxyz");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the given (blank) pattern puts "_" between all characters of the 20 kept
        assertEquals("_a_b_c_d_e_f_g_h_i_j_k_l_m_n_o_p_q_r_s_t_", HighscorePreferenceManager.getHighscoreName(""));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void radiusDialogUnknownPlaceBackRestoresOkStoresAndReloads() throws Exception {
        HighscoreActivity a = open();
        settle(a);
        a.findViewById(R.id.btnHsRadius).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.radiusDialogRadioGroup);
        // The radio group opens on the stored radius, Global from setUp.
        assertEquals(R.id.radiusDialogGlobal, group.getCheckedRadioButtonId());
        TextView city = dialog.findViewById(R.id.radiusDialogCity);
        // With no known place, the city label ends in empty parentheses.
        assertTrue(city.getText().toString().endsWith(" ()"));

        // Tapping the city with no known place shows a location-unavailable alert and leaves City
        // checked. Back then restores the earlier choice.
        city.performClick();
        AlertDialog unavailable = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location Unavailable", shadowOf(unavailable).getTitle().toString());
        assertEquals(R.id.radiusDialogCity, group.getCheckedRadioButtonId());
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(R.id.radiusDialogGlobal, group.getCheckedRadioButtonId());

        group.check(R.id.radiusDialogCountry);
        // OK stores the checked radius and reloads the list with the matching type in the request.
        dialog.findViewById(R.id.btnSlideAndFlyDialog1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(HighscorePreferenceManager.Radius.Country, HighscorePreferenceManager.getRadius());
        assertTrue(server.await("type=country"));
        settle(a);
        assertEquals(HighScoreViewController.State.dataReady, a.viewController.state);

        // a place the device knows: its city is offered and no longer explained away
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A granted coarse location permission, a last known network location and a geocoder
        // answer let RadiusLocation find a city. The lookup completes off the test thread, hence
        // the wait loop below.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(56.15);
        here.setLongitude(10.2);
        here.setTime(1);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Geocoder geocoder = new Geocoder(app, Locale.ENGLISH);
        Address address = new Address(Locale.ENGLISH);
        address.setLocality("Aarhus");
        address.setCountryName("Denmark");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        RadiusLocation.init(lm, geocoder, app);
        for (int i = 0; i < 200 && RadiusLocation.getInstance().city.isEmpty(); i++) Thread.sleep(10);
        // The address has no postal code set, so the zip code stays empty.
        assertEquals("", RadiusLocation.getInstance().zipCode);
        a.findViewById(R.id.btnHsRadius).performClick();
        Dialog known = ShadowDialog.getLatestDialog();
        TextView knownCity = known.findViewById(R.id.radiusDialogCity);
        assertEquals("City (Aarhus)", knownCity.getText().toString());
        knownCity.performClick();
        // The latest alert is still the earlier one: with a known city, tapping it opens no
        // unavailable alert.
        assertEquals(unavailable, ShadowAlertDialog.getLatestAlertDialog());
    }
}
