package com.talribex.bee.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.talribex.bee.SerchFavoriteAvtivity;
import com.talribex.bee.SerchGroupAvtivity;

/**
 * Asks a name for a chosen contact that has none, then hands it to the screen that asked:
 * "group" to SerchGroupAvtivity, "fav" to SerchFavoriteAvtivity. An empty name adds nothing.
 */
public class ContactActions {

    public static void askForName(final Activity activity, final int position, final String from) {
        final EditText nameEdit = new EditText(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Name");
        builder.setMessage("This contact has no name. Enter one:");
        builder.setView(nameEdit);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameEdit.getText().toString().trim();
                if (name.equals("")) {
                    return;
                }
                if (from.equals("group")) {
                    ((SerchGroupAvtivity) activity).addContactWithName(position, name);
                } else if (from.equals("fav")) {
                    ((SerchFavoriteAvtivity) activity).addContactWithName(position, name);
                }
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
