/*
 * Exercises HomeActivity over the app's database. fav inserts a single favourite or a group with
 * member rows, start builds the activity and runs one second of main-looper time so posted work
 * settles, and cell, click and name reach into the grid's child views by index. Each start
 * replaces the home controller, so the helpers always act on the latest instance. Tests cover the
 * empty state, the rate prompt kept in the "apprater" preferences, long-press selection mode, the
 * compose intent that expands groups, and the purchase panel.
 */
package com.talribex.bee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.model.EmailListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The home screen: grid, rate prompt, selection mode, compose and the purchase panel. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private BeeApplication app;
    private ContactDatabaseHelper db;
    /**
     * Reassigned by every start; started() and cell() read the latest one.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        app = (BeeApplication) RuntimeEnvironment.getApplication();
        db = app.getDatabaseHelper();
    }

    /** A favourite (email given) or a group (email null) whose members are given as emails. */
    private long fav(String name, String email, String... members) {
        EmailListModel m = new EmailListModel();
        m.setUserName(name);
        m.setEmailId(email);
        m.setIsPath("self");
        // A null email marks the row as a group, matching the doc comment's rule.
        m.setIsGroup(email == null ? "yes" : null);
        long id = db.insertFavorite(m);
        for (String e : members) {
            EmailListModel g = new EmailListModel();
            g.setUserName(e);
            g.setEmailId(e);
            g.setIsPath("self");
            g.setFavoriteId(id);
            db.insertGroupMember(g);
        }
        return id;
    }

    private HomeActivity start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return home.get();
    }

    private void idle() {
        // idleFor moves the looper clock forward one second, so delayed tasks posted in that time
        // run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View cell(int i) {
        return ((GridView) home.get().findViewById(R.id.gridview)).getChildAt(i);
    }

    private void click(int i, int id) {
        cell(i).findViewById(id).performClick();
        idle();
    }

    private String name(int i) {
        return ((TextView) cell(i).findViewById(R.id.gridUserNameTextView)).getText().toString();
    }

    private Intent started() {
        return shadowOf(home.get()).getNextStartedActivity();
    }

    private int count() {
        // Counts favourite rows, groups included.
        return db.queryFavorites().getCount();
    }

    @Test
    public void gridShowsFavouritesAndGroupsOrTheEmptyState() {
        HomeActivity a = start();
        // With an empty database the empty layout shows and the grid is hidden.
        assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
        assertEquals(View.GONE, a.gridView.getVisibility());

        fav("Ann", "ann@x.com");
        fav("Team", null, "bob@x.com");
        // Rows were inserted after start, so pausing and resuming is what reloads the grid.
        home.pause().resume();
        idle();
        assertEquals(View.GONE, a.emptyLayout.getVisibility());
        assertEquals(2, a.gridView.getChildCount());
        assertEquals("Ann", name(0));
        // A single favourite shows the gvirr1 layout, a group the rrGroup layout.
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.gvirr1).getVisibility());
        assertEquals("Team", name(1));
        assertEquals(View.VISIBLE, cell(1).findViewById(R.id.rrGroup).getVisibility());
    }

    @Test
    public void ratePromptComesOnce72HoursAfterTheFirstLaunch() {
        start();
        // The first start stores the launch time in milliseconds, so it must be above zero.
        long first = app.getSharedPreferences("apprater", 0).getLong("date_firstlaunch", 0);
        assertTrue(first > 0);
        assertNull(ShadowDialog.getLatestDialog());

        // Moving it back 71 hours (255,600,000 ms) stays under the 72-hour mark: no prompt.
        app.getSharedPreferences("apprater", 0).edit()
                .putLong("date_firstlaunch", first - 71 * 3600_000L).commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());

        // 73 hours is past the mark, so the next start shows the prompt.
        app.getSharedPreferences("apprater", 0).edit()
                .putLong("date_firstlaunch", first - 73 * 3600_000L).commit();
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Clearing the shadow's record means the null check below proves that no new dialog was
        // made, so the prompt comes only once after the negative answer.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void selectionModeRemovesAndMakesGroups() {
        fav("Ann", "ann@x.com");
        long team = fav("Team", null, "bob@x.com", "cat@x.com");
        start();
        assertNull(cell(0).getAnimation());
        // A long press on one cell puts every cell into selection mode, animated, with both icons
        // shown.
        cell(0).performLongClick();
        idle();
        for (int i = 0; i < 2; i++) {
            assertNotNull(cell(i).getAnimation());
            assertEquals(View.VISIBLE, cell(i).findViewById(R.id.removeIv).getVisibility());
            assertEquals(View.VISIBLE, cell(i).findViewById(R.id.addGtoupIv).getVisibility());
        }
        // The group icon on an existing group opens the group screen with its id and ends
        // selection mode.
        click(1, R.id.addGtoupIv);
        Intent group = started();
        assertEquals(SerchGroupAvtivity.class.getName(), group.getComponent().getClassName());
        assertEquals(team, group.getLongExtra(app.getString(R.string.intent_fav_id), 0));
        assertEquals(View.GONE, cell(0).findViewById(R.id.removeIv).getVisibility());

        cell(0).performLongClick();
        idle();
        // Removing a group deletes its member rows as well as its favourite row.
        click(1, R.id.removeIv);
        assertEquals(1, count());
        assertEquals(0, db.queryGroupById(team).getCount());
        assertEquals(1, ((GridView) home.get().findViewById(R.id.gridview)).getChildCount());

        // On a single favourite the group icon turns it into a group whose only member is Ann; the
        // count stays at 1, so no extra row remains.
        click(0, R.id.addGtoupIv);
        long id = started().getLongExtra(app.getString(R.string.intent_fav_id), 0);
        assertEquals(1, count());
        assertEquals("Ann", db.getFavoriteName(id));
        Cursor members = db.queryGroupById(id);
        assertTrue(members.moveToFirst());
        assertEquals("ann@x.com", members.getString(members.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
    }

    @Test
    public void composeSendsOneEmailToTheSelectedWithGroupsExpandedPreferringGmail() {
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        // One resolver is registered for message/rfc822 sends, and the compose intent must target
        // its component directly.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("message/rfc822"), gmail);
        fav("Ann", "ann@x.com");
        fav("Dan", "dan@x.com");
        fav("Team", null, "bob@x.com", "cat@x.com");
        HomeActivity a = start();
        // Tapping a cell selects it and brings up the compose button.
        cell(0).performClick();
        assertEquals(View.VISIBLE, a.composeText.getVisibility());
        cell(2).performClick();
        a.composeText.performClick();

        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(new ComponentName(gmail.activityInfo.packageName, gmail.activityInfo.name), mail.getComponent());
        List<String> to = Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The selected group expands into its members' emails; the unselected Dan is left out.
        assertTrue(to.containsAll(Arrays.asList("ann@x.com", "bob@x.com", "cat@x.com")));
        assertFalse(to.contains("dan@x.com"));
        // Only one intent was started for the whole selection.
        assertNull(started());
    }

    @Test
    public void purchasePanelWhileUnpaid() {
        fav("Ann", "ann@x.com");
        HomeActivity a = start();
        View add = a.findViewById(R.id.home_activity_btnAdd);
        add.performClick();
        idle();
        assertEquals(View.VISIBLE, a.inAppLayout.getVisibility());
        // While unpaid, Add shows the panel and starts nothing.
        assertNull(started());
        assertEquals(app.getString(R.string.getnow), a.getNowText.getText().toString());

        // Get now and restore start nothing and add nothing; later hides the panel.
        a.getNowText.performClick();
        a.restoreText.performClick();
        a.laterText.performClick();
        idle();
        assertEquals(View.GONE, a.inAppLayout.getVisibility());
        add.performClick();
        idle();
        // The panel comes back on the next Add, and the count stays at 1.
        assertEquals(View.VISIBLE, a.inAppLayout.getVisibility());
        assertEquals(1, count());
        assertNull(started());

        // After request code 10001 with -1 (RESULT_OK) the panel hides and Add goes through.
        shadowOf(a).callOnActivityResult(10001, -1, null);
        idle();
        assertEquals(View.GONE, a.inAppLayout.getVisibility());
        add.performClick();
        assertEquals(SerchFavoriteAvtivity.class.getName(), started().getComponent().getClassName());
        // Add now creates a favourite row as it opens the search screen, so the count goes from 1
        // to 2.
        assertEquals(2, count());
    }
}
