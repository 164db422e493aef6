/*
 * List adapter for the members of one group, identified by a favorite id. The constructor keeps
 * the caller's list and appends every member returned by the database query for that id, through
 * loadMembers. getView draws each member with a name, an initial or avatar image and a delete
 * button. That button's GroupDeleteListener deletes the member, clears items and calls loadMembers
 * again.
 */
package com.talribex.bee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talribex.bee.R;
import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.common.PrefsUtil;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.model.EmailListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public final class GroupAdapter extends BaseAdapter {
	Context context;
	/**
	 * The caller's list; loadMembers appends to it, so any rows already in it stay ahead of the
	 * queried members.
	 */
	List<EmailListModel> items = null;
	LayoutInflater inflater;
	ContactDatabaseHelper database;
	private BeeApplication app;
	/**
	 * Group id used by every loadMembers query; it is set once in the constructor.
	 */
	private long favoriteId;
	private ArrayList<EmailListModel> itemList;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Pixel size from the libreryBtnHW dimension, passed to RoundedBitmapDisplayer to round the
	 * avatars.
	 */
	int imageSize;

	public GroupAdapter(Context context, List<EmailListModel> items, long favoriteId) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		itemList = new ArrayList<EmailListModel>();

		app = (BeeApplication) context.getApplicationContext();

		database = app.getDatabaseHelper();

		imageSize = context.getResources().getDimensionPixelSize(R.dimen.libreryBtnHW);

		// Rows are reset before each image load so recycled views drop the old image. Images are
		// cached in memory and on disc as RGB_565.
		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().displayer(new RoundedBitmapDisplayer(imageSize)).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader = ImageLoader.getInstance();

		EventTracker.getInstance().init(context);

		itemList.addAll(items);
		// favoriteId must be set before loadMembers, which queries by it.
		this.favoriteId = favoriteId;

		// Runs at construction, so the members are in items before the list first asks getCount.
		loadMembers();

	}

	public static void doNothing() {
	}

	 /**
	  * Maps each row of the group query onto a new EmailListModel via the GF* columns and appends
	  * it to items. It never clears items, so a reload must clear first; an empty result appends
	  * nothing.
	  */
	 void loadMembers() {

		Cursor cursor = database.queryGroupById(favoriteId);

		// Needed because the do-while reads a row before testing; reading an empty cursor would
		// throw.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {

				EmailListModel model = new EmailListModel();
				model.setFavoriteId(cursor.getLong(cursor.getColumnIndex(ContactDatabaseHelper.GFAVORITE_ID)));
				model.setContactId(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));
				model.setEmailId(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
				model.setIsPath(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));
				model.setLocalOrNet(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));
				model.setPhoneNo(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));
				model.setProfileImgPath(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));
				model.setUserName(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));

				items.add(model);

				Log.i("FAVORITE_ID", "FAVORITE_ID:- " + cursor.getInt(cursor.getColumnIndex(ContactDatabaseHelper.GFAVORITE_ID)));
				Log.i("USERNAME", "USERNAME:- " + cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));

			} while (cursor.moveToNext());

		}
		cursor.close();

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change after a member is deleted and the list reloads.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A row is inflated only without a recycled view; otherwise the holder stored as its tag
		// is reused.
		if (convertView == null) {
			holder = new GroupViewHolder(this);
			convertView = inflater.inflate(R.layout.group_listview_item, null);
			holder.initialText = (TextView) convertView.findViewById(R.id.cell_ImgTextView);
			holder.countryText = (TextView) convertView.findViewById(R.id.country);
			holder.createGroupText = (TextView) convertView.findViewById(R.id.createGroupTv);
			holder.createGroupImage = (ImageView) convertView.findViewById(R.id.creategroupIv);
			holder.flagImage = (ImageView) convertView.findViewById(R.id.flag);
			holder.closeImage = (ImageView) convertView.findViewById(R.id.closeIV);

			holder.closeImage.setSoundEffectsEnabled(false);
			convertView.setTag(holder);
		} else
			holder = (GroupViewHolder) convertView.getTag();

		try {

			// Each lookup reads items.get(position) again. A non-EmailListModel item throws, and
			// that block swallows it.
			holder.countryText.setText(items.get(position).getUserName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// An isPath of "self" shows the name's first letter. Otherwise a null contactId loads
			// the profile image path plus the saved token, and a non-null contactId loads as a
			// local file.
			if (items.get(position).getContactId() == null) {
				if ("self".equals(items.get(position).getIsPath())) {
					holder.initialText.setVisibility(View.VISIBLE);
					holder.flagImage.setVisibility(View.GONE);
					holder.initialText.setText(items.get(position).getUserName().substring(0, 1));

				} else {
					holder.initialText.setVisibility(View.GONE);
					holder.flagImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(items.get(position).getProfileImgPath()
							+ PrefsUtil.getString(context, "token", null), holder.flagImage, displayOptions);

				}

			} else {
				if ("self".equals(items.get(position).getIsPath())) {
					holder.initialText.setVisibility(View.VISIBLE);
					holder.flagImage.setVisibility(View.GONE);
					holder.initialText.setText(items.get(position).getUserName().substring(0, 1));
				} else {

					holder.initialText.setVisibility(View.GONE);
					holder.flagImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage("file:///" + items.get(position).getContactId(),
							holder.flagImage, displayOptions);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The listener keeps the position, not the model, so it deletes whichever member is at
			// that index when clicked.
			holder.closeImage.setOnClickListener(new GroupDeleteListener(this, position));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
