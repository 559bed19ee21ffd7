/*
 * Wraps a Cursor from a history query so callers read the current row's path column through
 * getPath instead of looking up column indexes.
 */
package com.norrito.biaoqing.provider.history;

import android.database.Cursor;

/**
 * Cursor wrapper for the {@code history} table.
 */
public class HistoryCursor extends com.norrito.biaoqing.provider.base.BaseCursor{
    public HistoryCursor(Cursor cursor) {
        super(cursor);
    }
    
    public String getPath() {
        return getString(getCachedColumnIndexOrThrow("path"));
    }

}
