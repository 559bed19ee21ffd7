/*
 * Builds a SQL where clause and its positional arguments side by side, so each ? meets its
 * matching argument. Subclasses add typed conditions through addEquals and supply the uri, and
 * delete uses both.
 */
package com.norrito.biaoqing.provider.base;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A where clause with its arguments; conditions added one after another are joined with AND.
 */
public abstract class BaseSelection<T extends BaseSelection<?>> {
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<String>();

    /**
     * column = one of the values; a null value is matched with IS NULL, dates as milliseconds.
     */
    protected void addEquals(String column, Object... value) {
        // Each call adds one parenthesised group, joined to earlier groups with AND, while the
        // values inside it are joined with OR. For example, addEquals("path", "a", null) then
        // addEquals("time", d) gives (path=? OR path IS NULL) AND (time=?), with arguments a and
        // d's milliseconds.
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        mSelection.append("(");
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                mSelection.append(" OR ");
            }
            // A null value adds no argument, which keeps placeholders and arguments in line.
            if (value[i] == null) {
                mSelection.append(column).append(" IS NULL");
            } else {
                mSelection.append(column).append("=?");
                // Any other object is bound by its toString text.
                mSelectionArgs.add(value[i] instanceof Date ? String.valueOf(((Date) value[i]).getTime()) : value[i].toString());
            }
        }
        mSelection.append(")");
    }

    public String selection() {
        // Gives null rather than empty text, so callers pass no where clause and every row
        // matches.
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    public String[] selectionArgs() {
        // Null when no placeholder was added, which fits a null selection or one made only of IS
        // NULL tests.
        return mSelectionArgs.isEmpty() ? null : mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }

    public abstract Uri getUri();

    /**
     * Deletes the rows that match this selection and returns their number.
     */
    public int delete(ContentResolver contentResolver) {
        return contentResolver.delete(getUri(), selection(), selectionArgs());
    }
}
