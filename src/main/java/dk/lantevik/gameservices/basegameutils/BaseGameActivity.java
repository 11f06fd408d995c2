package dk.lantevik.gameservices.basegameutils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;

import crypto.ConnectRetryTask;
import crypto.GameHelperListener;
import crypto.GameStopTask;
import crypto.GoogleClient;
import crypto.ResponseCodes;
import crypto.SignInFailure;

import dk.lantevik.views.GameEventActivity;

/**
 * Base class for game activities. It sets up the game helper object and
 * forwards the activity event callbacks to it.
*/

/**
 * In your game, you can subclass this class in your activities.
 */
public abstract class BaseGameActivity extends GameEventActivity implements GameHelperListener {

        /**
	 * The game helper object. This class is mainly a wrapper around this object.
	 */
	public GoogleClient gameHelper;

	/** 
	 * Constructs a BaseGameActivity with the requested clients.
	 */
	protected BaseGameActivity(int requestedClients) {
		this.requestedClients = requestedClients;
	}

	protected boolean debugLog = false;
	
	private final Handler handler = new Handler();

	/** Constructs the GameHelper object, using the necessary activity, context and
	 * client identifier based on what the subclass passed to the BaseGameActivity constructor.
	 */
	@Override protected void onCreate(Bundle b) {
		super.onCreate(b);

		if(gameHelper==null){
			// Create the helper
			gameHelper = new GoogleClient(this, requestedClients);
			gameHelper.debugLog = debugLog;		
		}

		// set up the helper's API client
		GoogleClient helper = gameHelper;
		if (helper.setupDone) {
			GoogleClient.logError("GameHelper: you cannot call GameHelper.setup() more than once!");
			throw new IllegalStateException("GameHelper: you cannot call GameHelper.setup() more than once!");
		}
		helper.listener = this;
		new StringBuilder("Setup: requested clients: ").append(helper.requestedClients);
		if (helper.apiClientBuilder == null) {
			if (helper.setupDone) {
				GoogleClient.logError("GameHelper: you called GameHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
				throw new IllegalStateException("GameHelper: you called GameHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
			}
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(helper.activity, helper, helper);
			// bit 1: games
			if ((helper.requestedClients & 1) != 0) {
				builder.addApi(Games.API, helper.gamesApiOptions);
				builder.addScope(Games.SCOPE_GAMES);
			}
			// bit 2: plus
			if ((helper.requestedClients & 2) != 0) {
				throw new IllegalArgumentException("Plus disabled");
			}
			// bit 8: app folder
			if ((helper.requestedClients & 8) != 0) {
				builder.addScope(Drive.SCOPE_APPFOLDER);
				builder.addApi(Drive.API);
			}
			helper.apiClientBuilder = builder;
		}
		helper.apiClient = helper.apiClientBuilder.build();
		helper.apiClientBuilder = null;
		helper.setupDone = true;

	}

	/**
	 * This method starts the GoogleClient sign in process. */
	@Override
	protected void onStart() {
		super.onStart();
		handler.removeCallbacks(disconnectRunnable);
		GoogleClient helper = gameHelper;
		if (helper.apiClient == null) {
			throw new IllegalStateException("No GoogleApiClient. Did you call setup()?");
		}
		if (!helper.apiClient.isConnected()) {
			helper.activity = this;
			helper.appContext = getApplicationContext();
			helper.assertConfigured("onStart");
			if (GoogleClient.isReadyToConnect()) {
				if (helper.apiClient.isConnected()) {
					Log.w("GameHelper", "GameHelper: client was already connected on onStart()");
				} else {
					helper.connecting = true;
					helper.apiClient.connect();
				}
			} else {
				// try again a second later
				helper.handler.postDelayed(new ConnectRetryTask(helper), 1000L);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.postDelayed(disconnectRunnable, disconnectDelayMs);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private int disconnectDelayMs = 20000;
	private final GameStopTask disconnectRunnable = new GameStopTask(this);
	
	/** Handles Google Play Services resolution callbacks. */
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {

		super.onActivityResult(requestCode, responseCode, intent);
		if (gameHelper != null) {
			GoogleClient helper = gameHelper;
			// 9001 is the resolution request code
			new StringBuilder("onActivityResult: req=").append(requestCode == 9001 ? "RC_RESOLVE" : String.valueOf(requestCode))
					.append(", resp=").append(ResponseCodes.toName(responseCode));
			if (requestCode == 9001) {
				helper.expectingResolution = false;
				if (helper.connecting) {
					if (responseCode == RESULT_OK) {
						helper.connect();
					} else if (responseCode == 10001) {
						helper.connect();
					} else if (responseCode == RESULT_CANCELED) {
						// the user cancelled the sign-in
						helper.signInCancelled = true;
						GoogleClient.setConnectOnStart(false);
						helper.userInitiatedSignIn = false;
						helper.failureReason = null;
						helper.connecting = false;
						helper.apiClient.disconnect();
						int previousCancellations = helper.getSignInCancellations();
						int cancellations = helper.getSignInCancellations();
						SharedPreferences.Editor editor = helper.appContext.getSharedPreferences("GAMEHELPER_SHARED_PREFS", MODE_PRIVATE).edit();
						editor.putInt("KEY_SIGN_IN_CANCELLATIONS", cancellations + 1);
						editor.commit();
						new StringBuilder("onAR: # of cancellations ").append(previousCancellations).append(" --> ").append(cancellations + 1)
								.append(", max ").append(helper.maxSignInCancellations);
						helper.notifyListener(false);
					} else {
						new StringBuilder("onAR: responseCode=").append(ResponseCodes.toName(responseCode)).append(", so giving up.");
						helper.giveUp(new SignInFailure(helper.connectionResult.getErrorCode(), responseCode));
					}
				}
			}
		}
	}

	/**
	 * Returns true if the player is signed in.
	 * @return true if the player is signed in
	 */
	public final boolean isSignedIn() {
		GoogleClient helper = gameHelper;
		return helper.apiClient != null && helper.apiClient.isConnected();
	}

	/**
	 * The clients we are connecting with, as a bit mask
	 * (1: games, 2: plus, 8: app folder).
	 */
	private int requestedClients = 1;
}
