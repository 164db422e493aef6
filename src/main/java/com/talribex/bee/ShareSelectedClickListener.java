/*
 * Gathers the share targets when the share control is tapped. It reads the grid's checked
 * positions into ShareActivity.selectedEmails and expands each selected group into its member rows
 * from the database. The members are appended to that same list, the addresses are logged, and
 * shareSelected is called last.
 */
package com.talribex.bee;

import android.database.Cursor;
import android.view.View;
import android.view.View.OnClickListener;

import com.talribex.bee.common.EventTracker;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.model.EmailListModel;

import java.util.ArrayList;
import java.util.List;

final class ShareSelectedClickListener implements OnClickListener {

  private final ShareActivity activity;

  ShareSelectedClickListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    EventTracker.getInstance().trackEvent(1);

    // A checked-positions map can keep entries that were checked and then unchecked, with the
    // value false. That is why each value is tested below.
    activity.checkedItems = activity.gridView.getCheckedItemPositions();

    // The list is cleared so that repeated taps do not pile up earlier selections.
    activity.selectedEmails.clear();
    // Collect the contacts at every checked grid position
    for (int i = 0, len = activity.checkedItems.size(); i < len; i++) {
      if (activity.checkedItems.valueAt(i)) {
        activity.selectedEmails.add(activity.contacts.get(activity.checkedItems.keyAt(i)));
      }
    }

    // Members are gathered separately and appended after the loop, so the loop never walks over
    // its own additions. The group entries themselves stay in the list.
    List<EmailListModel> groupMembers = new ArrayList<EmailListModel>();

    for (int i = 0; i < activity.selectedEmails.size(); i++) {

      EmailListModel selected = activity.selectedEmails.get(i);

      if (selected.getIsGroup() != null) {

        if (selected.getIsGroup().equalsIgnoreCase("yes")) {

          // Group rows are fetched by the group's favoriteId. Each row becomes a new model filled
          // from the GF columns.
          Cursor cursor = activity.databaseHelper.queryGroupById(selected.getFavoriteId());

          // An empty result adds no members, and the cursor is still closed below.
          if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
              EmailListModel model = new EmailListModel();

              model.setContactId(cursor.getString(cursor
                  .getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));

              model.setEmailId(cursor.getString(cursor
                  .getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));

              model.setIsPath(cursor.getString(cursor
                  .getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));

              model.setLocalOrNet(cursor.getString(cursor
                  .getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));

              model.setPhoneNo(cursor.getString(cursor
                  .getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));

              model.setProfileImgPath(cursor
                  .getString(cursor
                      .getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));

              model.setUserName(cursor
                  .getString(cursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));

              groupMembers.add(model);

            }
            while (cursor.moveToNext());
          }
          cursor.close();
        }
      }
    }

    for (int i = 0; i < groupMembers.size(); i++) {

      activity.selectedEmails.add(groupMembers.get(i));
    }
    ShareActivity.logEmailIds(activity.selectedEmails);
    activity.shareSelected();
  }

}
