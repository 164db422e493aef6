/*
 * Filters a fixed copy of the contacts into the live list that the search screen shows. The
 * constructor copies contacts into allItems. filterItems rebuilds items from that copy by a
 * case-insensitive substring match on user name or email, and skips contacts with no email.
 * getView binds each row through a cached ViewHolder, shows an initial letter or a picture, and
 * attaches a SearchItemClickListener that carries the row's position.
 */
package com.talribex.bee.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talribex.bee.R;
import com.balysv.materialripple.MaterialRippleLayout;
import com.talribex.bee.common.PrefsUtil;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.model.EmailListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SearchListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	int buttonSize;
	private DisplayImageOptions displayOptions;  
	private ImageLoader imageLoader;
	/**
	 * This is the caller's own list object. Filtering clears and refills it in place, so the
	 * caller sees the results too.
	 */
	private List<EmailListModel> items = null;
	/**
	 * The full list, copied once, which clearing items does not touch. Without it, the first
	 * filterItems call would lose every contact.
	 */
	private ArrayList<EmailListModel> allItems;

	/**
	 * contacts must be mutable, because filterItems clears it and getItems returns that same
	 * list.
	 */
	public SearchListAdapter(Context context, List<EmailListModel> contacts) {
		this.context = context;
		items = contacts;
		inflater = LayoutInflater.from(this.context);
		allItems = new ArrayList<EmailListModel>();
		buttonSize = this.context.getResources().getDimensionPixelSize(R.dimen.libreryBtnHW);
		displayOptions = new DisplayImageOptions.Builder() 
		.resetViewBeforeLoading() 
		.displayer(new RoundedBitmapDisplayer(buttonSize)) 
		.cacheInMemory()  
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		imageLoader=ImageLoader.getInstance();
		EventTracker.getInstance().init(context);
		// The copy must be taken here, before any filter runs, because filterItems clears the
		// caller's list and refills it only from this copy.
		allItems.addAll(contacts);
	}

	public final List<EmailListModel> getItems() {
		return this.items;
	}
	public final void filterItems(String query) {
		query = query.toLowerCase(Locale.getDefault());
		items.clear();
		if (query.length() != 0) {
			for (EmailListModel model : allItems) {
				if (model.getEmailId() != null) {
					if ((model.getUserName() != null && model.getUserName().toLowerCase(Locale.getDefault()).contains(query)) || model.getEmailId().toLowerCase(Locale.getDefault()).contains(query)) {
						items.add(model);
					}
				}
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Same value as getCount; after filterItems it is the number of matches.
	 */
	public final int getResultCount() {
		return items.size();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they are not stable across filterItems calls.
		return position;
	}


	@Override
	public final View getView(final int pos, View view, ViewGroup viewGroup) {
		// Only a newly inflated row looks up its views and adds the ripple. A recycled row reuses
		// the holder kept in its tag.
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder(this);
			view = inflater.inflate(R.layout.listview_item, null);
			// Locate the TextViews in listview_item.xml
			viewHolder.initial = (TextView) view.findViewById(R.id.cell_ImgTextView);
			viewHolder.cellButton = (Button) view.findViewById(R.id.bgtv);
			viewHolder.cellButton.setSoundEffectsEnabled(false);
			viewHolder.name = (TextView) view.findViewById(R.id.country);
			viewHolder.email = (TextView) view.findViewById(R.id.emailTv);
			// Locate the ImageView in listview_item.xml
			viewHolder.flag = (ImageView) view.findViewById(R.id.flag);
			// Capture position
			viewHolder.position = pos;
			// The tag and the holder's position record the position at inflate time only and are
			// not updated when the row is recycled. The click listener set below carries the
			// current position.
			viewHolder.cellButton.setTag(pos);
			// The ripple is added once per inflated row, drawn over the button and shown on hover.
			MaterialRippleLayout.on(viewHolder.cellButton).rippleColor(context.getResources().getColor(R.color.yellowcj50opa)).rippleOverlay(true).rippleHover(true).create();
			view.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) view.getTag();
		}
		try{
			viewHolder.name.setText( items.get(pos).getUserName());
			viewHolder.email.setText( items.get(pos).getEmailId() );
		}catch(Exception e){
			e.printStackTrace();
		}
		try {
			// A row with a user name follows the home grid's picture rules. A null or empty name
			// shows the email's first letter. A missing email throws into the empty catch, which
			// also skips setting the click listener.
			if(items.get(pos).getUserName()!=null&&!items.get(pos).getUserName().equals("") ){
				if(items.get(pos).getContactId()==null){
					if ("self".equals(items.get(pos).getIsPath())) {
						viewHolder.initial.setVisibility(View.VISIBLE);
						viewHolder.flag.setVisibility(View.GONE);
						viewHolder.initial.setText(items.get(pos).getUserName().substring(0, 1));
					}else{
						try{
							viewHolder.initial.setVisibility(View.GONE);
							viewHolder.flag.setVisibility(View.VISIBLE);
							imageLoader.displayImage(items.get(pos).getProfileImgPath()+PrefsUtil.getString(context, "token", null),viewHolder.flag,displayOptions);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}else{
					if ("self".equals(items.get(pos).getIsPath())) {
						viewHolder.initial.setVisibility(View.VISIBLE);
						viewHolder.flag.setVisibility(View.GONE);
						viewHolder.initial.setText(items.get(pos).getUserName().substring(0, 1));
					}else{
						try{
							viewHolder.initial.setVisibility(View.GONE);
							viewHolder.flag.setVisibility(View.VISIBLE);				
							imageLoader.displayImage("file:///"+items.get(pos).getContactId(),viewHolder.flag,displayOptions);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}else{

				viewHolder.initial.setVisibility(View.VISIBLE);
				viewHolder.flag.setVisibility(View.GONE);
				viewHolder.initial.setText(items.get(pos).getEmailId().substring(0, 1));

			}
			// Set on every bind, so a recycled row's button reports its current position. It is
			// skipped when the binding above throws.
			viewHolder.cellButton.setOnClickListener(new SearchItemClickListener(this, pos));
		} catch (Exception e) {

		}

		return view;
	}


}
