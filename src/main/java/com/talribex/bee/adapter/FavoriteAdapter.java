/*
 * List adapter for favorite contacts. Each EmailListModel becomes a row with an initial or avatar,
 * a name, a delete button and a hidden create/update-group label. getView fills a
 * FavoriteViewHolder and attaches FavoriteDeleteListener, FavoriteExpandListener and
 * FavoriteCreateGroupListener to each row. Those listeners change the adapter's package-visible
 * items, database and selectedPosition fields and call notifyDataSetChanged to redraw. createGroup
 * turns one favorite into a new one-member group in the database and opens SerchGroupAvtivity for
 * it.
 */
package com.talribex.bee.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.List;

public final class FavoriteAdapter extends BaseAdapter {
	Context context;
	/**
	 * Holds the list passed to the constructor itself, so edits to it, including
	 * FavoriteDeleteListener's clear and refill, show after notifyDataSetChanged.
	 */
	List<EmailListModel> items = null;
	LayoutInflater inflater;
	ContactDatabaseHelper database;
	private BeeApplication app;
	/**
	 * Index of the one row whose group label is shown; -1 shows none. FavoriteExpandListener sets
	 * it, and getView reads it.
	 */
	int selectedPosition = -1;
	private ArrayList<EmailListModel> itemList;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Pixel size from the libreryBtnHW dimension, passed to RoundedBitmapDisplayer to round the
	 * avatars.
	 */
	int imageSize;

	public FavoriteAdapter(Context context, List<EmailListModel> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		itemList = new ArrayList<EmailListModel>();

		app = (BeeApplication) context.getApplicationContext();

		database = app.getDatabaseHelper();

		imageSize = context.getResources().getDimensionPixelSize(R.dimen.libreryBtnHW);

		// The view is reset before each load so a recycled row does not keep the previous image.
		// Images are cached in memory and on disc and decoded as RGB_565.
		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().displayer(new RoundedBitmapDisplayer(imageSize)).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();

		// The shared tracker gets this context before any row listener calls trackEvent on it.
		EventTracker.getInstance().init(context);

		itemList.addAll(items);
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
		// Ids are just positions, so they shift whenever items is reloaded.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FavoriteViewHolder holder;
		// A row is inflated only when no recycled view is passed in. The holder kept as the view's
		// tag spares repeating findViewById on reuse.
		if (convertView == null) {
			holder = new FavoriteViewHolder(this);
			convertView = inflater.inflate(R.layout.favorite_listview_item, null);
			holder.initialText = (TextView) convertView.findViewById(R.id.cell_ImgTextView);
			holder.countryText = (TextView) convertView.findViewById(R.id.country);
			holder.createGroupText = (TextView) convertView.findViewById(R.id.createGroupTv);
			holder.createGroupImage = (ImageView) convertView.findViewById(R.id.creategroupIv);
			holder.flagImage = (ImageView) convertView.findViewById(R.id.flag);
			holder.closeImage = (ImageView) convertView.findViewById(R.id.closeIV);

			holder.closeImage.setSoundEffectsEnabled(false);
			convertView.setTag(holder);
		} else
			holder = (FavoriteViewHolder) convertView.getTag();

		// The model is captured once per bind, so the delete and group listeners act on the row's
		// current model.
		final EmailListModel model = items.get(position);
	

		try {
			Log.i("", "position " + position + " is " + model.getIsGroup() + " fid " + model.getFavoriteId());
			// The label reads update when isGroup is "yes" in any letter case, and create for null
			// or any other value.
			if (model.getIsGroup() != null) {
				if (model.getIsGroup().equalsIgnoreCase("yes"))
					holder.createGroupText.setText(context.getString(R.string.updategroup));
				else
					holder.createGroupText.setText(context.getString(R.string.create_group));
			} else {
				holder.createGroupText.setText(context.getString(R.string.create_group));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the row equal to selectedPosition shows the label, so at most one row is open at a
		// time.
		if (selectedPosition == position)
			holder.createGroupText.setVisibility(View.VISIBLE);
		else
			holder.createGroupText.setVisibility(View.GONE);

		try {
			holder.countryText.setText(model.getUserName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// An isPath of "self" always shows the name's first letter. Otherwise a null contactId
			// loads the profile image path with the saved token appended, and a non-null contactId
			// is loaded as a local file path.
			if (model.getContactId() == null) {
				if ("self".equals(model.getIsPath())) {
					holder.initialText.setVisibility(View.VISIBLE);
					holder.flagImage.setVisibility(View.GONE);
					// An empty user name throws here and is caught below, and the row keeps
					// whatever it last showed.
					holder.initialText.setText(model.getUserName().substring(0, 1));

				} else {
					holder.initialText.setVisibility(View.GONE);
					holder.flagImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(model.getProfileImgPath() + PrefsUtil.getString(context, "token", null), holder.flagImage,
							displayOptions);
				}

			} else {
				if ("self".equals(model.getIsPath())) {
					holder.initialText.setVisibility(View.VISIBLE);
					holder.flagImage.setVisibility(View.GONE);
					holder.initialText.setText(model.getUserName().substring(0, 1));

				} else {

					holder.initialText.setVisibility(View.GONE);
					holder.flagImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage("file:///" + model.getContactId(), holder.flagImage, displayOptions);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// New listeners are set on every bind, so a recycled row acts on the model it now
			// shows.
			holder.closeImage.setOnClickListener(new FavoriteDeleteListener(this, model));

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			holder.createGroupImage.setOnClickListener(new FavoriteExpandListener(this, holder, position));

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			holder.createGroupText.setOnClickListener(new FavoriteCreateGroupListener(this, model));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Stores a copy of the favorite as a new favorite marked as a group. Only if insertFavorite
	 * returns an id above zero does it add the contact as that group's first member, delete the
	 * original favorite by email and open the group screen with the new id; otherwise nothing
	 * further happens.
	 */
	public void createGroup(EmailListModel model) {
		// The group row carries no email or phone; the member row below holds them.
		EmailListModel groupFavorite = new EmailListModel();
		groupFavorite.setContactId(model.getContactId());
		groupFavorite.setIsGroup("yes");
		groupFavorite.setIsPath(model.getIsPath());
		groupFavorite.setLocalOrNet(model.getLocalOrNet());
		groupFavorite.setProfileImgPath(model.getProfileImgPath());
		groupFavorite.setUserName(model.getUserName());

		long favId = database.insertFavorite(groupFavorite);
		if (favId > 0) {
			EmailListModel member = new EmailListModel();
			member.setContactId(model.getContactId());
			member.setEmailId(model.getEmailId());
			member.setFavoriteId(favId);
			member.setIsGroup("yes");
			member.setIsPath(model.getIsPath());
			member.setLocalOrNet(model.getLocalOrNet());
			member.setPhoneNo(model.getPhoneNo());
			member.setProfileImgPath(model.getProfileImgPath());
			member.setUserName(model.getUserName());

			database.insertGroupMember(member);
			// deleting from Favorites
			database.deleteFavoriteByEmail(model.getEmailId());

			Intent intent = new Intent(context, SerchGroupAvtivity.class);
			// member.getFavoriteId() here equals favId, the new group's id.
			intent.putExtra(context.getString(R.string.intent_fav_id), member.getFavoriteId());
			context.startActivity(intent);

		}
	}
}
