/*
 * Drives ChooseTimeAdapter inside a real RecyclerView to check that it keeps one selected row,
 * moves it on click and never clears it.
 */
package com.tuya.smart.scene.condition.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.tuya.smart.scene.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChooseTimeAdapterTest {

    /**
     * Reads the checkbox of the i-th laid-out child. With only three rows all are on screen, so
     * child index equals adapter position.
     */
    private static boolean checked(RecyclerView list, int i) {
        return ((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox)).isChecked();
    }

    @Test
    public void oneChoiceThatMovesButNeverClears() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The last argument, -1, starts with no row checked.
        ChooseTimeAdapter adapter = new ChooseTimeAdapter(activity, new String[]{"Sunrise", "Noon", "Sunset"}, -1);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling the main looper lets the RecyclerView lay out its children before they are
        // clicked, and applies the rebinding after each click.
        ShadowLooper.idleMainLooper();
        assertEquals(-1, adapter.getCheckItem());
        list.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, adapter.getCheckItem());
        assertTrue(checked(list, 2));
        list.getChildAt(0).performClick();
        // A second click on the already checked row leaves it checked instead of toggling it off.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, adapter.getCheckItem());
        assertTrue(checked(list, 0));
        // Checking row 0 unchecks row 2, so at most one box is ticked.
        assertFalse(checked(list, 2));
    }
}
