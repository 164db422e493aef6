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
import com.talribex.bee.common.Cj_9Application;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.common.NavigationBarHelper;
import com.talribex.bee.common.ShareHelper;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.model.EmailListModel;
import com.b.a.b.c.b;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@SuppressLint({"NewApi", "InlinedApi", "DefaultLocale"})
public class SerchFavoriteAvtivity extends Activity implements View.OnClickListener {

    ListView searchListView;

    ListView favoriteListView;

    EditText searchEditText;

    RelativeLayout inAppPanel;

    ImageView addContactButton;

    ImageView searchGlassIcon;

    SearchListAdapter searchAdapter;

    FavoriteAdapter favoriteAdapter;

    ArrayList<EmailListModel> searchResults;

    ArrayList<EmailListModel> favoriteItems;

    private d_2 displayOptions;

    private f_2 imageLoader;

    int buttonSizePx;

    private View decorView;

    private ContactDatabaseHelper database;

    long favId;

    private Cj_9Application application;

    private Bundle extras;

    private Boolean purchaseStarted = false;

    private int purchaseState = 0;

    private Boolean purchased = false;
    public static SerchFavoriteAvtivity instance;

    private Boolean backPressedWithItems = false;

    public TextView getNowTv, restoreTv, laterTv;

    BillingHelper billingHelper;

    static int defaultCount = 2;

    ArrayList pendingList;
    
    
    
    InitListener initListener = new SearchInventoryListener(this);

    PurchaseFinishedListener purchaseListener = new FavoritePurchaseListener(this);

    private void addToFavorites(final int position) {
        final List<EmailListModel> listItems = searchAdapter.getItems();

        if (listItems.get(position).i() != null && !listItems.get(position).i().equals("")) {
            for(int i = 0; i < favoriteItems.size(); i++) {
                if (favoriteItems.get(i).h() != null && favoriteItems.get(i).h().equalsIgnoreCase(listItems.get(position).h())) {
                    AppUtils.a(SerchFavoriteAvtivity.this, getString(R.string.inserted_msg));
                    return;
                }
            }

            EmailListModel emailModel = new EmailListModel();
            emailModel.a(favId);
            emailModel.f(listItems.get(position).g());
            emailModel.g(listItems.get(position).h());
            emailModel.d(listItems.get(position).e());
            emailModel.c(listItems.get(position).d());
            emailModel.e(listItems.get(position).f());
            emailModel.i(listItems.get(position).j());
            emailModel.h(listItems.get(position).i());
            favoriteItems.add(emailModel);
            database.c(emailModel);

            searchListView.setVisibility(ListView.GONE);
            searchGlassIcon.setVisibility(View.GONE);
            searchEditText.setText("");
        } else {
            ContactActions.a(this, position, "fav");
        }
    }

