/*
 * Tests the group screen, SerchGroupAvtivity, against the app database, using helpers from
 * FavoriteScreenTest. group inserts a favourite marked as a group, with a dragUpdate value and
 * member rows, and screen opens the group screen for that favourite's id. members and favs then
 * read back what the screen saved. Adding goes through a purchase gate that lets additions through
 * only after onActivityResult(10001, RESULT_OK); the last test checks the filter rules shared by
 * the two search adapters on plain lists.
 */
package com.talribex.bee;

import static com.talribex.bee.FavoriteScreenTest.click;
import static com.talribex.bee.FavoriteScreenTest.contact;
import static com.talribex.bee.FavoriteScreenTest.db;
import static com.talribex.bee.FavoriteScreenTest.favs;
import static com.talribex.bee.FavoriteScreenTest.member;
import static com.talribex.bee.FavoriteScreenTest.members;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talribex.bee.adapter.EmailListAdapter;
import com.talribex.bee.adapter.SearchListAdapter;
import com.talribex.bee.model.EmailListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Editing a group, the purchase gate on the group screen, and the rules of both search screens. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreenTest {

    @Test
    public void editGroupReorderAddRemoveAndName() {
        // Group "Ann" with a null dragUpdate, whose members are Ann and Bob.
        long id = group("Ann", null, "Ann", "Bob");
        // Dee and Cid are contacts but not members, so only search can add them.
        db().insertContact(contact("Dee", "dee@x.com"));
        db().insertContact(contact("Cid", "cid@x.com"));
        ActivityController<SerchGroupAvtivity> c = screen(id);
        SerchGroupAvtivity g = c.get();
        assertEquals("Ann", g.groupNameEdit.getText().toString());
        assertEquals(2, g.favoriteListView.getInputAdapter().getCount());
        View row = g.favoriteListView.getChildAt(0); // a member's row spans the list, so its name has room
        assertEquals(row.getWidth(), ((View) row.findViewById(R.id.closeIV).getParent()).getWidth());

        // Moving Bob to the top renames the group after its new first member and saves the order
        // and the name at once, since dragUpdate is null.
        g.favoriteListView.moveItem(1, 0);
        assertEquals(Arrays.asList("Bob:bob@x.com", "Ann:ann@x.com"), members(id));
        assertEquals("Bob", g.groupNameEdit.getText().toString());
        assertEquals("Bob", db().getFavoriteName(id));

        // Without this result, tapping a search row would open the purchase panel instead of
        // adding.
        g.onActivityResult(10001, Activity.RESULT_OK, null);
        // The upper-case query still finds Cid, so the search ignores case.
        g.searchGroupEdit.setText("CID");
        assertEquals(View.VISIBLE, g.searchListView.getVisibility());
        click(g.searchAdapter, 0, R.id.bgtv);
        // After adding Cid the list is Bob, Ann, Cid, so index 1 removes Ann, leaving Bob and Cid.
        click(g.favoriteAdapter, 1, R.id.closeIV);
        assertEquals(Arrays.asList("Bob:bob@x.com", "Cid:cid@x.com"), members(id));
        assertEquals(2, g.favoriteListView.getInputAdapter().getCount());

        // An empty name blocks leaving, with a toast, and the screen stays open.
        g.groupNameEdit.setText("");
        g.findViewById(R.id.backArrowSech).performClick();
        assertEquals(g.getString(R.string.add_group_name), ShadowToast.getTextOfLatestToast());
        assertFalse(g.isFinishing());
        g.groupNameEdit.setText("Crew");
        g.findViewById(R.id.backArrowSech).performClick();
        assertTrue(g.isFinishing());
        // The typed name is written on pause, and dragUpdate becomes "no" so later drags keep it.
        c.pause();
        assertEquals("Crew", db().getFavoriteName(id));
        assertEquals("no", db().getDragUpdate(id));
    }

    @Test
    public void addingWhileUnpaidOpensThePurchasePanel() {
        long id = group("Ann", null, "Ann");
        db().insertContact(contact("Bob", "bob@x.com"));
        SerchGroupAvtivity g = screen(id).get();
        g.searchGroupEdit.setText("bob");
        click(g.searchAdapter, 0, R.id.bgtv);
        // The tap opens the purchase panel and the member list stays as it was.
        assertEquals(View.VISIBLE, g.inAppLayout.getVisibility());
        assertEquals(Arrays.asList("Ann:ann@x.com"), members(id));
    }

    @Test
    public void dragRenamesOnlyAGroupTheUserDidNotName() {
        // dragUpdate "no" keeps a user's name through a reorder; "yes" lets the name follow the
        // new first member.
        long named = group("Crew", "no", "Ann", "Bob");
        screen(named).get().favoriteListView.moveItem(1, 0);
        assertEquals("Crew", db().getFavoriteName(named));
        long auto = group("Ann", "yes", "Ann", "Bob");
        screen(auto).get().favoriteListView.moveItem(1, 0);
        assertEquals("Bob", db().getFavoriteName(auto));
    }

    /** A recycled search row rebound to a contact without a picture source selects that contact. */
    @Test
    public void recycledSearchRowSelectsItsOwnContact() {
        long id = group("Ann", null, "Ann");
        db().insertContact(contact("Bob", "bob@x.com"));
        EmailListModel cid = contact("Cid", "cid@x.com");
        cid.setIsPath(null);
        db().insertContact(cid);
        SerchGroupAvtivity g = screen(id).get();
        g.onActivityResult(10001, Activity.RESULT_OK, null);
        g.searchGroupEdit.setText("x.com");
        // Row 0's view is passed back as convertView for row 1, so the click must act on the
        // contact bound last, not on the one the view was built for.
        g.searchAdapter.getView(1, g.searchAdapter.getView(0, null, null), null).findViewById(R.id.bgtv).performClick();
        assertEquals(Arrays.asList("Ann:ann@x.com", "Cid:cid@x.com"), members(id));
    }

    /** 0 members delete the group, 1 makes a single favourite, 2+ keep the name (named after the first: "yes"). */
    @Test
    public void leavingGroupScreenSavesByMemberCount() {
        // Each controller is paused straight after setup, which triggers the save.
        screen(group("G0", null)).pause();
        screen(group("G1", null, "Ann")).pause();
        ActivityController<SerchGroupAvtivity> two = screen(group("G2", "no", "Bob", "Cid"));
        two.get().groupNameEdit.setText("bob");
        two.pause();
        // Expected: G0 leaves no entry, G1 becomes Ann's single favourite, and G2 keeps the typed
        // "bob"; entries are separated by ";".
        assertEquals("ann@x.com:Ann:null:null;null:bob:yes:yes", favs());
    }

    /** Both search adapters: name or email, any case; never a row without email; an empty query shows nothing. */
    @Test
    public void searchFilters() {
        Context app = RuntimeEnvironment.getApplication();
        // Joan matches "AN" by name but has no email, so she must be left out; the nameless JOANNE
        // matches by email.
        List<EmailListModel> all = Arrays.asList(contact("Dana", "d@x.com"), contact("Joan", null), contact(null, "JOANNE@x.com"));
        // Separate copies, because each adapter filters the list it was given in place, and the
        // asserts check those lists.
        List<EmailListModel> fav = new ArrayList<>(all), group = new ArrayList<>(all);
        SearchListAdapter favAdapter = new SearchListAdapter(app, fav);
        EmailListAdapter groupAdapter = new EmailListAdapter(app, group);
        favAdapter.filterItems("AN");
        groupAdapter.filter("AN");
        assertEquals(Arrays.asList(all.get(0), all.get(2)), fav);
        assertEquals(Arrays.asList(all.get(0), all.get(2)), group);
        favAdapter.filterItems("");
        groupAdapter.filter("");
        assertTrue(fav.isEmpty() && group.isEmpty());
    }

    private static long group(String name, String dragUpdate, String... memberNames) {
        EmailListModel g = new EmailListModel();
        g.setIsGroup("yes");
        g.setUserName(name);
        g.setDragUpdate(dragUpdate);
        long id = db().insertFavorite(g);
        for (String m : memberNames) member(id, m);
        return id;
    }

    private static ActivityController<SerchGroupAvtivity> screen(long favId) {
        // The intent from FavoriteScreenTest carries the favourite id the screen loads.
        return Robolectric.buildActivity(SerchGroupAvtivity.class,
                FavoriteScreenTest.intent(SerchGroupAvtivity.class, favId)).setup();
    }
}
