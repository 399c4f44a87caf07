/*
 * Robolectric tests that add a two-category catalogue to the Cloud data, open ConfigAllDMSActivity
 * and check its two lists: categories on the left, and headers with device types on the right.
 * setUp rebuilds the Cloud state for every test, so the catalogue is always the one in CATALOGUE,
 * and it builds the activity only after that catalogue is loaded. The first test follows taps on
 * the right list to the pairing activity each one starts, and builds that activity from the same
 * intent to see the catalogue's texts arrive there. The second test checks that a left tap moves
 * the check mark and scrolls the right list to the tapped category.
 */
package com.tuya.smart.deviceconfig.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Cloud;

/**
 * The launcher's manual catalogue, from the cloud's catalogue to the opened pairing mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigAllDMSActivityTest {
    /**
     * Two categories with six types in all. The right list gives each category a header, so its
     * adapter positions are 0 Electrical, 1 Plug, 2 Camera, 3 Switch, 4 Curtain, 5 Fan, 6
     * Lighting, 7 Lamp, which is why the assertions below expect eight items and use those
     * indexes. Fan has an empty linkModes array.
     */
    private static final String CATALOGUE = "[{\"name\":\"Electrical\",\"items\":["
            + "{\"name\":\"Plug\",\"linkModes\":[1,2],\"configInfo\":{\"ezTip\":\"Hold the plug's button 5 s\",\"ezAddBtText\":\"It blinks fast\"}},"
            + "{\"name\":\"Camera\",\"linkModes\":[4]},{\"name\":\"Switch\",\"linkModes\":[1]},"
            + "{\"name\":\"Curtain\",\"linkModes\":[2]},{\"name\":\"Fan\",\"linkModes\":[]}]},"
            + "{\"name\":\"Lighting\",\"items\":[{\"name\":\"Lamp\",\"linkModes\":[7]}]}]";
    private ConfigAllDMSActivity activity;

    @Before
    public void setUp() {
        Cloud.reset();
        // The current Cloud JSON is copied into a JSONObject so the catalogue can sit beside its
        // existing keys, and the whole object is then loaded back.
        JSONObject json = (JSONObject) JSON.toJSON(Cloud.get().json);
        json.put("catalogue", JSON.parseArray(CATALOGUE));
        Cloud.load(json.toJSONString());
        // Must run after Cloud.load so the activity reads this catalogue when it is created.
        activity = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        // Runs the main-looper tasks posted during creation so both lists are bound and laid out
        // before any child view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private RecyclerView list(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void catalogueOpensTheModeOfTheTappedType() {
        RecyclerView left = list(R.id.config_hand_left_list);
        RecyclerView right = list(R.id.config_hand_right_list);
        assertEquals(2, left.getChildCount());
        assertEquals("Lighting", text(left.getChildAt(1), R.id.config_left_item_tv));
        // Eight rather than six, because the two category headers take positions 0 and 6.
        assertEquals(8, right.getAdapter().getItemCount());
        assertEquals("Electrical", text(right.getChildAt(0), R.id.config_type_name_text));
        assertEquals("Plug", text(right.getChildAt(1), R.id.config_right_item_tv));
        // Plug shows an empty category label, while Lamp, with mode 7, shows "(Bluetooth)" in the
        // second test.
        assertEquals("", text(right.getChildAt(1), R.id.config_right_item_category));

        right.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // activities started since the previous call.
        Intent ez = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceEzConfigActivity.class.getName(), ez.getComponent().getClassName());
        // Building the EZ activity from the captured intent shows that Plug's configInfo strings
        // reach the tip and the button label.
        DeviceEzConfigActivity ezActivity = Robolectric.buildActivity(DeviceEzConfigActivity.class, ez).setup().get();
        assertEquals("Hold the plug's button 5 s", ((TextView) ezActivity.findViewById(R.id.tv_config_device_tip)).getText().toString());
        assertEquals("It blinks fast", ((LoadingButton) ezActivity.findViewById(R.id.status_light_option)).getTextView().getText().toString());

        right.getChildAt(2).performClick();
        assertEquals(DeviceCameraConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The holder at position 1 is rebound by hand to position 5 (Fan), as recycling would do.
        // The click must then act on Fan, whose empty linkModes start nothing, so the queue read
        // at the end is null.
        RecyclerView.ViewHolder recycled = right.findViewHolderForAdapterPosition(1);
        right.getAdapter().onBindViewHolder(recycled, 5);
        recycled.itemView.performClick();
        assertEquals("Fan", text(recycled.itemView, R.id.config_right_item_tv));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leftTapChecksItsCategoryAndShowsItOnTheRight() {
        RecyclerView left = list(R.id.config_hand_left_list);
        RecyclerView right = list(R.id.config_hand_right_list);
        LinearLayoutManager rightLayout = (LinearLayoutManager) right.getLayoutManager();
        // At the start the first category has the check image, and the right list cannot yet show
        // position 7 in full.
        assertEquals(View.VISIBLE, left.getChildAt(0).findViewById(R.id.config_left_item_img).getVisibility());
        assertTrue(rightLayout.findLastCompletelyVisibleItemPosition() < 7);

        left.getChildAt(1).performClick();
        // Lets the posted scroll and rebind run before the check images and positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, left.getChildAt(0).findViewById(R.id.config_left_item_img).getVisibility());
        assertEquals(View.VISIBLE, left.getChildAt(1).findViewById(R.id.config_left_item_img).getVisibility());
        assertTrue(rightLayout.findFirstVisibleItemPosition() > 0);
        // After the scroll the header at position 0 is off screen and Lamp, the last item, is
        // fully visible.
        assertEquals(7, rightLayout.findLastCompletelyVisibleItemPosition());
        View lamp = right.findViewHolderForAdapterPosition(7).itemView;
        assertEquals("Lamp", text(lamp, R.id.config_right_item_tv));
        assertEquals("(Bluetooth)", text(lamp, R.id.config_right_item_category));
    }
}
