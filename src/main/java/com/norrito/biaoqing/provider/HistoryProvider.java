/*
 * Keeps a history of paths with their times in one SQLite table and offers plain insert, query,
 * update and delete on it through the ContentProvider interface. Every operation goes to the same
 * table whatever the uri. The selection, arguments and sort order that callers pass go to SQLite
 * unchanged. The open helper creates the table the first time the database is opened, and the
 * database is opened only when the first operation asks for it.
 */
package com.norrito.biaoqing.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.norrito.biaoqing.provider.history.HistoryColumns;

/**
 * Serves content://com.norrito.biaoqing.provider/history from the SQLite table history(_id, path, time).
 */
public class HistoryProvider extends ContentProvider {
    private static final String TABLE_NAME = "history";

    private DatabaseHelper mDatabaseHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Version 1 with the default cursor factory; history.db is created in the app's
            // database directory.
            super(context, "history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT stops ids from being reused after deletes, so a row uri returned
            // earlier never comes to point at a newer row.
            db.execSQL("CREATE TABLE history (" + HistoryColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "path TEXT NOT NULL, time INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the file is opened, and the table created, on the first
        // getReadableDatabase or getWritableDatabase call.
        mDatabaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Gives the same directory type for every uri, including the item uris that insert
        // returns.
        return "vnd.android.cursor.dir/" + TABLE_NAME;
    }

    /**
     * The sort order is passed on as it is, so it may end with a limit and an offset.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri does not narrow the rows; only the selection filters, and a null selection
        // returns every row.
        return mDatabaseHelper.getReadableDatabase().query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDatabaseHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, for example when path or time is missing
        // and breaks NOT NULL. Otherwise the new id is appended: id 5 gives the history uri
        // followed by /5.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDatabaseHelper.getWritableDatabase().update(TABLE_NAME, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row; the count is whatever SQLite reports.
        return mDatabaseHelper.getWritableDatabase().delete(TABLE_NAME, selection, selectionArgs);
    }
}
