/*
 * Robolectric tests that open a code-config activity with a scanned label code in the
 * "extra_qrcode" extra and let two seconds of main-looper time pass. For a known code they check
 * the success page's device name and that the device is now in home 1001. For a code the cloud
 * does not know they check the error dialog, and that dismissing it finishes the activity.
 * Cloud.reset before each test clears devices bound by earlier tests.
 */
package com.tuya.smart.deviceconfig.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.gprs.activity.DeviceGprsConfigActivity;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Cloud;

/**
 * Binding by the scanned label code against stubs/standin/cloud.json: the waiting "Door Lock"
 * (TY-QR-7F3A91) and the GPRS "GPS Tracker" (TY-GPRS-20C4E8).
 */
@RunWith(RobolectricTestRunner.class)
public class CodeBindFlowTest {

    @Before
    public void setUp() {
        Cloud.reset();
    }

    /**
     * Runs the activity through create, start and resume with the code as its only extra. It then
     * advances the paused main looper by two seconds of fake time, so delayed cloud replies and
     * the switch to the success page happen before the caller asserts.
     */
    private static Activity start(Class<? extends Activity> host, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host).putExtra("extra_qrcode", code);
        Activity activity = Robolectric.buildActivity(host, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * Scans the device list of home 1001 for the id; an empty list gives false.
     */
    private static boolean inHome(String devId) {
        for (DeviceBean bean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(1001)) {
            if (devId.equals(bean.getDevId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws if the success page is not shown, since the view is then absent; the failure test
     * checks that view with assertNull instead.
     */
    private static String name(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_success_device_name)).getText().toString();
    }

    @Test
    public void knownCodeBindsTheDeviceIntoTheHome() {
        Activity activity = start(DeviceQRCodeConfigActivity.class, "TY-QR-7F3A91");
        assertEquals("Door Lock", name(activity));
        assertTrue(inHome("dev_lock_qr"));
    }

    @Test
    public void unknownCodeFailsOnTheBindPage() {
        Activity activity = start(DeviceQRCodeConfigActivity.class, "TY-QR-000000");
        // The activity stays on the bind page: the progress view exists and the success view was
        // never inflated.
        assertNotNull(activity.findViewById(R.id.tv_bind_progress));
        assertNull(activity.findViewById(R.id.tv_success_device_name));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("no device with this code", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets anything the click posted run before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gprsDeviceShowsOnItsSuccessPage() {
        Activity activity = start(DeviceGprsConfigActivity.class, "TY-GPRS-20C4E8");
        assertEquals("GPS Tracker", name(activity));
        assertTrue(inHome("dev_tracker_gprs"));
    }
}
