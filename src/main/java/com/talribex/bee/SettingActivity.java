/*
 * Settings screen that shows the app's version name and offers buttons for terms, other apps,
 * sharing, support and rating. Every click is recorded with EventTracker and then dispatched by
 * view id in onClick. The store buttons open market URIs and show a message when nothing can
 * handle them. Support builds a mail with device details and routes it to a preferred mail app
 * when one matches. The immersive-mode setup from onCreate is applied again whenever the window
 * regains focus.
 */
package com.talribex.bee;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talribex.bee.common.AppUtils;
import com.talribex.bee.common.EventTracker;
import com.balysv.materialripple.MaterialRippleLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

/*

Menu Settings Activity CLass

 */
public class SettingActivity extends Activity implements OnClickListener {

	private Button termsButton;
	private Button otherAppsButton;
	private Button shareButton;
	private Button supportButton;
	private Button rateButton;
	private TextView appUrlText, versionText;

	static int settingsRequestCode = 10004;
	private boolean appFlag = false;

	private View	decorView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be set before setContentView so the inflated layout uses it.
		if (AppUtils.supportsImmersiveMode()) {
			setTheme(R.style.ImmersiveStickyTheme);
		} else {
			setTheme(android.R.style.Theme_Black_NoTitleBar);
		}
		setContentView(R.layout.activity_setting);

		// Insert button into variable
		termsButton = (Button) findViewById(R.id.activity_setting_btnterms);
		otherAppsButton = (Button) findViewById(R.id.activity_setting_btnOthetApps);
		shareButton = (Button) findViewById(R.id.activity_setting_btnSharThisApp);
		supportButton = (Button) findViewById(R.id.activity_setting_btnSupport);
		rateButton = (Button) findViewById(R.id.activity_setting_btnRateThisApp);

		appUrlText = (TextView) findViewById(R.id.activity_setting_txtAppUrl);
		versionText = (TextView)findViewById(R.id.activity_setting_app_vertion);

		// Turns every link pattern Linkify knows in the app URL text into a clickable link.
		Linkify.addLinks(appUrlText, Linkify.ALL);
		appUrlText.setLinkTextColor(getResources().getColor(R.color.event_text));

		// The tracker is initialised here before onClick records events through it.
		EventTracker.getInstance().init(this);

		PackageManager packageManager = getPackageManager();
		PackageInfo info = null;

		// If the package lookup fails, the version text keeps its layout value.
		try {
			info = packageManager.getPackageInfo(getPackageName(), 0);
			versionText.setText(info.versionName);
		} catch (NameNotFoundException e) {
		}

		decorView = getWindow().getDecorView();

		// Each button gets the same ripple: a semi-transparent colour drawn over the button, also
		// shown on hover.
		MaterialRippleLayout.on(termsButton)
		.rippleColor(getResources().getColor(R.color.yellowcj50opa))
		.rippleOverlay(true)
		.rippleHover(true)
		.create();

		MaterialRippleLayout.on(otherAppsButton)
		.rippleColor(getResources().getColor(R.color.yellowcj50opa))
		.rippleOverlay(true)
		.rippleHover(true)
		.create();

		MaterialRippleLayout.on(shareButton)
		.rippleColor(getResources().getColor(R.color.yellowcj50opa))
		.rippleOverlay(true)
		.rippleHover(true)
		.create();

		MaterialRippleLayout.on(supportButton)
		.rippleColor(getResources().getColor(R.color.yellowcj50opa))
		.rippleOverlay(true)
		.rippleHover(true)
		.create();

		MaterialRippleLayout.on(rateButton)
		.rippleColor(getResources().getColor(R.color.yellowcj50opa))
		.rippleOverlay(true)
		.rippleHover(true)
		.create();

