/*
 * Starts PointsActivity through create, start and resume and checks that it does not finish itself
 * right away.
 */
package com.norrito.biaoqing.activity;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsActivityTest {
    @Test
    public void opens() {
        assertFalse(Robolectric.buildActivity(PointsActivity.class).setup().get().isFinishing());
    }
}
