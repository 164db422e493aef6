/*
 * Downloads the user's contacts from a Google contacts feed on a background thread and passes them
 * to ContactLoadTask. When the device is offline, ContactLoadTask runs with no download.
 * doInBackground runs fetchContacts, which gets an OAuth token from the subclass's requestToken,
 * reads the JSON feed into the static contactsJson and reports progress to SplashActivity.
 * saveContacts and loadSavedContacts move EmailListModel entries between localModels or dbModels
 * and the contact table.
 */
package com.talribex.bee;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.talribex.bee.common.AppUtils;
import com.talribex.bee.common.PrefsUtil;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.model.EmailListModel;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;

public abstract class ContactsTokenTask extends AsyncTask {
	public static ContentResolver contentResolver = null;
	protected String accountName;
	protected SplashActivity activity;
	protected String scope;
	ContactDatabaseHelper db;
	private BeeApplication app;
	/**
	 * This is static, so the downloaded feed body stays reachable after the task instance is gone.
	 * It is null until a 200 response has been read.
	 */
	public static String contactsJson = null;

	String accessToken;
	ArrayList<EmailListModel> localModels;
	ArrayList<EmailListModel> dbModels;
	ArrayList<String> fetchedEmails = new ArrayList<>();
	HashSet<String> seenEmails = new HashSet<>();

	ContactsTokenTask(SplashActivity activity, String accountName, String scope) {
		this.activity = activity;
		this.accountName = accountName;
		this.scope = scope;
		// The application context must be a BeeApplication or this cast throws ClassCastException.
		app = (BeeApplication) this.activity.getApplicationContext();
		db = app.getDatabaseHelper();
		localModels = new ArrayList<>();
		dbModels = new ArrayList<>();

	}

	/**
	 * Reads until read returns -1, appending up to 2048 bytes per pass. The whole buffer is then
	 * decoded as UTF-8 at once, so a multi-byte character split across two chunks still decodes
	 * intact.
	 */
	private static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] data = new byte[2048];
		int len = 0;
		while ((len = is.read(data, 0, data.length)) >= 0) {
			bo.write(data, 0, len);
		}
		return new String(bo.toByteArray(), "UTF-8");
	}

	protected abstract String requestToken() throws IOException;

	protected static void logError(Exception e) {
		if (e != null) {
			Log.e("TokenInfoTask", "Exception: ", e);
		}
	}

	/**
	 * Stores each localModels entry with a non-null email id. When the table is empty every such
	 * entry is inserted; otherwise an entry is inserted only if getContactEmail returns null for
	 * its email id. An exception on one entry is swallowed and the loop moves on to the next.
	 */
	static void saveContacts(ContactsTokenTask task) {
		Cursor cursor = task.db.queryContacts();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// advance to the first locally stored contact
			while (!cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.LOCAL_OR_NET))
					.equals("local") && cursor.moveToNext()) {
			}
		}
		for (int i = 0; i < task.localModels.size(); i++) {
			EmailListModel model = task.localModels.get(i);
			try {
				if (model.getEmailId() != null) {
					if (cursor.getCount() > 0) {
						if (task.db.getContactEmail(model.getEmailId()) == null) {
							task.db.insertContact(model);
						}
					} else {
						task.db.insertContact(model);
					}
				}
			} catch (Exception e) {
				// a contact that cannot be stored is skipped
			}
		}
		cursor.close();
	}

	/**
	 * Appends one model per table row to dbModels and never clears the list first, so a second
	 * call adds every row again. An empty table leaves the list unchanged.
	 */
	static void loadSavedContacts(ContactsTokenTask task) {
		Cursor cursor = task.db.queryContacts();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				EmailListModel model = new EmailListModel();
				model.setContactId(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.CONTACT_ID)));
				model.setEmailId(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.EMAIL_ID)));
				model.setIsPath(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.IS_PATH)));
				model.setLocalOrNet(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.LOCAL_OR_NET)));
				model.setPhoneNo(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.PHONE_NO)));
				model.setProfileImgPath(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.PROFILE_IMG_PATH)));
				model.setUserName(cursor.getString(cursor
						.getColumnIndex(ContactDatabaseHelper.USER_NAME)));
				task.dbModels.add(model);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	private Void fetchContacts() {
		HttpURLConnection con = null;
		InputStream is = null;
		try {
			publishProgress(5);
			// When offline, no token is requested and ContactLoadTask runs on whatever is already
			// available.
			if (!AppUtils.isOnline(activity)) {
				new ContactLoadTask(this).execute();
				return null;

			}

			accessToken = requestToken();
			Log.i("-->", "token :-" + (accessToken != null ? "received" : "null"));
			PrefsUtil.putString(activity, "token", "?access_token=" + accessToken);
			// A null token skips the request, and the method returns null.
			if (accessToken != null) {
				// read contacts from the Google Contacts feed
				con = (HttpURLConnection) new URL(
						PrefsUtil.getString(activity, "feed_url", "https://www.google.com/m8/feeds/contacts/default/full") + "?alt=json&access_token="
								+ accessToken).openConnection();
				int sc = con.getResponseCode();

				if (sc == HttpURLConnection.HTTP_OK) {
					is = con.getInputStream();
					contactsJson = readStream(is);
					is.close();
					// ContactLoadTask starts only after contactsJson holds the new body.
					new ContactLoadTask(this).execute();
				} else if (sc == HttpURLConnection.HTTP_UNAUTHORIZED) {
					// Invalidating the rejected token removes it from the GoogleAuthUtil cache, so
					// the next requestToken call fetches a new token rather than the stale one.
					GoogleAuthUtil.invalidateToken(activity, accessToken);
					logError(null);
					return null;
				} else {
					String message = "Server returned the following error code: "
							+ sc;
					Exception e = new Exception(message);
					logError(e);
				}
			}
		} catch (IOException ex) {
			String message = "Following Error occured, please try again. "
					+ ex.getMessage();
			logError(ex);
		} finally {
			// Disconnect runs on every path, including the early 401 return and after an
			// IOException.
			if (con != null) con.disconnect();
		}
		return null;

	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		// Runs on the UI thread. Only the first value is used, and it must be an Integer.
		SplashActivity.updateProgress((Integer) progress[0]);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The result is always null; the work happens through the side effects of fetchContacts.
		return fetchContacts();

	}

}
