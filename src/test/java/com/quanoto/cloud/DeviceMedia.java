package com.quanoto.cloud;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore (and phone book) for the host: the rows a test or the start placed on
 * the device (see Host.addPhoto, Host.addContact), newest first, with the columns the query asks for.
 */
public class DeviceMedia extends ContentProvider {

    /** Rows by media kind ("images", "video", "audio", "file"), each a list of ContentValues. */
    static final List<Uri> uris = new ArrayList<>();
    static final List<ContentValues> rows = new ArrayList<>();

    static void clear() {
        uris.clear();
        rows.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> found = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (uris.get(i).getPath().equals(uri.getPath()) && matches(rows.get(i), selection)) {
                found.add(rows.get(i));
            }
        }
        String[] columns = projection;
        if (columns == null) {
            columns = found.isEmpty() ? new String[]{"_id"} : found.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                values[c] = row.get(columns[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * The selections the app sends are "or"s of `col LIKE '%.ext'`, `col == 'value'` and
     * `col=number`: a row matches when one of them holds (no selection: every row).
     */
    static boolean matches(ContentValues row, String selection) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(\\w+)\\s*(?:LIKE\\s*'%([^']*)'|==?\\s*'([^']*)'|==?\\s*(\\d+))").matcher(selection);
        while (m.find()) {
            Object value = row.get(m.group(1));
            String text = value == null ? null : value.toString();
            if (text != null && (m.group(2) != null ? text.toLowerCase().endsWith(m.group(2).toLowerCase())
                    : text.equals(m.group(3) != null ? m.group(3) : m.group(4)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        uris.add(uri);
        rows.add(values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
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
