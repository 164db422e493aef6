/*
 * Runs one Robolectric test that drives the real launch path from start to finish. It seeds a
 * local contacts feed, an account with a token and one phone contact, then launches the splash
 * screen with a launcher intent and answers its account request. It polls the main looper until
 * the splash screen starts another screen. That screen is built and drawn into a bitmap, the
 * bitmap is written as a PNG, and the screen's class name is printed.
 */
package com.talribex.bee;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talribex.bee.common.PrefsUtil;

import contactsfeed.ContactsFeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs Bee under Robolectric as Android's launcher would. It launches SplashActivity,
 * answers the account picker with -Daccount, lets the import run against the contacts-feed
 * stand-in and the phone contacts below, then saves a picture of the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartBee {

    @Test
    public void start() throws Exception {
        String accountName = System.getProperty("account", "you@gmail.com");
        Application app = RuntimeEnvironment.getApplication();
        ContactsFeedServer feed = ContactsFeedServer.start(new File("stubs/feed/contacts.txt"), 0);
        // Points feed_url at the local server, using the port that server reports.
        PrefsUtil.putString(app, "feed_url", "http://127.0.0.1:" + feed.getPort() + "/m8/feeds/contacts/default/full");
        Account account = new Account(accountName, "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        // The token is stored with the contacts read-only scope string as its token type.
        AccountManager.get(app).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/contacts.readonly", "start-token");
        PhoneContactsProvider.install(PhoneContactsProvider.contact(1, "Ann Phone", "ann@example.com", "555 0101"));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Activity screen = splash.get();
        // The splash screen's first for-result start is taken as the account picker. It is
        // answered with RESULT_OK and the chosen name under KEY_ACCOUNT_NAME.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName));

        // Drops the starts recorded so far, so the loop below only sees a screen started after the
        // pick.
        shadowOf(screen).clearNextStartedActivities();
        Intent next = null;
        // Makes up to 600 tries 50 ms apart, about 30 seconds in all. Each try idles the main
        // looper so posted work runs, then checks for a newly started activity.
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        // If nothing started in time, the splash screen itself is drawn.
        if (next != null) {
            // The started intent's component names the class, and building with that same intent
            // gives the screen its extras.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = screen.getWindow().getDecorView();
        // The decor view's size after setup sizes the bitmap; NATIVE graphics mode makes draw
        // render real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/bee-start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        feed.stop();
        System.out.println("Bee reached " + screen.getClass().getSimpleName() + "; its picture is " + file.getAbsolutePath());
    }
}
