/*
 * Robolectric tests of the firmware update screen. setUp loads a small cloud with five devices
 * whose firmware entries and "behaviour" value choose how an update runs: success for plug, none
 * for lamp, failure, a stall, and an nb path. Each test opens OtaUpdateActivity with a "devId"
 * extra, drives its button or back key, advances the fake clock and checks what follows. The
 * checks cover texts, progress, toasts, dialogs, the firmware status the cloud holds and the event
 * ids logged under the "StatService" tag. The BLE tests replace that cloud with the default one,
 * restart the scanner and pair the light strip first.
 */
package com.tuya.smart.panel.newota.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.BleAir;
import standin.Cloud;
import unnamed.BleConnectFacade;
import unnamed.OtaPresenter;

@RunWith(RobolectricTestRunner.class)
public class OtaUpdateActivityTest {
    private static final String STRIP = "dev_strip_ble";

    /**
     * Returns one device's firmware object with its closing brace left off, so the caller can
     * append further keys such as "behaviour" and then close it. Its 2097152 bytes is 2 × 1024 ×
     * 1024 and is expected on screen as 2.00MB.
     */
    private static String fw(int status, int timeout) {
        return "{\"firmwares\": [{\"type\": 0, \"typeDesc\": \"Wi-Fi module\", \"currentVersion\": \"1.0.0\", \"version\": \"1.1.0\","
                + " \"fileSize\": 2097152, \"desc\": \"Steadier link\", \"upgradeStatus\": " + status + ", \"timeout\": " + timeout + "}]";
    }

    @Before
    public void setUp() {
        // open idles 500 ms, longer than the delayMs of 300 set here, before any test asserts.
        Cloud.load("{\"delayMs\": 300, \"home\": {\"homeId\": 1, \"name\": \"Home\", \"admin\": true}, \"devices\": ["
                + "{\"devId\": \"plug\", \"productBean\": {\"id\": \"p_plug\"}}, {\"devId\": \"lamp\"}, {\"devId\": \"fail\"},"
                + " {\"devId\": \"stall\"}, {\"devId\": \"nb\", \"productBean\": {\"capability\": 8}}],"
                + " \"ota\": {\"plug\": " + fw(1, 60) + "}, \"lamp\": {\"firmwares\": []},"
                + " \"fail\": " + fw(1, 60) + ", \"behaviour\": \"fail\"}, \"stall\": " + fw(1, 5) + ", \"behaviour\": \"stall\"},"
                + " \"nb\": " + fw(5, 600) + ", \"behaviour\": \"nb\"}}}");
        // Clears logs from earlier tests so logged only finds events from this one.
        ShadowLog.clear();
    }

