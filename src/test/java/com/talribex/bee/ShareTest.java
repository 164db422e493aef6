/*
 * Tests sharing into the app from other apps. Before each test the app's database is seeded with
 * three favourites: Ann, a group Team whose members are Bob and Cy, and Dan, who has a local
 * picture. The test starts ShareActivity with text, single-stream and multi-stream share intents,
 * picks grid positions with pick, and presses send with send. It then reads the email intent from
 * the activity's shadow and waits in real time for all three screens to finish. A final case
 * checks that cancelling closes the screen without sending.
 */
package com.talribex.bee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void seed() throws Exception {
        // The seed goes through the database helper the application object holds.
        ContactDatabaseHelper db = ((BeeApplication) RuntimeEnvironment.getApplication()).getDatabaseHelper();
        db.insertFavorite(contact("Ann", "ann@x.com", "no", 0));
        // insertFavorite returns the new row id. Bob and Cy carry it as favoriteId, which ties
        // them to Team. Team itself has no email of its own.
        long team = db.insertFavorite(contact("Team", null, "yes", 0));
        db.insertGroupMember(contact("Bob", "bob@x.com", "yes", team));
        db.insertGroupMember(contact("Cy", "cy@x.com", "yes", team));
        EmailListModel dan = contact("Dan", "dan@x.com", "no", 0);
        // Dan's contactId holds a PNG file path and isPath is "local", so his grid cell shows that
        // picture (checked at position 2).
        dan.setContactId(SendEmailTest.file("dan.png", SendEmailTest.PNG).getPath());
        dan.setIsPath("local");
        db.insertFavorite(dan);
    }

    /** Sharing into Bee: text, one stream or several streams go in one email to the picked favourites (groups expanded); closes 4 s later. */
    @Test
    public void sharedTextOrStreamsGoToPickedFavouritesThenScreenCloses() throws Exception {
        ShareActivity text = start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello"));
        GridView grid = pick(text, 0, 1);
        // There are 3 cells (Ann, Team, Dan). Group members are not listed on their own.
        assertEquals(3, grid.getCount());
        assertEquals("Team", ((TextView) grid.getChildAt(1).findViewById(R.id.gridUserNameTextView)).getText().toString());
        assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.checkBox1)).isChecked());
        assertFalse(((CheckBox) grid.getChildAt(2).findViewById(R.id.checkBox1)).isChecked());
        SendEmailTest.assertPictureShown(grid.getChildAt(2).findViewById(R.id.imageView1));
        Intent mail = send(text);
        // The mail was the only activity started; the share screen opened nothing else.
        assertNull(shadowOf(text).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        List<String> to = Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Picking Team expands it to Bob and Cy, while unpicked Dan is left out. containsAll means
        // the order of addresses is not checked.
        assertTrue(to.toString(), to.containsAll(Arrays.asList("ann@x.com", "bob@x.com", "cy@x.com")) && !to.contains("dan@x.com"));

        Uri one = Uri.parse("file:///tmp/a.jpg"), two = Uri.parse("file:///tmp/b.jpg");
        ShareActivity single = start(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, one));
        pick(single, 2);
        mail = send(single);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(one, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Arrays.asList("dan@x.com"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        ArrayList<Uri> both = new ArrayList<>(Arrays.asList(one, two));
        ShareActivity multiple = start(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, both));
        pick(multiple, 0);
        mail = send(multiple);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(both, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        assertFalse(text.isFinishing());
        // Polls up to 60 × 100 ms = 6 s of real time, which covers the 4 s delay, and stops early
        // once all three screens are finishing.
        for (int i = 0; i < 60 && !(text.isFinishing() && single.isFinishing() && multiple.isFinishing()); i++) Thread.sleep(100);
        assertTrue(text.isFinishing() && single.isFinishing() && multiple.isFinishing());

        ShareActivity cancelled = start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "x"));
        pick(cancelled, 0);
        // Cancel closes the screen even after a pick, and no mail is started.
        cancelled.findViewById(R.id.buttonCancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    private static ShareActivity start(Intent intent) {
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static GridView pick(ShareActivity a, int... positions) {
        GridView grid = a.findViewById(R.id.gridView1);
        // Runs the main looper's pending tasks so the grid has its children before getChildAt is
        // called. The second idle runs whatever the clicks posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Each pick passes the position as both position and id.
        for (int p : positions) grid.performItemClick(grid.getChildAt(p), p, p);
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private static Intent send(ShareActivity a) {
        a.findViewById(R.id.button1).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Builds a contact with isPath "self" by default. A favouriteId of 0 is used for top-level
     * favourites; group members carry their group's row id.
     */
    private static EmailListModel contact(String name, String email, String group, long favoriteId) {
        EmailListModel m = new EmailListModel();
        m.setUserName(name);
        m.setEmailId(email);
        m.setIsGroup(group);
        m.setIsPath("self");
        m.setFavoriteId(favoriteId);
        return m;
    }
}