		if (AppUtils.supportsImmersiveMode()) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE);

			final SystemBarTintManager navigationBarHelper = new SystemBarTintManager(
					SettingActivity.this);
			int navigationBarHeight = navigationBarHelper.getConfig().getNavigationBarHeight();
			findViewById(R.id.activity_setting_txtCopyTalribex).setPadding(0, 0, 0, navigationBarHeight);

			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// set buttons click listener
		findViewById(R.id.activity_setting_btnBack).setOnClickListener(this);
		termsButton.setOnClickListener(this);
		otherAppsButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		supportButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);

		otherAppsButton.setSoundEffectsEnabled(false);
		shareButton.setSoundEffectsEnabled(false);
		supportButton.setSoundEffectsEnabled(false);
		rateButton.setSoundEffectsEnabled(false);
		findViewById(R.id.activity_setting_btnBack).setSoundEffectsEnabled(false);
		termsButton.setSoundEffectsEnabled(false);

	}

	

	// interface method onClick
	@Override
	public void onClick(View v) {

		// Recorded for every click, back included, before the switch chooses an action.
		EventTracker.getInstance().trackEvent(1);
		switch (v.getId()) {

		// Back Button
		case R.id.activity_setting_btnBack:

			onBackPressed();
			break;

			// button rate app
		case R.id.activity_setting_btnRateThisApp:
			// Store page for this app's own package. ActivityNotFoundException means no app
			// handles market URIs, and the user gets a message instead of a crash.
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
			try {
				startActivity(rateIntent);
			} catch (ActivityNotFoundException e) {
				AppUtils.showMessage(this, "No app store is installed");
			}

			break;

			// button share app
		case R.id.activity_setting_btnSharThisApp:			
			AppUtils.shareApp(this);
			
			break;

			// button other apps
		case R.id.activity_setting_btnOthetApps:
			// Store search by the publisher name from resources, with the same fallback message as
			// the rate button.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+ getString(R.string.other_apps_by_publisher_name)));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				AppUtils.showMessage(this, "No app store is installed");
			}
			break;

		case R.id.activity_setting_btnSupport:

			String versionName = "";
			// The mail body is a comment prompt, the manufacturer and the app name, with the
			// version and device details appended below.
			String extra = "Add your comment here: " + "\n\n\n\n"+ " Manufacturer : " + Build.MANUFACTURER + " \n " + getString(R.string.app_name) + " Version : ";
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = "unknown";
			try {
				// The device id stays "unknown" when reading it throws SecurityException.
				deviceId = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				// refused without the phone-state permission
			}

			try {
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				// Only a successful version lookup adds model, OS release, build id and device id.
				// On failure the body is set to empty.
				extra = extra + versionName + " \n Model : " + Build.MODEL + " \n OS Version : " + Build.VERSION.RELEASE + " \n Build ID : " + Build.ID + " \n Device ID : " + deviceId;

			} catch (NameNotFoundException e) {
				e.printStackTrace();
				extra = "";
			}

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			// AppUtils.supportEmail goes in both the recipient and the BCC extras.
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					AppUtils.supportEmail);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Support");
			emailIntent.putExtra(android.content.Intent.EXTRA_BCC,
					AppUtils.supportEmail);

			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, extra);
			// Every activity that can take the mail intent is checked. The last one whose package
			// ends in ".gm" or whose class name contains "gmail" wins. With no match, the intent
			// goes out without a fixed target and the system picks the handler.
			final PackageManager pm = getPackageManager();
			final List<ResolveInfo> matches = pm.queryIntentActivities(
					emailIntent, 0);
			ResolveInfo best = null;
			// prefer a Gmail client when one is installed
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			if (best != null)
				emailIntent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
			startActivity(emailIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			break;

			// button terms and policy
		case R.id.activity_setting_btnterms:
			// The terms screen gets the file name "terms.html" under the intent_terms_url key.
			Intent termsIntent = new Intent(SettingActivity.this, TermsPolicyActivity.class);
			termsIntent.putExtra(
					getString(R.string.intent_terms_url),
					"terms.html");
			startActivity(termsIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		}

	}

	/*
	 * method to make back press transaction
	 */
	@Override
	public void onBackPressed() {
		// perform back
		finish();
		// The transition is set after finish so the screen slides out to the right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The sticky immersive flags are set again whenever focus returns, since the system can
		// show the bars in the meantime.
		if (hasFocus && AppUtils.supportsImmersiveMode()) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

}
