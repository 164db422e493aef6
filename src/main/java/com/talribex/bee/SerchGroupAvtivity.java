/*
 * Edits one contact group, identified by the shared static AppConfig.favId. The screen shows the
 * group's members in a drag-sortable list, a list of all contacts from the database, and a
 * slide-up purchase panel. Picking a contact goes through onContactSelected. That method opens the
 * purchase panel when the group already has a member and no purchase has been marked. Otherwise it
 * adds the contact to favoriteItems and to the database. onPause settles the group by its stored
 * member count: zero deletes it, one turns the single member back into a plain favorite, and more
 * saves the typed name. The purchaseStarted flag stops that settling when the pause was caused by
 * the billing screen.
 */
package com.talribex.bee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.talribex.bee.adapter.EmailListAdapter;
import com.talribex.bee.adapter.GroupAdapter;
import com.talribex.bee.billing.BillingHelper;
import com.talribex.bee.billing.InitListener;
import com.talribex.bee.billing.PurchaseFinishedListener;
import com.talribex.bee.common.AppConfig;
import com.talribex.bee.common.AppUtils;
import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.common.ContactActions;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.mobeta.android.dslv.DragSortListView;
import com.talribex.bee.model.EmailListModel;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class SerchGroupAvtivity extends Activity implements OnClickListener {

	EditText searchGroupEdit;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at the activity being
	 * destroyed, so an older instance's destroy cannot clear a newer one.
	 */
	public static SerchGroupAvtivity instance;

	static int sortMode = 2;

	DragSortListView favoriteListView;
	ListView searchListView;
	EditText groupNameEdit;
	ImageView addContactButton, glassView;

	/**
	 * Every contact read by loadContacts. loadContacts only appends, so callers clear this list
	 * first to avoid doubled rows.
	 */
	ArrayList<EmailListModel> searchResults;
	/**
	 * Backs favoriteAdapter. Both add methods append to it and compare new emails against it to
	 * reject duplicates.
	 */
	ArrayList<EmailListModel> favoriteItems;
	EmailListAdapter searchAdapter;
	GroupAdapter favoriteAdapter;

	private Bundle intentExtras;

	private BeeApplication app;

	ContactDatabaseHelper database;
	RelativeLayout inAppLayout;
	public TextView getNowText, restoreText, laterText;

	/**
	 * Set just before the purchase flow launches so the pause it causes skips group settling.
	 * onPause resets it, so only that one pause is skipped.
	 */
	private Boolean purchaseStarted = false;
	/**
	 * launchPurchaseFlow proceeds only while this is 0. onContactSelected sets it to 0 before
	 * opening the panel.
	 */
	private int purchaseStatus = 0;

	/**
	 * Set only by markPurchased. While false, a contact can be added only to a group with no
	 * stored members.
	 */
	private Boolean addUnlimitedPurchased = false;

	Boolean resumeHandled = false;

	int libraryButtonSize;

	BillingHelper billingHelper;

	ArrayList<String> pendingItems;

	InitListener inventoryListener = new GroupInventoryListener(this);

	PurchaseFinishedListener purchaseResultListener = new GroupPurchaseListener(
			this);

	private View decorView;

	private DragSortListView.DropListener dropListener = new SearchGroupDropListener(
			this);

	private DragSortListView.RemoveListener removeListener = new SearchGroupRemoveListener(this);

	private DragSortListView.DragScrollProfile dragScrollProfile = new SearchGroupScrollProfile(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be applied before setContentView, or the inflated views would not use
		// it.
		if (AppUtils.supportsImmersiveMode()) {
			setTheme(R.style.ImmersiveStickyTheme);
		} else {
			setTheme(android.R.style.Theme_Black_NoTitleBar);
		}
		setContentView(R.layout.activity_serch_group);
		// Published before any listener created below can run, so code that reaches the activity
		// through this field finds it.
		instance = this;

		favoriteListView = (DragSortListView) findViewById(R.id.favoriteListview);
		favoriteListView.setSoundEffectsEnabled(false);
		glassView = (ImageView) findViewById(R.id.glassView);

		inAppLayout = (RelativeLayout) findViewById(R.id.in_appView_relMain);
		getNowText = (TextView) findViewById(R.id.getnowTv);
		restoreText = (TextView) findViewById(R.id.restoreTv);
		laterText = (TextView) findViewById(R.id.laterTv);

		// The three drag-sort listeners are built with this activity and attached before the
		// adapter is set.
		favoriteListView.setDropListener(dropListener);
		favoriteListView.setRemoveListener(removeListener);
		favoriteListView.setDragScrollProfile(dragScrollProfile);

		searchListView = (ListView) findViewById(R.id.serchListview);
		searchListView.setSoundEffectsEnabled(false);
		groupNameEdit = (EditText) findViewById(R.id.etGroupName);
		findViewById(R.id.backArrowSech).setSoundEffectsEnabled(false);
		addContactButton = (ImageView) findViewById(R.id.addContectBtn);
		addContactButton.setSoundEffectsEnabled(false);
		findViewById(R.id.sync).setSoundEffectsEnabled(false);

		searchResults = new ArrayList<EmailListModel>();
		favoriteItems = new ArrayList<EmailListModel>();

		app = ((BeeApplication) getApplicationContext());
		database = app.getDatabaseHelper();

		intentExtras = getIntent().getExtras();
		// Without extras, favId keeps whatever value the static AppConfig field already held from
		// earlier screens.
		if (intentExtras != null) {
			AppConfig.favId = intentExtras.getLong(getString(R.string.intent_fav_id));
		}
		libraryButtonSize = getResources().getDimensionPixelSize(
				R.dimen.libreryBtnHW);

		decorView = getWindow().getDecorView();

		if (AppUtils.supportsImmersiveMode()) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE);

			final SystemBarTintManager tintManager = new SystemBarTintManager(
					SerchGroupAvtivity.this);
			// The list is padded by the navigation bar height so its last rows are not drawn under
			// the translucent navigation bar set just below.
			int navigationBarHeight = tintManager.getConfig().getNavigationBarHeight();
			findViewById(R.id.favoriteListview).setPadding(0, 0, 0, navigationBarHeight);

			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// This relies on favId having been set above, because the name is looked up by that id.
		groupNameEdit.setText(database.getFavoriteName(AppConfig.favId));

		favoriteAdapter = new  GroupAdapter(this, favoriteItems,
				AppConfig.favId);
		favoriteListView.setAdapter(favoriteAdapter);

		searchGroupEdit = (EditText) findViewById(R.id.searchGroup);

		toggleKeyboard();

		// Both start hidden. The add methods hide them again after a contact is added.
		searchListView.setVisibility(View.GONE);
		glassView.setVisibility(View.GONE);

		searchGroupEdit.addTextChangedListener(new SearchTextWatcher(this));

		findViewById(R.id.backArrowSech).setOnClickListener(
				new BackButtonListener(this));
		addContactButton.setOnClickListener(new AddContactClickListener(this));

		findViewById(R.id.sync).setOnClickListener(
				new ContinueClickListener(this));

		getNowText.setOnClickListener(this);
		restoreText.setOnClickListener(this);
		laterText.setOnClickListener(this);

		getNowText.setSoundEffectsEnabled(false);
		restoreText.setSoundEffectsEnabled(false);
		laterText.setSoundEffectsEnabled(false);

		// Billing setup runs asynchronously and reports to GroupSetupListener. The purchase
		// buttons call into the same helper.
		billingHelper = new BillingHelper(this,
				getString(R.string.BASE64_PUBLIC_KEY));
		billingHelper.startSetup(new GroupSetupListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);

		// Only an OK result for request code 10001 marks the purchase. The panel is then closed if
		// it is showing.
		if (resultCode == RESULT_OK && requestCode == 10001) {
			markPurchased();
			if (inAppLayout.getVisibility() == View.VISIBLE)
				toggleInAppPanel();
		}

	}

	@Override
	public void onBackPressed() {
		// Back closes an open purchase panel first. Otherwise a group with two or more stored
		// members needs a non-empty name before the screen closes. For example, two members and an
		// empty name shows a message and stays, while one member closes at once.
		if (inAppLayout.getVisibility() == View.VISIBLE) {
			toggleInAppPanel();
		} else {
			Cursor groupCursor = database.queryGroupById(AppConfig.favId);
			int memberCount = groupCursor.getCount();
			groupCursor.close();
			if (memberCount > 1) {
				String groupName = groupNameEdit.getText().toString();
				if (groupName.equalsIgnoreCase("") || groupName == null) {
					AppUtils.showMessage(this,
							getString(R.string.add_group_name));

				} else {
					closeWithAnimation();
				}
			} else {
				closeWithAnimation();
			}
		}
	}

	public final void markPurchased() {
		addUnlimitedPurchased = true;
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
		toggleKeyboard();

		// On each resume the contact list is cleared, reloaded from the database and given a fresh
		// adapter, so rows edited elsewhere show up and none are doubled.
		if (!resumeHandled) {
			if (searchResults != null)
				searchResults.clear();
			loadContacts();
			refreshSearchAdapter();

			resumeHandled = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.i("", "onPause");
		// Settling runs by default. It is turned off when AppConfig.skipPauseHandling is set, or
		// when a purchase was just launched.
		boolean shouldClose = true;

		if (AppConfig.skipPauseHandling) {
			shouldClose = false;
			Log.i("", "onPause 0");
		} else
		{
			shouldClose = true;
			Log.i("", "onPause 1");
		}

		if (purchaseStarted) {
			shouldClose = false;
			purchaseStarted = false;
			Log.i("", "onPause 2");
		}

		if (shouldClose) {
			Log.i("", "onPause 3");
			Cursor countCursor = database.queryGroupById(
					AppConfig.favId);
			int cursorCount = countCursor.getCount();
			countCursor.close();
			// A group with no members is removed from both the favorites and the group tables, and
			// the screen closes.
			if (cursorCount == 0) {
				database.deleteFavorite(AppConfig.favId);
				database.deleteGroup(AppConfig.favId);
				closeWithAnimation();
				return;
			} else if (cursorCount == 1) {
				Cursor c = database.queryGroupById(
						AppConfig.favId);
				EmailListModel model = new EmailListModel();
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						model.setContactId(c.getString(c
								.getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));
						model.setEmailId(c.getString(c
								.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
						model.setIsPath(c.getString(c
								.getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));
						model.setLocalOrNet(c.getString(c
								.getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));
						model.setPhoneNo(c.getString(c
								.getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));
						model.setProfileImgPath(c.getString(c
								.getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));
						model.setUserName(c.getString(c
								.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));
					} while (c.moveToNext());
				}
				c.close();
				database.insertFavorite(model);
				database.deleteFavorite(AppConfig.favId);
				database.deleteGroup(AppConfig.favId);
				closeWithAnimation();
				return;

			} else {
				// With two or more members the typed name is saved through updateFavoriteDrag. The
				// drag flag is "yes" when the first listed member's name equals the group name,
				// ignoring case, and "no" otherwise. With an empty name nothing is saved and the
				// screen is not closed here.
				String groupName = groupNameEdit.getText().toString();
				if (!groupName.equalsIgnoreCase("") && groupName != null) {
					EmailListModel model = new EmailListModel();

					if (favoriteItems.get(0).getUserName().equalsIgnoreCase(groupName)) {
						model.setUserName(groupName);
						model.setDragUpdate("yes");
						database.updateFavoriteDrag(model,
								AppConfig.favId);
						closeWithAnimation();
						return;
					} else {
						model.setUserName(groupName);
						model.setDragUpdate("no");
						database.updateFavoriteDrag(model,
								AppConfig.favId);
						closeWithAnimation();
						return;
					}
				}

			}
		}
	}

	@Override
	public void onClick(View view) {
		// "Get now" and "restore" take the same path: record the event, then launch the purchase
		// flow. "Later" only hides the panel.
		switch (view.getId()) {
		case R.id.getnowTv:
			EventTracker.getInstance().trackEvent(1);
			launchPurchaseFlow();
			break;
		case R.id.restoreTv:
			EventTracker.getInstance().trackEvent(1);
			launchPurchaseFlow();
			break;
		case R.id.laterTv:
			EventTracker.getInstance().trackEvent(1);
			if (inAppLayout.getVisibility() == View.VISIBLE) {
				toggleInAppPanel();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Counts the group's stored members. With one or more members and no purchase marked, the
	 * purchase panel opens instead of adding the contact. For example, an empty group accepts the
	 * first contact, but a second contact opens the panel until markPurchased runs. The cursor is
	 * closed on both paths.
	 */
	public final void onContactSelected(int position) {

		Cursor checkInAppCursor = database.queryGroupById(AppConfig.favId);

		Log.d("..", "favIdTemp:-" + AppConfig.favId+"  checkInAppCursor:-"+checkInAppCursor.getCount());

		if (checkInAppCursor.getCount() > 0) {

			if (!addUnlimitedPurchased) {
				Log.e("Cursor", "isAddUnlimitedContactsPurchase  if" + + checkInAppCursor.getCount());
				purchaseStatus = 0;	
				toggleInAppPanel();
				checkInAppCursor.close();
				return;
			}
			else
				Log.e("Cursor", "isAddUnlimitedContactsPurchase else" + + checkInAppCursor.getCount());

			addContactToGroup(position);
		} else
			addContactToGroup(position);
		checkInAppCursor.close();
	}

	/**
	 * Reads from the adapter's items rather than the field of the same name. A contact with a
	 * non-empty name is checked for a duplicate email, ignoring case, against favoriteItems. If
	 * there is none, its fields are copied into a new member tagged with favId, which is appended
	 * to the list and the database, and the search view is reset. A contact without a name is
	 * handed to ContactActions.askForName with its position and "group".
	 */
	private void addContactToGroup(int position) {
		List<EmailListModel> searchResults = searchAdapter.getItems();

		boolean isDuplicated = false;

		if (searchResults.get(position).getUserName() != null
				&& !searchResults.get(position).getUserName().equals("")) {

			for (int k = 0; k < favoriteItems.size(); k++) {
				if (favoriteItems.get(k).getEmailId() != null) {
					if (favoriteItems.get(k)
							.getEmailId()
							.equalsIgnoreCase(
									searchResults.get(position).getEmailId()))
						isDuplicated = true;
				}
			}

			if (isDuplicated) {
				AppUtils.showMessage(this,
						getString(R.string.inserted_msg));
				return;
			}

			EmailListModel member = new EmailListModel();
			member.setFavoriteId(AppConfig.favId);
			member.setContactId(searchResults.get(position).getContactId());
			member.setEmailId(searchResults.get(position).getEmailId());
			member.setIsPath(searchResults.get(position).getIsPath());
			member.setLocalOrNet(searchResults.get(position).getLocalOrNet());
			member.setPhoneNo(searchResults.get(position).getPhoneNo());
			member.setProfileImgPath(searchResults.get(position).getProfileImgPath());
			member.setUserName(searchResults.get(position).getUserName());
			favoriteItems.add(member);
			database.insertGroupMember(member);
			favoriteAdapter.notifyDataSetChanged();

			searchListView.setVisibility(View.GONE);
			glassView.setVisibility(View.GONE);
			searchGroupEdit.setText("");

			return;
		} else {
			ContactActions.askForName(this, position, "group");
		}
	}

	/**
	 * Follows the same duplicate check and copy as addContactToGroup, but uses the supplied name
	 * and skips the name check. It also stores that name against the contact's email. The contact
	 * list is then reloaded so the renamed entry appears.
	 */
	public final void addContactWithName(int position, String name) {
		List<EmailListModel> searchResults = searchAdapter.getItems();
		boolean isDuplicated = false;
		for (int k = 0; k < favoriteItems.size(); k++) {
			if (favoriteItems.get(k).getEmailId() != null) {
				if (favoriteItems.get(k).getEmailId()
						.equalsIgnoreCase(
								searchResults.get(position)
										.getEmailId()))
					isDuplicated = true;
			}
		}
		if (isDuplicated) {
			AppUtils.showMessage(this,
					getString(R.string.inserted_msg));
			return;
		}
		EmailListModel member = new EmailListModel();
		member.setFavoriteId(AppConfig.favId);
		member.setUserName(name);
		member.setContactId(searchResults.get(position).getContactId());
		member.setEmailId(searchResults.get(position).getEmailId());
		member.setIsPath(searchResults.get(position).getIsPath());
		member.setLocalOrNet(searchResults.get(position).getLocalOrNet());
		member.setPhoneNo(searchResults.get(position).getPhoneNo());
		member.setProfileImgPath(searchResults.get(position).getProfileImgPath());
		favoriteItems.add(member);
		database.insertGroupMember(member);
		favoriteAdapter.notifyDataSetChanged();
		database.updateContactName(
				name,
				searchResults.get(position)
						.getEmailId());
		searchListView.setVisibility(View.GONE);
		glassView.setVisibility(View.GONE);
		searchGroupEdit.setText("");
		
		if (this.searchResults != null)
			this.searchResults.clear();
		loadContacts();
		refreshSearchAdapter();


	}

	/**
	 * toggleSoftInput flips the keyboard's state, so a call made while the keyboard is showing
	 * hides it.
	 */
	final void toggleKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		if (null != manager) {
			manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}
	
	  /**
	   * When the panel is gone, the keyboard is hidden from the focused view, and the panel is
	   * shown and slid in from the bottom. Otherwise only the slide-out animation starts: this
	   * method never sets the panel back to gone, so that is left to GroupHideAnimationListener.
	   */
	  private void toggleInAppPanel() 
	  {
	    if(inAppLayout.getVisibility() == View.GONE) 
	    {
	      View  	currentView = getCurrentFocus();
	      
	      if(currentView != null) {
	    	  InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	  imm.hideSoftInputFromWindow(currentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	      }
	      
	      inAppLayout.setVisibility(View.VISIBLE);
	      
	      Animation anim	= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
	      anim.setAnimationListener(new GroupAnimationListener(this));
	      inAppLayout.startAnimation(anim);
	    } 
	    else 
	    {
	      Animation anim	= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_bottom);
	      anim.setAnimationListener(new GroupHideAnimationListener(this));
	      inAppLayout.startAnimation(anim);
	    }
	  }
	
 
		  private void launchPurchaseFlow()
		  {
		    // purchaseStarted is set before the launch so the pause it triggers skips group
		    // settling. Any exception is logged and the purchase simply does not start.
		    if(purchaseStatus == 0)
		    {
		      try 
		      {
		        purchaseStarted       	= true;
		        
		        if(billingHelper!=null){
		      	  // Any async operation the helper holds is ended before a new purchase flow
		      	  // starts.
		      	  billingHelper.endAsyncOperation();
		        }
		        
		        billingHelper.launchPurchaseFlow(SerchGroupAvtivity.this, getString(R.string.SKU_ADD_UNLIMITED_CONTACTS), purchaseResultListener, "mypurchasetoken");
		      }
		      catch (Exception e) 
		      {
		        Log.e("launchPurchaseFlow", "" + e);
		      }
		    }
		  }

	/**
	 * A new adapter is built over searchResults each time, so it replaces any adapter the list
	 * held.
	 */
	private void refreshSearchAdapter() {
		searchAdapter = new  EmailListAdapter(this,
				searchResults);
		searchListView.setAdapter(searchAdapter);
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * The transition is set right after finish so the screen slides out to the right on close.
	 */
	private void closeWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}

	/**
	 * Appends one model per contact row and does not clear the list first. Callers clear
	 * searchResults beforehand. An empty result adds nothing.
	 */
	private void loadContacts() {

		Cursor c = database.queryContacts();
		EmailListModel model;
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				model = new EmailListModel();
				model.setContactId(c.getString(c
						.getColumnIndex(ContactDatabaseHelper.CONTACT_ID)));
				model.setEmailId(c.getString(c
						.getColumnIndex(ContactDatabaseHelper.EMAIL_ID)));
				model.setIsPath(c.getString(c
						.getColumnIndex(ContactDatabaseHelper.IS_PATH)));
				model.setLocalOrNet(c.getString(c
						.getColumnIndex(ContactDatabaseHelper.LOCAL_OR_NET)));
				model.setPhoneNo(c.getString(c
						.getColumnIndex(ContactDatabaseHelper.PHONE_NO)));
				model.setProfileImgPath(c.getString(c
						.getColumnIndex(ContactDatabaseHelper.PROFILE_IMG_PATH)));
				model.setUserName(c.getString(c
						.getColumnIndex(ContactDatabaseHelper.USER_NAME)));
				searchResults.add(model);
			} while (c.moveToNext());
		}
		c.close();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The sticky immersive flags are applied again each time focus returns, so the system bars
		// hide again after the user reveals them.
		if (hasFocus && AppUtils.supportsImmersiveMode()) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

	}

}
