/*
 * Tests ExpManager's recent-record handling against the real history rows. ExpManager reports its
 * work through listener callbacks, so every action runs inside await, which waits for onExpAdded
 * or onRecentAdded. Rows are then read back straight through the ContentResolver. insert writes
 * rows directly so that order, times and missing files can be set up exactly.
 */
package com.norrito.biaoqing.expression;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.database.Cursor;

import com.norrito.biaoqing.Application;
import com.norrito.biaoqing.provider.history.HistoryColumns;
import com.norrito.biaoqing.provider.history.HistoryValues;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites history through ExpManager and its tasks, against the manifest's HistoryProvider. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordTest {
    /**
     * ExpManager is a shared singleton, so tearDown removes the listener to keep it from receiving
     * callbacks in later tests.
     */
    private final ExpManager manager = ExpManager.getInstance();
    private CountDownLatch latch;
    /**
     * Only onExpAdded and onRecentAdded release the latch; either one ends a wait.
     */
    private final ExpManager.ExpListener listener = new ExpManager.ExpListener() {
        public void onExpsLoaded() {
        }

        public void onRecentLoaded() {
        }

        public void onExpAdded(String name) {
            latch.countDown();
        }

        public void onExpRemoved(String name) {
        }

        public void onExpDeleted(String name) {
        }

        public void onRecentAdded(String path) {
            latch.countDown();
        }

        public void onExpUpdated(String name) {
        }
    };

    @After
    public void tearDown() {
        manager.removeListener(listener);
    }

    /**
     * A fresh one-count latch is set before the action runs, so only callbacks from this action
     * count. The 5-second limit fails the test instead of hanging it.
     */
    private void await(Runnable action) throws Exception {
        latch = new CountDownLatch(1);
        manager.addListener(listener);
        action.run();
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    private String gif(String name) throws Exception {
        // createTempFile leaves a real empty file on disk, which matters because the recent list
        // drops paths whose files are missing.
        File f = File.createTempFile("gif" + name, ".gif");
        return f.getAbsolutePath();
    }

    private void insert(String path, long time) {
        new HistoryValues().setPath(path).setTime(time).insert(resolver());
    }

    private ContentResolver resolver() {
        return Application.getInstance().getContentResolver();
    }

    /** The times of the rows for path. */
    private List<Long> times(String path) {
        Cursor c = resolver().query(HistoryColumns.CONTENT_URI, null, "path=?", new String[] {path}, null);
        List<Long> times = new ArrayList<Long>();
        while (c.moveToNext()) {
            times.add(c.getLong(c.getColumnIndexOrThrow("time")));
        }
        c.close();
        return times;
    }

    @Test
    public void collectInsertsThenUpdatesTheSameRow() throws Exception {
        final String path = gif("a");
        await(new Runnable() {
            public void run() {
                manager.updateRecentRecord(path);
            }
        });
        List<Long> first = times(path);
        assertEquals(1, first.size());
        // Lets the clock move on so that the second record's time can be strictly greater.
        Thread.sleep(5);
        await(new Runnable() {
            public void run() {
                manager.updateRecentRecord(path);
            }
        });
        List<Long> second = times(path);
        assertEquals(1, second.size());
        assertTrue(second.get(0) > first.get(0));
    }

    @Test
    public void loadRecentListsNewestFirstSkipsMissingFilesAndEndsWithAddCell() throws Exception {
        String older = gif("old"), newer = gif("new");
        // The insertion order (1000, 3000, 2000) differs from the time order, so newest-first must
        // come from the time column. The 3000 row is the newest, but its file does not exist, so
        // it is left out of the expected list.
        insert(older, 1000);
        insert("/nonexistent/gone.gif", 3000);
        insert(newer, 2000);
        final ExpManager.ExpItem item = manager.new ExpItem();
        item.type = 100;
        await(new Runnable() {
            public void run() {
                manager.loadExpItems(item);
            }
        });
        // The empty string at the end is the add cell that follows the records.
        assertEquals(Arrays.asList(newer, older, ""), manager.getRecentNames());
    }
}
