/*
 * Walks the mesh gateway setup from the status-light page through Wi-Fi entry. It checks that next
 * replaces the Wi-Fi page with the bind page, which receives the typed SSID and password as
 * fragment arguments. Cloud.reset in setUp restores the router data before each test.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.tuya.smart.bluemesh.activity.MeshGatewayConfigActivity;
import com.tuya.smart.deviceconfig.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Cloud;

/**
 * The BLE-mesh gateway's Wi-Fi page against stubs/standin/cloud.json (router HomeWiFi / router-pass-1).
 */
@RunWith(RobolectricTestRunner.class)
public class MeshGatewayConfigFlowTest {

    @Before
    public void setUp() {
        Cloud.reset();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void wifiPageNextOpensTheGatewayBindPage() {
        Activity activity = Robolectric.buildActivity(MeshGatewayConfigActivity.class).setup().get();
        // Confirming the status light leads to the Wi-Fi page, which gets 500 ms to appear.
        activity.findViewById(R.id.status_light_option).performClick();
        idle(500);
        ((EditText) activity.findViewById(R.id.et_wifi_ssid)).setText("HomeWiFi");
        ((EditText) activity.findViewById(R.id.et_wifi_pass)).setText("router-pass-1");
        activity.findViewById(R.id.btn_wifi_next).performClick();
        idle(500);
        // The password field is gone and the progress view exists, so the bind page has replaced
        // the Wi-Fi page.
        assertNull(activity.findViewById(R.id.et_wifi_pass));
        assertNotNull(activity.findViewById(R.id.tv_bind_progress));
        // The first fragment in the manager is the bind page, and its arguments carry the
        // credentials typed above.
        Bundle args = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0).getArguments();
        assertEquals("HomeWiFi", args.getString("INTENT_CONFIG_DEV_SSID"));
        assertEquals("router-pass-1", args.getString("INTENT_CONFIG_DEV_PASSWORD"));
    }
}
