/*
 * Full-flow tests of the BLE Wi-Fi pairing activity against the Cloud and BleAir objects, with
 * virtual time advanced on the main looper. Each test opens the activity for one device UUID,
 * types the router SSID and a password and presses next, then checks one outcome: success, return
 * to the scan, cancelling, or failure. setUp resets the Cloud data and restarts the BLE scan, and
 * tearDown destroys the activity and runs the looper on.
 */
package com.tuya.smart.bleconfig.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.deviceconfig.R;
import com.tuyasmart.stencil.base.activity.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import standin.BleAir;
import standin.Cloud;
import unnamed.AesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleWifiConfigActivityTest {
    /**
     * Sent in the launch intent and expected back in the success result.
     */
    private static final String UUID = "6c4a1f2e3d5b7a8c9e01";

    @Before
    public void setUp() {
        Cloud.reset();
        // Stopping before starting gives each test a new scan run, and 500 ms of looper time
        // passes before any activity opens.
        BLEScanner.getInstance().stopScan();
        BLEScanner.getInstance().startScan();
        idle(500);
    }

    private ActivityController<BleWifiConfigActivity> controller;

    @After
    public void tearDown() {
        // controller is set only in start, so every test must call start or configure before
        // tearDown runs.
        controller.destroy();
        // Advances 101 s so any delayed tasks posted within that span run before the test ends.
        idle(101000);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * 15 s of looper time after next is enough for pairing to finish in these tests.
     */
    private Activity configure(String password) {
        Activity activity = start(password, false);
        idle(15000);
        return activity;
    }

    private Activity start(String password, boolean fromScan) {
        // With key_support_5G false, the 5 GHz tip is expected to be visible. key_from_scan
        // decides whether success returns straight to the scan.
        Intent intent = new Intent().putExtra("key_device_uuid", UUID).putExtra("key_support_5G", false)
                .putExtra("key_from_scan", fromScan);
        controller = Robolectric.buildActivity(BleWifiConfigActivity.class, intent).setup();
        Activity activity = controller.get();
        // 100 ms lets the page's first posted work run before the fields are filled.
        idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_wifi_5g_tip).getVisibility());
        ((EditText) activity.findViewById(R.id.et_wifi_ssid)).setText(Cloud.get().routerSsid);
        ((EditText) activity.findViewById(R.id.et_wifi_pass)).setText(password);
        // Next starts pairing, and after 1 s the bind progress view must be showing.
        activity.findViewById(R.id.btn_wifi_next).performClick();
        idle(1000);
        assertTrue(activity.findViewById(R.id.tv_bind_progress).isShown());
        return activity;
    }

    @Test
    public void rightPasswordShowsTheDeviceAndReturnsIt() {
        Activity activity = configure(Cloud.get().routerPassword);
        // The device name and its online state come from the Cloud data after pairing.
        assertEquals("Light Strip", ((TextView) activity.findViewById(R.id.tv_success_device_name)).getText().toString());
        assertTrue(Cloud.get().getDevice("dev_strip_ble").getIsOnline());
        // Done returns RESULT_OK with the device id and the UUID to the caller.
        activity.findViewById(R.id.btn_success_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("dev_strip_ble", shadowOf(activity).getResultIntent().getStringExtra("key_deviceId"));
        assertEquals(UUID, shadowOf(activity).getResultIntent().getStringExtra("key_uuid"));
        // The router password is stored per SSID in the tuya_storage preferences. It is encrypted
        // with AesUtil.localKey, and the fixed key string must not decrypt it.
        String stored = activity.getSharedPreferences("tuya_storage", 0).getString("TY_WIFI_PASSWD" + Cloud.get().routerSsid, null);
        assertFalse(Cloud.get().routerPassword.equals(AesUtil.decrypt(stored, "AES_KEY_16_BYTES")));
        assertEquals(Cloud.get().routerPassword, AesUtil.decrypt(stored, AesUtil.localKey(activity)));
    }

    @Test
    public void fromScanReturnsTheResultToTheScan() {
        // When started from the scan, the activity finishes by itself with the device id; no done
        // click is needed.
        Activity activity = start(Cloud.get().routerPassword, true);
        idle(15000);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("dev_strip_ble", shadowOf(activity).getResultIntent().getStringExtra("key_deviceId"));
    }

    @Test
    public void backDuringProgressAsksThenStopsAndCloses() {
        Activity activity = start(Cloud.get().routerPassword, false);
        // Back during progress asks whether to stop, and confirming closes the page.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ty_add_stop), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
        // BleAir must report that the device's BLE link has dropped.
        assertFalse(BleAir.get().findByUuid(UUID).isConnected());
    }

    @Test
    public void wrongPasswordShowsFailureWhoseHelpOpensTheCloudUrl() {
        // A wrong password makes pairing fail: the failure dialog shows and no device is added to
        // the Cloud.
        Activity activity = configure("wrong-pass");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(Cloud.get().getDevice("dev_strip_ble"));
        // The negative button is the help action. It opens BrowserActivity with the mesh4 help URL
        // from the Cloud JSON.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1000);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(Cloud.get().json.getJSONObject("helpUrls").getString("mesh4"), browser.getStringExtra("Uri"));
    }
}
