/*
 * Lets the user search the stored contacts and add them as members of the favorite group whose id
 * arrives in the launching intent. onResume fills searchResults from the contacts table and
 * rebuilds the search adapter; a pick goes through onContactSelected, which opens the in-app
 * purchase panel once the group already has a member and no purchase is recorded, and otherwise
 * through addToFavorites, which inserts the member and updates favoriteItems. When the screen is
 * left, onPause and onBackPressed read the group's member count and delete the group, turn it into
 * a single favorite, or copy the first member's photo and name onto it. Billing is set up in
 * onCreate, and purchaseStarted makes the pause caused by the purchase screen skip that cleanup
 * once.
 */
package com.talribex.bee;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.bee.adapter.FavoriteAdapter;
import com.talribex.bee.adapter.SearchListAdapter;
import com.talribex.bee.billing.BillingHelper;
import com.talribex.bee.billing.InitListener;
import com.talribex.bee.billing.PurchaseFinishedListener;
import com.talribex.bee.common.AppConfig;
import com.talribex.bee.common.AppUtils;
import com.talribex.bee.common.ContactActions;
import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.common.GroupScreenHelper;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.model.EmailListModel;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own purchase-panel button clicks; the other views get listener objects that receive
 * this activity.
 */
@SuppressWarnings("deprecation")
@SuppressLint({"NewApi", "InlinedApi", "DefaultLocale"})
public class SerchFavoriteAvtivity extends Activity implements View.OnClickListener {

    // Hidden in onCreate and again after each insert.
    ListView searchListView;

    ListView favoriteListView;

    EditText searchEditText;

    RelativeLayout inAppPanel;

    ImageView addContactButton;

    ImageView searchGlassIcon;

    SearchListAdapter searchAdapter;

    FavoriteAdapter favoriteAdapter;

    // All contacts read from the contacts table; this list backs searchAdapter, so positions
    // passed to the add methods index into the adapter's items built from it.
    ArrayList<EmailListModel> searchResults;

    // Members added during this visit; backs favoriteAdapter and serves as the duplicate-email
    // check. It starts empty in onCreate and the methods here add to it only when they insert a
    // member.
    ArrayList<EmailListModel> favoriteItems;

    private DisplayImageOptions displayOptions;

    private ImageLoader imageLoader;

    // Pixel size from a dimension resource, used as the corner radius of the rounded image
    // displayer.
    int buttonSizePx;

    private View decorView;

    private ContactDatabaseHelper database;

    // Id of the group being edited; stays 0 when the intent has no extras.
    long favId;

    private BeeApplication application;

    private Bundle extras;

    // Set when a purchase flow is launched so that the next onPause, caused by the billing screen,
    // skips the group cleanup; onPause resets it.
    private Boolean purchaseStarted = false;

    // launchPurchase only proceeds while this is 0; onContactSelected sets it to 0 before showing
    // the panel.
    private int purchaseState = 0;

    // Set by onPurchased; while false, a group that already has a member cannot take another.
    private Boolean purchased = false;
    // Static handle set in onCreate and cleared in onDestroy.
    public static SerchFavoriteAvtivity instance;

    // Set when onBackPressed has already copied the first member onto a group of two or more, so
    // onPause does not repeat that update and close.
    private Boolean backPressedWithItems = false;

    public TextView getNowTv, restoreTv, laterTv;

    BillingHelper billingHelper;

    static int defaultCount = 2;

    ArrayList pendingList;
    
    
    
    InitListener initListener = new SearchInventoryListener(this);

    // Passed to launchPurchaseFlow as the callback for the purchase result.
    PurchaseFinishedListener purchaseListener = new FavoritePurchaseListener(this);

