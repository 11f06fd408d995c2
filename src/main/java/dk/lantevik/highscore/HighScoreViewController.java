/*
 * Drives the highscore screen of a HighscoreActivity. The activity fills the view fields,
 * scoreGroupId and title, then calls loadHighscores. That method either reuses a table cached in
 * HighscoreRepository or starts a HighscoreLoadTask, and sets state to loading, dataReady or
 * failed. updateView renders the current state into the title, list and loading text, so a change
 * to the public state only shows after updateView runs. onClick routes the screen's buttons to the
 * radius and name dialogs, to a refresh that drops the cached table, to closing the screen, which
 * cancels a pending load, and to the rank panel's switch to the list.
 */
package dk.lantevik.highscore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import crypto.AppContext;
import crypto.DismissClickListener;
import crypto.HighscoreListAdapter;
import crypto.HighscoreLoadTask;
import crypto.HighscoreRepository;
import crypto.HighscoreRow;
import crypto.HighscoreTable;
import crypto.Log2;
import crypto.NameSaveListener;
import crypto.RadiusDialog;
import crypto.RadiusLocation;

import dk.lantevik.aircontrolhdfull.R;

import java.util.ArrayList;

public final class HighScoreViewController implements View.OnClickListener {
	/**
	 * Starts as loading, so refresh does nothing until loadHighscores has chosen a state.
	 */
	public HighScoreViewController.State state = HighScoreViewController.State.loading;
	public HighscoreTable highscoreTable;
	final HighscoreActivity activity;
	/**
	 * These view fields stay null until HighscoreActivity.onCreate looks them up; updateView
	 * returns at once while highscoreView is still null.
	 */
	ViewSwitcher viewSwitcher;
	View highscoreView;
	TextView loadingText;
	TextView rankNameText;
	TextView rankTitleText;
	TextView topPercentText;
	TextView nextRankText;
	TextView nextRankNameText;
	/**
	 * These strings are read from AppContext.context when the controller is built, so that context
	 * must already be set.
	 */
	final String topPercentPrefix = AppContext.context.getString(R.string.gameover_toppercent_1);
	final String topPercentSuffix = AppContext.context.getString(R.string.gameover_toppercent_2);
	
	final String nextRankPrefix = AppContext.context.getString(R.string.gameover_next_rank_1);
	final String nextRankSuffix = AppContext.context.getString(R.string.gameover_next_rank_2);
	String title;
	/**
	 * Key into HighscoreRepository.highscoresByMap and the id passed to the load task; it must be
	 * set before loadHighscores or refresh.
	 */
	int scoreGroupId;
	private HighscoreLoadTask loadTask;
	
	final int viewSwitcherId;

	public HighScoreViewController(HighscoreActivity parent) {
		if(parent == null) {
			throw new IllegalArgumentException("null activity");
		}
		this.activity = parent;
		// Read once here, so a later change to the activity's typeface does not reach the list
		// adapter.
		typeface = activity.getTypeface();
		this.viewSwitcherId = R.id.highscore_viewswitcher;
	}
	
	Typeface typeface;

