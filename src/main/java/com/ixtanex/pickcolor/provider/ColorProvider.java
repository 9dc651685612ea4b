/*
 * Exposes the Color table through two URIs: the table itself, and a single row addressed by
 * numeric id. Query works on both, insert only on the table URI and delete only on the id URI;
 * update always throws. Each insert and delete notifies observers of the URI it was given, so
 * views watching it can reload.
 */
package com.ixtanex.pickcolor.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ixtanex.pickcolor.database.DatabaseHelper;

/**
 * content://com.ixtanex.pickcolor.provider/color 与 color/<id>，读写 PickColor.db 的 Color 表。
 */
public class ColorProvider extends ContentProvider {

    private static final int COLOR = 1;
    private static final int COLOR_ID = 2;
    /**
     * Any URI that is not registered below matches NO_MATCH and falls to the exception branches.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI("com.ixtanex.pickcolor.provider", "color", COLOR);
        // The '#' wildcard matches only a numeric segment, so color/abc is unknown.
        sUriMatcher.addURI("com.ixtanex.pickcolor.provider", "color/#", COLOR_ID);
    }

    private DatabaseHelper mDatabaseHelper;

    @Override
    public boolean onCreate() {
        // No database work happens here; SQLiteOpenHelper opens the file, and runs
        // DatabaseHelper.onCreate if needed, on the first getReadable/WritableDatabase call.
        mDatabaseHelper = new DatabaseHelper(getContext(), "PickColor.db", null, 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        switch (sUriMatcher.match(uri)) {
            case COLOR:
                // Passes the caller's selection and arguments straight to SQLite.
                return db.query("Color", projection, selection, selectionArgs, null, null, sortOrder);
            case COLOR_ID:
                // The caller's selection and arguments are dropped; the row is chosen only by the
                // id in the last path segment, e.g. color/7 gives id = '7'.
                return db.query("Color", projection, "id = ?", new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("未知的 Uri：" + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (sUriMatcher.match(uri) != COLOR) {
            throw new IllegalArgumentException("未知的 Uri：" + uri);
        }
        // SQLite returns -1 when the insert fails, and that value is then appended to the returned
        // URI.
        long id = mDatabaseHelper.getWritableDatabase().insert("Color", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // For example, inserting on .../color with new row id 12 returns .../color/12.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (sUriMatcher.match(uri) != COLOR_ID) {
            throw new IllegalArgumentException("未知的 Uri：" + uri);
        }
        // Only the row in the path is removed; the count is 1 if it existed and 0 otherwise.
        int count = mDatabaseHelper.getWritableDatabase().delete("Color", "id = ?", new String[]{uri.getLastPathSegment()});
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for either URI.
        return null;
    }
}
