package com.talribex.bee;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.talribex.bee.common.EventTracker;

/**
 * The button shown when a typed search matches nothing: opens the phone's add-contact screen with
 * the typed text as the new contact's email.
 */
class AddContactClickListener implements View.OnClickListener {
    private final Activity activity;
    private final EditText searchEdit;

    AddContactClickListener(SerchFavoriteAvtivity activity) {
        this.activity = activity;
        this.searchEdit = activity.searchEditText;
    }

    AddContactClickListener(SerchGroupAvtivity activity) {
        this.activity = activity;
        this.searchEdit = activity.searchGroupEdit;
    }

    @Override
    public void onClick(View v) {
        EventTracker.getInstance().trackEvent(1);
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, searchEdit.getText().toString());
        activity.startActivity(intent);
    }
}
