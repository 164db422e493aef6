/*
 * Text watcher that filters the activity's search adapter after each edit. It then sets the
 * visibility of the result list, the magnifier icon and the add-contact button from the lowercased
 * query and the result count.
 */
package com.talribex.bee;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Locale;

class FavoriteSearchWatcher implements TextWatcher {
	final SerchFavoriteAvtivity activity;

	FavoriteSearchWatcher(SerchFavoriteAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String query = activity.searchEditText.getText().toString().toLowerCase(Locale.getDefault());
		activity.searchAdapter.filterItems(query);
		activity.searchListView.setVisibility(View.VISIBLE);
		activity.searchGlassIcon.setVisibility(View.VISIBLE);

		// Later steps override earlier ones: both views are shown, hidden on zero results, then
		// hidden again on an empty query. For example, query "ab" with 0 results shows only the
		// add-contact button.
		int len = activity.searchAdapter.getResultCount();

		if (len == 0) {
			activity.searchListView.setVisibility(View.GONE);
			activity.searchGlassIcon.setVisibility(View.GONE);
		}
		if (len == 0 && !query.equals("")) {
			activity.addContactButton.setVisibility(View.VISIBLE);
		} else
			activity.addContactButton.setVisibility(View.GONE);

		if (query.equals("")) {
			activity.searchListView.setVisibility(View.GONE);
			activity.searchGlassIcon.setVisibility(View.GONE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
