/*
 * Wraps a Cursor so that subclasses can look columns up by name without repeating the search; the
 * cache lasts as long as the wrapper.
 */
package com.norrito.biaoqing.provider.base;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.HashMap;

/**
 * Cursor wrapper that remembers column indexes by name.
 */
public abstract class BaseCursor extends CursorWrapper {
    private final HashMap<String, Integer> mColumnIndexes = new HashMap<String, Integer>();

    public BaseCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * The first call for a name asks the cursor and stores the index. A missing column throws
     * IllegalArgumentException before anything is cached, so the next call asks again.
     */
    protected Integer getCachedColumnIndexOrThrow(String colName) {
        Integer index = mColumnIndexes.get(colName);
        if (index == null) {
            index = getColumnIndexOrThrow(colName);
            mColumnIndexes.put(colName, index);
        }
        return index;
    }
}
