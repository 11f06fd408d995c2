package dk.lantevik.views;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.WindowManager;

import com.google.android.gms.analytics.Tracker;

import crypto.ActivityHooks;
import crypto.AdAwareView;
import crypto.GameServices;
import crypto.LifecycleListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the game activities that own a game surface or ads: it keeps the lifecycle flags and
 * forwards the lifecycle to the registered ad controller and activity hooks.
 */
public abstract class GameEventActivity extends GameActivity {
	private static int lastActivityId;

	/** Unique per instance, so callbacks of an older activity can be told apart. */
	public final int activityId;
	/** Set once the wait for ads has ended; touches reach the game from then on. */
	public boolean gameReady;
	/** Between onStart and onStop. */
	public boolean activityVisible;
	/** Between onPause and onResume. */
	public boolean paused;
	public final Collection<AdAwareView> adAwareViews = new ArrayList<AdAwareView>();

	private LifecycleListener adController;
	private final List<ActivityHooks> hooks = new ArrayList<ActivityHooks>();
	private Tracker tracker;

	protected GameEventActivity() {
		synchronized (GameEventActivity.class) {
			activityId = ++lastActivityId;
		}
	}

	public final void registerAdController(LifecycleListener controller) {
		adController = controller;
	}

	public final void addActivityHooks(ActivityHooks h) {
		hooks.add(h);
	}

	/** Applies the stored fullscreen setting to the window. */
	public void refreshState() {
		boolean fullscreen = GameServices.isAvailable() && GameServices.getInstance().getFlag(fullscreenKey);
		if (fullscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public final void displayDialog(Dialog dialog) {
		if (!isFinishing()) {
			dialog.show();
		}
	}

	public Tracker getTracker() {
		if (tracker == null) {
			tracker = new Tracker();
		}
		return tracker;
	}

	public Typeface getTitleTypeface() {
		return getTypeface();
	}

	@Override
	protected void onStart() {
		super.onStart();
		activityVisible = true;
		for (ActivityHooks h : new ArrayList<ActivityHooks>(hooks)) {
			h.onActivityStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if (adController != null) {
			adController.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		if (adController != null) {
			adController.onPause();
		}
		for (ActivityHooks h : new ArrayList<ActivityHooks>(hooks)) {
			h.onActivityPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityVisible = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adController != null) {
			adController.onDestroy();
		}
		for (ActivityHooks h : new ArrayList<ActivityHooks>(hooks)) {
			h.onActivityDestroy();
		}
	}
}
