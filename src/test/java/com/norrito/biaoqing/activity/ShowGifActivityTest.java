/*
 * Checks that ShowGifActivity is exported and decodes GIF bytes passed in the showmsg_thumb_data
 * extra into its gifview image. With zero bytes the image stays empty.
 */
package com.norrito.biaoqing.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ImageView;

import com.norrito.biaoqing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowGifActivityTest {
    /** A 1x1 GIF. */
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xff, (byte) 0xff, (byte) 0xff, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    /**
     * Starts the screen with data as the extra and returns its image view for the drawable check.
     */
    private ImageView show(byte[] data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowGifActivity.class)
                .putExtra("showmsg_thumb_data", data);
        return (ImageView) Robolectric.buildActivity(ShowGifActivity.class, intent).setup().get()
                .findViewById(R.id.gifview);
    }

    @Test
    public void showsGifBytesFromIntent() throws Exception {
        // the messenger that sends the message starts this screen from its own app
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), ShowGifActivity.class), 0).exported);
        assertNotNull(show(GIF).getDrawable());
        // An empty array must leave the view without a drawable, not crash the activity.
        assertNull(show(new byte[0]).getDrawable());
    }
}
