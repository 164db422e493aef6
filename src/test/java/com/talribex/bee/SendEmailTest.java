/*
 * Tests SendEmailActivity with the five recipients built by start, whose images come either as
 * file URIs in the cache directory or through SharedImages, a provider that opens cache files by
 * their last path segment. send taps the send button and unwraps the intent wrapped in the
 * chooser. assertCopy checks that each attachment points at a copy in a directory named "Bee"
 * holding the same bytes. The cases are recipient display, single and multiple attachments, the
 * size limit, unreadable sources and streams that arrive in parts.
 */
package com.talribex.bee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talribex.bee.model.EmailListModel;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SendEmailTest {
    /** A 1x1 PNG: a contact's picture. */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /** The host's part: another app that shares its pictures as content:// streams (no rows of its own). */
    public static class SharedImages extends PhoneContactsProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment names a cache file, opened read-only; a file that is not there
            // raises FileNotFoundException, which the unreadable-image case uses.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** The send screen: four recipients shown, the received image(s) copied to "Bee", the chooser opened; closes 4 s later. */
    @Test
    public void sendCopiesImagesToBeeAndOpensEmailChooserThenCloses() throws Exception {
        file("a.jpg", "AAA".getBytes());
        Robolectric.setupContentProvider(SharedImages.class, "shared.images");
        Uri one = Uri.parse("content://shared.images/a.jpg"), two = file("b.jpg", "BBBB".getBytes());
        // A single image travels as the received_uri string extra.
        SendEmailActivity single = start(new Intent().putExtra("received_uri", one.toString()));
        assertEquals("Ann", text(single, R.id.userNameTextView1));
        // Ann's isPath is "self", so she shows her initial; Bob's is "local" with a file path, so
        // his picture loads and his initial is hidden.
        assertEquals("A", text(single, R.id.gridTextViewCircale1));
        assertPictureShown(single.findViewById(R.id.imageView2));
        assertEquals(View.GONE, single.findViewById(R.id.gridTextViewCircale2).getVisibility());
        assertEquals("Dan", text(single, R.id.userNameTextView5));
        assertEquals(View.VISIBLE, single.findViewById(R.id.circale4rl).getVisibility());
        ((EditText) single.findViewById(R.id.subjectEt)).setText("Hi");
        ((EditText) single.findViewById(R.id.editText1)).setText("Body");
        Intent mail = send(single);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // All five recipients are sent, in list order, including the one beyond the four shown.
        assertEquals(Arrays.asList("ann@x.com", "bob@x.com", "cy@x.com", "dan@x.com", "eve@x.com"),
                Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
        // With one image, EXTRA_STREAM is a single Uri.
        assertCopy("AAA", mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // A list in image_list gives ACTION_SEND_MULTIPLE, with the copies in the same order.
        SendEmailActivity multiple = start(new Intent().putParcelableArrayListExtra("image_list", new ArrayList<>(Arrays.asList(one, two))));
        mail = send(multiple);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> copies = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertCopy("AAA", copies.get(0));
        assertCopy("BBBB", copies.get(1));

        assertFalse(single.isFinishing());
        // Up to 60 waits of 100 ms, about 6 s, which covers the 4 s close delay for both screens.
        for (int i = 0; i < 60 && !(single.isFinishing() && multiple.isFinishing()); i++) Thread.sleep(100);
        assertTrue(single.isFinishing() && multiple.isFinishing());
    }

    /** Rule: an image over 25 MB (25600 KB) is refused with a toast and no email. */
    @Test
    public void imageOver25MegabytesIsRefused() throws Exception {
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 25601 KB is 26,215,424 bytes, one KB over the 25600 KB limit; setLength sizes the
            // file without writing data.
            f.setLength(25601L * 1024);
        }
        SendEmailActivity a = start(new Intent().putExtra("received_uri", Uri.fromFile(big).toString()));
        a.findViewById(R.id.button1).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Email size is more than 25mb", ShadowToast.getTextOfLatestToast());
    }

    /** A stream that gives its bytes in parts (available() short) is copied whole; an unreadable image is told, no crash. */
    @Test
    public void partlyAvailableStreamIsCopiedWholeAndUnreadableImageIsTold() throws Exception {
        Robolectric.setupContentProvider(SharedImages.class, "shared.images");
        String missing = "content://shared.images/missing.jpg";
        // Both the single and the list path must report the unreadable image instead of crashing.
        for (Intent extras : new Intent[] {new Intent().putExtra("received_uri", missing),
                new Intent().putParcelableArrayListExtra("image_list", new ArrayList<>(Arrays.asList(Uri.parse(missing))))}) {
            SendEmailActivity a = start(extras);
            a.findViewById(R.id.button1).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals("The image could not be copied", ShadowToast.getTextOfLatestToast());
        }

        Uri parts = Uri.parse("content://shared.images/parts.jpg");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(parts,
                () -> new SequenceInputStream(new ByteArrayInputStream("AB".getBytes()), new ByteArrayInputStream("CD".getBytes())));
        assertCopy("ABCD", send(start(new Intent().putExtra("received_uri", parts.toString()))).getParcelableExtra(Intent.EXTRA_STREAM));
        ArrayList<Uri> copies = send(start(new Intent().putParcelableArrayListExtra("image_list", new ArrayList<>(Arrays.asList(parts)))))
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertCopy("ABCD", copies.get(0));
    }

    private static SendEmailActivity start(Intent extras) throws Exception {
        ArrayList<EmailListModel> to = new ArrayList<>();
        for (String name : new String[] {"Ann", "Bob", "Cy", "Dan", "Eve"}) {
            EmailListModel m = new EmailListModel();
            m.setUserName(name);
            m.setEmailId(name.toLowerCase() + "@x.com");
            // Only Bob is "local", with contactId holding his picture file; the others show
            // initials.
            m.setIsPath(name.equals("Bob") ? "local" : "self");
            if (name.equals("Bob")) m.setContactId(file("bob.png", PNG).getPath());
            to.add(m);
        }
        Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), SendEmailActivity.class)
                .putParcelableArrayListExtra("email_list", to);
        return Robolectric.buildActivity(SendEmailActivity.class, intent).setup().get();
    }

    private static Intent send(SendEmailActivity a) {
        a.findViewById(R.id.button1).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String text(SendEmailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the image loader to show the picture in the view. */
    static void assertPictureShown(ImageView view) throws InterruptedException {
        // Up to 50 rounds of 50 ms; RoundedDrawable appears once the image loader's rounded
        // displayer has set the picture.
        for (int i = 0; i < 50 && !(view.getDrawable() instanceof RoundedDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(view.getDrawable() instanceof RoundedDrawable);
    }

    static Uri file(String name, byte[] content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content);
        return Uri.fromFile(f);
    }

    private static void assertCopy(String content, Uri copy) throws Exception {
        File f = new File(copy.getPath());
        // The copy's parent directory must be "Bee", and its bytes must match the source.
        assertEquals("Bee", f.getParentFile().getName());
        assertEquals(content, new String(Files.readAllBytes(f.toPath())));
    }
}
