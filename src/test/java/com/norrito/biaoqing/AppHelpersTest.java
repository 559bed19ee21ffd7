/*
 * Checks LogUtil's file logging. With file output on, a debug line formatted with its arguments
 * reaches a file named by today's date in the set directories, and a keep-days limit deletes an
 * older dated file while keeping today's.
 */
package com.norrito.biaoqing;

import static org.junit.Assert.*;

import android.os.Environment;
import android.os.SystemClock;
import android.text.format.DateFormat;

import app.util.LogUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

    @Test
    public void fileLogWritesDatedFileAndKeepDaysRemovesOldOnes() throws Exception {
        // The two names later passed to setLogDirs nest as directories under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "logroot/logsub");
        LogUtil.setLogDirs("logroot", "logsub");
        LogUtil.setLogToFile(true);
        LogUtil.debug("T", "hello %d", 42);
        File today = new File(dir, DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()) + ".bin");
        // Polls up to 100 times, 50 ms apart, about five seconds, because the line may reach the
        // file after the call has returned.
        for (int i = 0; i < 100 && !(today.exists() && read(today).contains("D/T: hello 42")); i++) {
            Thread.sleep(50);
        }
        assertTrue(read(today).contains("D/T: hello 42"));

        // An empty file whose name dates it far more than two days back.
        File old = new File(dir, "2000-01-01.bin");
        assertTrue(old.createNewFile());
        LogUtil.setKeepDays(2);
        SystemClock.sleep(6000);
        for (int i = 0; i < 100 && old.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(old.exists());
        assertTrue(today.exists());
        LogUtil.setLogToFile(false);
    }

    private static String read(File f) throws Exception {
        // Returns empty text for a missing file, so the polling loop can read before the file
        // exists.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }
}
