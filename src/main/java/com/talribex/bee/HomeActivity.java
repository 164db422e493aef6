/*
 * Runs the home screen, which shows a grid of favorite contacts and groups, a compose action and a
 * slide-in purchase panel. A compose click expands each selected group into its members from the
 * database and passes all the recipient addresses to an email app, preferring a Gmail handler. An
 * add click either opens the purchase panel or inserts a new favorite row and opens the search
 * screen. The paid-or-free state lives in unlimitedPurchased. onResume rebuilds the grid adapter
 * and the billing helper every time the screen returns. The static instance field lets other code
 * reach the live activity.
 */
package com.talribex.bee;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.bee.adapter.HomeGridAdapter;
import com.talribex.bee.billing.BillingHelper;
import com.talribex.bee.billing.InitListener;
import com.talribex.bee.billing.PurchaseFinishedListener;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.common.AppInitializer;
import com.talribex.bee.common.AppUtils;
import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.common.RatingPrompter;
import com.talribex.bee.model.EmailListModel;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One click listener serves all buttons. It dispatches on the view id, so every view registered in
 * onCreate must have a case in onClick or its clicks are only tracked.
 */
public class HomeActivity extends Activity implements View.OnClickListener {
    private ContactDatabaseHelper database;
    private BeeApplication app;
    ArrayList listCache;
    RelativeLayout gridLayout,emptyLayout,inAppLayout;
    ArrayList contacts;
    /**
     * Holds the selected items from the adapter plus any expanded group members. sendEmail reads
     * it to build the recipient list.
     */
    ArrayList<EmailListModel> pendingList;
    GridView gridView  ;
    BillingHelper billingHelper;

    public HomeGridAdapter contactAdapter;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer instance is not wiped by an older one being destroyed.
     */
    public static HomeActivity instance;
    public TextView composeText,getNowText,restoreText,laterText;

    /**
     * Starts false on each creation. Only markUnlimitedPurchased sets it to true. It decides
     * whether the add button shows the purchase panel or the search screen.
     */
    private Boolean unlimitedPurchased = false;
    /**
     * Both purchase listeners are built at field initialisation and receive this activity, so
     * their callbacks can act on it.
     */
    InitListener purchaseStateListener = new HomeInventoryListener(this);
    PurchaseFinishedListener purchaseResultListener = new HomePurchaseListener(this);

    private View decorView;
    /**
     * launchPurchase does nothing unless this is 0. The add-button path resets it to 0 before
     * showing the panel.
     */
    private int purchaseStatus=0;
    /**
     * Refreshed from the favorites table on every resume. It is public so other code can read it.
     */
    public int favoriteCount;

    /**
     * Public so callers outside this class can record a purchase. onActivityResult also calls it
     * after a successful result.
     */
    public final void markUnlimitedPurchased(){
        unlimitedPurchased = true;
        Log.i("", "isAddUnlimitedContactsPurchase :-" + unlimitedPurchased);
    }

