/*
 * Backs the home screen grid of favorites and groups, which are read from the favorites table into
 * items. getView draws each cell as either a group or a single contact, showing an initial letter
 * or a picture. It wires four listener objects that read and write this adapter's package-private
 * fields: items, selectedItems, selectionMode, shakeEnabled and db. A long press turns on
 * selection mode and shaking, which shows the remove and add-group icons. exitSelectionMode turns
 * both off, and the delete listener stops only the shaking. A change to these flags shows up only
 * after notifyDataSetChanged draws the cells again.
 */
package com.talribex.bee.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.bee.HomeActivity;
import com.talribex.bee.R;
import com.talribex.bee.SerchGroupAvtivity;
import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.common.PrefsUtil;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.model.EmailListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public final class HomeGridAdapter extends BaseAdapter {
	Context context;
	private BeeApplication app ;
	private DisplayImageOptions displayOptions;  
	private ImageLoader imageLoader;
	/**
	 * items holds the favorites rows in cursor order and is indexed by grid position.
	 * selectedItems holds the models toggled on in selection mode; they are matched by favorite
	 * id.
	 */
	ArrayList<EmailListModel> items, selectedItems;
	/**
	 * Boxed Booleans that start false. selectionMode shows the remove and add-group icons, and
	 * shakeEnabled makes every cell drawn again play shakeAnimation.
	 */
	Boolean selectionMode = false,shakeEnabled=false;
	Animation shakeAnimation;
	/**
	 * Pixel size of the library button dimension, also used as the corner radius of the rounded
	 * pictures.
	 */
	int buttonSize;
	ContactDatabaseHelper db ;
	/**
	 * The application context must be a BeeApplication or the cast throws. Rows are loaded here,
	 * so HomeActivity.instance must already be set when the favorites table is empty.
	 */
	public HomeGridAdapter(Context context) {
		this.context = context;
		app = (BeeApplication) this.context.getApplicationContext();
		db  =app.getDatabaseHelper();
		items = new ArrayList<>();
		selectedItems=new ArrayList<>();
		buttonSize = context.getResources().getDimensionPixelSize(R.dimen.libreryBtnHW);
		// Pictures get rounded corners, are cached in memory and on disk, and are decoded as
		// RGB_565, which uses two bytes per pixel and has no alpha.
		displayOptions = new DisplayImageOptions.Builder() 
		.resetViewBeforeLoading() 
		.displayer(new RoundedBitmapDisplayer(buttonSize)) 
		.cacheInMemory()  
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		imageLoader=ImageLoader.getInstance();
		shakeAnimation=AnimationUtils.loadAnimation(context, R.anim.shake);
		EventTracker.getInstance().init(context);
		loadGroups();
	}

	/**
	 * Logs the favorite id and user name of every row the groups query returns. The getCount check
	 * keeps the do-while from reading an empty cursor, and the cursor is closed on both paths.
	 */
	private void logFavorites() {
		Cursor groupsCursor=db.queryGroups();
		if(groupsCursor.getCount()>0){
			groupsCursor.moveToFirst();
			do{
				Log.i("FAVORITE_ID", "GGGG FAVORITE_ID:- "+groupsCursor.getInt(groupsCursor.getColumnIndex(ContactDatabaseHelper.GFAVORITE_ID)));		
				Log.i("USERNAME", "GGGG USERNAME:- "+groupsCursor.getString(groupsCursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));		
			}while(groupsCursor.moveToNext());
		}
		groupsCursor.close();
	}
	/**
	 * Appends one model per favorites row without clearing items first, so a caller that reloads
	 * must clear items beforehand, as the delete listener does. An empty table also calls
	 * showEmptyState on HomeActivity.instance. The is-group column copied here is what getView
	 * uses to choose between the group and single layouts.
	 */
	final void loadGroups(){
		Cursor favoritesCursor=db.queryFavorites();
		if(favoritesCursor.getCount()==0){
			HomeActivity.instance.showEmptyState();
		}

		if(favoritesCursor.getCount()>0){
			favoritesCursor.moveToFirst();
			do{
				EmailListModel model=new EmailListModel();

				model.setContactId(favoritesCursor.getString(favoritesCursor.getColumnIndex(ContactDatabaseHelper.FCONTACT_ID)));
				model.setEmailId(favoritesCursor.getString(favoritesCursor.getColumnIndex(ContactDatabaseHelper.FEMAIL_ID)));
				model.setIsPath(favoritesCursor.getString(favoritesCursor.getColumnIndex(ContactDatabaseHelper.FIS_PATH)));
				model.setLocalOrNet(favoritesCursor.getString(favoritesCursor.getColumnIndex(ContactDatabaseHelper.FLOCAL_OR_NET)));
				model.setPhoneNo(favoritesCursor.getString(favoritesCursor.getColumnIndex(ContactDatabaseHelper.FPHONE_NO)));
				model.setProfileImgPath(favoritesCursor.getString(favoritesCursor.getColumnIndex(ContactDatabaseHelper.FPROFILE_IMG_PATH)));
				model.setUserName(favoritesCursor.getString(favoritesCursor.getColumnIndex(ContactDatabaseHelper.FUSER_NAME)));
				model.setFavoriteId(favoritesCursor.getLong(favoritesCursor.getColumnIndex(ContactDatabaseHelper.FAVORITE_ID)));
				model.setIsGroup(favoritesCursor.getString(favoritesCursor.getColumnIndex(ContactDatabaseHelper.FIS_GROUP)));
				items.add(model);
			}while(favoritesCursor.moveToNext());
		}
		favoritesCursor.close();
	}
	/**
	 * selectedItems is left unchanged here; only the two flags are reset before the redraw.
	 */
	public final void exitSelectionMode() {
		shakeEnabled = false;
		selectionMode = false;
		notifyDataSetChanged();
	}
	/**
	 * Turns one contact into a new group. It inserts a favorite row marked yes with no email or
	 * phone, and the empty email is what later makes the delete listener also remove its group
	 * members. If the returned id is positive, it inserts the contact as a member under that id,
	 * deletes the contact's old favorite by email, leaves selection mode and opens the group
	 * search screen. An id of zero or less skips all of that. items is not reloaded here.
	 */
	public final void addFavorite(EmailListModel model) {
		EmailListModel favoriteModel = new EmailListModel();
		favoriteModel.setContactId(model.getContactId());
		favoriteModel.setIsGroup("yes");
		favoriteModel.setIsPath(model.getIsPath());
		favoriteModel.setLocalOrNet(model.getLocalOrNet());
		favoriteModel.setProfileImgPath(model.getProfileImgPath());
		favoriteModel.setUserName(model.getUserName());
		long newInsertedFavoriteId=db.insertFavorite(favoriteModel);
		if(newInsertedFavoriteId>0){
			EmailListModel groupMemberModel=new EmailListModel();
			groupMemberModel.setContactId(model.getContactId());
			groupMemberModel.setEmailId(model.getEmailId());
			groupMemberModel.setFavoriteId(newInsertedFavoriteId);
			groupMemberModel.setIsGroup("yes");
			groupMemberModel.setIsPath(model.getIsPath());
			groupMemberModel.setLocalOrNet(model.getLocalOrNet());
			groupMemberModel.setPhoneNo(model.getPhoneNo());
			groupMemberModel.setProfileImgPath(model.getProfileImgPath());
			groupMemberModel.setUserName(model.getUserName());
			db.insertGroupMember(groupMemberModel);
			Log.i(" ", "SerchGroupAvtivity intent");
			db.deleteFavoriteByEmail(model.getEmailId());
			this.exitSelectionMode();
			Intent intent = new Intent(context,SerchGroupAvtivity.class);
			// The new favorite id goes as a long extra under the same string-resource key that
			// OpenGroupClickListener uses for an existing group.
			intent.putExtra(context.getString(R.string.intent_fav_id), groupMemberModel.getFavoriteId());
			this.context.startActivity(intent);
		}
		// Runs whether or not the insert succeeded.
		logFavorites();
	}



	public final Boolean isSelectionMode() {
		return selectionMode;
	}
	public final ArrayList<EmailListModel> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * The count follows items, so items must be updated before notifyDataSetChanged is called.
	 */
	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int pos) {
		return null;
	}

	public final long getItemId(int pos) {
		return 0;
	}

	/**
	 * A recycled convert view keeps whatever state the last row it showed left behind. That is why
	 * every branch below sets both visibilities of each pair it touches.
	 */
	public final View getView(final int pos, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.grid_view_item_home_grid,
					parent, false);
		}
		view.setSoundEffectsEnabled(false);
		final ImageView imageViewUser = (ImageView) view
				.findViewById(R.id.imageView1);
		final ImageView imageViewGroup = (ImageView) view
				.findViewById(R.id.imageView2);
		final ImageView checkIv = (ImageView) view
				.findViewById(R.id.checkIv);
		final ImageView removeIv = (ImageView) view
				.findViewById(R.id.removeIv);
		removeIv.setSoundEffectsEnabled(false);
		final ImageView addGroupIv = (ImageView) view
				.findViewById(R.id.addGtoupIv);
		addGroupIv.setSoundEffectsEnabled(false);
		final TextView textView = (TextView) view.findViewById(R.id.gridUserNameTextView);
		final TextView textViewUser = (TextView) view
				.findViewById(R.id.gridTextViewCircale);
		final TextView textViewGroup = (TextView) view
				.findViewById(R.id.gridTextViewCircale2);
		RelativeLayout groupLayout = (RelativeLayout)view.findViewById(R.id.rrGroup);
		RelativeLayout userLayout = (RelativeLayout)view.findViewById(R.id.gvirr1);

		textView.setText(items.get(pos).getUserName());

		// Both icons are set on every bind so that a recycled cell never keeps the other mode's
		// icons.
		if(selectionMode){
			removeIv.setVisibility(View.VISIBLE);

			addGroupIv.setVisibility(View.VISIBLE);

		}else{
			removeIv.setVisibility(View.GONE);

			addGroupIv.setVisibility(View.GONE);
		}
		final EmailListModel model = items.get(pos);
		try {
			if((model.getIsGroup())!=null){
				if(model.getIsGroup().equalsIgnoreCase("yes")){

					groupLayout.setVisibility(View.VISIBLE);
					userLayout.setVisibility(View.GONE);
					if(items.get(pos).getContactId()==null){
						if ("self".equals(items.get(pos).getIsPath())) {
							textViewGroup.setVisibility(View.VISIBLE);
							imageViewGroup.setVisibility(View.GONE);
							// A null or empty user name throws here. The catch at the end swallows
							// it, and the listeners after the try are still attached.
							textViewGroup.setText(items.get(pos).getUserName().substring(0, 1));
						}else{
							textViewGroup.setVisibility(View.GONE);
							imageViewGroup.setVisibility(View.VISIBLE);
							imageLoader.displayImage(items.get(pos).getProfileImgPath()+PrefsUtil.getString(context, "token", null),imageViewGroup,displayOptions);

						}
					}else{
						if ("self".equals(items.get(pos).getIsPath())) {
							textViewGroup.setVisibility(View.VISIBLE);
							imageViewGroup.setVisibility(View.GONE);
							textViewGroup.setText(items.get(pos).getUserName().substring(0, 1));


						}else{
							textViewGroup.setVisibility(View.GONE);
							imageViewGroup.setVisibility(View.VISIBLE);
							imageLoader.displayImage("file:///"+items.get(pos).getContactId(),imageViewGroup,displayOptions);
						}
					}

				}else{

					groupLayout.setVisibility(View.GONE);
					userLayout.setVisibility(View.VISIBLE);
					if(items.get(pos).getContactId()==null){
						if ("self".equals(items.get(pos).getIsPath())) {
							textViewUser.setVisibility(View.VISIBLE);
							imageViewUser.setVisibility(View.GONE);
							textViewUser.setText(items.get(pos).getUserName().substring(0, 1));
						}
						else{
							Log.i("self", "1 else self"+items.get(pos).getProfileImgPath());
							textViewUser.setVisibility(View.GONE);
							imageViewUser.setVisibility(View.VISIBLE);
							imageLoader.displayImage(items.get(pos).getProfileImgPath()+PrefsUtil.getString(context, "token", null),imageViewUser,displayOptions);


						}
					}else{
						if ("self".equals(items.get(pos).getIsPath())) {
							textViewUser.setVisibility(View.VISIBLE);
							imageViewUser.setVisibility(View.GONE);
							textViewUser.setText(items.get(pos).getUserName().substring(0, 1));

						}else{
							textViewUser.setVisibility(View.GONE);
							imageViewUser.setVisibility(View.VISIBLE);
							imageLoader.displayImage("file:///" + items.get(pos).getContactId(),imageViewUser,displayOptions);

						}
					}

				}

			}else{
				groupLayout.setVisibility(View.GONE);
				userLayout.setVisibility(View.VISIBLE);
				if(items.get(pos).getContactId()==null){
					if ("self".equals(items.get(pos).getIsPath())) {
						textViewUser.setVisibility(View.VISIBLE);
						imageViewUser.setVisibility(View.GONE);
						textViewUser.setText(items.get(pos).getUserName().substring(0, 1));
					}else{
						textViewUser.setVisibility(View.GONE);
						imageViewUser.setVisibility(View.VISIBLE);
						imageLoader.displayImage(items.get(pos).getProfileImgPath()+PrefsUtil.getString(context, "token", null),imageViewUser,displayOptions);


					}
				}else{
					if ("self".equals(items.get(pos).getIsPath())) {
						textViewUser.setVisibility(View.VISIBLE);
						imageViewUser.setVisibility(View.GONE);
						textViewUser.setText(items.get(pos).getUserName().substring(0, 1));

					}else{
						textViewUser.setVisibility(View.GONE);
						imageViewUser.setVisibility(View.VISIBLE);
						imageLoader.displayImage("file:///" + items.get(pos).getContactId(),imageViewUser,displayOptions);

					}
				}


			}

		} catch (Exception e) {

		}
		// New listeners are made on each bind with the current position and model, which replaces
		// those left from the recycled view's previous row.
		removeIv.setOnClickListener(new DeleteClickListener(this, pos));
		addGroupIv.setOnClickListener(new OpenGroupClickListener(this,model));
		view.setOnLongClickListener(new SelectionLongClickListener(this));
		// The toggle listener is set before the selectionMode check, and that check removes it
		// again.
		view.setOnClickListener(new ToggleSelectClickListener(this, model,checkIv,pos));
		// In selection mode the item itself is not clickable and the selection is reset.
		if (selectionMode) {
			view.setOnClickListener(null);
			checkIv.setVisibility(View.GONE);
			// This runs on every bind while in selection mode, so each redraw empties
			// selectedItems and hides the compose text again.
			selectedItems.clear();
			HomeActivity.instance.hideComposeText();
		}
		// One shared Animation instance is started on every cell that is drawn.
		if(shakeEnabled)
			view.startAnimation( shakeAnimation );
		return view;
	}


}
