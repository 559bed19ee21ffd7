/*
 * Holds the content URI and the projection used to query the history table through the app's
 * content provider.
 */
package com.norrito.biaoqing.provider.history;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashSet;
import java.util.Set;

/**
 * Columns for the {@code history} table.
 */
public class HistoryColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.norrito.biaoqing.provider/history");

    /**
     * Columns are qualified with the table name, and _id is aliased back so cursors expose it
     * under the plain _ID name.
     */
    public static final String[] PROJECTION = {
            "history." + _ID + " AS " + _ID,
            "history.path",
            "history.time",
    };

    private static final Set<String> COLUMNS;
    static {
    	COLUMNS = new HashSet<String>();
    	COLUMNS.add(_ID);
    	COLUMNS.add("path");
    	COLUMNS.add("time");
    }

}