    public final void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
    }


    /**
     * onResume hides the compose action again every time the screen returns, so showing it lasts
     * only until the next resume.
     */
    public final void showComposeText() {
        composeText.setVisibility(View.VISIBLE);
    }

    public final void hideComposeText() {
        composeText.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) for request code 10001 counts as a purchase. The panel is then
        // closed if it is still open, leaving the add button on its paid path.
        if (resultCode == -1 && requestCode == 10001) {
            markUnlimitedPurchased();
            if (inAppLayout.getVisibility() == View.VISIBLE)
                toggleInAppView();

        }
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked with event 1 before the switch runs, including clicks on
        // unmatched views.
        EventTracker.getInstance().trackEvent(1);
        switch (v.getId()) {
          case R.id.mainSettingImg:
                // Selection mode is left before the screen changes.
                contactAdapter.exitSelectionMode();
              Intent settingsIntent = new Intent(this,SettingActivity.class);
              startActivity(settingsIntent);
              overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            break;
            case R.id.composeTv:
                contactAdapter.exitSelectionMode();

                pendingList = contactAdapter.getSelectedItems();

                // With nothing selected the compose click does nothing: no email intent and no
                // transition.
                if (pendingList.size() > 0) {
                    // Group members go into a separate list and are appended only after the loop.
                    // This keeps the list being iterated from growing while it is read.
                    ArrayList<EmailListModel> pendingListGroups = new ArrayList<>();
                    for (int j = 0; j < pendingList.size(); j++) {
                        EmailListModel selected = pendingList.get(j);
                        // Only a flag equal to "yes", ignoring case, marks a group. A null or any
                        // other flag treats the entry as a single contact.
                        if (  selected.getIsGroup() != null && selected.getIsGroup().equalsIgnoreCase("yes") )
                        {
                            // The group's rows are looked up by its favorite id. Each row is
                            // copied column by column into a new EmailListModel.
                            Cursor cursor = database.queryGroupById(selected.getFavoriteId());
                            if (cursor.getCount() > 0) {
                                // The cursor starts before the first row, so it must be moved
                                // before the do-while reads it. The count check keeps an empty
                                // cursor from being read.
                                cursor.moveToFirst();

                                do {
                                    EmailListModel member = new EmailListModel();
                                    Log.i("GFEMAILID", "GGGG GFEMAILID:- " + cursor.getInt(cursor.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
                                    Log.i("USERNAME", "GGGG USERNAME:- " + cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));

                                    member.setContactId(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));
                                    member.setEmailId(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
                                    member.setIsPath(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));
                                    member.setLocalOrNet(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));
                                    member.setPhoneNo(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));
                                    member.setProfileImgPath(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));
                                    member.setUserName(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));

                                    pendingListGroups.add(member);

                                } while (cursor.moveToNext());
                            }
                            // The cursor is closed whether or not it had rows.
                            cursor.close();
                        }
                    }

                    // The group entries themselves stay in the list alongside their members, so
                    // sendEmail also adds each group entry's own email id to the recipients.
                    for (int i = 0; i < pendingListGroups.size(); i++) {
                        pendingList.add(pendingListGroups.get(i));
                    }

                    iterateList(pendingList);
                    sendEmail();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.home_activity_btnAdd:
                // Example: with 0 favorites the add goes straight to the search screen. With 1 or
                // more and no purchase, the purchase panel opens instead.
                Cursor cursor = database.queryFavorites();
                Log.e("Cursor", "" + cursor.getCount());

                if (cursor.getCount() > 0) {
                    if (unlimitedPurchased == false) {
                        Log.e("Cursor", "isAddUnlimitedContactsPurchase  if " + cursor.getCount());
                        purchaseStatus=0;
                        toggleInAppView();
                    } else {
                        Log.e("Cursor", "isAddUnlimitedContactsPurchase else " + cursor.getCount());
                        openFavoriteSearch();
                    }
                } else {
                    openFavoriteSearch();
                }
                cursor.close();
                break;
            // Both the buy and the restore buttons start the same purchase flow.
            case R.id.getnowTv:
                launchPurchase();
                break;
            case R.id.restoreTv:
                launchPurchase();
                break;
            case R.id.laterTv:
                // Later only closes the panel. It has no effect if the panel is already hidden.
                if (inAppLayout.getVisibility() == View.VISIBLE)
                    toggleInAppView();
                break;
        }
    }

    private static void iterateList(ArrayList finalList) {
        for (int i = 0; i < finalList.size(); i++) {
            finalList.get(i);
        }
    }

    /**
     * billingHelper is created in onResume, so this depends on a resume having run. Any running
     * async operation is ended first, then the flow for the unlimited-contacts SKU starts. Any
     * exception is logged and swallowed, leaving the panel as it is.
     */
    private void launchPurchase() {
        if (purchaseStatus == 0) {
            try {
                if (billingHelper != null) {
                    billingHelper.endAsyncOperation ();
                }
                billingHelper.launchPurchaseFlow (this,
                        getString (R.string.SKU_ADD_UNLIMITED_CONTACTS), purchaseResultListener,
                        "mypurchasetoken");
            } catch (Exception e) {
                Log.e ("launchPurchaseFlow", e + "");
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the inflated layout picks it up.
        if (AppUtils.supportsImmersiveMode()) {
            setTheme(R.style.ImmersiveStickyTheme);
        } else {
            setTheme(android.R.style.Theme_Black_NoTitleBar);
        }

        setContentView(R.layout.activity_home);
        instance = this;

        // Launch counting for the rating dialog stops entirely once "dontshowagain" is true.
        final SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            // The count is incremented before the check below, so on the first launch it is
            // already 1.
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);
            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            // The first-launch time is written only while the stored value is still 0, so later
            // launches keep the original timestamp.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }
            if (launch_count >= 1) {
                // 72 * 60 * 60 * 1000 = 259,200,000 ms, which is 72 hours. Example: with a first
                // launch at time T, any launch at T + 72 h or later shows the dialog. The editor
                // is passed in and committed afterwards, so any edits made through it are saved
                // with the count.
                if (System.currentTimeMillis() >= date_firstLaunch + (72 * 60 * 60 * 1000)) {
                    RatingPrompter.showRateDialog(this, editor);
                }
            }
            editor.commit();
        }

        AppInitializer.initialize(this);
        gridLayout = (RelativeLayout) findViewById(R.id.gridrl);
        emptyLayout = (RelativeLayout) findViewById(R.id.mainTvRl);
        composeText = (TextView) findViewById(R.id.composeTv);
        inAppLayout = (RelativeLayout) findViewById(R.id.in_appView_relMain);
        getNowText = (TextView) findViewById(R.id.getnowTv);
        restoreText = (TextView) findViewById(R.id.restoreTv);
        laterText = (TextView) findViewById(R.id.laterTv);

        View btnaddFav = findViewById(R.id.home_activity_btnAdd);
        btnaddFav.setSoundEffectsEnabled(false);

        gridView = (GridView) findViewById(R.id.gridview);
        app = ((BeeApplication) getApplicationContext());
        // The database helper comes from the application object, so every screen using that getter
        // shares it.
        database = this.app.getDatabaseHelper();
        pendingList = new ArrayList<>();
        contacts = new ArrayList();

        EventTracker.getInstance().init(this);


        decorView = getWindow().getDecorView();

        // Hides the status bar and lays content out full screen. The bottom bar is then padded by
        // the navigation bar height so its buttons do not sit under the translucent navigation
        // bar.
        if (AppUtils.supportsImmersiveMode()) {
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
            decorView.setSystemUiVisibility(uiOptions);

            SystemBarTintManager navigationBarHelper = new SystemBarTintManager(this);
            View bottomBar = findViewById(R.id.home_activity_llBottomAdd);
            bottomBar.      setPadding(0,0,0,navigationBarHelper
                    .getConfig()
                    .getNavigationBarHeight());

            Window window = getWindow(); // in Activity's onCreate() for instance
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }


        // Each of these views routes its click to onClick above, and the ids must match its cases.
        btnaddFav.setOnClickListener(this);

        View btnSetting = findViewById(R.id.mainSettingImg);
        btnSetting.setOnClickListener(this);

        composeText.setOnClickListener(this);
        getNowText.setOnClickListener(this);
        restoreText.setOnClickListener(this);
        laterText.setOnClickListener(this);

        // Click sounds are turned off for all four panel and compose texts.
        composeText.setSoundEffectsEnabled(false);
        getNowText.setSoundEffectsEnabled(false);
        restoreText.setSoundEffectsEnabled(false);
        laterText.setSoundEffectsEnabled(false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the purchase panel first, then leaves selection mode. Only when neither
        // applies does it reach the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inAppLayout.getVisibility() == View.VISIBLE) {
                toggleInAppView();
                return true;
            } else if (contactAdapter.isSelectionMode()) {
                contactAdapter.exitSelectionMode();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Favorites are counted on every resume to choose between the empty-state layout and the
        // grid.
        Cursor favorites = database.queryFavorites();
        favoriteCount = favorites.getCount();
        favorites.close();


        if (favoriteCount > 0) {
            emptyLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }


        // A new adapter replaces the previous one on each resume, and the compose action is hidden
        // again to match it.
        contactAdapter = new HomeGridAdapter(this);
        gridView.setAdapter(contactAdapter);
        composeText.setVisibility(View.GONE);

        // A new billing helper is built on each resume with the key from resources. Its setup
        // listener receives this activity.
        billingHelper =
                new BillingHelper(this, getString(R.string.BASE64_PUBLIC_KEY));

        billingHelper.startSetup(new HomeBillingSetupListener(this));

    }

    /**
     * The decision rests only on visibility: GONE shows the panel and slides it in. Any other
     * state plays the slide-out, and the view is not hidden here but left to the listener, which
     * receives the activity.
     */
    private void toggleInAppView() {
        if (inAppLayout.getVisibility() == View.GONE) {

            inAppLayout.setVisibility(View.VISIBLE);
            Animation slideDown = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.slide_in_bottom);
            slideDown.setAnimationListener(new NoOpAnimationListener(this));
            inAppLayout.startAnimation(slideDown);

        } else {

            Animation slideUp = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.slide_out_bottom);
            slideUp.setAnimationListener(new HideViewAnimationListener(this));
            inAppLayout.startAnimation(slideUp);
        }

    }

    /**
     * Inserts a blank favorite flagged as a group. The search screen opens only if the returned id
     * is above 0, and it receives that id as an extra. logFavorites runs whether or not the insert
     * succeeded.
     */
    private void openFavoriteSearch() {
        // insert favorite
        EmailListModel data = new EmailListModel();
        data.setIsGroup("yes");

      long favoriteId = database.insertFavorite(data);

        if (favoriteId > 0) {
            Log.i(" ", "SerchGroupAvtivity intent");
            contactAdapter.exitSelectionMode();
            Intent searchFavorite = new Intent(this, SerchFavoriteAvtivity.class);
            searchFavorite.putExtra(getString(R.string.intent_fav_id), favoriteId);
            startActivity(searchFavorite);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        logFavorites();
    }
    /**
     * Writes each group row's favorite id and user name to the log. It reads nothing when the
     * cursor is empty.
     */
    private void logFavorites() {
        int favoriteId;
        String userName;

        Cursor cursor = database.queryGroups();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                favoriteId = cursor.getInt(cursor.getColumnIndex(ContactDatabaseHelper.GFAVORITE_ID));
                Log.i("FAVORITE_ID", "GGGG FAVORITE_ID:- " + favoriteId);

                userName =cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME));
                Log.i("USERNAME", "GGGG USERNAME:- " + userName);
            } while (cursor.moveToNext());


        }
        cursor.close();

    }
    private void sendEmail() {
        // Replaces the shared static selectedEmails list on each send. The recipients array is
        // filled in the same order as pendingList.
        BeeApplication.selectedEmails = new ArrayList<>();

        String[] recipients = new String[pendingList.size()];

        for (int i = 0; i < pendingList.size(); i++) {
            BeeApplication.selectedEmails.add(pendingList.get(i).getEmailId());
            recipients[i] = pendingList.get(i).getEmailId();
        }

        // Marks the share as "Single" on the application object before the email app is opened.
        app.shareMode = "Single";

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        // The message/rfc822 type restricts matching activities to email handlers.
        intent.setType("message/rfc822");
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        // the last Gmail match wins
        ResolveInfo best = null;
        // A match counts as Gmail when its package ends with ".gm" or its class name contains
        // "gmail". If none matches, the intent stays implicit and the system resolves it.
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {

                best = info;
            }

        }
        if (best != null)
            intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are reapplied whenever focus returns, using the sticky variant, so the
        // bars hide again after being swiped in or after another window closes.
        if (hasFocus && AppUtils.supportsImmersiveMode()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                   );
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
    }

}