    private void addToFavorites(final int position) {
        final List<EmailListModel> listItems = searchAdapter.getItems();

        if (listItems.get(position).getUserName() != null && !listItems.get(position).getUserName().equals("")) {
            for(int i = 0; i < favoriteItems.size(); i++) {
                if (favoriteItems.get(i).getEmailId() != null && favoriteItems.get(i).getEmailId().equalsIgnoreCase(listItems.get(position).getEmailId())) {
                    AppUtils.showMessage(SerchFavoriteAvtivity.this, getString(R.string.inserted_msg));
                    return;
                }
            }

            // Field-by-field copy tagged with favId, so the in-memory list and the database row
            // describe the same member.
            EmailListModel emailModel = new EmailListModel();
            emailModel.setFavoriteId(favId);
            emailModel.setContactId(listItems.get(position).getContactId());
            emailModel.setEmailId(listItems.get(position).getEmailId());
            emailModel.setIsPath(listItems.get(position).getIsPath());
            emailModel.setLocalOrNet(listItems.get(position).getLocalOrNet());
            emailModel.setPhoneNo(listItems.get(position).getPhoneNo());
            emailModel.setProfileImgPath(listItems.get(position).getProfileImgPath());
            emailModel.setUserName(listItems.get(position).getUserName());
            favoriteItems.add(emailModel);
            database.insertGroupMember(emailModel);
            favoriteAdapter.notifyDataSetChanged();

            // After a successful add, the search results and icon are hidden and the query
            // cleared, returning the user to the favorites list.
            searchListView.setVisibility(ListView.GONE);
            searchGlassIcon.setVisibility(View.GONE);
            searchEditText.setText("");
        } else {
            ContactActions.askForName(this, position, "fav");
        }
    }

