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

/**
 * List adapter over EmailListModel rows. items is what the list shows, and allItems is the full
 * set that filter() searches.
 */
public final class EmailListAdapter extends BaseAdapter
{
	/**
	 * Filled once in the constructor and never changed afterwards, so it still holds every row
	 * after filtering.
	 */
	private ArrayList allItems;
	Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	LayoutInflater inflater;
	/**
	 * This is the caller's own list, not a copy, so filter() clears and refills it in place.
	 */
	private List items = null;
	int imageSize;

	public EmailListAdapter(Context paramContext, List paramList)
	{
		this.context = paramContext;
		this.items = paramList;
		this.inflater = LayoutInflater.from(this.context);
		this.allItems = new ArrayList();
		
		this.imageSize = this.context.getResources().getDimensionPixelSize(R.dimen.libreryBtnHW);
		this.displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading()
				.displayer(new RoundedBitmapDisplayer(this.imageSize))
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		this.imageLoader = ImageLoader.getInstance();

		EventTracker.getInstance().init(this.context);
		this.allItems.addAll(paramList);
	}

	public final List getItems() {
		return items;
	}

	/**
	 * Does a case-insensitive substring match on user name or email id, lowercased with the
	 * default locale. A null argument throws. An empty query leaves the list empty rather than
	 * restoring every row.
	 */
	public final void filter(String charText) {

		charText = charText.toLowerCase(Locale.getDefault());
		items.clear();
		if (charText.length() == 0) {
		} else {
			int i = allItems.size();
			for (int j = 0; j < i; j++) {
				EmailListModel localPhoneListModel = (EmailListModel) allItems
						.get(j);
				// Rows without an email id are always dropped. For example, the user name "Joanne"
				// matches the query "ann".
				if ((localPhoneListModel.getEmailId() != null)
						&& (((localPhoneListModel.getUserName() != null) && (localPhoneListModel.getUserName().toLowerCase(Locale
								.getDefault()).contains(charText))) || (localPhoneListModel
								.getEmailId().toLowerCase(Locale.getDefault())
								.contains(charText)))) {
					items.add(localPhoneListModel);
				}
			}
		}
		// Must run after items changes so the list rebinds its rows.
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
	public final Object getItem(int paramInt)
	{
		return (EmailListModel)this.items.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt)
	{
		// The id is the position, so ids shift whenever the list is filtered.
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		EmailListViewHolder localViewHolder2;
		// A new holder is built only for a freshly inflated row. Recycled rows reuse the holder
		// kept in their tag.
		if (paramView == null)
		{
			localViewHolder2 = new EmailListViewHolder(this);
			paramView = this.inflater.inflate(R.layout.listview_item, null);
			localViewHolder2.letterView = (TextView)paramView.findViewById(R.id.cell_ImgTextView);
			localViewHolder2.bgButton = (Button)paramView.findViewById(R.id.bgtv);
			localViewHolder2.bgButton.setSoundEffectsEnabled(false);
			localViewHolder2.nameView = ((TextView)paramView.findViewById(R.id.country));
			localViewHolder2.emailView = ((TextView)paramView.findViewById(R.id.emailTv));
			localViewHolder2.flagView = ((ImageView)paramView.findViewById(R.id.flag));
			// Set only at inflation, so a recycled row keeps its first position here. The click
			// listener bound below carries the current one.
			localViewHolder2.position = paramInt;
			localViewHolder2.bgButton.setTag(Integer.valueOf(paramInt));
		    MaterialRippleLayout.on(localViewHolder2.bgButton).rippleColor(this.context.getResources().getColor(R.color.yellowcj50opa)).rippleOverlay(true).rippleHover(true).create();			
			paramView.setTag(localViewHolder2);
		}
		else
		{
			localViewHolder2 = (EmailListViewHolder)paramView.getTag();
		}
		try {
			localViewHolder2.nameView.setText(((EmailListModel)this.items.get(paramInt)).getUserName());
			localViewHolder2.emailView.setText(((EmailListModel)this.items.get(paramInt)).getEmailId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try
		{
			// A null or empty user name falls back to the first letter of the email id.
			if ((((EmailListModel)this.items.get(paramInt)).getUserName() != null)
					&& (!((EmailListModel)this.items.get(paramInt)).getUserName()
							.equals("")))
			{
				// Without a local picture the image is loaded from its remote path with the stored token appended
				if (((EmailListModel)this.items.get(paramInt)).getContactId() == null) {
					// An isPath of "self" shows the name's first letter instead of an image.
					if ("self".equals(
							((EmailListModel)this.items.get(paramInt)).getIsPath())) {
						localViewHolder2.letterView
								.setVisibility(View.VISIBLE);
						localViewHolder2.flagView.setVisibility(View.GONE);

						localViewHolder2.letterView
								.setText(((EmailListModel) this.items.get(paramInt))
										.getUserName().substring(0, 1));

					} else {
						try {
							localViewHolder2.letterView.setVisibility(View.GONE);
							localViewHolder2.flagView.setVisibility(View.VISIBLE);
							this.imageLoader.displayImage(
									((EmailListModel) this.items.get(paramInt))
											.getProfileImgPath() + PrefsUtil.getString(context, "token", null),
									localViewHolder2.flagView,
									this.displayOptions);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} else {
					if ("self".equals(
							((EmailListModel) this.items.get(paramInt)).getIsPath())) {
						localViewHolder2.letterView
								.setVisibility(View.VISIBLE);
						localViewHolder2.flagView.setVisibility(View.GONE);
						localViewHolder2.letterView
								.setText(((EmailListModel) this.items
										.get(paramInt)).getUserName().substring(0, 1));
					} else {
						try {
							localViewHolder2.letterView.setVisibility(View.GONE);
							localViewHolder2.flagView.setVisibility(View.VISIBLE);
							// A non-null contact id is used as a local file path.
							this.imageLoader.displayImage(
									"file:///"
											+ ((EmailListModel) this.items
													.get(paramInt)).getContactId(),
									localViewHolder2.flagView,
									this.displayOptions);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			} else {
				localViewHolder2.letterView.setVisibility(View.VISIBLE);
				localViewHolder2.flagView.setVisibility(View.GONE);
				localViewHolder2.letterView
						.setText(((EmailListModel) this.items.get(paramInt))
								.getEmailId().substring(0, 1));
			}
			// Rebound on every call so a recycled button reports this row's position.
			localViewHolder2.bgButton.setOnClickListener(new CellClickListener(
					this, paramInt));

		} catch (Exception localException) {

		}

		return paramView;
	}
}