    private OtaUpdateActivity open(String devId) {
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

    /**
     * Searches the StatService log entries, as text, for the event id.
     */
    private static boolean logged(String eventId) {
        return ShadowLog.getLogsForTag("StatService").toString().contains(eventId);
    }

    @Test
    public void upgradesFromTheScreen() {
        OtaUpdateActivity activity = open("plug");
        assertEquals("New firmware available:V1.1.0", text(activity, R.id.ota_sub_title));
        assertEquals("2.00MB", text(activity, R.id.ota_description));
        assertTrue(text(activity, R.id.ota_bottom).startsWith("Wi-Fi module new version:\nSteadier link"));
        assertEquals("Upgrade", text(activity, R.id.ota_operation));

        activity.findViewById(R.id.ota_operation).performClick();
        // 1.5 s after the click, progress sits strictly between 0 and 100. Two more seconds bring
        // it to 100, the toast and the new current version in the cloud, and a further second
        // finishes the activity.
        idle(1500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ota_progress_layout).getVisibility());
        assertEquals("Upgrading to:V1.1.0", text(activity, R.id.ota_sub_title));
        int progress = ((ProgressBar) activity.findViewById(R.id.ota_progress)).getProgress();
        assertTrue(progress > 0 && progress < 100);
        idle(2000);
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.ota_progress)).getProgress());
        assertEquals("Firmware upgraded", ShadowToast.getTextOfLatestToast());
        assertEquals("1.1.0", Cloud.get().ota.getFirmware("plug", 0).currentVersion);
        assertTrue(logged("facd282afba47b1ba81f15549d4b0d86"));
        idle(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCancelsTheUpgrade() {
        OtaUpdateActivity activity = open("plug");
        activity.findViewById(R.id.ota_operation).performClick();
        idle(1000);
        // The test expects status 2 while the upgrade runs and 1 again after back cancels it, with
        // the version unchanged.
        assertEquals(2, Cloud.get().ota.getFirmware("plug", 0).getUpgradeStatus());
        activity.onBackPressed();
        idle(1000);
        assertTrue(activity.isFinishing());
        assertEquals(1, Cloud.get().ota.getFirmware("plug", 0).getUpgradeStatus());
        assertEquals("1.0.0", Cloud.get().ota.getFirmware("plug", 0).currentVersion);
    }

    @Test
    public void nothingNewClosesAndAnErrorToasts() {
        // Lamp has an empty firmware list, so the screen closes at once; an id missing from the
        // devices gives a toast and leaves it open.
        assertTrue(open("lamp").isFinishing());
        OtaUpdateActivity unknown = open("gone");
        assertEquals("The device is not in the home", ShadowToast.getTextOfLatestToast());
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void failureShowsTheErrorDialog() {
        OtaUpdateActivity activity = open("fail");
        activity.findViewById(R.id.ota_operation).performClick();
        idle(3000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The device could not install the firmware", shadowMessage(dialog));
        assertEquals("Upgrade failed", text(activity, R.id.ota_status));
        assertTrue(logged("07a9db555c9ec73d3839b5b6ad976c77"));
        assertEquals(1, Cloud.get().ota.getFirmware("fail", 0).getUpgradeStatus());
    }

    @Test
    public void stallingDeviceTimesOut() {
        OtaUpdateActivity activity = open("stall");
        activity.findViewById(R.id.ota_operation).performClick();
        idle(4000);
        // fw(1, 5) is bracketed here: no dialog 4 s after the click, the timeout dialog by 9 s.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
        idle(5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ota_upgrade_timeout), shadowMessage(dialog));
        assertTrue(logged("db321a2ba598ffa10d2f209eb2fc54a4"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nbDeviceShowsItsWaitingAndUpgradingStates() {
        OtaUpdateActivity activity = open("nb");
        assertEquals(30, ((ProgressBar) activity.findViewById(R.id.ota_progress)).getProgress());
        assertEquals(activity.getString(R.string.ota_update_nb_wait_remind), text(activity, R.id.ota_description));
        assertEquals("Waiting for the device", text(activity, R.id.ota_status));

        // Changes the stored status in place and opens a fresh activity, which reads it again and
        // shows 95 instead of the 30 shown for status 5.
        Cloud.get().ota.getFirmware("nb", 0).upgradeStatus = 2;
        activity = open("nb");
        assertEquals(95, ((ProgressBar) activity.findViewById(R.id.ota_progress)).getProgress());
        assertEquals(activity.getString(R.string.ota_update_nb_upgrading_remind), text(activity, R.id.ota_description));
    }

    @Test
    public void formatsSizes() {
        // Calls formatSize directly: 512 stays in bytes, and 1536, which is 1.5 × 1024, gives
        // 1.50KB.
        OtaPresenter presenter = new OtaPresenter(RuntimeEnvironment.getApplication(), "lamp", null);
        assertEquals("512B", presenter.formatSize(512));
        assertEquals("1.50KB", presenter.formatSize(1536));
    }

    /** Pairs the waiting BLE light strip, which leaves its controller connected (status 12). */
    private static void connectStrip() {
        // The pairing parameters come from the cloud's router credentials and a token issued for
        // the home; fifteen seconds of fake time let the pairing finish.
        Map<String, Object> params = new HashMap<>();
        params.put("ssid", Cloud.get().routerSsid);
        params.put("password", Cloud.get().routerPassword);
        params.put("token", Cloud.get().issueToken(Cloud.get().home.getHomeId()));
        BleConnectFacade.INSTANCE.configTuyaBleDevice(Cloud.get().home.getHomeId(), "6c4a1f2e3d5b7a8c9e01", params);
        idle(15000);
        assertEquals(12, BleConnectFacade.INSTANCE.getBleDeviceStatus(STRIP));
    }

    private static void bleSetUp() {
        // Cloud.reset discards the cloud loaded by setUp, and the scanner is stopped and started
        // so scanning restarts against the reset state.
        Cloud.reset();
        BLEScanner.getInstance().stopScan();
        BLEScanner.getInstance().startScan();
        idle(500);
    }

    @Test
    public void bleUpgradesThroughTheController() throws Exception {
        bleSetUp();
        connectStrip();
        OtaUpdateActivity activity = open(STRIP);
        assertEquals("New firmware available", text(activity, R.id.ota_sub_title));
        assertEquals("Bluetooth module:\nSmoother colour fades\n", text(activity, R.id.ota_bottom));

        activity.findViewById(R.id.ota_operation).performClick();
        // Unlike the Wi-Fi path, this title is checked right after the click, before any idle, and
        // with a space after the colon.
        assertEquals("Upgrading to: V1.1.0", text(activity, R.id.ota_sub_title));
        idle(1000);
        // After a second the firmware has been saved as ota_<devId>_<version>.bin in the files
        // directory, byte-equal to the cloud's file, and the run then ends in the failure dialog.
        File file = new File(activity.getFilesDir(), "ota_" + STRIP + "_1.1.0.bin");
        assertArrayEquals(Cloud.get().ota.devices.get(STRIP).file, Files.readAllBytes(file.toPath()));
        assertEquals(activity.getString(R.string.firmware_upgrade_failure), shadowMessage(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("Upgrade failed", text(activity, R.id.ota_status));
    }

    @Test
    public void bleDisconnectedDeviceAndFailedDownloadShowTheirDialogs() {
        bleSetUp();
        OtaUpdateActivity lamp = open("dev_ble_lamp");
        lamp.findViewById(R.id.ota_operation).performClick();
        // dev_ble_lamp is not connected, so the button shows the disconnect tip. With Bluetooth
        // off it asks for Bluetooth to be turned on instead, and Bluetooth is turned back on
        // before the strip is paired.
        assertEquals(lamp.getString(R.string.bluemesh_device_disconnect_tip), shadowMessage(ShadowAlertDialog.getLatestAlertDialog()));
        BleAir.get().setEnabled(false);
        lamp.findViewById(R.id.ota_operation).performClick();
        assertEquals(lamp.getString(R.string.bluemesh_please_open_bluetooth), shadowMessage(ShadowAlertDialog.getLatestAlertDialog()));
        BleAir.get().setEnabled(true);

        connectStrip();
        // Switching this device's behaviour makes the download fail; dismissing the dialog returns
        // the screen to its offer state.
        Cloud.get().ota.devices.get(STRIP).behaviour = "downloadFail";
        OtaUpdateActivity activity = open(STRIP);
        activity.findViewById(R.id.ota_operation).performClick();
        idle(1000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.bluetooth_firmware_downloadfailure), shadowMessage(dialog));
        assertEquals(activity.getString(R.string.firmware_upgrade_failure), text(activity, R.id.ota_description));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals("New firmware available", text(activity, R.id.ota_sub_title));
    }

    /**
     * AlertDialog has no public getter for its message, so it is read from the Robolectric shadow.
     */
    private static String shadowMessage(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }
}
