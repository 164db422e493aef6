/*
 * Runs the contact import on first launch: it makes sure a Google account is chosen, then starts a
 * GoogleContactImportTask and shows its progress. The account name is kept in preferences under
 * "meid", so the picker appears only when none is stored. A stored "checkfirst" of "YES" skips all
 * of this and opens HomeActivity. Progress reaches the screen through the static waveView and
 * percentText, and authorization recovery results come back through onActivityResult to start a
 * new task.
 */
package com.talribex.bee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talribex.bee.common.AppUtils;
import com.talribex.bee.common.PrefsUtil;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.common.WaveView;
import com.google.android.gms.common.AccountPicker;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class SplashActivity extends Activity {
	/**
	 * These request codes tell apart the results handled in onActivityResult.
	 */
	private static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
	private static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
	static final int REQUEST_AUTHORIZATION = 1002;
	/**
	 * Read-only access to contacts, written in the "oauth2:" scope form that GoogleAuthUtil takes.
	 */
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/contacts.readonly";

	private SeekBar progressBar;
	Context context = this;
	public static WaveView waveView;
	private String accountName;
	private ContactDatabaseHelper cache;
	private BeeApplication app;
	private View decorView;

	public static TextView percentText;

	/**
	 * Every task created here is a GoogleContactImportTask, used both for the first fetch and for
	 * retries.
	 */
	private static ContactsTokenTask createTokenTask(SplashActivity activity,
													 String accountName, String scope) {
		return new GoogleContactImportTask(activity, accountName, scope);

	}

	private void chooseAccountAndFetch() {
		// With no account, the picker is limited to "com.google" accounts. Its result arrives with
		// REQUEST_CODE_PICK_ACCOUNT and calls this method again, which then takes the fetch
		// branch.
		if (accountName == null) {
			startActivityForResult(AccountPicker.newChooseAccountIntent(null,
					null, new String[]{"com.google"}, false, null, null, null,
					null), REQUEST_CODE_PICK_ACCOUNT);
		} else {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			boolean isOnline = false;
			if (ni != null && ni.isConnected()) {
				isOnline = true;
			}

			createTokenTask(
					SplashActivity.this,
					accountName,
					SCOPE).execute();
		}
	}

	/**
	 * This is static so background tasks can call it without an activity reference. percentText
	 * and waveView must already be set by onCreate, and the call must be on the UI thread. Values
	 * of 100 or more are clamped, so 120 shows "100 %".
	 */
	public static void updateProgress(int progress) {
		if (progress >= 100) {
			percentText.setText("100 %");
			waveView.setProgress(100);
		} else {
			percentText.setText(progress + " %");
			waveView.setProgress(progress);
		}

	}

	public final void showError(final Exception e) {

		// Posting to the UI thread lets a background task report the error.
		runOnUiThread(new AuthErrorRunnable(SplashActivity.this, e));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
			// Receiving a result from the AccountPicker
			if (resultCode == RESULT_OK) {
				// "authAccount" holds the chosen account name, and saving it means later launches
				// skip the picker.
				accountName = intent.getStringExtra("authAccount");

				PrefsUtil.putString(getApplicationContext(), "meid",
						accountName);
				chooseAccountAndFetch();
			} else if (resultCode == RESULT_CANCELED) {
				// Cancelling only shows the toast; no fetch starts and the picker is not shown
				// again.
				Toast.makeText(this, "You must pick an account",
						Toast.LENGTH_SHORT).show();
			}
		} else if ((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR
				|| requestCode == REQUEST_AUTHORIZATION) && resultCode == RESULT_OK) {
			// result of an attempt to recover from an authentication error
			if (resultCode == RESULT_OK) {
				// The outer condition already requires RESULT_OK, so every result that reaches
				// here starts a fresh task to retry the fetch.
				Log.i("", "Retrying");
				createTokenTask(
						SplashActivity.this,
						accountName,
						SCOPE).execute();
				return;

			} else if (resultCode == RESULT_CANCELED) {
				Log.i("", "User rejected authorization.");
				return;

			}
			// Recovery results are consumed here and never reach super.
			return;

		}
		// Requests not handled above, and recovery results that are not OK, go to the superclass.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppUtils.supportsImmersiveMode()) {
			setTheme(R.style.ImmersiveStickyTheme);
		} else {
			setTheme(android.R.style.Theme_Black_NoTitleBar);
		}
		setContentView(R.layout.activity_splash);
		progressBar = (SeekBar) findViewById(R.id.seek_bar);
		waveView = (WaveView) findViewById(R.id.wave_view);
		waveView.setProgress(0);

		percentText = (TextView) findViewById(R.id.perTextView);

		app = (BeeApplication) getApplicationContext();
		cache = app.getDatabaseHelper();
		decorView = getWindow().getDecorView();
		if (AppUtils.supportsImmersiveMode()) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE);
			new SystemBarTintManager(this);
			Window window = getWindow();

			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// This is null when no account has been chosen yet.
		accountName = PrefsUtil.getString(getApplicationContext(), "meid",
				null);

		// Only the exact string "YES" skips the flow; any other value, or the default "NO", starts
		// account selection and the fetch.
		if (PrefsUtil.getString(getApplicationContext(), "checkfirst", "NO")
				.equals("YES")) {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
		} else {
			chooseAccountAndFetch();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && AppUtils.supportsImmersiveMode()) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

}
