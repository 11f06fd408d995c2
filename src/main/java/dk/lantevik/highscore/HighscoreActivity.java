/*
 * Shows the player's rank for one score group, then that group's online highscore list, in a
 * single ViewSwitcher run by a HighScoreViewController. onCreate does everything in order: it
 * finishes at once unless the GL registry is initialized, starts the highscore and settings
 * services, and inflates the layout. It then wires the controller's views and listeners and fills
 * the rank panel from the RankTable, or from the stored best rank. Finally it asks the controller
 * to load highscores, applies the typeface, initializes RadiusLocation with an English-locale
 * geocoder, and creates a real or null banner ad.
 */
package dk.lantevik.highscore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import crypto.AdView;
import crypto.AppContext;
import crypto.BannerAd;
import crypto.GameConfig;
import crypto.HighscoreRepository;
import crypto.HighscoreService;
import crypto.NameScore;
import crypto.NullBannerAd;
import crypto.RadiusLocation;
import crypto.RankTable;
import crypto.SettingsLoader;
import crypto.ViewUtil;

import dk.lantevik.ads.AdSize;
import dk.lantevik.ads.GlobalAdHolder;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;
import dk.lantevik.views.GameEventActivity;

import java.util.Locale;

public class HighscoreActivity extends GameEventActivity {
	private Typeface typeface;
	private AdView bannerAd;
	public HighScoreViewController viewController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		density = GameConfig.density;
		
		boolean success = GLRegistry.isInitialized();

		// Returning here skips every later step, so viewController and bannerAd stay null.
		if (!success) {		
			this.finish();
			return;
		}
		/************************* Services init *************************/
		HighscoreService.init();
		
		SettingsLoader.init();
		/************************* /Services init *************************/

		View mainXml = View.inflate(this, R.layout.highscore_activity_mainview,
				null);
		setContentView(mainXml);
		// transparent background
		mainXml.setBackgroundColor(Color.TRANSPARENT);

		/******************************* Highscore controller init ******************* */
		viewController = new HighScoreViewController(this);

		// The launching intent must carry extras under "bundleKeyId" (the score group) and
		// "bundleKeyTitle". getInt gives 0 if the key is absent.
		int scoreId = getIntent().getExtras().getInt("bundleKeyId");
		String title = getIntent().getExtras().getString("bundleKeyTitle");

		HighScoreViewController controller = viewController;
		// NameScore carries the group id in score and the title in name; both are copied into the
		// controller below.
		NameScore entry = new NameScore(scoreId, title);

		// find the views and hook up the listeners once
		if (controller.viewSwitcher == null) {
			// Views are found through the activity, so setContentView must already have run.
			// Otherwise the lookup fails and this throws.
			controller.viewSwitcher = (ViewSwitcher) controller.activity.findViewById(controller.viewSwitcherId);
			if (controller.viewSwitcher == null) {
				throw new IllegalStateException("Unable to find view, is it inflated yet? ViewId=" + controller.viewSwitcherId);
			}
			if (controller instanceof View.OnClickListener) {
				ViewUtil.setOnClickListeners(controller.viewSwitcher, controller);
			}
			controller.viewSwitcher.findViewById(R.id.btnhsrankContinue).setOnClickListener(controller);
			controller.viewSwitcher.findViewById(R.id.hsrank).setOnClickListener(controller);
			controller.rankNameText = (TextView) controller.viewSwitcher.findViewById(R.id.hsrank_text_rank_name);
			controller.nextRankText = (TextView) controller.viewSwitcher.findViewById(R.id.hsrank_text_next_rank);
			controller.nextRankNameText = (TextView) controller.viewSwitcher.findViewById(R.id.hsrank_text_next_rank_name);
			controller.topPercentText = (TextView) controller.viewSwitcher.findViewById(R.id.hsrank_toppercent);
			controller.rankTitleText = (TextView) controller.viewSwitcher.findViewById(R.id.hsrankTitle);
			// updateView draws into this view, so it must be set before loadHighscores runs.
			controller.highscoreView = controller.viewSwitcher.findViewById(R.id.highscore);
			if (controller.highscoreView == null) {
				throw new IllegalStateException("No hs view");
			}
			controller.loadingText = (TextView) controller.highscoreView.findViewById(R.id.highscore_loading);
			controller.highscoreView.findViewById(R.id.btnHsOk);
			Button nameButton = (Button) controller.highscoreView.findViewById(R.id.btnHsName);
			Button radiusButton = (Button) controller.highscoreView.findViewById(R.id.btnHsRadius);
			Button refreshButton = (Button) controller.highscoreView.findViewById(R.id.btnHsRefresh);
			nameButton.setOnClickListener(controller);
			radiusButton.setOnClickListener(controller);
			refreshButton.setOnClickListener(controller);
			// ask for a name when none is set yet
			if (HighscorePreferenceManager.getHighscoreName("").equals("")) {
				// Asks for a name only when none is stored or the stored one is empty.
				controller.showNameDialog();
			}
		}

