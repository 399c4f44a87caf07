/*
 * Tests the scan page of ConfigAllDMSActivity: openScanPage builds the launcher, switches to the
 * auto tab and keeps the fragment's root view, and each test shapes Cloud with loadCloud first.
 * grantScanConditions, also used by FreeScanConfigTest, sets Bluetooth, location and Wi-Fi through
 * BleAir and Robolectric shadows, so a test only undoes the condition it wants to probe. Time
 * moves by idling the main looper, while the page's Timer tasks are run by hand through
 * fireTimers. The tests cover the found bubbles, the prerequisite gates, the timeout popup, stored
 * EZ credentials and choosing a gateway for a sub-device scan.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigSubChooseGatewayActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigWifiChooseActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.fragment.ConfigAllHandFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Arrays;
import java.util.TimerTask;

import standin.BleAir;
import standin.Cloud;
import unnamed.AesUtil;
import unnamed.ConfigScanHelper;
import unnamed.SpUtils;

/**
 * The launcher's scan page against the stand-in cloud (stubs/standin/cloud.json: the BLE "Light Strip"
 * advertising, the EZ "Smart Plug" waiting).
 */
@RunWith(RobolectricTestRunner.class)
public class FreeScanFragmentTest {
    private ActivityController<ConfigAllDMSActivity> controller;
    private ConfigAllDMSActivity activity;
    /**
     * Set by openScanPage; every view() lookup searches it.
     */
    private View page;

    @Before
    public void setUp() {
        // Each test starts with all conditions met;
        // prerequisitesGateTheConfirmButtonAndBluetoothScan then takes two of them away.
        grantScanConditions();
    }

    /** Bluetooth on, location granted and on, the phone on the router's Wi-Fi; the scanners reset. */
    static void grantScanConditions() {
        // Turns Bluetooth on in BleAir and stops and resets the scanners, so no scan state carries
        // over from an earlier test.
        BleAir.get().setEnabled(true);
        BLEScanner.getInstance().stopScan();
        ConfigScanHelper.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Both the location permission and the location service are on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The phone's SSID is HomeNet, the same router name loadCloud writes into Cloud.
        shadowOf(info).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The active network is reported as connected Wi-Fi, type TYPE_WIFI.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void openScanPage() {
        // setup() brings the launcher to resumed; the tab click then shows the scan fragment, and
        // 100 ms lets that switch run.
        controller = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tab_auto).performClick();
        idle(100);
        // getCurrentFragment is read after idling, so it returns the scan fragment and not the
        // first tab.
        page = activity.getCurrentFragment().getView();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return page.findViewById(id);
    }

    private String bubbleName(int index) {
        // Returns the name text of the bubble at index, counted in child order of config_fl_free.
        return ((TextView) ((ViewGroup) view(R.id.config_fl_free)).getChildAt(index).findViewById(R.id.config_scan_name)).getText().toString();
    }

    /** Runs the page's timer tasks (the 10 s Wi-Fi tip and the 90 s timeout) as their Timer would. */
    private void fireTimers() throws Exception {
        // Loads the fragment's nested classes by the names FreeScanFragment$1, $2 and so on up to
        // $39 and stops at the first name that does not exist; each one that extends TimerTask is
        // built with the current fragment as its outer instance and run on this thread.
        for (int i = 1; i < 40; i++) {
            try {
                Class<?> c = Class.forName(FreeScanFragment.class.getName() + "$" + i);
                if (TimerTask.class.isAssignableFrom(c)) {
                    // getDeclaredConstructor(FreeScanFragment.class) needs the task's constructor
                    // to take only the outer fragment; any other constructor throws
                    // NoSuchMethodException and fails the test.
                    Constructor<?> ctor = c.getDeclaredConstructor(FreeScanFragment.class);
                    ctor.setAccessible(true);
                    ((TimerTask) ctor.newInstance(activity.getCurrentFragment())).run();
                }
            } catch (ClassNotFoundException e) {
                break;
            }
        }
        // Tasks may post UI work to the main thread, and 10 ms lets that work run.
        idle(10);
    }

