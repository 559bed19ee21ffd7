/*
 * Collects column values in the inherited contentValues and writes them to the history table's
 * URI. Setters return this for chaining, and update applies the collected values to the rows
 * matched by a HistorySelection.
 */
package com.norrito.biaoqing.provider.history;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Content values wrapper for the {@code history} table.
 */
public class HistoryValues extends com.norrito.biaoqing.provider.base.BaseContentValues {
    @Override
    public Uri getUri() {
        return HistoryColumns.CONTENT_URI;
    }


    /**
     * Update row(s) in the database.
     * 
     * @param contentResolver
     *            the content resolver to use.
     * @param where
     *            the where clause to update. Can be <code>null</code>.
     */
    public int update(ContentResolver contentResolver, HistorySelection where) {
        // A null selection passes no where clause, so the provider alone decides which rows
        // change.
        return contentResolver.update(getUri(), values(), where == null ? null : where.selection(), where == null ? null : where.selectionArgs());
    }
    
    /**
     * Path is required: null is rejected with IllegalArgumentException instead of being stored.
     */
    public HistoryValues setPath(String value) {
        if (value == null)
            throw new IllegalArgumentException("value for path must not be null");
        contentValues.put("path", value);
        return this;
    }
    
    public HistoryValues setTime(long value) {
        contentValues.put("time", value);
        return this;
    }

}
