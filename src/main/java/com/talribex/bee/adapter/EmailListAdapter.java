/*
 * Shows contacts in a list. Each row has a name, an email and an icon. The icon is either a first
 * letter or a rounded image loaded from a local file or a remote path. filter rebuilds the
 * displayed list from a copy taken at construction. Rows are recycled through EmailListViewHolder,
 * and each bind attaches a CellClickListener carrying the row's current position.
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

public final class EmailListAdapter extends BaseAdapter
{
	/**
	 * Snapshot of every item passed to the constructor; filter searches this copy because it
	 * clears and refills items.
	 */
	private ArrayList<EmailListModel> allItems;
	Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	LayoutInflater inflater;
	/**
	 * The caller's own list, not a copy: filter mutates it in place, so the caller sees the
	 * filtered contents too.
	 */
	private List<EmailListModel> items = null;
	int imageSize;

	public EmailListAdapter(Context context, List<EmailListModel> items)
	{
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		this.allItems = new ArrayList<EmailListModel>();
		
		// The corner radius equals the button dimension, which rounds the image, and RGB_565
		// stores two bytes per pixel instead of four; memory and disc caching avoid refetching on
		// every bind.
		this.imageSize = this.context.getResources().getDimensionPixelSize(R.dimen.libreryBtnHW);
		this.displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading()
				.displayer(new RoundedBitmapDisplayer(this.imageSize))
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		this.imageLoader = ImageLoader.getInstance();

		// The tracker gets this context before any row can be clicked and report an event.
		EventTracker.getInstance().init(this.context);
		this.allItems.addAll(items);
	}

	public final List<EmailListModel> getItems() {
		return items;
	}

	/**
	 * Matching ignores case under the default locale. A model is kept only if it has an email and
	 * either its user name or its email contains the text; for example, "Ann" keeps a user named
	 * "Joanna".
	 */
	public final void filter(String charText) {

		charText = charText.toLowerCase(Locale.getDefault());
		items.clear();
		if (charText.length() == 0) {
		} else {
			int count = allItems.size();
			for (int i = 0; i < count; i++) {
				EmailListModel model = allItems.get(i);
				if ((model.getEmailId() != null)
						&& (((model.getUserName() != null) && (model.getUserName().toLowerCase(Locale
								.getDefault()).contains(charText))) || (model
								.getEmailId().toLowerCase(Locale.getDefault())
								.contains(charText)))) {
					items.add(model);
				}
			}
		}
		notifyDataSetChanged();
	}

	public final int size()
	{
		return this.items.size();
	}

	@Override
	public final int getCount()
	{
		return this.items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		EmailListViewHolder holder;
		// A new row is inflated and its child views are cached in a holder stored as the view's
		// tag; a recycled row gets its holder back from that tag.
		if (convertView == null)
		{
			holder = new EmailListViewHolder(this);
			convertView = this.inflater.inflate(R.layout.listview_item, null);
			holder.letterView = (TextView)convertView.findViewById(R.id.cell_ImgTextView);
			holder.bgButton = (Button)convertView.findViewById(R.id.bgtv);
			holder.bgButton.setSoundEffectsEnabled(false);
			holder.nameView = ((TextView)convertView.findViewById(R.id.country));
			holder.emailView = ((TextView)convertView.findViewById(R.id.emailTv));
			holder.flagView = ((ImageView)convertView.findViewById(R.id.flag));
			holder.position = position;
			holder.bgButton.setTag(position);
		    // The ripple wraps the button once per inflated row, so recycled rows keep it without
		    // redoing this.
		    MaterialRippleLayout.on(holder.bgButton).rippleColor(this.context.getResources().getColor(R.color.yellowcj50opa)).rippleOverlay(true).rippleHover(true).create();			
			convertView.setTag(holder);
		}
		else
		{
			holder = (EmailListViewHolder)convertView.getTag();
		}
		// Text is set in its own try, so a failure here still lets the icon be chosen below.
		try {
			holder.nameView.setText(this.items.get(position).getUserName());
			holder.emailView.setText(this.items.get(position).getEmailId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try
		{
			// With a non-empty user name, isPath "self" shows the name's first letter; otherwise
			// an image is loaded, from a local file when a contact id is set. Without a user name,
			// the email's first letter is shown.
			if ((this.items.get(position).getUserName() != null)
					&& (!this.items.get(position).getUserName()
							.equals("")))
			{
				// Without a local picture the image is loaded from its remote path with the stored token appended
				if (this.items.get(position).getContactId() == null) {
					if ("self".equals(
							this.items.get(position).getIsPath())) {
						holder.letterView
								.setVisibility(View.VISIBLE);
						holder.flagView.setVisibility(View.GONE);

						holder.letterView
								.setText(this.items.get(position)
										.getUserName().substring(0, 1));

					} else {
						try {
							holder.letterView.setVisibility(View.GONE);
							holder.flagView.setVisibility(View.VISIBLE);
							this.imageLoader.displayImage(
									this.items.get(position)
											.getProfileImgPath() + PrefsUtil.getString(context, "token", null),
									holder.flagView,
									this.displayOptions);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} else {
					if ("self".equals(
							this.items.get(position).getIsPath())) {
						holder.letterView
								.setVisibility(View.VISIBLE);
						holder.flagView.setVisibility(View.GONE);
						holder.letterView
								.setText(this.items.get(position).getUserName().substring(0, 1));
					} else {
						try {
							holder.letterView.setVisibility(View.GONE);
							holder.flagView.setVisibility(View.VISIBLE);
							// Here the contact id is used as a local file path, prefixed with a
							// file URI scheme for the loader.
							this.imageLoader.displayImage(
									"file:///"
											+ this.items.get(position).getContactId(),
									holder.flagView,
									this.displayOptions);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			} else {
				holder.letterView.setVisibility(View.VISIBLE);
				holder.flagView.setVisibility(View.GONE);
				holder.letterView
						.setText(this.items.get(position)
								.getEmailId().substring(0, 1));
			}
			// The listener is recreated on every bind, so a recycled row reports its current
			// position, not the one it was inflated for; an exception above skips this step.
			holder.bgButton.setOnClickListener(new CellClickListener(
					this, position));

		} catch (Exception e) {

		}

		return convertView;
	}
}
