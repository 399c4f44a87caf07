/*
 * Robolectric tests of pairing a gateway sub-device. The first test pairs a wired gateway so the
 * home has one, then walks the catalogue launcher to the "Zigbee Plug" entry. It captures the
 * intent that click would start, builds the sub-device activity from it, and follows the tip,
 * progress and success page. Finally it checks that the cloud marks the device as a zigbee
 * sub-device. The second test starts the same activity with no gateway and expects the error
 * dialog, a finish and no device record.
 */
package com.tuya.smart.deviceconfig.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.sub.activity.DeviceGwSubConfigActivity;
import com.tuya.smart.deviceconfig.wired.activity.DeviceWcConfigActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Cloud;

/**
 * Gateway sub-device pairing against stubs/standin/cloud.json (the waiting "Zigbee Plug"), with or
 * without a zigbee gateway in the home.
 */
@RunWith(RobolectricTestRunner.class)
public class GwSubConfigFlowTest {

    @Before
    public void setUp() {
        Cloud.reset();
    }

    /**
     * Advances the paused main looper's fake clock, running every task posted within that many
     * milliseconds; the sums below decide which pairing stage is on screen.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void zigbeePlugFromTheCatalogueJoinsTheGateway() {
        // the wired gateway, paired through the app, is the home's gateway
        Activity wired = Robolectric.buildActivity(DeviceWcConfigActivity.class).setup().get();
        wired.findViewById(R.id.status_light_option).performClick();
        idle(4000);
        assertEquals("Wired Gateway", text(wired, R.id.tv_success_device_name));
        Activity launcher = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        idle(1000);
        ((RecyclerView) launcher.findViewById(R.id.config_hand_left_list)).getChildAt(2).performClick();
        idle(100);
        RecyclerView right = launcher.findViewById(R.id.config_hand_right_list);
        // If no row reads "Zigbee Plug", nothing is clicked, no activity is recorded and the
        // getComponent call below throws.
        for (int i = 0; i < right.getChildCount(); i++) {
            TextView name = right.getChildAt(i).findViewById(R.id.config_right_item_tv);
            if (name != null && "Zigbee Plug".equals(name.getText().toString())) {
                right.getChildAt(i).performClick();
            }
        }
        // Robolectric records started activities instead of launching them, so the test builds the
        // next one itself from this intent, extras included.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DeviceGwSubConfigActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(DeviceGwSubConfigActivity.class, intent).setup().get();
        assertTrue(text(activity, R.id.tv_config_device_tip).startsWith("Power on the plug"));
        activity.findViewById(R.id.status_light_option).performClick();
        // 1.5 s after the click the bind page shows a percentage; 3 s more, 4.5 s in all, reaches
        // the success page.
        idle(1500);
        assertTrue(text(activity, R.id.tv_bind_progress).endsWith("%"));
        idle(3000);
        assertEquals("Zigbee Plug", text(activity, R.id.tv_success_device_name));
        DeviceBean plug = Cloud.get().getDevice("dev_zplug");
        assertTrue(plug.isZigBeeSubDev());
    }

    @Test
    public void noGatewayInTheHomeShowsTheErrorAndLeaves() {
        Activity activity = Robolectric.buildActivity(DeviceGwSubConfigActivity.class).setup().get();
        activity.findViewById(R.id.status_light_option).performClick();
        // Five seconds is past the point where the first test already had its result, so the
        // missing gateway must have been reported by now.
        idle(5000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.config_sub_no_gateway),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
        assertEquals(null, Cloud.get().getDevice("dev_zplug"));
    }
}
