/*
 * Walks DeviceApConfigActivity through hotspot pairing of a bulb: the Wi-Fi page, the tip page
 * that sends the user to the system Wi-Fi settings, and the return to the app once the phone
 * reports a new network. setUp stores a device-type JSON under wrapper_device_type_config_json,
 * puts the phone on HomeWiFi and registers a settings activity for the settings intent; each test
 * then calls joinNetwork with the SSID the phone should end on. The tests check which SSIDs lead
 * to the bind page: the device's hotspot, any other name after a double confirm, and an unreadable
 * SSID.
 */
package com.tuya.smart.deviceconfig.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.ap.fragment.APBindDeviceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.TimeUnit;

import standin.Cloud;
import unnamed.SharedDataStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceApConfigActivityTest {
    private ActivityController<DeviceApConfigActivity> controller;
    private DeviceApConfigActivity activity;

    @Before
    public void setUp() {
        Cloud.reset();
        // The JSON lists linkModes [2] and an apHelpUrl, and it is stored before the activity is
        // built.
        SharedDataStore.set("wrapper_device_type_config_json", "{\"name\":\"Bulb\",\"linkModes\":[2],\"configInfo\":{\"apHelpUrl\":\"help://ap\"}}");
        // The phone starts on a network other than the hotspot, so the switch in joinNetwork is a
        // real change.
        phoneWifi("HomeWiFi");
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "WifiSettings";
        // Registers a settings activity for ACTION_WIFI_SETTINGS so that the intent the tip page
        // starts has an activity to resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), settings);
        controller = Robolectric.buildActivity(DeviceApConfigActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Pause and stop come before destroy so that the teardown callbacks run in lifecycle
        // order.
        controller.pause().stop().destroy();
    }

    private static void idle(long ms) {
        // Runs each main-looper task due within ms of clock time, which is how the tests wait out
        // the activity's delays.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static void phoneWifi(String ssid) {
        // Builds a WifiInfo with the given SSID and makes the WifiManager report it as the current
        // connection.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Wi-Fi page → tip page → settings → back in the app, the phone now on ssid. */
    private void joinNetwork(String ssid) {
        // Picking the status-light option moves on to the Wi-Fi page.
        activity.findViewById(R.id.status_light_option).performClick();
        idle(100);
        ((EditText) activity.findViewById(R.id.et_wifi_pass)).setText("router-pass-1");
        activity.findViewById(R.id.btn_wifi_next).performClick();
        // Half a second lets the tip page show and fill its SSID list, whose first row must read
        // SmartLife_XXXX.
        idle(500);
        RecyclerView names = activity.findViewById(R.id.rv_ap_ssid);
        assertEquals("SmartLife_XXXX", ((TextView) names.getChildAt(0)).getText().toString());
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Pausing and resuming stands for leaving for settings and coming back; the SSID changes
        // after that, and the broadcast tells the activity the network is now connected.
        controller.pause().resume();
        phoneWifi(ssid);
        Intent changed = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The NetworkInfo is CONNECTED with type 1, which is ConnectivityManager.TYPE_WIFI.
        changed.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                1, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(changed);
        idle(100);
    }

    private boolean onBindPage() {
        // Returns true once an APBindDeviceFragment is among the fragments the support manager
        // holds.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof APBindDeviceFragment) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pairsTheDeviceThroughItsHotspot() {
        // Reads the hotspot name from the second entry, index 1, of Cloud's waiting list, so the
        // test follows whatever that data holds.
        String hotspot = Cloud.get().json.getJSONArray("waiting").getJSONObject(1).getString("hotspot");
        joinNetwork(hotspot);
        assertEquals(true, onBindPage());
        // 3.5 s lets binding finish and the success page show Smart Bulb, and dev_bulb_ap must
        // then exist in Cloud.
        idle(3500);
        assertEquals("Smart Bulb", ((TextView) activity.findViewById(R.id.tv_success_device_name)).getText().toString());
        assertNotNull(Cloud.get().getDevice("dev_bulb_ap"));
    }

    @Test
    public void otherNetworkAsksToDoubleConfirm() {
        // A network other than the hotspot keeps the user off the bind page: the double-confirm
        // link appears and the next button reads config_reconnect.
        joinNetwork("CoffeeShop");
        assertEquals(false, onBindPage());
        View confirm = activity.findViewById(R.id.tv_double_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals(activity.getString(R.string.config_reconnect),
                ((com.tuya.smart.uispecs.component.loadingButton.LoadingButton) activity.findViewById(R.id.tv_next)).getTextView().getText().toString());
        // Confirming anyway moves on to the bind page.
        confirm.performClick();
        idle(100);
        assertEquals(true, onBindPage());
    }

    @Test
    public void unreadableSsidGoesOn() {
        // "<unknown ssid>" is the text Android reports when the SSID cannot be read, and the
        // activity goes on to binding without asking.
        joinNetwork("<unknown ssid>");
        assertEquals(true, onBindPage());
    }
}
