package com.talribex.bee.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talribex.bee.HomeActivity;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.model.EmailListModel;

/**
 * Toggles the entry at position in selectedItems, matched by favorite id. Compose text shows on
 * the first selection and hides when none remain.
 */
final class ToggleSelectClickListener implements View.OnClickListener {
	private final EmailListModel model;
	private final ImageView checkIcon;
	private final int position;
	final HomeGridAdapter adapter;

	ToggleSelectClickListener(HomeGridAdapter adapter, EmailListModel model,ImageView checkIcon, int pos) {
		this.adapter = adapter;
		this.model = model;
		this.checkIcon = checkIcon;
		this.position = pos;
	}

	@Override
	public final void onClick(View v) {
		EventTracker.getInstance().trackEvent(1);
		/*
		 * Check wether a item is already in selected item
		 */

		if(adapter.selectedItems.size()!=0){
			Boolean notSelected=true;
			for (int i = 0; i < adapter.selectedItems.size(); i++) {

				if(adapter.selectedItems.get(i).getFavoriteId()==adapter.items.get(this.position).getFavoriteId()){
					adapter.selectedItems.remove(i);
					notSelected=false;
					checkIcon.setVisibility(View.GONE);
				}
			}
			if(notSelected){
				adapter.selectedItems.add(model);
				checkIcon.setVisibility(View.VISIBLE);
				notSelected=false;
			}
		} else{
			adapter.selectedItems.add(model);
			checkIcon.setVisibility(View.VISIBLE);
			HomeActivity.instance.showComposeText();
		}
		if(adapter.selectedItems.size()<=0){
			HomeActivity.instance.hideComposeText();
		}

	}
}
