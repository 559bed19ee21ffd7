/*
 * Subclasses fill the shared ContentValues and name the target uri, and insert hands both to a
 * ContentResolver in one call.
 */
package com.norrito.biaoqing.provider.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Values of one row, inserted at {@link #getUri()}.
 */
public abstract class BaseContentValues {
    /**
     * values() returns this same mutable object, so changes made through it are part of the next
     * insert.
     */
    protected ContentValues contentValues = new ContentValues();

    public abstract Uri getUri();

    public ContentValues values() {
        return contentValues;
    }

    /**
     * Inserts a row with these values and returns its uri.
     */
    public Uri insert(ContentResolver contentResolver) {
        return contentResolver.insert(getUri(), values());
    }
}
