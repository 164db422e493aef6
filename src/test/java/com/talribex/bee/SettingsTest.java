/*
 * Robolectric tests for the settings screen. Each one clicks a button through the click helper and
 * checks the intent the activity started. The first test follows the terms intent into
 * TermsPolicyActivity. The second denies the phone-state permission and turns on activity
 * checking, so it exercises the fallback paths instead of the normal ones.
 */
package com.talribex.bee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.talribex.bee.common.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Settings: version, rate, share, other apps, support email, terms page, back. */
    @Test
    public void settingsButtonsOpenTheirPages() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version shown here, "1.0", is the same value the support email body is expected to
        // carry further down.
        assertEquals("1.0", ((TextView) a.findViewById(R.id.activity_setting_app_vertion)).getText().toString());

        Intent rate = click(a, R.id.activity_setting_btnRateThisApp);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.talribex.bee", rate.getDataString());

        Intent share = click(a, R.id.activity_setting_btnSharThisApp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the shared store link is read
        // from the inner intent, not the chooser.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.talribex.bee"));

        assertTrue(click(a, R.id.activity_setting_btnOthetApps).getDataString().startsWith("market://search?q=pub:"));

        Intent support = click(a, R.id.activity_setting_btnSupport);
        assertEquals(Intent.ACTION_SEND, support.getAction());
        assertEquals(Arrays.asList(AppUtils.supportEmail), Arrays.asList(support.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        String body = support.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Model : " + Build.MODEL) && body.contains("Version : 1.0"));

        Intent terms = click(a, R.id.activity_setting_btnterms);
        assertEquals(TermsPolicyActivity.class.getName(), terms.getComponent().getClassName());
        // The terms activity is built from the very intent the click started, so it gets exactly
        // the extras the settings screen put on it.
        TermsPolicyActivity t = Robolectric.buildActivity(TermsPolicyActivity.class, terms).setup().get();
        WebView web = t.findViewById(R.id.activity_terms_webView);
        assertEquals("file:///android_asset/html/terms.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws IOException if html/terms.html is not packaged, so the test
        // also proves the loaded URL points at a real file.
        t.getAssets().open("html/terms.html").close();

        a.findViewById(R.id.activity_setting_btnBack).performClick();
        assertTrue(a.isFinishing());
    }

    /** Without the phone-state permission the support email still opens; with no store app, rate and other apps tell so. */
    @Test
    public void supportWithoutPhoneStateAndStoreLinksWithoutStoreDoNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        // With READ_PHONE_STATE denied, the support body must still be built, with "Device ID :
        // unknown" in place of the id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String body = click(a, R.id.activity_setting_btnSupport).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Model : " + Build.MODEL) && body.contains("Device ID : unknown"));

        // With checking on, starting an activity that nothing resolves throws instead of being
        // recorded. Because no store app is registered, the rate and other-apps clicks start
        // nothing (null) and each shows a toast, giving the count of 2 below.
        shadowOf(app).checkActivities(true);
        assertNull(click(a, R.id.activity_setting_btnRateThisApp));
        assertNull(click(a, R.id.activity_setting_btnOthetApps));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No app store is installed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the intent this click started, or null when none was. Reading it also takes it off
     * the shadow's queue, so each click sees only its own intent.
     */
    private static Intent click(SettingActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }
}
