/*
 * Robolectric tests against the application's shared database helper. They cover favourite ids,
 * group membership scoped by favourite id, and contact lookup and rename by email. Each result is
 * read back through the helper's query methods.
 */
package com.talribex.bee;

import static org.junit.Assert.*;

import android.database.Cursor;

import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.model.EmailListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database rules the home, favourite and group screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ContactDatabaseHelperTest {
    private ContactDatabaseHelper db;

    @Before
    public void setUp() {
        // Robolectric builds a fresh application for each test, and BeeApplication opens the
        // database in onCreate, so no further setup is needed.
        db = ((BeeApplication) RuntimeEnvironment.getApplication()).getDatabaseHelper();
    }

    private static EmailListModel model(String name, String email, long favId) {
        EmailListModel m = new EmailListModel();
        m.setUserName(name);
        m.setEmailId(email);
        m.setFavoriteId(favId);
        return m;
    }

    /**
     * Joins the member emails stored under favId with single spaces, in cursor order; with no
     * members the result is an empty string.
     */
    private String emails(long favId) {
        StringBuilder s = new StringBuilder();
        Cursor c = db.queryGroupById(favId);
        while (c.moveToNext()) s.append(c.getString(c.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID))).append(' ');
        return s.toString().trim();
    }

    @Test
    public void insertFavoriteReturnsTheIdTheOtherQueriesUse() {
        long ann = db.insertFavorite(model("Ann", "ann@x.com", 0));
        // A favourite needs no email: Team is stored with a null email and still gets its own id.
        EmailListModel team = model("Team", null, 0);
        team.setDragUpdate("yes");
        long id = db.insertFavorite(team);
        assertEquals("Ann", db.getFavoriteName(ann));
        assertEquals("Team", db.getFavoriteName(id));
        assertEquals("yes", db.getDragUpdate(id));
        // A favourite inserted without dragUpdate reads back null.
        assertNull(db.getDragUpdate(ann));

        team.setUserName("Crew");
        // The update is by id and touches only that row, so Ann keeps her name.
        db.updateFavoriteDrag(team, id);
        assertEquals("Crew", db.getFavoriteName(id));
        assertEquals("Ann", db.getFavoriteName(ann));

        db.deleteFavorite(id);
        assertNull(db.getFavoriteName(id));
        assertNull(db.getDragUpdate(id));
        // After delete, name and dragUpdate both read null, and a new insert does not reuse the
        // deleted id.
        assertNotEquals(id, db.insertFavorite(model("Dan", "dan@x.com", 0)));
    }

    @Test
    public void groupMembersStayWithTheirOwnGroup() {
        long team = db.insertFavorite(model("Team", null, 0));
        long crew = db.insertFavorite(model("Crew", null, 0));
        db.insertGroupMember(model("Bob", "bob@x.com", team));
        db.insertGroupMember(model("Cat", "cat@x.com", team));
        // Bob sits in both groups with the same email, so member deletes must be scoped by
        // favourite id.
        db.insertGroupMember(model("Bob", "bob@x.com", crew));
        assertEquals("bob@x.com cat@x.com", emails(team));

        db.deleteGroupMember(team, "bob@x.com");
        assertEquals("cat@x.com", emails(team));
        assertEquals("bob@x.com", emails(crew));

        // deleteGroup removes members only; the favourite row named Team remains.
        db.deleteGroup(team);
        assertEquals("", emails(team));
        assertEquals("bob@x.com", emails(crew));
        assertEquals("Team", db.getFavoriteName(team));
    }

    @Test
    public void contactsAreFoundAndRenamedByEmail() {
        db.insertContact(model("Ann", "ann@x.com", 0));
        db.insertContact(model("Bob", "bob@x.com", 0));
        // getContactEmail returns the stored email when found and null when not.
        assertEquals("ann@x.com", db.getContactEmail("ann@x.com"));
        assertNull(db.getContactEmail("cat@x.com"));

        // The row to rename is found by email. The names then read "Annie Bob " in insert order,
        // with a trailing space from the builder.
        db.updateContactName("Annie", "ann@x.com");
        Cursor c = db.queryContacts();
        StringBuilder names = new StringBuilder();
        while (c.moveToNext()) names.append(c.getString(c.getColumnIndex(ContactDatabaseHelper.USER_NAME))).append(' ');
        assertEquals("Annie Bob ", names.toString());
    }
}