    /** The stand-in cloud, router "HomeNet", with only the devices waiting in these modes (BLE ones with "ble"). */
    static void loadCloud(String... modes) {
        // Cloud is reset first, so each load starts from the default data and not from an earlier
        // test's edits.
        Cloud.reset();
        // Converts Cloud's json into a fastjson JSONObject for editing.
        JSONObject json = (JSONObject) JSON.toJSON(Cloud.get().json);
        // The router SSID becomes HomeNet to match grantScanConditions.
        json.getJSONObject("router").put("ssid", "HomeNet");
        JSONArray waiting = new JSONArray();
        for (Object w : json.getJSONArray("waiting")) {
            // Keeps a waiting device only when its mode is one of modes; loadCloud() with no modes
            // leaves nothing waiting.
            if (Arrays.asList(modes).contains(((JSONObject) w).getString("mode"))) {
                waiting.add(w);
            }
        }
        json.put("waiting", waiting);
        // The ble section is dropped unless "ble" is asked for, so e.g. loadCloud("ez", "wn")
        // leaves no BLE data.
        if (!Arrays.asList(modes).contains("ble")) {
            json.remove("ble");
        }
        // Cloud.load puts the edited text in place of the data.
        Cloud.load(json.toJSONString());
    }

    @Test
    public void confirmFindsTheBleAndTheEzDevice() {
        loadCloud("ez", "ble");
        openScanPage();
        // Every prerequisite is met: the prepare page is skipped and the scan runs once the page shows.
        assertEquals(View.GONE, view(R.id.scan_content_prepare_tips).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.scan_content).getVisibility());

        // Wi-Fi credentials for the EZ scan, entered on the Wi-Fi page.
        view(R.id.config_wifi_con).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The Wi-Fi page is started with request code 2051, and its result code must be
        // SCAN_CONFIG_WIFI_INFO_BACK_RESULT.
        assertEquals(2051, request.requestCode);
        ScanConfigWifiChooseActivity wifi = Robolectric.buildActivity(ScanConfigWifiChooseActivity.class, request.intent).setup().get();
        ((EditText) wifi.findViewById(R.id.et_wifi_pass)).setText("router-pass-1");
        wifi.findViewById(R.id.btn_wifi_next).performClick();
        assertEquals(ScanConfigWifiInfoFragment.SCAN_CONFIG_WIFI_INFO_BACK_RESULT, shadowOf(wifi).getResultCode());
        // The result is handed over by hand, since the separately built Wi-Fi activity does not
        // deliver it to the launcher.
        shadowOf(activity).receiveResult(request.intent, shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());

