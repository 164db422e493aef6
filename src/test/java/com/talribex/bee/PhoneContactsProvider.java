package com.talribex.bee;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's contacts, the host's part in tests and the start: a provider at ContactsContract's
 * authority that answers the Contacts and Data queries ContactLoadTask makes.
 */
public class PhoneContactsProvider extends ContentProvider {
    private static final String[] DATA_COLUMNS = {"contact_id", "display_name", "mimetype", "data2", "data1", "data15"};
    private static final List<Object[]> rows = new ArrayList<>();

    /** Installs the provider with these Data rows: contact id, display name, mime type, type, value, photo. */
    public static void install(Object[]... dataRows) {
        rows.clear();
        for (Object[] row : dataRows) rows.add(row);
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** A contact with a home email and a mobile phone. */
    public static Object[][] contact(long id, String name, String email, String mobile) {
        return new Object[][]{
                {id, name, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, 1, email},
                {id, name, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, 2, mobile}};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (uri.getPathSegments().get(0).equals("contacts")) {
            MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "display_name"});
            List<Object> seen = new ArrayList<>();
            for (Object[] row : rows) {
                if (!seen.contains(row[0])) {
                    seen.add(row[0]);
                    contacts.addRow(new Object[]{row[0], row[1]});
                }
            }
            return contacts;
        }
        MatrixCursor data = new MatrixCursor(DATA_COLUMNS);
        for (Object[] row : rows) {
            if (selection.equals("contact_id=" + row[0])) data.addRow(Arrays.copyOf(row, DATA_COLUMNS.length));
        }
        return data;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