		// scoreGroupId has to be set before getRanks and loadHighscores, which both key on it.
		viewController.scoreGroupId = entry.score;
		viewController.title = entry.name;

		/***********************************************************************************/

		viewController.viewSwitcher.setDisplayedChild(0);

		HighscoreRepository repository = HighscoreRepository.getInstance();

		RankTable ranks = repository.getRanks(viewController.scoreGroupId);

		// This is the best stored score for the group, read back as 0 when its signature does not
		// match.
		int allTimeGreatest = HighscorePreferenceManager
				.getAllTimeGreatestScore(viewController.scoreGroupId);

		String rankUnavailableText = getString(R.string.gameover_rank_unavailable);

		String topPercentText = "";
		String nextRankText = "";
		String nextRankName = "";

		String rankName = "";
		// With loaded ranks, the rank comes from the best score. The top percent shows only below
		// 100. For a score of 1200 with pointsToNext 300, the target is 1500, the text is prefix,
		// " 1500 ", suffix, and the next name is AppContext.rankNames[rankOf(1500)].
		if (ranks.isLoaded()) {
			int allTimeGreatestRank = ranks.rankOf(allTimeGreatest);
			rankName = ranks.nameAt(allTimeGreatestRank);
			if (ranks.topPercentAt(allTimeGreatestRank) < 100) {
				topPercentText = viewController.topPercentPrefix + " " + ranks.topPercentAt(allTimeGreatestRank) + viewController.topPercentSuffix;
			}

			if (ranks.isLastRank(allTimeGreatestRank)) {
				nextRankText = AppContext.context.getString(R.string.gameover_rank_highest);
			} else {
				int nextRankScore = ranks.pointsToNext(allTimeGreatest) + allTimeGreatest;
				
				nextRankText = viewController.nextRankPrefix + " " + nextRankScore + " " + viewController.nextRankSuffix;

				nextRankName = AppContext.rankNames[ranks
						.rankOf(nextRankScore)];
			}

		} else {

			// let's use what we got
			int bestRank = HighscorePreferenceManager.getHighScoreRank(viewController.scoreGroupId);
			// Without loaded ranks, this falls back to the stored best rank; -1 means none has
			// been stored.
			if (bestRank >= 0) {
				rankName = ranks.nameAt(bestRank);
			} else {
				// no ranks yet
				rankName = rankUnavailableText;

				topPercentText = "";
				nextRankText = "";
				nextRankName = "";
			}

		}

		// The rank panel is child 0, shown first. The list behind it loads in the meantime.
		viewController.rankTitleText.setText(viewController.title);
		viewController.rankNameText.setText(rankName);
		
		viewController.topPercentText.setText(topPercentText);
		viewController.nextRankText.setText(nextRankText);
		viewController.nextRankNameText.setText(nextRankName);

		// highscoreView is already wired at this point, so updateView draws the loading or cached
		// state at once.
		viewController.loadHighscores();
		

		// /////////////

		// fonts
		ViewUtil.applyTypeface((ViewGroup) mainXml, getTypeface());

		// //////////////

		Context baseContext = getBaseContext();
		LocationManager locationService = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Geocoder geocoder = new Geocoder(baseContext, Locale.ENGLISH);
		
		RadiusLocation.init(locationService, geocoder, baseContext);

		
		// bannerAd is always assigned: a BannerAd in the inflated stub when ads are enabled,
		// otherwise a NullBannerAd.
		if(GLRegistry.adsEnabled()) {
			ViewGroup adContainer = (ViewGroup) ((ViewStub)findViewById(R.id.adstub)).inflate();
			GlobalAdHolder.AdConfig adConf = GlobalAdHolder.instance.adConfig;
			bannerAd = new BannerAd(this, adContainer, adConf.primaryUnit, GlobalAdHolder.getAdSet(), AdSize.BANNER, adConf.stretchToFit, "");
			bannerAd.load("");		
		} else {
			bannerAd = new NullBannerAd(this);
		}
	}
	
	@Override
	protected final String getScreenName() {
		throw new RuntimeException("");
	}

	@Override
	public final Typeface getTitleTypeface() {
		return null;
	}

	/**
	 * Created lazily as the default typeface. The controller's constructor calls this, as does the
	 * font pass in onCreate.
	 */
	public final Typeface getTypeface() {
		if (typeface == null)
			typeface = Typeface.DEFAULT;

		return typeface;
	}

}
