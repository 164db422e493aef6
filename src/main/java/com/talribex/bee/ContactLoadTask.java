/*
 * Builds the contact list in the background, filling ctt.localModels and ctt.fetchedEmails in two
 * passes: first network contacts parsed from ContactsTokenTask.contactsJson, then the device's
 * contacts provider. Both passes share ctt.seenEmails, keyed by the lower-cased email, so an
 * address already taken by the network pass is skipped by the device pass. Progress goes to
 * SplashActivity.updateProgress. The network pass reports values below 50 and the device pass
 * values above 50. Once both passes finish, onPostExecute calls ContactsTokenTask.saveContacts and
 * then loadSavedContacts, records the run in preferences, and either finishes the activity or
 * opens HomeActivity with ctt.dbModels.
 */
package com.talribex.bee;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import com.talribex.bee.common.AppConfig;
import com.talribex.bee.common.AppUtils;
import com.talribex.bee.common.PrefsUtil;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.model.EmailListModel;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no lists of its own: everything it fills belongs to the ContactsTokenTask passed in, and
 * onPostExecute hands that same object back to the static save and load calls.
 */
final class ContactLoadTask extends AsyncTask {

    /**
     * Always returns null, because the results live in ctt.localModels and ctt.fetchedEmails. The
     * network pass runs only when online and ContactsTokenTask.contactsJson is set. The device
     * pass runs in every case.
     */
    private Cursor loadContacts() {
        if(AppUtils.isOnline(ctt.activity)) {
            if(ContactsTokenTask.contactsJson!= null){
                Cursor savedContactsCursor = ctt.db.queryContacts();
                if (savedContactsCursor.getCount()>0){
                    savedContactsCursor.moveToFirst();
                    while (!savedContactsCursor.getString(savedContactsCursor.getColumnIndex(ContactDatabaseHelper.LOCAL_OR_NET)).equals("net")) {
                        if (!savedContactsCursor.moveToNext()) break;
                    }
                }
                savedContactsCursor.close();
                try {
                    // Expects a root object whose feed.entry is an array. Bad JSON or a missing
                    // key throws JSONException, which is caught at the end of this pass: the
                    // remaining entries are dropped, but those already added are kept.
                    JSONObject jobj = new JSONObject(ContactsTokenTask.contactsJson);
                    JSONObject feed = jobj.getJSONObject("feed");
                    JSONArray arryEntry = feed.getJSONArray("entry");
                    for (int i = 0; i < arryEntry.length(); i++) {
                        JSONObject objEntry = arryEntry.getJSONObject(i);
                        EmailListModel emailListModel = new EmailListModel();
                        // Each field is read in its own try, so an entry that lacks its title,
                        // link, email or phone still goes on with that field unset.
                        try {
                            JSONObject title = objEntry.getJSONObject("title");
                            emailListModel.setUserName(title.getString("$t"));
                            Log.i("", "name :- " + title.getString("$t"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray array_link = objEntry.getJSONArray("link");
                            // Takes the entry's second link, index 1, as the profile image path
                            // and records whether its rel is "self". An entry with fewer than two
                            // links throws here and gets no image path.
                            JSONObject selflink = array_link.getJSONObject(1);
                            emailListModel.setProfileImgPath(selflink.getString("href"));
                            if(selflink.getString("rel").equals("self")){
                                emailListModel.setIsPath("self");
                            }else {
                                emailListModel.setIsPath("notSelf");
                            }
                            Log.i("", "self :- " + selflink.getString("rel"));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Stays empty when the entry has no email, and the empty string then goes
                        // through the duplicate check below, so only the first entry without an
                        // email is kept.
                        String email = "";
                        try {
                            JSONArray array_email = objEntry.getJSONArray("gd$email");
                            JSONObject emailid = array_email.getJSONObject(0);
                            emailListModel.setEmailId(emailid.getString("address"));
                            email = emailid.getString("address");
                            Log.i("", "email :- " + emailid.getString("address"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray array_phone = objEntry.getJSONArray("gd$phoneNumber");
                            JSONObject phone = array_phone.getJSONObject(0);
                            emailListModel.setPhoneNo(phone.getString("$t"));
                            Log.i("", "Phone :- " + phone.getString("$t"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The add call works as a first-seen test on the lower-cased address. An
                        // address that differs only in letter case from one already added fails
                        // it, and the entry is dropped. fetchedEmails keeps the case as given.
                        if (ctt.seenEmails.add(email.toLowerCase())) {
                            // Network entries are tagged "net". Device contacts below are tagged
                            // "local".
                            emailListModel.setLocalOrNet("net");
                            ctt.localModels.add(emailListModel);
                            ctt.fetchedEmails.add(email);
                        }
                        // Scales the entry index into the range below 50. With 20 entries, i = 3
                        // gives 3/20 × 50 = 7.5, cast to 7, and the last entry gives 47.5, cast to
                        // 47. The first three entries (0, 2 and 5) are not published because they
                        // are not above 5.
                        int progress = (int)(((float)i / arryEntry.length()) * (50.0f));
                        if (progress > 5)
                            publishProgress(new Integer[]{progress});
                    }
                } catch (JSONException e) {
                    // A parse failure ends only the network pass; the device pass below still
                    // runs.
                    e.printStackTrace();
                }
            }
        }
        Cursor contactsCursor = null;
        try {
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            // Fetches every contact row, sorted by display name ascending. A failed query leaves
            // contactsCursor null: the log line throws, the throw is caught, and the next try
            // takes the no-contacts branch and reports 100.
            contactsCursor = ctt.activity.getContentResolver().query(uri, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC ");
            Log.e("", "contactsCursor.getCount():-" + contactsCursor.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // moveToFirst is checked as well. A cursor that reports rows but cannot be positioned
            // skips the loop, and the method reaches the final return without publishing progress.
            if (contactsCursor != null && contactsCursor.getCount() > 0) {
                if (contactsCursor.moveToFirst()) {
                    // Incremented before each row, so with 10 contacts the first row gives 10
                    // and the last 100.
                    int processed = 0;
                    do {
                        processed++;
                        long contactId = contactsCursor
                                .getLong(contactsCursor
                                        .getColumnIndex("_ID"));
                        Uri dataUri = ContactsContract.Data.CONTENT_URI;
                        // Fetches every data row of this one contact. Each row holds one item,
                        // such as a phone number, an email or a photo, and its MIME type says
                        // which kind it is.
                        Cursor dataCursor = ctt.activity
                                .getContentResolver()
                                .query(dataUri,
                                        null,
                                        ContactsContract.Data.CONTACT_ID + "="
                                                + contactId, null, null);

                        Log.e("", "dataCursor:-" + dataCursor.getCount());
                        // Variables to fill
                        String homeEmail = "";
                        String homePhone = "";
                        String mobilePhone = "";
                        String workPhone = "";
                        // The default photo path is the drawable's resource id as text. It stays
                        // that way unless a photo row is saved, and it is what
                        // AppUtils.isDefaultPhoto is asked about below.
                        String photoPath = "" + R.drawable.ic_contact_picture;
                        byte[] photoByte = null;
                        if (dataCursor != null && dataCursor.getCount() > 0) {
                            if (dataCursor.moveToFirst()) {
                                // The display name is read from the first data row only. If that
                                // read fails, the name stays empty and the contact can still be
                                // added.
                                String displayName = "";
                                try {
                                    displayName = dataCursor
                                            .getString(dataCursor
                                                    .getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                do {

                                    // Each of the three MIME checks sits in its own try, so an
                                    // error in the phone check does not stop the email or photo
                                    // check on the same row.
                                    try {
                                        if (dataCursor
                                                .getString(
                                                        dataCursor
                                                                .getColumnIndex(ContactsContract.Data.MIMETYPE))
                                                .equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                                ) {
                                            int phoneType = dataCursor
                                                    .getInt(dataCursor
                                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                                            // Only the home, mobile and work phone types are read,
                                            // and other types are ignored. A later row of the same
                                            // type overwrites the earlier number.
                                            switch (phoneType) {
                                                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                                    homePhone = dataCursor
                                                            .getString(dataCursor
                                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                                    break;
                                                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                                    mobilePhone = dataCursor
                                                            .getString(dataCursor
                                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                                    break;
                                                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                                    workPhone = dataCursor
                                                            .getString(dataCursor
                                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                                    break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (dataCursor
                                                .getString(
                                                        dataCursor
                                                                .getColumnIndex(ContactsContract.Data.MIMETYPE))
                                                .equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                                ) {
                                            int emailType = dataCursor
                                                    .getInt(dataCursor
                                                            .getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                                            // Only a home email is kept. A contact
                                            // with no home-typed email is not added below.
                                            switch (emailType) {
                                                case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                                                    homeEmail = dataCursor
                                                            .getString(dataCursor
                                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                                    break;
                                                case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                                                    dataCursor
                                                            .getString(dataCursor
                                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                                    break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (dataCursor
                                                .getString(
                                                        dataCursor
                                                                .getColumnIndex(ContactsContract.Data.MIMETYPE))
                                                .equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                                                ) {// Getting profile
                                            // Picture
                                            photoByte = dataCursor
                                                    .getBlob(dataCursor
                                                            .getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));

                                            if (photoByte != null) {
                                                // decodeByteArray returns null for bytes it cannot
                                                // decode. The compress call then throws, the inner
                                                // catch logs it, and photoPath keeps its default.
                                                Bitmap bitmap = BitmapFactory
                                                        .decodeByteArray(
                                                                photoByte,
                                                                0,
                                                                photoByte.length);
                                                File cacheDir = ctt.activity.getBaseContext().getCacheDir();
                                                // The cache file is named from the contact id, so a
                                                // later run writes over the same file for that
                                                // contact instead of adding a new one.
                                                File image = new File(cacheDir.getPath() + "/wpta_" + contactId + ".png");
                                                // The path is kept only once the photo is written.
                                                try (FileOutputStream outStream = new FileOutputStream(image)) {
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                                    outStream.flush();
                                                    photoPath = image.getAbsolutePath();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } while (dataCursor.moveToNext());
                                try {
                                    // Needs a non-empty home email that neither pass has seen.
                                    // Because the network pass ran first, a network entry with the
                                    // same address keeps its place and this device contact is
                                    // dropped.
                                    if (homeEmail != null && !homeEmail.equals("")
                                            && ctt.seenEmails.add(homeEmail.toLowerCase())) {// Getting Email
                                        EmailListModel deviceContact = new EmailListModel();
                                        deviceContact.setEmailId(homeEmail);
                                        deviceContact.setUserName(displayName);
                                        // The photo path is stored through setContactId. It is
                                        // either the saved cache file or the default resource id
                                        // as text.
                                        deviceContact.setContactId(photoPath);
                                        // The phone is chosen in the order mobile, home, work. If
                                        // all three are empty, no phone is set.
                                        if (mobilePhone != null && !mobilePhone.equals(""))
                                            deviceContact.setPhoneNo(mobilePhone);
                                        else if (homePhone != null && !homePhone.equals(""))
                                            deviceContact.setPhoneNo(homePhone);
                                        else if (workPhone != null && !workPhone.equals(""))
                                            deviceContact.setPhoneNo(workPhone);
                                        // "self" marks a contact whose photo path is the
                                        // default, so its initial shows; "notSelf" loads the saved photo.
                                        if (AppUtils.isDefaultPhoto(photoPath)) {
                                            deviceContact.setIsPath("self");
                                        }else
                                            deviceContact.setIsPath("notSelf");
                                        deviceContact.setLocalOrNet("local");
                                        ctt.localModels.add(deviceContact);
                                        ctt.fetchedEmails.add(homeEmail);
                                        Log.i("-->", "displayName " + displayName);
                                        Log.i("-->", "homeEmail " + homeEmail);
                                        Log.i("-->", "photoPath " + photoPath);
                                        Log.i("-->", "self " + deviceContact.getIsPath());
                                        Log.i("-->", "homePhone " + deviceContact.getPhoneNo());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        dataCursor.close();
                        try {
                            int percent = (int) (((float) processed / (float) contactsCursor
                                    .getCount()) * 100.0f);
                            // Only values above 50 are published, so this pass never reports
                            // inside the network pass's range. With 10 contacts the first report
                            // is 60, at the sixth row.
                            if (percent > 50)
                                publishProgress(new Integer[]{percent});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!contactsCursor.moveToNext())
                            return null;
                    } while (true);
                }
            } else // No contacts
            {
                // With no contacts, progress jumps straight to 100.
                publishProgress(new Integer[]{100});
                return null;
            }
        } catch (Exception e) {
            // Any error in the device pass also reports 100 before the method returns null.
            publishProgress(new Integer[]{100});
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the return inside the loop after the last contact.
            if (contactsCursor != null) contactsCursor.close();
        }
        return null;
    }

    /**
     * Shared with ContactsTokenTask. The activity, db, seenEmails, localModels, fetchedEmails and
     * dbModels are all read or written through this reference.
     */
    final ContactsTokenTask ctt;

    ContactLoadTask(ContactsTokenTask task)
    {
        ctt = task;
    }

    /**
     * Runs on AsyncTask's worker thread. The null it returns goes to onPostExecute, which does not
     * use it.
     */
    @Override
    protected final Object doInBackground(Object... params)
    {
        return loadContacts();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        try {
            ContactsTokenTask.saveContacts(ctt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ContactsTokenTask.loadSavedContacts(ctt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "checkfirst" preference is set to "YES" whatever the two calls above did.
        PrefsUtil.putString(ctt.activity, "checkfirst", "YES");
        // closeAfterLoad is checked before closeAfterImport. Each flag is cleared after use, so
        // the next run takes the HomeActivity branch unless a flag is set again. If both are set,
        // only closeAfterLoad is cleared this time.
        if(AppConfig.closeAfterLoad){
            ctt.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            ctt.activity.finish();
            AppConfig.closeAfterLoad = false;
        }else if(AppConfig.closeAfterImport){
            ctt.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            ctt.activity.finish();
            AppConfig.closeAfterImport = false;
        }else{
            // In the default case, HomeActivity starts with ctt.dbModels under the "email_id_list"
            // extra, and the current activity finishes.
            Intent intent = new Intent(ctt.activity, HomeActivity.class);
            intent.putParcelableArrayListExtra("email_id_list", ctt.dbModels);
            ctt.activity.startActivity(intent);
            ctt.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            ctt.activity.finish();
        }
    }

    @Override
    protected final void onProgressUpdate(Object... values)
    {
        // Every publishProgress call in this class passes an Integer[]. The raw varargs hand that
        // array on unchanged, so this cast holds, and progress[0] is the percent.
        Integer progress[] = (Integer[])values;
        SplashActivity.updateProgress(progress[0].intValue());
        super.onProgressUpdate(progress);
    }


}
