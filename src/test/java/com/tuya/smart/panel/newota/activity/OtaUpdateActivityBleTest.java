package com.tuya.smart.panel.newota.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.tuya.ota.R;
import com.tuya.smart.ble.manager.BLEScanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.BleAir;
import standin.Cloud;
import unnamed.BleConnectFacade;

@RunWith(RobolectricTestRunner.class)
public class OtaUpdateActivityBleTest {
    private static final String STRIP = "dev_strip_ble";

    @Before
    public void setUp() {
        Cloud.reset();
        BLEScanner.a().f();
        BLEScanner.a().d();
        idle(500);
    }

    /** Pairs the waiting BLE light strip, which leaves its controller connected (status 12). */
    private static void connectStrip() {
        Map<String, Object> params = new HashMap<>();
        params.put("ssid", Cloud.get().routerSsid);
        params.put("password", Cloud.get().routerPassword);
        params.put("token", Cloud.get().issueToken(Cloud.get().home.getHomeId()));
        BleConnectFacade.INSTANCE.configTuyaBleDevice(Cloud.get().home.getHomeId(), "6c4a1f2e3d5b7a8c9e01", params);
        idle(15000);
        Cloud.get().getDevice(STRIP).productBean.capability = 1024;
        assertEquals(12, BleConnectFacade.INSTANCE.getBleDeviceStatus(STRIP));
    }

    private static OtaUpdateActivity open(String devId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtaUpdateActivity.class).putExtra("devId", devId);
        OtaUpdateActivity activity = Robolectric.buildActivity(OtaUpdateActivity.class, intent).setup().get();
        idle(500);
        return activity;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static String text(OtaUpdateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void upgradesThroughTheController() throws Exception {
        connectStrip();
        OtaUpdateActivity activity = open(STRIP);
        assertEquals("New firmware available", text(activity, R.id.ota_sub_title));
        assertEquals("Bluetooth module:\nSmoother colour fades\n", text(activity, R.id.ota_bottom));

        activity.findViewById(R.id.ota_operation).performClick();
        assertEquals("Upgrading to: V1.1.0", text(activity, R.id.ota_sub_title));
        idle(1000);
        File file = new File(activity.getFilesDir(), "ota_" + STRIP + "_1.1.0.bin");
        assertArrayEquals(Cloud.get().ota.devices.get(STRIP).file, Files.readAllBytes(file.toPath()));
        assertEquals(activity.getString(R.string.firmware_upgrade_failure), dialogMessage());
        assertEquals("Upgrade failed", text(activity, R.id.ota_status));
    }

    @Test
    public void disconnectedDeviceAndFailedDownloadShowTheirDialogs() {
        OtaUpdateActivity lamp = open("dev_ble_lamp");
        lamp.findViewById(R.id.ota_operation).performClick();
        assertEquals(lamp.getString(R.string.bluemesh_device_disconnect_tip), dialogMessage());
        BleAir.get().setEnabled(false);
        lamp.findViewById(R.id.ota_operation).performClick();
        assertEquals(lamp.getString(R.string.bluemesh_please_open_bluetooth), dialogMessage());
        BleAir.get().setEnabled(true);

        connectStrip();
        Cloud.get().ota.devices.get(STRIP).behaviour = "downloadFail";
        OtaUpdateActivity activity = open(STRIP);
        activity.findViewById(R.id.ota_operation).performClick();
        idle(1000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.bluetooth_firmware_downloadfailure), dialogMessage());
        assertEquals(activity.getString(R.string.firmware_upgrade_failure), text(activity, R.id.ota_description));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals("New firmware available", text(activity, R.id.ota_sub_title));
    }
}