	/**
	 * Prefills the field with the stored name. OK hands the field and this controller to
	 * NameSaveListener, Cancel only dismisses, and the dialog is shown through the activity.
	 */
	final void showNameDialog() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View nameView = inflater.inflate(R.layout.highscore_name_dialog, null);
		EditText edit = (EditText) nameView.findViewById(R.id.username_edit);
		String oldName = HighscorePreferenceManager.getHighscoreName("");
		edit.setText(oldName);
		AlertDialog.Builder b = new AlertDialog.Builder(activity)
		.setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.name_dialog_title)
		.setView(nameView).setCancelable(true)
		.setPositiveButton(R.string.button_ok, new NameSaveListener(edit, this))
		.setNegativeButton(R.string.button_cancel, new DismissClickListener());
		activity.displayDialog(b.create());
	}

	final void loadHighscores() {
		// fetch the highscores of this score group
		HighscoreRepository repository = HighscoreRepository.getInstance();
		highscoreTable = repository.highscoresByMap.get(scoreGroupId);

		// A missing or expired table starts a fetch for a single group id. A table that is present
		// and unexpired but not loaded stays in loading without starting a second task.
		if (highscoreTable == null || highscoreTable.isExpired()) {

			// get from online service
			loadTask = new HighscoreLoadTask(this);
			loadTask.start(activity, new Integer[] { scoreGroupId });

			state = HighScoreViewController.State.loading;
		} else if (highscoreTable.isLoaded()) {
			state = HighScoreViewController.State.dataReady;
		} else
			state = HighScoreViewController.State.loading;
		updateView();
	}


	public final void updateView() {
		if(highscoreView==null) {
			return;
		}

		if (state == HighScoreViewController.State.dataReady) {

			// The title is built from the radius preference: City, Country and ZipCode append the
			// matching RadiusLocation field, while Global adds only the label.
			ArrayList<HighscoreRow> rows = highscoreTable.getRows();

			String titleText = "";
			switch(HighscorePreferenceManager.getRadius()) {
			case City:	
				titleText = title + " " + AppContext.context.getString(R.string.radius_dialog_city) + " " + RadiusLocation.getInstance().city;
				break;
			case Country:
				titleText = title + " " + AppContext.context.getString(R.string.radius_dialog_country) + " " + RadiusLocation.getInstance().country;
				break;
			case Global:
				titleText = title + " " + AppContext.context.getString(R.string.radius_dialog_global);
				break;
			case ZipCode:
				titleText = title + " " + AppContext.context.getString(R.string.radius_dialog_zipcode) + " " + RadiusLocation.getInstance().zipCode;
				break;
			default:
				throw new RuntimeException("");
			}
			// This is a shallow copy: the adapter gets its own list, but the row objects are
			// shared with the table.
			ArrayList<HighscoreRow> shownRows = (ArrayList) rows.clone();

			// With no rows, only the message changes; the title and list visibility are left as
			// they were.
			if (shownRows.size() == 0) {
				loadingText.setText("Empty highscore list. Try and change radius.");
				return;
			}


			LayoutInflater layoutInflater = activity
					.getLayoutInflater();
			Context context = activity.getBaseContext();

			ListView listView = ((ListView) highscoreView
					.findViewById(R.id.highscore_list));
			TextView titleView = (TextView) highscoreView.findViewById(R.id.hsTitle);
			titleView.setText(titleText);

			ListAdapter entries = new HighscoreListAdapter(layoutInflater,
					context, R.layout.highscore_entry, new int[] {
							R.id.hs_entry_rank, R.id.hs_entry_name, R.id.hs_entry_score, R.id.hs_entry_time, R.id.hs_entry_location }, shownRows, typeface);
			// The list is shown and the loading text hidden only after the adapter is set.
			listView.setAdapter(entries);

			((TextView) highscoreView.findViewById(R.id.highscore_loading))
					.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

		} else if (state == HighScoreViewController.State.loading) {
			// show no entries and title in current mode
			String titleText = title;

			{
				TextView titleView = (TextView) highscoreView.findViewById(R.id.hsTitle);
				titleView.setText(titleText);

				// While loading, only the title shows and the list is hidden.
				loadingText.setText("Loading...");
				loadingText.setVisibility(View.VISIBLE);
				((ListView) highscoreView.findViewById(R.id.highscore_list))
						.setVisibility(View.GONE);
			}

		} else if (state == HighScoreViewController.State.failed) {
			// The list's visibility is left unchanged here.
			loadingText.setText("Sorry, error loading highscores. Are you online? Try again later.");
			loadingText.setVisibility(View.VISIBLE);
		} else
			throw new RuntimeException("kkk");

	}
	
	@Override
	public final void onClick(View v) {
		if(Log2.debugEnabled) new StringBuilder("click: ").append(v.getId());

		switch(v.getId()) {
		case R.id.btnHsRadius:
			Dialog dialog = RadiusDialog.showRadiusDialog(activity);
			activity.displayDialog(dialog);
			break;
		case R.id.btnHsName:
			showNameDialog();
			break;
		case R.id.btnHsRefresh:
			refresh();
			break;
		// Flags a running load task as cancelled and drops the reference before closing the
		// activity.
		case R.id.btnHsOk:
			if (loadTask != null) {
				loadTask.cancelled = true;
				loadTask = null;
			}
			activity.finish();
			break;
		// The rank panel and its continue button both advance the switcher to the highscore list.
		case R.id.btnhsrankContinue:
		case R.id.hsrank:
			viewSwitcher.showNext();
			break;
		default:
			throw new IllegalStateException("" + v.getId() +" / " + Integer.toHexString(v.getId()));
		}

	}

	
	/**
	 * Ignored while loading, so a second task is never started. Otherwise the cached table is
	 * removed, which sends loadHighscores down its fetch branch.
	 */
	public final void refresh() {
		{
			if (state == HighScoreViewController.State.loading)
				return;

			else {
				HighscoreRepository repository = HighscoreRepository.getInstance();
				repository.highscoresByMap.remove(scoreGroupId);
				loadHighscores();
			}

		}
	}

	public static enum State {

		dataReady, loading, failed;
	}
}
