/*
 * Robolectric tests for switching from one pairing page to another through
 * ConfigOtherModelActivity, and for the Bluetooth page. setUp resets the Cloud and stores a
 * gateway type with three link modes under the key the pairing pages read. The first test goes
 * from the EZ page's toolbar action to the mode list and picks the wired row. It then runs the
 * wired page until the gateway is bound in the Cloud. The second test replaces the stored type
 * with a single-mode one and checks the Bluetooth page.
 */
package com.tuya.smart.deviceconfig.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.bluetooth.activity.DeviceBluetoothConfigActivity;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.wired.activity.DeviceWcConfigActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import standin.Cloud;
import unnamed.SharedDataStore;

@RunWith(RobolectricTestRunner.class)
public class ConfigOtherModelActivityTest {

    @Before
    public void setUp() {
        Cloud.reset();
        SharedDataStore.set("wrapper_device_type_config_json", "{\"name\":\"Gateway\",\"linkModes\":[1,2,8]}");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void switchesFromEzToWired() {
        DeviceEzConfigActivity ez = Robolectric.buildActivity(DeviceEzConfigActivity.class).setup().get();
        ez.findViewById(R.id.toolbar_right).performClick();
        // The toolbar action only starts the mode list. Its intent is captured and used to build
        // ConfigOtherModelActivity directly.
        Intent other = shadowOf(ez).getNextStartedActivity();
        ConfigOtherModelActivity modes = Robolectric.buildActivity(ConfigOtherModelActivity.class, other).setup().get();
        RecyclerView list = modes.findViewById(R.id.rv_config_model);
        // The stored type lists three link modes and the list shows three rows. The third row is
        // the wired mode.
        assertEquals(3, list.getChildCount());
        TextView wired = list.getChildAt(2).findViewById(R.id.config_other_model_name);
        assertEquals("Wired", wired.getText().toString());
        list.getChildAt(2).performClick();

        // Picking a row finishes the EZ page as well as the list. The stored type keeps its full
        // mode list for the wired page to read.
        assertTrue(ez.isFinishing());
        assertTrue(modes.isFinishing());
        Intent next = shadowOf(modes).getNextStartedActivity();
        assertEquals(DeviceWcConfigActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedDataStore.getString("wrapper_device_type_config_json").contains("[1,2,8]"));

        DeviceWcConfigActivity wc = Robolectric.buildActivity(DeviceWcConfigActivity.class, next).setup().get();
        wc.findViewById(R.id.status_light_option).performClick();
        // Half a second after the tap the progress view is present. After 3.5 s more, 4 s in all,
        // the success page shows the bound gateway's name.
        idle(500);
        assertNotNull(wc.findViewById(R.id.tv_bind_progress));
        idle(3500);
        assertEquals("Wired Gateway", ((TextView) wc.findViewById(R.id.tv_success_device_name)).getText().toString());
        assertNotNull(Cloud.get().getDevice("dev_gw_wired"));
    }

    @Test
    public void bluetoothPageShowsItsTextsAndNextCloses() {
        // Replaces setUp's gateway with a type whose only link mode is 7, before the Bluetooth
        // page is built.
        SharedDataStore.set("wrapper_device_type_config_json", "{\"name\":\"Strip\",\"linkModes\":[7]}");
        DeviceBluetoothConfigActivity ble = Robolectric.buildActivity(DeviceBluetoothConfigActivity.class).setup().get();
        // The toolbar action for other modes is hidden on this page, and tapping next finishes the
        // page without starting another.
        assertEquals(View.GONE, ble.findViewById(R.id.toolbar_right).getVisibility());
        assertEquals(ble.getString(R.string.config_ble_tip), ((TextView) ble.findViewById(R.id.tv_config_device_tip)).getText().toString());
        ble.findViewById(R.id.status_light_option).performClick();
        assertTrue(ble.isFinishing());
    }
}
