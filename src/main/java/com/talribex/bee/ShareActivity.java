/*
 * Acts as a share target: it takes text or media passed in by another app, lists saved favourites
 * in a multiple-choice grid, and on send opens an email composer addressed to the chosen entries.
 * onCreate stores the payload in sharedText, streamUri or streamUris according to the intent
 * action and MIME type. loadContacts fills contacts from the favourites table, and shareSelected
 * turns selectedEmails into the EXTRA_EMAIL recipients. After the composer starts, a timer task is
 * scheduled to finish the activity.
 */
package com.talribex.bee;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.talribex.bee.common.AppUtils;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.model.EmailListModel;
import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ShareActivity extends Activity {
	GridView gridView;

	/**
	 * Favourites in the cursor order returned by queryFavorites.
	 */
	ArrayList<EmailListModel> contacts;
	/**
	 * The order of this list becomes the recipient order in the email intent.
	 */
	ArrayList<EmailListModel> selectedEmails;

	SparseBooleanArray checkedItems;
	ContactDatabaseHelper databaseHelper;
	int thumbSize;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;

	private BeeApplication app;
	/**
	 * onCreate sets at most one of streamUri, streamUris and sharedText, and whichever is non-null
	 * decides the branch taken in shareSelected.
	 */
	Uri streamUri;
	String sharedText;

	ArrayList<Uri> streamUris;
	private String placeholder = "";
	private View decorView;
	Button sendButton, cancelButton;
	TextView bottomText;

	/**
	 * Logs each entry's email id with its index.
	 */
	static void logEmailIds(ArrayList<EmailListModel> list) {
		for (int i = 0; i < list.size(); i++) {
			Log.i("S-->", "getEmailId :- " + i + " "
					+ list.get(i).getEmailId());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be set before setContentView for the layout to use it.
		if (AppUtils.supportsImmersiveMode()) {
			setTheme(R.style.ImmersiveStickyTheme);
		} else {
			setTheme(android.R.style.Theme_Black_NoTitleBar);
		}
		setContentView(R.layout.activity_share_mail1);

		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setSoundEffectsEnabled(false);
		sendButton = (Button) findViewById(R.id.button1);
		sendButton.setSoundEffectsEnabled(false);
		cancelButton = (Button) findViewById(R.id.buttonCancel);
		cancelButton.setSoundEffectsEnabled(false);
		bottomText = (TextView) findViewById(R.id.tvBotttom);
		MaterialRippleLayout.on(sendButton)
				.rippleColor(getResources().getColor(R.color.nextoff)).rippleOverlay(true).rippleHover(true).create();
		MaterialRippleLayout.on(cancelButton)
				.rippleColor(getResources().getColor(R.color.nextoff)).rippleOverlay(true).rippleHover(true).create();
		app = (BeeApplication) getApplicationContext();
		databaseHelper = app.getDatabaseHelper();
		Resources res = getResources();
		// The thumbnail size in pixels is also passed to RoundedBitmapDisplayer as the corner
		// radius.
		thumbSize = res.getDimensionPixelSize(R.dimen.libreryBtnHW);
		// Images are decoded as RGB_565, two bytes per pixel with no alpha, and cached both in
		// memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().displayer(new RoundedBitmapDisplayer(thumbSize))
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader = ImageLoader.getInstance();

		decorView = getWindow().getDecorView();
		EventTracker.getInstance().init(this);
		contacts = new ArrayList<EmailListModel>();
		selectedEmails = new ArrayList<EmailListModel>();

		checkedItems = new SparseBooleanArray();

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// For ACTION_SEND, text, application and message types read EXTRA_TEXT, while image and
		// video types read EXTRA_STREAM. Any other type leaves every payload field null, so
		// sending later does nothing.
		if (action.equals(Intent.ACTION_SEND)) {

			if (type.startsWith("text/")) {
				Log.e("", "text");
				sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
			} else if (type.startsWith("image/")) {
				Log.e("", "img");
				streamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			} else if (type.startsWith("application/")) {
				Log.e("", "app");
				sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
			} else if (type.startsWith("message/")) {
				Log.e("", "msg");
				sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
			} else if (type.startsWith("video/")) {
				Log.e("", "VIdeo");
				streamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			}

		} else if (action.equals(Intent.ACTION_MAIN)) {
			// opened from the launcher: nothing to share
		}

		// Several streams are read only for ACTION_SEND_MULTIPLE that carries EXTRA_STREAM. The
		// loop assumes every element is a Uri.
		if (Intent.ACTION_SEND_MULTIPLE.equals(action)
				&& intent.hasExtra(Intent.EXTRA_STREAM)) {
			streamUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

			for (Uri uri : streamUris) {
				Log.e("photomover", uri.toString());
			}
		}

		// Favourites are loaded before the adapter is attached, so the grid starts with the full
		// list.
		loadContacts();

		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
		gridView.setAdapter(new EmailGridAdapter(this, getApplicationContext()));
		gridView.setOnItemClickListener(new ShareGridItemClickListener(this));

		cancelButton.setOnClickListener(new ShareBackClickListener(this));

		// permitAll lifts every StrictMode check for this thread, so disk or network work on the
		// main thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		sendButton.setOnClickListener(new ShareSelectedClickListener(this));

	}

	/**
	 * When the favourites table is empty, share_msgTv is shown and contacts stays empty. Otherwise
	 * the message is hidden and each row becomes one model, with the favorite id read as a long.
	 */
	private void loadContacts() {
		Cursor cursor = databaseHelper.queryFavorites();
		View msg = findViewById(R.id.share_msgTv);
		if (cursor.getCount() > 0) {
			msg.setVisibility(View.GONE);
		} else {
			msg.setVisibility(View.VISIBLE);

		}
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				EmailListModel model = new EmailListModel();
				model.setContactId(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.FCONTACT_ID)));
				model.setEmailId(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.FEMAIL_ID)));
				model.setIsPath(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.FIS_PATH)));
				model.setLocalOrNet(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.FLOCAL_OR_NET)));
				model.setPhoneNo(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.FPHONE_NO)));
				model.setProfileImgPath(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.FPROFILE_IMG_PATH)));
				model.setUserName(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.FUSER_NAME)));
				model.setIsGroup(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.FIS_GROUP)));
				model.setFavoriteId(cursor.getLong(cursor
						.getColumnIndex(ContactDatabaseHelper.FAVORITE_ID)));
				contacts.add(model);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	/**
	 * The first run comes 4000 ms after scheduling and then repeats every 4000 ms on the Timer's
	 * own thread. The timer itself is handed to FinishActivityTimerTask.
	 */
	private void scheduleFinish() {
		Timer timer = new Timer();
		final int interval = 4000;
		timer.schedule(new FinishActivityTimerTask(this, timer), interval,
				interval);

	}

	/**
	 * Branches are checked in priority order: a single stream, then a stream list, then text. If
	 * none is set, nothing happens. Each branch records the selected email ids in
	 * BeeApplication.selectedEmails in the same order as the EXTRA_EMAIL array.
	 */
	public final void shareSelected() {
		if (streamUri != null) {

			// A new list replaces the app-wide one, so only this send's addresses remain. The same
			// loop fills recipients, so two selected entries give a two-element EXTRA_EMAIL array.
			BeeApplication.selectedEmails = new ArrayList<String>();
			String[] recipients = new String[selectedEmails.size()];
			for (int i = 0; i < selectedEmails.size(); i++) {
				BeeApplication.selectedEmails
						.add(selectedEmails.get(i).getEmailId());
				recipients[i] = selectedEmails.get(i).getEmailId();
			}
			// Only the single-stream branch sets shareMode.
			app.shareMode = "Single";
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			// The later setType call replaces this one, so the intent is resolved and delivered as
			// message/rfc822.
			emailIntent.setType("image/jpeg");
			emailIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse(streamUri.toString()));
			emailIntent.setType("message/rfc822");

			// prefer a Gmail activity when one is installed
			ResolveInfo best = null;
			final PackageManager pm = getPackageManager();
			// Every activity that can handle the email intent is checked. The last one whose
			// package ends in ".gm" or whose class name contains "gmail" is chosen; with no match,
			// the system picks the target.
			final List<ResolveInfo> matches = pm.queryIntentActivities(
					emailIntent, 0);
			for (final ResolveInfo info : matches) {
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains(
						"gmail")) {
					best = info;
				}

			}
			if (best != null) {
				emailIntent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
			}

			startActivity(emailIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			// The activity stays open while the composer runs, and the timer task is scheduled
			// afterwards.
			scheduleFinish();

		} else if (streamUris != null) {

			BeeApplication.selectedEmails = new ArrayList<String>();
			String[] recipients = new String[selectedEmails.size()];
			for (int i = 0; i < selectedEmails.size(); i++) {
				BeeApplication.selectedEmails
						.add(selectedEmails.get(i).getEmailId());
				recipients[i] = selectedEmails.get(i).getEmailId();
			}
			Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			emailIntent.setType("image/jpeg");

			ArrayList<Uri> imageUris = new ArrayList<Uri>();
			for (int i = 0; i < streamUris.size(); i++) {
				// Each Uri is rebuilt from its string into a new list, and streamUris itself is
				// left as it was.
				imageUris.add(Uri.parse(streamUris.get(i).toString()));
			}

			emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
					imageUris);
			emailIntent.setType("message/rfc822");

			ResolveInfo best = null;
			final PackageManager pm = getPackageManager();
			final List<ResolveInfo> matches = pm.queryIntentActivities(
					emailIntent, 0);
			for (final ResolveInfo info : matches) {
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains(
						"gmail")) {
					best = info;
				}

			}
			if (best != null) {
				emailIntent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
			}

			startActivity(emailIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			scheduleFinish();
		} else if (sharedText != null) {

			BeeApplication.selectedEmails = new ArrayList<String>();
			String[] recipients = new String[selectedEmails.size()];
			for (int i = 0; i < selectedEmails.size(); i++) {
				BeeApplication.selectedEmails
						.add(selectedEmails.get(i).getEmailId());
				recipients[i] = selectedEmails.get(i).getEmailId();
			}

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
			emailIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
			// Text is sent as text/plain, with the shared text as the body.
			emailIntent.setType("text/plain");

			final PackageManager pm = getPackageManager();
			final List<ResolveInfo> matches = pm.queryIntentActivities(
					emailIntent, 0);
			ResolveInfo best = null;
			for (final ResolveInfo info : matches) {
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains(
						"gmail")) {
					best = info;
				}

			}
			if (best != null) {
				emailIntent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
			}

			startActivity(emailIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			scheduleFinish();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both selection structures are reset on every resume, including the return from the email
		// app, so an earlier choice never carries into the next send.
		checkedItems.clear();
		selectedEmails.clear();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flags are reapplied on each focus gain so the full-screen layout comes back after
		// another window has had focus.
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
