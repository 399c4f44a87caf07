/*
 * Robolectric tests of DeviceEzConfigActivity that cover success, timeout, a missing home, a
 * too-long password, a cloud failure during pairing, and cancel. setUp stores a socket type whose
 * configInfo supplies the tip and button texts, and gives the shadow WifiManager a connection to
 * HomeWiFi so the Wi-Fi page can fill in the SSID. openWifiPage and next are the shared steps:
 * build the activity, tap the status button, type the password and tap next. Each step is followed
 * by main-looper time so pages and dialogs are in place before they are read. tearDown ends the
 * lifecycle of each activity a test built.
 */
package com.tuya.smart.deviceconfig.ez.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import standin.Cloud;
import unnamed.ConfigPrefs;
import unnamed.SharedDataStore;

/**
 * EZ pairing from DeviceEzConfigActivity against the stand-in cloud (stubs/standin/cloud.json: home
 * 1001, router HomeWiFi / router-pass-1, the EZ device "Smart Plug" waiting).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceEzConfigActivityTest {
    /**
     * Kept so tearDown can pause, stop and destroy the activity each test built.
     */
    private ActivityController<DeviceEzConfigActivity> controller;
    private DeviceEzConfigActivity activity;

    @Before
    public void setUp() {
        SharedDataStore.set("wrapper_device_type_config_json", "{\"name\":\"Socket\",\"linkModes\":[1,2],"
                + "\"configInfo\":{\"ezTip\":\"Reset the socket until its light blinks quickly\",\"ezAddBtText\":\"Light blinks quickly\"}}");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWiFi");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        // Stays null if building the activity threw before the controller was assigned.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the wizard, taps "next" on the status panel and enters the password on the Wi-Fi page. */
    private void openWifiPage(String password) {
        controller = Robolectric.buildActivity(DeviceEzConfigActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.status_light_option).performClick();
        idle(500);
        ((EditText) activity.findViewById(R.id.et_wifi_pass)).setText(password);
    }

    private void next() {
        activity.findViewById(R.id.btn_wifi_next).performClick();
        idle(500);
    }

    private static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pairsTheWaitingDeviceIntoTheHome() {
        controller = Robolectric.buildActivity(DeviceEzConfigActivity.class).setup();
        activity = controller.get();
        assertEquals("Reset the socket until its light blinks quickly", text(R.id.tv_config_device_tip));
        assertEquals("Light blinks quickly", ((com.tuya.smart.uispecs.component.loadingButton.LoadingButton)
                activity.findViewById(R.id.status_light_option)).getTextView().getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_right).getVisibility());

        activity.findViewById(R.id.status_light_option).performClick();
        idle(500);
        // Filled from the connection info set in setUp.
        assertEquals("HomeWiFi", text(R.id.et_wifi_ssid));
        ((EditText) activity.findViewById(R.id.et_wifi_pass)).setText("router-pass-1");
        next();
        // Tapping next replaces the Wi-Fi form with the progress page, so the password field is
        // gone once progress shows.
        assertNotNull(activity.findViewById(R.id.tv_bind_progress));
        assertNull(activity.findViewById(R.id.et_wifi_pass));

        // Five seconds of looper time are enough for the waiting device to be found and bound.
        idle(5000);
        assertEquals("Smart Plug", text(R.id.tv_success_device_name));
        // The flag is ORed over every device of home 1001, so it ends true if any one of them is
        // dev_plug_ez.
        boolean inHome = false;
        for (DeviceBean bean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(1001)) {
            inHome |= "dev_plug_ez".equals(bean.getDevId());
        }
        assertTrue(inHome);
    }

    @Test
    public void wrongPasswordTimesOutIntoRetry() {
        openWifiPage("wrong-pass");
        next();
        // At 119 s nothing has succeeded and the progress text begins with 9. After 5 s more, 124
        // s in all, the retry dialog with config_timeout_content is up.
        idle(119_000);
        assertNull(activity.findViewById(R.id.tv_success_device_name));
        assertTrue(text(R.id.tv_bind_progress).startsWith("9"));
        idle(5000);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.config_timeout_content), dialogMessage(retry));
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean("dev_plug_ez"));

        // Retry closes the dialog and returns to the Wi-Fi form, with the progress page gone.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertFalse(retry.isShowing());
        assertNotNull(activity.findViewById(R.id.et_wifi_pass));
        assertNull(activity.findViewById(R.id.tv_bind_progress));
    }

    @Test
    public void noHomeGivesNoTokenAndStaysOnWifiPage() {
        // Replaces the Cloud data with data holding only the router and no home. The token request
        // for home 0 then fails with the toast below, and the page does not advance.
        Cloud.load("{\"router\":{\"ssid\":\"HomeWiFi\",\"password\":\"router-pass-1\"}}");
        openWifiPage("router-pass-1");
        next();
        assertEquals("no such home: 0", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.et_wifi_pass));
        assertNull(activity.findViewById(R.id.tv_bind_progress));
    }

    @Test
    public void passwordOver58CharactersWarnsOnceAndOffersAp() {
        openWifiPage("");
        EditText pwd = activity.findViewById(R.id.et_wifi_pass);
        // The string is 61 characters long, so substring(1, 61) gives 60 characters. A
        // 58-character password raises no dialog.
        String sixty = "0123456789012345678901234567890123456789012345678901234567890";
        pwd.setText(sixty.substring(0, 58));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // The field cuts sixty characters down to 59, which is over the limit and shows the
        // warning. A second, different 60-character text leaves the dialog count at 1.
        pwd.setText(sixty.substring(0, 60));
        assertEquals(59, pwd.getText().length());
        pwd.setText(sixty.substring(1, 61));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The warning's positive button starts the AP pairing activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceApConfigActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void cloudErrorCountsFailureAndSwitchesToAp() {
        openWifiPage("router-pass-1");
        next();
        // Resetting the Cloud after next makes the running pairing fail. 1.5 s later the EZ
        // failure counter in ConfigPrefs is 1 and a failure dialog is showing.
        Cloud.reset();
        idle(1500);
        assertEquals(1, ConfigPrefs.getInt("EZ_CONFIG_FAILURE_KEY"));
        Dialog failure = ShadowDialog.getLatestDialog();
        assertTrue(failure.isShowing());

        ((AlertDialog) failure).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(failure.isShowing());
        // The negative button closes the dialog, starts the AP activity with
        // extra_config_from_change set, and finishes the EZ page.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceApConfigActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("extra_config_from_change", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelCloses() {
        controller = Robolectric.buildActivity(DeviceEzConfigActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.toolbar_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
