/*
 * Robolectric tests of the QR pairing flow in DeviceCameraConfigActivity, from the Wi-Fi form to
 * the success page and to the timeout, error and failure dialogs. setUp resets the Cloud, stores a
 * camera type with a configInfo block and builds the activity. enterWifi drives the shared first
 * steps: it taps the status button, fills the Wi-Fi form and taps next, each step followed by
 * main-looper time so the next page is in place. The tests that reach the QR page tap next once
 * more and then confirm. One test reaches a presenter method through reflection to inject an error
 * code.
 */
package com.tuya.smart.deviceconfig.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.camera.fragment.CameraBindDeviceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import standin.Cloud;
import unnamed.CameraBindPresenter;
import unnamed.CameraRouter;
import unnamed.SharedDataStore;

@RunWith(RobolectricTestRunner.class)
public class CameraConfigFlowTest {
    private Activity activity;

    @Before
    public void setUp() {
        Cloud.reset();
        SharedDataStore.set("wrapper_device_type_config_json",
                "{\"name\":\"Smart Camera\",\"linkModes\":[4],\"configInfo\":{\"qcAddBtText\":\"Confirm the prompt tone\",\"qcHelpUrl\":\"help://qc\"}}");
        activity = Robolectric.buildActivity(DeviceCameraConfigActivity.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private void enterWifi(String ssid, String pwd) {
        activity.findViewById(R.id.status_light_option).performClick();
        // Lets the Wi-Fi page replace the status page before its fields are looked up.
        idle(100);
        ((EditText) activity.findViewById(R.id.et_wifi_ssid)).setText(ssid);
        ((EditText) activity.findViewById(R.id.et_wifi_pass)).setText(pwd);
        activity.findViewById(R.id.btn_wifi_next).performClick();
        idle(500);
    }

    @Test
    public void qrPairingBindsTheCamera() throws Exception {
        enterWifi("HomeWiFi", "router-pass-1");
        activity.findViewById(R.id.btn_next).performClick();
        idle(500);
        // The QR image is read back from the ImageView's bitmap and decoded with ZXing. The
        // payload is JSON whose "s" holds the SSID entered above and whose "t" must be a token the
        // Cloud accepts.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        JSONObject qr = JSONObject.parseObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
        assertEquals("HomeWiFi", qr.getString("s"));
        assertTrue(Cloud.get().isTokenValid(qr.getString("t")));
        // While the code is on screen, the window brightness is set to 0.7.
        assertEquals(0.7f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        activity.findViewById(R.id.btn_confirm).performClick();
        // 1.5 s after confirming, the Cloud has bound dev_cam_qc and the success page names it
        // Garden Camera.
        idle(1500);
        assertEquals("Garden Camera", ((TextView) activity.findViewById(R.id.tv_success_device_name)).getText().toString());
        assertNotNull(Cloud.get().getDevice("dev_cam_qc"));
    }

    @Test
    public void wrongPasswordTimesOutIntoRetry() {
        enterWifi("HomeWiFi", "wrong-pass");
        activity.findViewById(R.id.btn_next).performClick();
        idle(500);
        activity.findViewById(R.id.btn_confirm).performClick();
        // With the wrong password no device is found. After 121 s the page shows a dialog titled
        // config_timeout_title, and nothing is bound.
        idle(121_000);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.config_timeout_title), shadowOf(retry).getTitle().toString());
        assertTrue(Cloud.get().getDevice("dev_cam_qc") == null);
    }

    @Test
    public void firstActivationError1007OffersRetry() throws Exception {
        enterWifi("HomeWiFi", "wrong-pass");
        activity.findViewById(R.id.btn_next).performClick();
        idle(500);
        activity.findViewById(R.id.btn_confirm).performClick();
        idle(100);
        // The bind fragment is found among the support fragments. mPresenter is looked up on
        // BindDeviceFragment because getDeclaredField does not search superclasses, and
        // setAccessible allows access to the field and the method whatever their visibility.
        Object bind = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CameraBindDeviceFragment).findFirst().get();
        Field presenter = BindDeviceFragment.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        Method onConfigError = CameraBindPresenter.class.getDeclaredMethod("onConfigError", String.class, String.class);
        onConfigError.setAccessible(true);
        // Error code 1007 leads to the same timeout-titled dialog without waiting for the timeout.
        onConfigError.invoke(presenter.get(bind), "1007", "retry");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.config_timeout_title), shadowOf(retry).getTitle().toString());
    }

    @Test
    public void longWifiNameAsksFirst() {
        // The SSID is 22 characters long and brings up the long-name dialog instead of the QR
        // page. The QR page appears only after the positive button is tapped.
        enterWifi("HomeWiFi-21-characters", "router-pass-1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.wifi_info_long_title), shadowOf(dialog).getTitle().toString());
        assertTrue(activity.findViewById(R.id.btn_next) == null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertNotNull(activity.findViewById(R.id.btn_next));
    }

    @Test
    public void failureDialogClosesOrOpensHelp() {
        // Routing with 14 shows the failure dialog, whose positive button reads
        // config_failure_try_again. Its negative button finishes the activity.
        CameraRouter.navigate(14);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.config_failure_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.config_failure_try_again), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
