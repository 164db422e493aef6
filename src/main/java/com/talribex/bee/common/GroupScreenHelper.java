package com.talribex.bee.common;

import android.content.Intent;

import com.talribex.bee.R;
import com.talribex.bee.SerchFavoriteAvtivity;
import com.talribex.bee.SerchGroupAvtivity;
import com.talribex.bee.model.EmailListModel;

/**
 * After back on the favourite screen with two or more members: the favourite is a group now, so
 * the group screen opens for it and the favourite screen closes.
 */
public class GroupScreenHelper {

    public static void openGroupScreen(SerchFavoriteAvtivity activity, EmailListModel firstMember, long favId) {
        Intent intent = new Intent(activity, SerchGroupAvtivity.class);
        intent.putExtra(activity.getString(R.string.intent_fav_id), favId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        activity.finish();
    }
}
