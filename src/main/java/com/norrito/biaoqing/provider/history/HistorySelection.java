/*
 * Builds a where clause for the history table through BaseSelection and runs it against
 * HistoryColumns.CONTENT_URI. The where methods add equality conditions and return this, so calls
 * can be chained before query or queryAll, which pass selection() and selectionArgs() to the
 * ContentResolver.
 */
package com.norrito.biaoqing.provider.history;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.Date;

/**
 * Selection for the {@code history} table.
 */
public class HistorySelection extends com.norrito.biaoqing.provider.base.BaseSelection<HistorySelection> {
    @Override
    public Uri getUri() {
        return HistoryColumns.CONTENT_URI;
    }

    /**
     * Returns null when the resolver does; a null projection and sort order, as queryAll passes,
     * leave both choices to the provider.
     */
    public HistoryCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
    	Cursor cursor = contentResolver.query(getUri(), projection, selection(), selectionArgs(), sortOrder);
        if (cursor == null)
            return null;
        return new HistoryCursor(cursor);
    }
    
    
    /**
     * Query the given content resolver using this selection.
     * 
     * @param contentResolver
     *            The content resolver to query.
     * @return A {@code HistoryCursor} object, which is positioned before the first entry, or null.
     */
    public HistoryCursor queryAll(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }

    public HistorySelection wherePath(String... value) {
        addEquals("path", value);
        return this;
    }
    
    public HistorySelection whereTime(Date value) {
        addEquals("time", value);
        return this;
    }

}
