package com.quanoto.cloud;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts for the host (Robolectric's ContactsContract provider is empty): raw
 * contacts and their data rows (name, phone numbers) as the app or a test inserts them, and the
 * phone view (Phone.CONTENT_URI) joining each number with its contact's id and display name.
 * A selection "column = ?" is honoured; others are ignored.
 */
public class DeviceContacts extends ContentProvider {

    static final List<ContentValues> data = new ArrayList<>();
    private static int rawContacts;

    static void clear() {
        data.clear();
        rawContacts = 0;
    }

    /** The phone rows: contact_id, display_name, number, type, label. */
    static List<ContentValues> phones() {
        List<ContentValues> phones = new ArrayList<>();
        for (ContentValues row : data) {
            if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE))) {
                ContentValues phone = new ContentValues(row);
                phone.put(Phone.CONTACT_ID, row.getAsLong(Data.RAW_CONTACT_ID));
                for (ContentValues name : data) {
                    if (StructuredName.CONTENT_ITEM_TYPE.equals(name.getAsString(Data.MIMETYPE))
                            && name.getAsLong(Data.RAW_CONTACT_ID).equals(row.getAsLong(Data.RAW_CONTACT_ID))) {
                        phone.put(Phone.DISPLAY_NAME, name.getAsString(StructuredName.DISPLAY_NAME));
                    }
                }
                phones.add(phone);
            }
        }
        return phones;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME,
                Phone.NUMBER, Phone.TYPE, Phone.LABEL, Data.RAW_CONTACT_ID, Data.MIMETYPE};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (!uri.getPath().startsWith(Phone.CONTENT_URI.getPath())) {
            return cursor;
        }
        for (ContentValues row : phones()) {
            if (selection != null && selection.endsWith("= ?") && selectionArgs != null
                    && !selectionArgs[0].equals(row.getAsString(selection.substring(0, selection.indexOf('=')).trim()))) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                values[c] = row.get(columns[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** raw_contacts → a new raw contact id; data → a data row of a raw contact. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.getPath().startsWith("/raw_contacts")) {
            return Uri.withAppendedPath(uri, String.valueOf(++rawContacts));
        }
        data.add(new ContentValues(values));
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(data.size()));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
