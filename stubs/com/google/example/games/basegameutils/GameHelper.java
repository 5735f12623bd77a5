// Stand-in for BaseGameUtils' GameHelper (Play Games sign-in helper from Google's samples; no artifact), as this project
// calls it. setMaxAutoSignInAttempts is how many times onStart may open the sign-in by itself; onStart(activity) signs the
// player kept on this device back in; start() opens Android's account picker (request code 9001) and onActivityResult
// signs in the account picked there. GameHelperListener hears onSignInFailed() and onSignInSucceeded().
package com.google.example.games.basegameutils;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	static final int RC_SIGN_IN = 9001;

	private final GoogleApiClient client = new GoogleApiClient();
	private Activity activity;
	private GameHelperListener listener;
	private int autoSignIns;

	public GameHelper(Activity activity, int clients) {
		this.activity = activity;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void setMaxAutoSignInAttempts(int maxAutoSignInAttempts) {
		autoSignIns = maxAutoSignInAttempts;
	}

	public void onStart(Activity activity) {
		this.activity = activity;
		if (GoogleSignIn.player != null) connect(GoogleSignIn.player);
		else if (autoSignIns-- > 0) start();
		else listener.onSignInFailed();
	}

	public void start() {
		activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"},
				null, null, null, null), RC_SIGN_IN);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_SIGN_IN) return;
		if (resultCode == Activity.RESULT_OK) connect(new GoogleSignInAccount(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)));
		else listener.onSignInFailed();
	}

	private void connect(GoogleSignInAccount player) {
		GoogleSignIn.player = client.player = player;
		listener.onSignInSucceeded();
	}

	public boolean isSignedIn() {
		return client.player != null;
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public void signOut() {
		GoogleSignIn.player = null;
	}

	public void disconnect() {
		client.player = null;
	}

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}
}
