/*
 * Filters SerchGroupAvtivity's search adapter after each edit. It then sets which of the result
 * list, the glass view and the add-contact button are visible.
 */
package com.talribex.bee;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Locale;

/**
 * Filters the group search results while the user types.
 */
final class SearchTextWatcher implements TextWatcher {

  private final SerchGroupAvtivity activity;

  SearchTextWatcher(SerchGroupAvtivity activity) {
    this.activity = activity;
  }

  /*
   * (non-Javadoc)
   * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
   */
  @Override
  public void afterTextChanged(Editable s) {

    // Reads the edit field instead of the passed Editable, and lowercases it with the default
    // locale before handing it to filter.
    String text = activity.searchGroupEdit.getText().toString().toLowerCase(Locale.getDefault());
    activity.searchAdapter.filter(text);
    activity.searchListView.setVisibility(View.VISIBLE);
    activity.glassView.setVisibility(View.VISIBLE);
    // The final visibility comes out like this. Empty text hides the list, the glass and the
    // button. Non-empty text with zero matches hides the list and glass and shows the button.
    // Otherwise the list and glass show and the button hides. For example, typing "zz" with no
    // matches leaves only the add-contact button visible.
    int searchresultCount = activity.searchAdapter.size();
    if (searchresultCount == 0) {
      activity.searchListView.setVisibility(View.GONE);
      activity.glassView.setVisibility(View.GONE);
    }
    if (searchresultCount == 0 && !text.equals("")) {
      activity.addContactButton.setVisibility(View.VISIBLE);
    } else {
      activity.addContactButton.setVisibility(View.GONE);
    }
    if (text.equals("")) {
      activity.searchListView.setVisibility(View.GONE);
      activity.glassView.setVisibility(View.GONE);
    }
  }

  /*
   * (non-Javadoc)
   * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
   * int, int, int)
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  /*
   * (non-Javadoc)
   * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence,
   * int, int, int)
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
