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

    // Snapshot of the grid's checked positions. Keys are indexes into contacts; values say whether
    // each is still checked.
    activity.checkedItems = activity.gridView.getCheckedItemPositions();

    // Rebuilt from scratch on every tap, so repeated taps do not pile up entries.
    activity.selectedEmails.clear();
    // Collect the contacts at every checked grid position
    for (int i = 0, len = activity.checkedItems.size(); i < len; i++) {
      if (activity.checkedItems.valueAt(i)) {
        activity.selectedEmails.add(activity.contacts.get(activity.checkedItems.keyAt(i)));
      }
    }

    // Group members are gathered separately and appended after the loop, so the loop walks only
    // checked entries and never the added members.
    List<EmailListModel> addMemebers = new ArrayList<EmailListModel>();

    for (int i = 0; i < activity.selectedEmails.size(); i++) {

      EmailListModel emaillist = activity.selectedEmails.get(i);

      if (emaillist.getIsGroup() != null) {

        // A null or non-"yes" flag means a single contact. Only groups are expanded from the
        // cache.
        if (emaillist.getIsGroup().equalsIgnoreCase("yes")) {

          Cursor cr = activity.cache.queryGroupById(emaillist.getFavoriteId());

          // An empty group contributes no members, but the group entry itself stays in the list.
          if (cr.getCount() > 0) {
            cr.moveToFirst();

            do {
              EmailListModel model = new EmailListModel();

              model.setContactId(cr.getString(cr
                  .getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));

              model.setEmailId(cr.getString(cr
                  .getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));

              model.setIsPath(cr.getString(cr
                  .getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));

              model.setLocalOrNet(cr.getString(cr
                  .getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));

              model.setPhoneNo(cr.getString(cr
                  .getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));

              model.setProfileImgPath(cr
                  .getString(cr
                      .getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));

              model.setUserName(cr
                  .getString(cr.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));

              addMemebers.add(model);

            }
            while (cr.moveToNext());
          }
          cr.close();
        }
      }
    }

    for (int i = 0; i < addMemebers.size(); i++) {

      EmailListModel modelGroup = addMemebers.get(i);
      activity.selectedEmails.add(modelGroup);
    }
    // A contact checked directly and also in a selected group appears twice in the list passed
    // here.
    ShareActivity.logEmailIds(activity.selectedEmails);
    activity.shareSelected();
  }

}