    // Toggles the soft keyboard, if the input method service is available
    static void toggleSoftKeyboard(SerchFavoriteAvtivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    // Runs only while purchaseState is 0; the helper's running async operation is ended before a
    // new flow starts.
    private void launchPurchase() {
        if (purchaseState == 0) {
            try {
                // Set before the launch so the pause it causes is ignored; if the launch throws,
                // the exception is only logged and the flag stays set until the next onPause.
                purchaseStarted = true;
                if (billingHelper != null) {
                    billingHelper.endAsyncOperation();
                }
                billingHelper.launchPurchaseFlow(SerchFavoriteAvtivity.this, getString(R.string.SKU_ADD_UNLIMITED_CONTACTS), purchaseListener, "mypurchasetoken");
            } catch (Exception e) {
                Log.e("launchPurchaseFlow", "" + e);
            }
        }
    }

    // Showing hides the keyboard first so the panel is not covered, makes the panel visible, then
    // slides it in. Hiding only starts the slide-out; this method does not change the visibility,
    // and the animation's end goes to the attached listener.
    private void toggleInAppPanel() {
        if (inAppPanel.getVisibility() == View.GONE) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            inAppPanel.setVisibility(View.VISIBLE);
            Animation inAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
            inAnimation.setAnimationListener(new FavoriteAnimationListener(SerchFavoriteAvtivity.this));
            inAppPanel.startAnimation(inAnimation);
        } else {
            Animation outAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_bottom);
            outAnimation.setAnimationListener(new FavoriteHideAnimationListener(SerchFavoriteAvtivity.this));
            inAppPanel.startAnimation(outAnimation);

        }
    }

    // A fresh adapter is built over searchResults each time, so its item list matches the current
    // contents after a reload.
    private void refreshSearchList() {
        searchAdapter = new SearchListAdapter(SerchFavoriteAvtivity.this, searchResults);
        searchListView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
    }

    // Appends every row of the contacts table to searchResults, so callers clear the list first or
    // rows would be listed twice. An empty cursor skips the loop but is still closed.
    private void loadFavoritesFromDb() {
        final Cursor contactCursor = database.queryContacts();
        if (contactCursor.getCount() > 0) {
            contactCursor.moveToFirst();

            do {
                EmailListModel emailModel = new EmailListModel();
                emailModel.setContactId(contactCursor.getString(contactCursor.getColumnIndex(ContactDatabaseHelper.CONTACT_ID)));
                emailModel.setEmailId(contactCursor.getString(contactCursor.getColumnIndex(ContactDatabaseHelper.EMAIL_ID)));
                emailModel.setIsPath(contactCursor.getString(contactCursor.getColumnIndex(ContactDatabaseHelper.IS_PATH)));
                emailModel.setLocalOrNet(contactCursor.getString(contactCursor.getColumnIndex(ContactDatabaseHelper.LOCAL_OR_NET)));
                emailModel.setPhoneNo(contactCursor.getString(contactCursor.getColumnIndex(ContactDatabaseHelper.PHONE_NO)));
                emailModel.setProfileImgPath(contactCursor.getString(contactCursor.getColumnIndex(ContactDatabaseHelper.PROFILE_IMG_PATH)));
                emailModel.setUserName(contactCursor.getString(contactCursor.getColumnIndex(ContactDatabaseHelper.USER_NAME)));

                searchResults.add(emailModel);

            } while (contactCursor.moveToNext());
        }
        contactCursor.close();
    }

    public final void onPurchased() {
        purchased = true;
    }

    // A non-empty result means the group already has at least one member. Example: an empty group
    // takes its first member without a purchase; the second pick with purchased false opens the
    // panel and returns without adding.
    public final void onContactSelected(int position) {
        Cursor checkInAppCursor = database.queryGroupById(favId);
        Log.d("..", "favIdTemp:-" + favId + "  checkInAppCursor:- " + checkInAppCursor.getCount());
        if (checkInAppCursor.getCount() > 0) {
            if (purchased == false) {
                Log.d("Cursor", "isAddUnlimitedContactsPurchase  if" + checkInAppCursor.getCount());
                // Purchase
                purchaseState = 0;
                toggleInAppPanel();
                // The cursor is closed on both the early-return path and the normal path.
                checkInAppCursor.close();
                return;
            } else {
                // Don't purchase

                Log.d("Cursor", "isAddUnlimitedContactsPurchase else" + checkInAppCursor.getCount());
            }
        }
        checkInAppCursor.close();
        addToFavorites(position);
    }

    // Same insert as addToFavorites, but with the name the user typed. It also renames the contact
    // by email in the contacts table, then reloads searchResults and rebuilds the adapter so the
    // new name shows. The name is not checked for emptiness here.
    public final void addContactWithName(int position, String name) {
        final List<EmailListModel> listItems = searchAdapter.getItems();
        for (int i = 0; i < favoriteItems.size(); i++) {
            if (favoriteItems.get(i).getEmailId() != null && favoriteItems.get(i).getEmailId().equalsIgnoreCase(listItems.get(position).getEmailId())) {
                AppUtils.showMessage(this, getString(R.string.inserted_msg));
                return;
            }
        }

        EmailListModel emailModel = new EmailListModel();
        emailModel.setFavoriteId(favId);
        emailModel.setUserName(name);
        emailModel.setContactId(listItems.get(position).getContactId());
        emailModel.setEmailId(listItems.get(position).getEmailId());
        emailModel.setIsPath(listItems.get(position).getIsPath());
        emailModel.setLocalOrNet(listItems.get(position).getLocalOrNet());
        emailModel.setPhoneNo(listItems.get(position).getPhoneNo());
        emailModel.setProfileImgPath(listItems.get(position).getProfileImgPath());
        favoriteItems.add(emailModel);
        database.insertGroupMember(emailModel);
        favoriteAdapter.notifyDataSetChanged();
        // Uses the position before the reload below, while the adapter's items still match it.
        database.updateContactName(name, listItems.get(position).getEmailId());

        searchListView.setVisibility(ListView.GONE);
        searchGlassIcon.setVisibility(View.GONE);
        searchEditText.setText("");

        if (searchResults != null)
            searchResults.clear();
        loadFavoritesFromDb();
        refreshSearchList();
    }

    // Finishes with a left-to-right slide; the transition must follow finish() to apply to this
    // exit.
    public final void closeWithTransition() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 10001 is handled: the purchase is recorded
        // and the panel closed if it is showing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001: {
                    final SerchFavoriteAvtivity selectFavorite = this;
                    selectFavorite.onPurchased();
                    if (inAppPanel.getVisibility() == View.VISIBLE) {
                        toggleInAppPanel();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open purchase panel absorbs the back press and is only closed.
        if (inAppPanel.getVisibility() == View.VISIBLE) {
            toggleInAppPanel();
        } else {
            Cursor checkCursor = database.queryGroupById(favId);
            int memberCount = checkCursor.getCount();
            checkCursor.close();

            // Groups with fewer than two members just close; onPause then deletes or converts
            // them.
            if (memberCount < 2) {
                closeWithTransition();
            } else {
                // Flag set first so the pause from opening the group screen does not redo this
                // update or finish the activity.
                backPressedWithItems = true;

                Cursor memberCursor = database.queryGroupById(favId);

                EmailListModel emailModel = new EmailListModel();

                // An empty group leaves the model blank, and that blank model is still written to
                // the group's photo and name.
                if (memberCursor.getCount() > 0) {

                    memberCursor.moveToFirst();
                    emailModel.setContactId(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));
                    emailModel.setEmailId(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
                    emailModel.setIsPath(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));
                    emailModel.setLocalOrNet(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));
                    emailModel.setPhoneNo(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));
                    emailModel.setProfileImgPath(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));
                    emailModel.setUserName(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));

                }
                memberCursor.close();

                database.updateFavoritePhoto(emailModel, favId);

                database.updateFavoriteName(emailModel, favId);

                // The first member's data is passed on with the group id to the group screen; this
                // activity is not finished here.
                GroupScreenHelper.openGroupScreen(this, emailModel, favId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked, including ids not handled below.
        EventTracker.getInstance().trackEvent(1);
        switch (v.getId()) {
            case R.id.getnowTv: {

                launchPurchase();
                break;
            }

            // Restore runs the same purchase flow as buying.
            case R.id.restoreTv:

            {
                launchPurchase();
                break;
            }
            case R.id.laterTv: {

                if (inAppPanel.getVisibility() == View.VISIBLE) {
                    toggleInAppPanel();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the layout is inflated with it.
        if (AppUtils.supportsImmersiveMode()) {
            setTheme(R.style.ImmersiveStickyTheme);
        } else {
            setTheme(android.R.style.Theme_Black_NoTitleBar);
        }
        setContentView(R.layout.activity_serch_favorite);
        instance = SerchFavoriteAvtivity.this;
        favoriteListView = (ListView) findViewById(R.id.favoriteListview);
        favoriteListView.setSoundEffectsEnabled(false);
        searchListView = (ListView) findViewById(R.id.serchListview);
        searchListView.setSoundEffectsEnabled(false);
        searchGlassIcon = (ImageView) findViewById(R.id.glassView);
        inAppPanel = (RelativeLayout) findViewById(R.id.in_appView_relMain);
        getNowTv = (TextView) findViewById(R.id.getnowTv);
        restoreTv = (TextView) findViewById(R.id.restoreTv);
        laterTv = (TextView) findViewById(R.id.laterTv);
        addContactButton = (ImageView) findViewById(R.id.addContectBtn);
        addContactButton.setSoundEffectsEnabled(false);
        findViewById(R.id.sync).setSoundEffectsEnabled(false);
        searchResults = new ArrayList();
        favoriteItems = new ArrayList();

        application = (BeeApplication) getApplicationContext();

        database = application.getDatabaseHelper();

        extras = getIntent().getExtras();

        // The group id comes from the extras under a key held in a string resource; without extras
        // favId keeps its default of 0.
        if (extras != null) {
            favId = extras.getLong(getString(R.string.intent_fav_id));
            Log.i("-->", "in if favIdTemp:- " + favId);
        } else {
            Log.i("-->", "in else favIdTemp:- " + favId);
        }

        buttonSizePx = getResources().getDimensionPixelSize(R.dimen.libreryBtnHW);

        // Images are rounded with buttonSizePx as radius, cached in memory and on disc, and
        // decoded as RGB_565, which uses 2 bytes per pixel instead of 4.
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading()
                .displayer(new RoundedBitmapDisplayer(buttonSizePx))
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader = ImageLoader.getInstance();

        decorView = getWindow().getDecorView();

        // In immersive mode the favorites list is padded by the navigation bar height so its last
        // rows are not hidden under the translucent bar.
        if (AppUtils.supportsImmersiveMode()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

            SystemBarTintManager navhelper = new SystemBarTintManager(this);
            findViewById(R.id.favoriteListview).setPadding(0, 0, 0, navhelper.getConfig().getNavigationBarHeight());

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        favoriteAdapter = new FavoriteAdapter(this, favoriteItems);

        favoriteListView.setAdapter(favoriteAdapter);

        searchEditText = (EditText) findViewById(R.id.search);
        searchListView.setVisibility(View.GONE);
        searchGlassIcon.setVisibility(View.GONE);
        searchEditText.addTextChangedListener(new FavoriteSearchWatcher(SerchFavoriteAvtivity.this));
        findViewById(R.id.backArrowSech).setOnClickListener(new FavoriteBackListener(SerchFavoriteAvtivity.this));
        findViewById(R.id.backArrowSech).setSoundEffectsEnabled(false);
        addContactButton.setOnClickListener(new AddContactClickListener(SerchFavoriteAvtivity.this));
        findViewById(R.id.sync).setOnClickListener(new FavoriteSplashListener(SerchFavoriteAvtivity.this));
        getNowTv.setOnClickListener(this);
        getNowTv.setSoundEffectsEnabled(false);
        restoreTv.setOnClickListener(this);
        restoreTv.setSoundEffectsEnabled(false);
        laterTv.setOnClickListener(this);
        laterTv.setSoundEffectsEnabled(false);

        // Billing setup starts last, once the views it may act on exist; setup results go to
        // FavoriteSetupListener.
        billingHelper = new BillingHelper(this, getString(R.string.BASE64_PUBLIC_KEY));

        billingHelper.startSetup(new FavoriteSetupListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.i("", "onPause");
        // Cleanup runs on every pause unless AppConfig.skipPauseHandling is set or a purchase flow
        // has just started.
        Boolean closeBoolean = true;

        if (AppConfig.skipPauseHandling) {
            closeBoolean = false;
            Log.i("", "onPause 0");
        } else {
            closeBoolean = true;
            Log.i("", "onPause 1");
        }

        if (purchaseStarted) {
            closeBoolean = false;
            // Flipping the flag back means only one pause is skipped per launched purchase.
            purchaseStarted = !purchaseStarted;
            Log.i("", "onPause 2");
        }

        if (closeBoolean) {
            Log.i("", "onPause 3");

            Cursor checkCursor = database.queryGroupById(favId);
            int cursorCount = checkCursor.getCount();
            checkCursor.close();

            // Member count decides the fate of the group: 0 deletes it; 1 turns the member into a
            // standalone favorite and deletes the group; 2 or more copies the first member's photo
            // and name onto the group. The first two cases always finish the activity.
            if (cursorCount == 0) {
                database.deleteFavorite(favId);
                database.deleteGroup(favId);
                closeWithTransition();
            } else if (cursorCount == 1) {
                Cursor memberCursor = database.queryGroupById(favId);
                EmailListModel emailModel = new EmailListModel();
                if (memberCursor.getCount() > 0) {
                    memberCursor.moveToFirst();



                    // The loop overwrites one model per row; with a count of 1 it holds the single
                    // member.
                    do {
                        emailModel.setContactId(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));
                        emailModel.setEmailId(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
                        emailModel.setIsPath(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));
                        emailModel.setLocalOrNet(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));
                        emailModel.setPhoneNo(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));
                        emailModel.setProfileImgPath(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));
                        emailModel.setUserName(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));
                    } while (memberCursor.moveToNext());
                }
                memberCursor.close();
                // The standalone favorite is inserted before the group's rows are deleted, so the
                // member's data is read and kept first.
                database.insertFavorite(emailModel);
                database.deleteFavorite(favId);
                database.deleteGroup(favId);
                closeWithTransition();
            } else if (cursorCount >= 2) {
                // Skipped when onBackPressed already did this update; the flag is not reset, so
                // later pauses skip it as well.
                if (!backPressedWithItems) {
                    backPressedWithItems = false;
                    Cursor memberCursor = database.queryGroupById(favId);
                    EmailListModel emailModel = new EmailListModel();

                    if (memberCursor.getCount() > 0) {
                        memberCursor.moveToFirst();
                        emailModel.setContactId(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));
                        emailModel.setEmailId(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
                        emailModel.setIsPath(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));
                        emailModel.setLocalOrNet(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));
                        emailModel.setPhoneNo(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));
                        emailModel.setProfileImgPath(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));
                        emailModel.setUserName(memberCursor.getString(memberCursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));
                    }
                    memberCursor.close();

                    database.updateFavoritePhoto(emailModel, favId);
                    database.updateFavoriteName(emailModel, favId);

                    closeWithTransition();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points here, so a newer instance's handle
        // survives an older one's destruction.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing before the reload keeps contacts from being listed twice, and reloading on each
        // resume picks up contacts changed while this screen was away.
        if (searchResults != null) {
            searchResults.clear();
        }
        loadFavoritesFromDb();

        refreshSearchList();
    }

    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Sticky immersive flags are reapplied on regaining focus because the system can clear
        // them, for example when the bars are revealed.
        if (hasFocus && AppUtils.supportsImmersiveMode()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
