/*
 * Robolectric tests that drive HomeActivity and SerchFavoriteAvtivity as a user would. They seed
 * contacts and favourites straight into the shared database helper, type queries into the search
 * box and click views found in adapter rows. They then read the favourite and its members back
 * from the database. The static helpers build intents carrying the favourite id extra, make
 * contacts and members, and format stored rows as short strings for comparison.
 */
package com.talribex.bee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;

import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.model.EmailListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Adding a favourite, adding a contact the search missed, and the purchase gate on this screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteScreenTest {

    @Test
    public void plusMakesAFavouriteThatBecomesAGroup() {
        db().insertContact(contact("Ann", "ann@x.com"));
        db().insertContact(contact("Bob", "bob@x.com"));
        // Carl has no name, so picking him brings up the name dialog.
        db().insertContact(contact(null, "carl@x.com"));
        // Home's add button starts the favourite screen, which is built from that started intent
        // and so carries the new favourite's id.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_activity_btnAdd).performClick();
        SerchFavoriteAvtivity fav =
                Robolectric.buildActivity(SerchFavoriteAvtivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        long id = fav.favId;

        fav.searchEditText.setText("CARL");
        assertEquals(View.VISIBLE, fav.searchListView.getVisibility());
        assertEquals(1, fav.searchListView.getAdapter().getCount());
        // Tapping a nameless contact opens the name prompt instead of adding him.
        click(fav.searchAdapter, 0, R.id.bgtv);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("Carl");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything queued on the main looper before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        // Without this result the second pick would open the purchase panel instead, as the unpaid
        // test below shows.
        fav.onActivityResult(10001, Activity.RESULT_OK, null);
        pick(fav, "bob");
        // Picking Bob a second time adds nothing and shows the inserted_msg toast.
        pick(fav, "BOB");
        assertEquals(fav.getString(R.string.inserted_msg), ShadowToast.getTextOfLatestToast());
        pick(fav, "ann");
        // Members are stored in the order they were picked.
        assertEquals(Arrays.asList("Carl:carl@x.com", "Bob:bob@x.com", "Ann:ann@x.com"), members(id));

        // closeIV on the third row removes Ann from both the database and the list.
        click(fav.favoriteAdapter, 2, R.id.closeIV);
        assertEquals(Arrays.asList("Carl:carl@x.com", "Bob:bob@x.com"), members(id));
        assertEquals(2, fav.favoriteListView.getAdapter().getCount());
        // creategroupIv reveals createGroupTv on that row only.
        click(fav.favoriteAdapter, 1, R.id.creategroupIv);
        assertEquals(View.VISIBLE, fav.favoriteAdapter.getView(1, null, null).findViewById(R.id.createGroupTv).getVisibility());
        assertEquals(View.GONE, fav.favoriteAdapter.getView(0, null, null).findViewById(R.id.createGroupTv).getVisibility());
        // createGroupTv starts a screen for a new favourite holding just that member, Bob, whose
        // id is read from the started intent.
        click(fav.favoriteAdapter, 1, R.id.createGroupTv);
        Intent made = shadowOf(fav).getNextStartedActivity();
        assertEquals(Arrays.asList("Bob:bob@x.com"), members(made.getLongExtra(fav.getString(R.string.intent_fav_id), 0)));

        // Back with two members opens the group screen for the same favourite and finishes this
        // one; the favourite takes its first member's name, Carl.
        fav.findViewById(R.id.backArrowSech).performClick();
        Intent group = shadowOf(fav).getNextStartedActivity();
        assertEquals(SerchGroupAvtivity.class.getName(), group.getComponent().getClassName());
        assertEquals(id, group.getLongExtra(fav.getString(R.string.intent_fav_id), 0));
        assertTrue(fav.isFinishing());
        assertEquals("Carl", db().getFavoriteName(id));
    }

    @Test
    public void unmatchedQueryOffersToAddTheContact() {
        db().insertContact(contact("Ann", "ann@x.com"));
        SerchFavoriteAvtivity fav = open(newFavourite());
        // An email that matches no contact hides the list and shows the add button.
        fav.searchEditText.setText("zed@new.com");
        assertEquals(View.GONE, fav.searchListView.getVisibility());
        assertEquals(View.VISIBLE, fav.addContactButton.getVisibility());
        fav.addContactButton.performClick();
        Intent add = shadowOf(fav).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
        assertEquals("zed@new.com", add.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
    }

    @Test
    public void secondContactWhileUnpaidOpensThePurchasePanel() {
        db().insertContact(contact("Ann", "ann@x.com"));
        db().insertContact(contact("Bob", "bob@x.com"));
        SerchFavoriteAvtivity fav = open(newFavourite());
        // The first contact goes in freely. The second is refused and the panel opens, so only Ann
        // is stored.
        pick(fav, "ann");
        assertEquals(View.GONE, fav.inAppPanel.getVisibility());
        pick(fav, "bob");
        assertEquals(View.VISIBLE, fav.inAppPanel.getVisibility());
        assertEquals(Arrays.asList("Ann:ann@x.com"), members(fav.favId));
    }

    /** A recycled search row rebound to a contact without a picture source selects that contact. */
    @Test
    public void recycledSearchRowSelectsItsOwnContact() {
        db().insertContact(contact("Ann", "ann@x.com"));
        EmailListModel bob = contact("Bob", "bob@x.com");
        // Bob has no picture source, unlike Ann's self.
        bob.setIsPath(null);
        db().insertContact(bob);
        SerchFavoriteAvtivity fav = open(newFavourite());
        fav.searchEditText.setText("x.com");
        // Row 1 reuses row 0's view as convertView, so its holder must be rebound to Bob; a stale
        // binding would add Ann.
        fav.searchAdapter.getView(1, fav.searchAdapter.getView(0, null, null), null).findViewById(R.id.bgtv).performClick();
        assertEquals(Arrays.asList("Bob:bob@x.com"), members(fav.favId));
    }

    /** Leaving without back: 0 members drop the favourite, 1 makes a single one, 2+ stay a group named after the first. */
    @Test
    public void leavingKeepsNothingOneFavouriteOrAGroup() {
        // Covers 0, 1 and 2 members. In each case pausing after setup finishes the screen and
        // starts nothing.
        for (int n = 0; n <= 2; n++) {
            long id = newFavourite();
            for (int i = 0; i < n; i++) member(id, "M" + i);
            ActivityController<SerchFavoriteAvtivity> c = Robolectric.buildActivity(SerchFavoriteAvtivity.class,
                    intent(SerchFavoriteAvtivity.class, id)).setup().pause();
            assertTrue(c.get().isFinishing());
            assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
        }
        // Only two favourites remain: the empty one was dropped. One member became M0's single
        // favourite with email and a null group flag. Two members kept group yes, the name M0 and
        // no email.
        assertEquals("m0@x.com:M0:null:null;null:M0:yes:null", favs());
    }

    static ContactDatabaseHelper db() {
        return ((BeeApplication) RuntimeEnvironment.getApplication()).getDatabaseHelper();
    }

    static EmailListModel contact(String name, String email) {
        EmailListModel m = new EmailListModel();
        m.setUserName(name);
        m.setEmailId(email);
        // Every test contact gets isPath self unless the test clears it.
        m.setIsPath("self");
        return m;
    }

    static void member(long favId, String name) {
        EmailListModel m = contact(name, name.toLowerCase() + "@x.com");
        m.setFavoriteId(favId);
        db().insertGroupMember(m);
    }

    /** A new favourite as Home's "+" makes it. */
    static long newFavourite() {
        EmailListModel m = new EmailListModel();
        // Only isGroup yes is set, so name and email stay null.
        m.setIsGroup("yes");
        return db().insertFavorite(m);
    }

    static Intent intent(Class<? extends Activity> screen, long favId) {
        Context app = RuntimeEnvironment.getApplication();
        return new Intent(app, screen).putExtra(app.getString(R.string.intent_fav_id), favId);
    }

    static void click(Adapter adapter, int position, int viewId) {
        // Builds a fresh row view with no convertView, so the click sees that position's own
        // binding.
        adapter.getView(position, null, null).findViewById(viewId).performClick();
    }

    /** The members stored for a favourite, in order, as name:email. */
    static List<String> members(long favId) {
        List<String> out = new ArrayList<>();
        Cursor c = db().queryGroupById(favId);
        // Rows are read in cursor order, which the assertions take as pick order.
        while (c.moveToNext()) out.add(c.getString(c.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)) + ":"
                + c.getString(c.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
        return out;
    }

    /** Every stored favourite as email:name:isGroup:dragUpdate, joined with ';'. */
    static String favs() {
        List<String> out = new ArrayList<>();
        Cursor c = db().queryFavorites();
        while (c.moveToNext()) out.add(c.getString(c.getColumnIndex(ContactDatabaseHelper.FEMAIL_ID)) + ":"
                + c.getString(c.getColumnIndex(ContactDatabaseHelper.FUSER_NAME)) + ":"
                + c.getString(c.getColumnIndex(ContactDatabaseHelper.FIS_GROUP)) + ":"
                + c.getString(c.getColumnIndex(ContactDatabaseHelper.FIS_DRAG_UPDATE)));
        // Null columns print as the text null through string concatenation.
        return String.join(";", out);
    }

    private static SerchFavoriteAvtivity open(long favId) {
        return Robolectric.buildActivity(SerchFavoriteAvtivity.class, intent(SerchFavoriteAvtivity.class, favId)).setup().get();
    }

    /**
     * Clicks the first search row, so the query must put the wanted contact first.
     */
    private static void pick(SerchFavoriteAvtivity fav, String query) {
        fav.searchEditText.setText(query);
        click(fav.searchAdapter, 0, R.id.bgtv);
    }
}
