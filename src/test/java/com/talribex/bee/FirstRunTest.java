/*
 * Drives the splash screen's first-run import end to end under Robolectric. setUp registers a
 * Google account holding a token for the contacts scope and installs a one-contact phone provider.
 * serve writes feed lines to a temp file and points the feed_url preference at a local
 * ContactsFeedServer, and pick launches the splash as the launcher does and answers its account
 * picker. finish then runs the main looper through await until the splash is finishing, and stored
 * reads the contacts table back as one string per row for comparison.
 */
package com.talribex.bee;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.talribex.bee.common.AppConfig;
import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.common.PrefsUtil;

import contactsfeed.ContactsFeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** The first run, sync from the favourite and group screens, and ContactLoadTask's merge. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private static final String ME = "me@gmail.com";
    /**
     * The token is stored under this exact scope string, so the splash's token request for the
     * same scope gets "token" back without any UI.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/contacts.readonly";
    /**
     * Mime types are spelled out as literals so the merge test can build raw Data rows by hand.
     */
    private static final String EMAIL = "vnd.android.cursor.item/email_v2";
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String PHOTO = "vnd.android.cursor.item/photo";
    private static final String BOB = "Bob Feed\tbob@example.com\t555 0102\n";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by serve; stays null in tests that never serve, which is why tearDown checks it.
     */
    private ContactsFeedServer feed;

    @Before
    public void setUp() {
        // Static flags and the stored contactsJson outlive a single test, so they are reset here
        // to keep one test's values from reaching the next.
        AppConfig.closeAfterLoad = false;
        AppConfig.closeAfterImport = false;
        AppConfig.favId = 0;
        ContactsTokenTask.contactsJson = null;
        Account me = new Account(ME, "com.google");
        // The shadow AccountManager needs the account added before a token can be stored for it.
        shadowOf(AccountManager.get(app)).addAccount(me);
        AccountManager.get(app).setAuthToken(me, SCOPE, "token");
        // Default phone data is Ann with a home email and a mobile phone; install clears earlier
        // rows, so a test can replace this set.
        PhoneContactsProvider.install(PhoneContactsProvider.contact(1, "Ann Phone", "ann@example.com", "555 0101"));
    }

    @After
    public void tearDown() {
        if (feed != null) feed.stop();
    }

    @Test
    public void firstRunImportsFeedAndPhoneContactsThenHome() throws Exception {
        serve(BOB);
        SplashActivity splash = pick(ME);
        Intent home = finish(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home receives both contacts, one from the feed and one from the phone, in the
        // email_id_list extra.
        assertEquals(2, home.getParcelableArrayListExtra("email_id_list").size());
        // Feed rows come first and are tagged net; phone rows follow, tagged local.
        assertEquals(asList("bob@example.com Bob Feed 555 0102 net", "ann@example.com Ann Phone 555 0101 local"), stored());
        assertEquals("100 %", ((TextView) splash.findViewById(R.id.perTextView)).getText().toString());
        // The wave view's progress sits in a private field, so reflection reads it; a full import
        // leaves it at 100.
        assertEquals(100, (int) ReflectionHelpers.getField(splash.findViewById(R.id.wave_view), "percent"));

        // After a completed first run, a second launch goes straight to Home and finishes, with no
        // account picker.
        SplashActivity again = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void offlineImportsPhoneContactsOnly() throws Exception {
        serve(BOB);
        // A null active network makes the device offline, so the running feed is skipped and only
        // the phone contact is stored.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        finish(pick(ME));
        assertEquals(asList("ann@example.com Ann Phone 555 0101 local"), stored());
    }

    @Test
    public void pickerCancelAndAuthErrors() throws Exception {
        // A plain intent that is not the launcher's still opens the account picker.
        SplashActivity splash = launch(new Intent());
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        assertEquals("You must pick an account", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // A Play services availability error is shown as a dialog once the posted work has run on
        // the main looper.
        splash.showError(new GooglePlayServicesAvailabilityException(2, "update", new Intent()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // No token for this account: AccountManager answers with an intent; after it, the import retries.
        serve(BOB);
        Account other = new Account("other@gmail.com", "com.google");
        shadowOf(AccountManager.get(app)).addAccount(other);
        // With an authenticator for the type but no stored token, the token request answers with a
        // recovery intent.
        shadowOf(AccountManager.get(app)).addAuthenticator("com.google");
        splash = pick(other.name);
        // The recovery intent is started from a background import, so await polls until it
        // appears.
        IntentForResult recovery = await(shadowOf(splash)::getNextStartedActivityForResult);
        assertEquals(1002, recovery.requestCode);
        // The token must exist before the result arrives, because the import retries as soon as it
        // gets RESULT_OK.
        AccountManager.get(app).setAuthToken(other, SCOPE, "token");
        shadowOf(splash).receiveResult(recovery.intent, RESULT_OK, new Intent());
        assertEquals(HomeActivity.class.getName(), finish(splash).getComponent().getClassName());
    }

    @Test
    public void mergeKeepsFeedFirstOnePerEmailHomeEmailOnlyAndPrefersMobileHomeWork() throws Exception {
        serve(BOB);
        PhoneContactsProvider.install(new Object[]{1, "Ann", PHONE, 3, "w1"}, new Object[]{1, "Ann", PHONE, 1, "h1"},
                new Object[]{1, "Ann", PHONE, 2, "m1"}, new Object[]{1, "Ann", EMAIL, 1, "ann@example.com"},
                new Object[]{2, "Bo", EMAIL, 1, "BOB@Example.com"}, new Object[]{3, "Cy", EMAIL, 2, "cy@example.com"},
                new Object[]{4, "Di", EMAIL, 1, "di@example.com"}, new Object[]{4, "Di", PHONE, 3, "w4"},
                new Object[]{4, "Di", PHONE, 1, "h4"}, new Object[]{5, "Ed", PHONE, 3, "w5"},
                new Object[]{5, "Ed", EMAIL, 1, "ed@example.com"}, new Object[]{1, "Ann", PHOTO, null, null, png()});
        finish(pick(ME));
        assertEquals(asList("bob@example.com Bob Feed 555 0102 net", "ann@example.com Ann m1 local",
                "di@example.com Di h4 local", "ed@example.com Ed w5 local"), stored());
        // Ann's saved photo is loaded from its file; Di, with none, shows the initial.
        Cursor c = ((BeeApplication) app).getDatabaseHelper().queryContacts();
        // Position 0 is the feed's Bob, so position 1 is Ann; with a photo, contactId holds the
        // path of the saved image file.
        c.moveToPosition(1);
        assertEquals("notSelf", c.getString(c.getColumnIndex("isPath")));
        assertTrue(new File(c.getString(c.getColumnIndex("contactId"))).isFile());
        c.moveToNext();
        assertEquals("self", c.getString(c.getColumnIndex("isPath")));
        c.close();
    }

    @Test
    public void syncFromFavoriteAndGroupScreensReimportsAndClosesSplash() throws Exception {
        serve(BOB);
        // The account and first-run preferences are set directly, so these screens open with no
        // picker step.
        PrefsUtil.putString(app, "meid", ME);
        PrefsUtil.putString(app, "checkfirst", "YES");
        sync(Robolectric.buildActivity(SerchFavoriteAvtivity.class).setup().get());
        sync(Robolectric.buildActivity(SerchGroupAvtivity.class).setup().get());
        // Two syncs in a row still leave exactly these two rows, so a re-import does not duplicate
        // contacts.
        assertEquals(asList("bob@example.com Bob Feed 555 0102 net", "ann@example.com Ann Phone 555 0101 local"), stored());
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 2x2 bitmap is compressed at run time to get valid PNG bytes for the photo row.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps the screen's sync: the splash it opens imports, then closes without opening Home. */
    private void sync(Activity screen) throws Exception {
        screen.findViewById(R.id.sync).performClick();
        Intent splash = shadowOf(screen).getNextStartedActivity();
        // A null result means the splash finished without starting Home.
        assertNull(finish(Robolectric.buildActivity(SplashActivity.class, splash).setup().get()));
        assertFalse(AppConfig.closeAfterLoad || AppConfig.closeAfterImport);
    }

    /** Serves these feed contacts (name, email, phone a line) at the app's feed_url. */
    private void serve(String contacts) throws Exception {
        File file = File.createTempFile("contacts", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), contacts.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port; getPort reports the one chosen.
        feed = ContactsFeedServer.start(file, 0);
        PrefsUtil.putString(app, "feed_url", "http://127.0.0.1:" + feed.getPort() + "/m8/feeds/contacts/default/full");
    }

    private SplashActivity launch(Intent intent) {
        // setClass retargets the intent at the splash and keeps the caller's action and category.
        return Robolectric.buildActivity(SplashActivity.class, intent.setClass(app, SplashActivity.class)).setup().get();
    }

    /** Launches the splash as the launcher does and answers its account picker with this account. */
    private SplashActivity pick(String account) {
        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Intent picker = shadowOf(splash).getNextStartedActivityForResult().intent;
        // The picker must be limited to Google accounts.
        assertArrayEquals(new String[]{"com.google"}, picker.getStringArrayExtra("allowableAccountTypes"));
        // authAccount is AccountManager's key for the account name in a picker result.
        shadowOf(splash).receiveResult(picker, RESULT_OK, new Intent().putExtra("authAccount", account));
        return splash;
    }

    /** Runs the main looper (and the import's background threads) until next gives something. */
    private static <T> T await(Supplier<T> next) throws InterruptedException {
        // Up to 500 rounds with a 20 ms pause, so about 10 s in all: idle runs main-looper work,
        // and the sleep gives background threads time; assertNotNull fails the test on timeout.
        T t = null;
        for (int i = 0; i < 500 && t == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if ((t = next.get()) == null) Thread.sleep(20);
        }
        assertNotNull(t);
        return t;
    }

    /** Waits for the splash to finish; returns the activity it started, if any. */
    private static Intent finish(Activity splash) throws InterruptedException {
        // The supplier stays null until the activity is finishing, which is the signal await waits
        // for.
        await(() -> splash.isFinishing() ? splash : null);
        // Robolectric returns null here when nothing was started, which sync relies on.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The contacts table in stored order: email, name, phone, local_or_net. */
    private List<String> stored() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = ((BeeApplication) app).getDatabaseHelper().queryContacts()) {
            while (c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndex("emailId")) + " " + c.getString(c.getColumnIndex("userName"))
                        + " " + c.getString(c.getColumnIndex("phonNo")) + " " + c.getString(c.getColumnIndex("local_or_net")));
            }
        }
        return rows;
    }
}