    // Toggles the soft keyboard, if the input method service is available
    static void toggleSoftKeyboard(SerchFavoriteAvtivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    private void launchPurchase() {
        if (purchaseState == 0) {
            try {
                purchaseStarted = true;
                if (billingHelper != null) {
                    billingHelper.a();
                }
                billingHelper.a(SerchFavoriteAvtivity.this, getString(R.string.SKU_ADD_UNLIMITED_CONTACTS), purchaseListener, "mypurchasetoken");
            } catch (Exception e) {
                Log.e("launchPurchaseFlow", "" + e);
            }
        }
    }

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

    private void refreshSearchList() {
        searchAdapter = new SearchListAdapter(SerchFavoriteAvtivity.this, searchResults);
        searchListView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
    }

    private void loadFavoritesFromDb() {
        final Cursor isContactCursor = database.c();
        if (isContactCursor.getCount() > 0) {
            isContactCursor.moveToFirst();

            do {
                EmailListModel emailModel = new EmailListModel();
                emailModel.f(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.CONTACT_ID)));
                emailModel.g(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.EMAIL_ID)));
                emailModel.d(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.IS_PATH)));
                emailModel.c(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.LOCAL_OR_NET)));
                emailModel.e(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.PHONE_NO)));
                emailModel.i(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.PROFILE_IMG_PATH)));
                emailModel.h(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.USER_NAME)));

                searchResults.add(emailModel);

            } while (isContactCursor.moveToNext());
        }
    }

    public final void onPurchased() {
        purchased = true;
    }

    public final void onContactSelected(int position) {
        Cursor checkInAppCursor = database.c(favId);
        Log.d("..", "favIdTemp:-" + favId + "  checkInAppCursor:- " + checkInAppCursor.getCount());
        if (checkInAppCursor.getCount() > 0) {
            if (purchased == false) {
                Log.d("Cursor", "isAddUnlimitedContactsPurchase  if" + checkInAppCursor.getCount());
                // Purchase
                purchaseState = 0;
                toggleInAppPanel();
                return;
            } else {
                // Don't purchase

                Log.d("Cursor", "isAddUnlimitedContactsPurchase else" + checkInAppCursor.getCount());
            }
        }
        addToFavorites(position);
    }

    public final void addContactWithLabel(int position, String label) {
        final List<EmailListModel> listItems = searchAdapter.getItems();
        for (int i = 0; i < favoriteItems.size(); i++) {
            if (favoriteItems.get(i).h() != null && favoriteItems.get(i).h().equalsIgnoreCase(listItems.get(position).h())) {
                AppUtils.a(this, getString(R.string.inserted_msg));
                return;
            }
        }

        EmailListModel emailModel = new EmailListModel();
        emailModel.a(favId);
        emailModel.h(label);
        emailModel.f(listItems.get(position).g());
        emailModel.g(listItems.get(position).h());
        emailModel.d(listItems.get(position).e());
        emailModel.c(listItems.get(position).d());
        emailModel.e(listItems.get(position).f());
        emailModel.i(listItems.get(position).j());
        favoriteItems.add(emailModel);
        database.c(emailModel);
        database.a(label, listItems.get(position).h());

        searchListView.setVisibility(ListView.GONE);
        searchGlassIcon.setVisibility(View.GONE);
        searchEditText.setText("");

        if (searchResults != null)
            searchResults.clear();
        loadFavoritesFromDb();
        refreshSearchList();
    }

    public final void closeWithTransition() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        if (inAppPanel.getVisibility() == View.VISIBLE) {
            toggleInAppPanel();
        } else {
            Cursor checkCursor = database.c(favId);

            if (checkCursor.getCount() < 2) {
                closeWithTransition();
            } else {
                backPressedWithItems = true;

                Cursor isContactCursor = database.c(favId);

                EmailListModel emailModel = new EmailListModel();

                if (isContactCursor.getCount() > 0) {

                    isContactCursor.moveToFirst();
                    emailModel.f(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));
                    emailModel.g(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
                    emailModel.d(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));
                    emailModel.c(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));
                    emailModel.e(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));
                    emailModel.i(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));
                    emailModel.h(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));

                }

                database.c(emailModel, favId);

                database.a(emailModel, favId);

                ShareHelper.a(this, emailModel, favId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        EventTracker.a().a(1);
        switch (v.getId()) {
            case R.id.getnowTv: {

                launchPurchase();
                break;
            }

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

        application = (Cj_9Application) getApplicationContext();

        database = application.a();

        extras = getIntent().getExtras();

        if (extras != null) {
            favId = extras.getLong(getString(R.string.intent_fav_id));
            Log.i("-->", "in if favIdTemp:- " + favId);
        } else {
            Log.i("-->", "in else favIdTemp:- " + favId);
        }

        buttonSizePx = getResources().getDimensionPixelSize(R.dimen.libreryBtnHW);

        displayOptions = new e_2().a()
                .a(new b(buttonSizePx))
                .b()
                .c()
                .a(Bitmap.Config.RGB_565)
                .d();

        imageLoader = f_2.a();

        decorView = getWindow().getDecorView();

        if (AppUtils.a()) {
            setTheme(R.style.ImmersiveStickyTheme);
        } else {
            setTheme(android.R.style.Theme_Black_NoTitleBar);
        }

        if (AppUtils.a()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

            NavigationBarHelper navhelper = new NavigationBarHelper(this);
            findViewById(R.id.favoriteListview).setPadding(0, 0, 0, navhelper.a().d());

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
        findViewById(R.id.sync).setOnClickListener(new SyncClickListener(SerchFavoriteAvtivity.this));
        getNowTv.setOnClickListener(this);
        getNowTv.setSoundEffectsEnabled(false);
        restoreTv.setOnClickListener(this);
        restoreTv.setSoundEffectsEnabled(false);
        laterTv.setOnClickListener(this);
        laterTv.setSoundEffectsEnabled(false);

        billingHelper = new BillingHelper(this, getString(R.string.BASE64_PUBLIC_KEY));

        billingHelper.a(new FavoriteSetupListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.i("", "onPause");
        Boolean closeBoolean = true;

        if (AppConfig.c) {
            closeBoolean = false;
            Log.i("", "onPause 0");
        } else {
            closeBoolean = true;
            Log.i("", "onPause 1");
        }

        if (purchaseStarted) {
            closeBoolean = false;
            purchaseStarted = !purchaseStarted;
            Log.i("", "onPause 2");
        }

        if (closeBoolean) {
            Log.i("", "onPause 3");

            Cursor checkCursor = database.c(favId);
            int cursorCount = checkCursor.getCount();

            if (cursorCount == 0) {
                database.b(favId);
                database.a(favId);
                closeWithTransition();
            } else if (cursorCount == 1) {
                Cursor isContactCursor = database.c(favId);
                EmailListModel emailModel = new EmailListModel();
                if (isContactCursor.getCount() > 0) {
                    isContactCursor.moveToFirst();



                    do {
                        emailModel.f(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));
                        emailModel.g(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
                        emailModel.d(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));
                        emailModel.c(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));
                        emailModel.e(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));
                        emailModel.i(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));
                        emailModel.h(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));
                    } while (isContactCursor.moveToNext());
                }
                database.b(emailModel);
                database.b(favId);
                database.a(favId);
                closeWithTransition();
            } else if (cursorCount >= 2) {
                if (!backPressedWithItems) {
                    backPressedWithItems = false;
                    Cursor isContactCursor = database.c(favId);
                    EmailListModel emailModel = new EmailListModel();

                    if (isContactCursor.getCount() > 0) {
                        isContactCursor.moveToFirst();
                        emailModel.f(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));
                        emailModel.g(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
                        emailModel.d(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));
                        emailModel.c(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));
                        emailModel.e(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));
                        emailModel.i(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));
                        emailModel.h(isContactCursor.getString(isContactCursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));
                    }

                    database.c(emailModel, favId);
                    database.a(emailModel, favId);

                    closeWithTransition();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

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

        if (hasFocus && AppUtils.a()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