        // After 4 s both waiting devices are shown, Light Strip before Smart Plug, along with the
        // Next button and the find-device tip.
        idle(4000);
        assertEquals(2, ((ViewGroup) view(R.id.config_fl_free)).getChildCount());
        assertEquals("Light Strip Smart Plug", bubbleName(0) + " " + bubbleName(1));
        assertEquals(View.VISIBLE, view(R.id.config_scan_confirm_next).getVisibility());
        assertEquals(activity.getString(R.string.ty_activator_find_device), ((TextView) view(R.id.config_free_tips)).getText().toString());
    }

    @Test
    public void prerequisitesGateTheConfirmButtonAndBluetoothScan() {
        loadCloud("ble");
        // With location denied and Bluetooth off, the confirm button must not be clickable until
        // location is granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BleAir.get().setEnabled(false);
        openScanPage();
        assertFalse(view(R.id.scan_config_device_button).isClickable());
        view(R.id.config_open_location_view).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission result is sent by hand with request code 222 and grant result 0,
        // PERMISSION_GRANTED; the shadow grants the permission first so that a recheck agrees.
        activity.onRequestPermissionsResult(222, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals(View.VISIBLE, view(R.id.config_open_location_select_icon).getVisibility());
        assertTrue(view(R.id.scan_config_device_button).isClickable());

        view(R.id.config_open_blue_view).performClick();
        // Tapping the Bluetooth row asks the system to enable Bluetooth, with request code 223.
        ShadowActivity.IntentForResult bluetooth = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, bluetooth.intent.getAction());
        assertEquals(223, bluetooth.requestCode);
        // Scanning while Bluetooth is still off shows the Bluetooth prompt and finds nothing, even
        // after 2 s.
        view(R.id.scan_config_device_button).performClick();
        idle(2000);
        assertEquals(View.VISIBLE, view(R.id.config_blue_con).getVisibility());
        assertEquals(0, ((ViewGroup) view(R.id.config_fl_free)).getChildCount());

        // Bluetooth is turned on before the result -1, RESULT_OK, arrives, so the page can now
        // scan and finds Light Strip.
        BleAir.get().setEnabled(true);
        shadowOf(activity).receiveResult(bluetooth.intent, -1, null);
        idle(2000);
        assertEquals("Light Strip", bubbleName(0));
    }

    @Test
    public void nothingFoundTimesOutIntoManualAdd() throws Exception {
        // With no modes nothing waits, so the scan finds no device.
        loadCloud();
        openScanPage();
        idle(2000);
        // The timers are run by hand and not waited for; afterwards the Wi-Fi layout is shown and
        // the timeout popup is open.
        fireTimers();
        assertEquals(View.VISIBLE, view(R.id.config_wifi_layout).getVisibility());
        PopupWindow popup = ((FreeScanFragment) activity.getCurrentFragment()).getScanTimeoutPopWindow();
        assertTrue(popup.isShowing());
        // The help link opens BrowserActivity with the bundled search_failure page in the Uri
        // extra.
        popup.getContentView().findViewById(R.id.scan_config_error_help_detail).performClick();
        idle(500);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("file:///android_asset/help/search_failure.html", help.getStringExtra("Uri"));
        // The manual-add button switches to ConfigAllHandFragment and closes the popup.
        popup.getContentView().findViewById(R.id.handle_config_button).performClick();
        assertTrue(activity.getCurrentFragment() instanceof ConfigAllHandFragment);
        assertFalse(popup.isShowing());
    }

    @Test
    public void storedCredentialsStartTheEzScan() {
        loadCloud("ez");
        // The password is encrypted with AesUtil, put in JSON with the SSID HomeNet,
        // Base64-encoded without line wraps and committed under ez_wifi_config_info before the
        // page opens.
        String pass = AesUtil.encrypt("router-pass-1", "YOUR_AES_KEY_16B");
        String info = "{\"wifiSsid\":\"HomeNet\",\"wifiPass\":\"" + pass + "\"}";
        RuntimeEnvironment.getApplication().getSharedPreferences(SpUtils.PREFS, Context.MODE_PRIVATE).edit()
                .putString("ez_wifi_config_info", Base64.encodeToString(info.getBytes(), Base64.NO_WRAP)).commit();
        openScanPage();
        // With stored credentials the Wi-Fi row already shows the modify-Wi-Fi text, and the EZ
        // scan finds Smart Plug without a visit to the Wi-Fi page.
        assertEquals(activity.getString(R.string.ty_activator_ezSearch_modifyWifi), ((TextView) view(R.id.config_wifi_con)).getText().toString());
        idle(4000);
        assertEquals("Smart Plug", bubbleName(0));
    }

    @Test
    public void gatewayPickerScansThroughTheChosenGateway() {
        loadCloud("zigbee");
        // Adds two devices to Cloud with capability 4097, each with the same string as devId and
        // name; the picker must offer both.
        for (String name : new String[]{"Zigbee Gateway", "Hall Gateway"}) {
            DeviceBean gateway = new DeviceBean();
            gateway.devId = name;
            gateway.name = name;
            gateway.productBean.capability = 4097;
            Cloud.get().devices.add(gateway);
        }
        openScanPage();
        idle(4000);
        // Without a chosen gateway the zigbee scan shows no bubbles.
        assertEquals(0, ((ViewGroup) view(R.id.config_fl_free)).getChildCount());
        view(R.id.config_gateway_sub_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The gateway picker is started with request code 2050 and must list both gateways.
        assertEquals(2050, request.requestCode);
        ScanConfigSubChooseGatewayActivity picker = Robolectric.buildActivity(ScanConfigSubChooseGatewayActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(R.id.config_scan_gateway_list);
        assertEquals(2, list.getAdapter().getCount());
        // Choosing the first row returns Zigbee Gateway, shown with " (selected)" after its name,
        // and the scan through it finds Zigbee Plug.
        shadowOf(list).performItemClick(0);
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Zigbee Gateway (selected)", ((TextView) view(R.id.config_gateway_sub_view)).getText().toString());
        idle(4000);
        assertEquals("Zigbee Plug", bubbleName(0));
    }
}
