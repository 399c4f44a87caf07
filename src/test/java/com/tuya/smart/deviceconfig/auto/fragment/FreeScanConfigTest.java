/*
 * Runs the scan page's Next step end to end: scanAndNext finds devices using the password given,
 * then answer runs each screen the page starts for a result and hands that result back, one at a
 * time and in the order the page asks. In these tests the page first asks with codes 2046 and 2049
 * and then with 21011 for the result screen. After each answer the tests check the bubble marks;
 * at the end they check the devices in home 1001, the ids DeviceService recorded as added, and the
 * DevControlPanelOpenedEventModel events onEvent caught while the test was registered on the event
 * bus.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.bleconfig.activity.BleWifiConfigActivity;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanConfigActivity;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanResultActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigWifiChooseActivity;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.type.DevControlPanelOpenedEventModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Cloud;
import unnamed.DeviceService;
import unnamed.ServiceManager;

/**
 * "Next" on the scan page: each found device is configured on the screen of its kind, its bubble is
 * marked, and the result page closes the add-device screen. Cloud: router "HomeNet" / "router-pass-1".
 */
@RunWith(RobolectricTestRunner.class)
public class FreeScanConfigTest {
    private ActivityController<ConfigAllDMSActivity> controller;
    private ConfigAllDMSActivity activity;
    private View page;
    /**
     * Device ids from panel-opened events in arrival order, filled by onEvent while this object is
     * registered.
     */
    private final List<String> panelsOpened = new ArrayList<>();

    private void loadCloud(String... modes) {
        // Uses the same Cloud loading as the scan-page tests: router HomeNet and only the waiting
        // devices in the given modes.
        FreeScanFragmentTest.loadCloud(modes);
    }

    @Before
    public void setUp() {
        // Bluetooth, location and Wi-Fi are set so the scan page can scan at once; registering
        // lets onEvent receive bus events.
        FreeScanFragmentTest.grantScanConditions();
        TuyaSdk.getEventBus().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters first so no event reaches this object during the teardown that follows.
        TuyaSdk.getEventBus().unregister(this);
        controller.pause().stop().destroy();
    }

    /**
     * Called by the event bus for each panel-opened event; it only records the device id.
     */
    public void onEvent(DevControlPanelOpenedEventModel event) {
        panelsOpened.add(event.getDevId());
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Launcher, recreated as on a rotation → scan page (every prerequisite met, so it scans at once) → the Wi-Fi page with this password → scan for 4 s → "next". */
    private void scanAndNext(String password) {
        // activity is read after recreate, because recreate replaces the instance the controller
        // holds.
        controller = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().recreate();
        activity = controller.get();
        activity.findViewById(R.id.tab_auto).performClick();
        idle(100);
        // page is the scan fragment's root view, and bubble searches it later.
        page = activity.getCurrentFragment().getView();
        page.findViewById(R.id.config_wifi_con).performClick();
        // The Wi-Fi page is built from the very intent it was started with, and its result is
        // handed back by hand with receiveResult, since activities built separately do not pass
        // results to each other.
        ShadowActivity.IntentForResult wifiRequest = shadowOf(activity).getNextStartedActivityForResult();
        ScanConfigWifiChooseActivity wifi = Robolectric.buildActivity(ScanConfigWifiChooseActivity.class, wifiRequest.intent).setup().get();
        ((EditText) wifi.findViewById(R.id.et_wifi_pass)).setText(password);
        wifi.findViewById(R.id.btn_wifi_next).performClick();
        shadowOf(activity).receiveResult(wifiRequest.intent, shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());
        // 4 s lets the scan find the waiting devices before Next is pressed.
        idle(4000);
        page.findViewById(R.id.config_scan_confirm_next).performClick();
        idle(500);
    }

    /** Runs the screen the scan page started until it finishes, and hands its result back. */
    private ShadowActivity.IntentForResult answer(long ms) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Builds FreeScanConfigActivity when the request names it and FreeScanResultActivity
        // otherwise.
        Class<? extends Activity> screen = FreeScanConfigActivity.class.getName().equals(request.intent.getComponent().getClassName())
                ? FreeScanConfigActivity.class : FreeScanResultActivity.class;
        Activity config = Robolectric.buildActivity(screen, request.intent).setup().get();
        if (screen == FreeScanResultActivity.class) {
            // The result screen finishes only after its toolbar action is clicked; the
            // configuration screens must finish on their own within ms.
            config.findViewById(R.id.toolbar_right).performClick();
        }
        idle(ms);
        // Fails when the screen is still open after ms, e.g. a pairing given less time than it
        // needs.
        assertTrue(config.isFinishing());
        // Hands the screen's result code and data back to the scan page, then 10 ms lets the page
        // start the next screen.
        shadowOf(activity).receiveResult(request.intent, shadowOf(config).getResultCode(), shadowOf(config).getResultIntent());
        idle(10);
        return request;
    }

    private View bubble(String name, int mark) {
        // Finds the bubble whose name text equals name and returns its child with id mark, such as
        // config_finish_tip or config_retry_tip; throws AssertionError when no bubble has that
        // name.
        ViewGroup bubbles = (ViewGroup) page.findViewById(R.id.config_fl_free);
        for (int i = 0; i < bubbles.getChildCount(); i++) {
            if (name.equals(((TextView) bubbles.getChildAt(i).findViewById(R.id.config_scan_name)).getText().toString())) {
                return bubbles.getChildAt(i).findViewById(mark);
            }
        }
        throw new AssertionError("no bubble " + name);
    }

    private boolean inHome(String devId) {
        // Searches the device list of home 1001 held by the SDK's data instance.
        for (DeviceBean bean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(1001)) {
            if (bean.getDevId().equals(devId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nextConfiguresEachFoundDeviceAndFinishes() {
        loadCloud("ez", "wn");
        scanAndNext("router-pass-1");
        // Each answer gets its own time: 1 s for the first screen, 5 s for the second, and 10 ms
        // for the result page, which finishes on the toolbar click.
        assertEquals(2046, answer(1000).requestCode);
        assertEquals(View.VISIBLE, bubble("Zigbee Gateway", R.id.config_finish_tip).getVisibility());
        assertEquals(2049, answer(5000).requestCode);
        assertEquals(View.VISIBLE, bubble("Smart Plug", R.id.config_finish_tip).getVisibility());
        assertEquals(21011, answer(10).requestCode);

        // Answering the result page closes the add-device screen too.
        assertTrue(activity.isFinishing());
        assertTrue(inHome("dev_gw_wired") && inHome("dev_plug_ez"));
        // The DeviceService registered under AbsDeviceService's name records the added ids, and
        // both devices must be among them.
        List<String> added = ((DeviceService) ServiceManager.getInstance().findService(AbsDeviceService.class.getName())).getAddedDevIds();
        assertTrue(added.contains("dev_gw_wired") && added.contains("dev_plug_ez"));
        // No panel-opened event arrives when every device succeeds.
        assertTrue(panelsOpened.isEmpty());
    }

    @Test
    public void aFailedPairingIsMarkedAndTheOthersFinish() {
        loadCloud("ez", "wn");
        // With the wrong password the second screen is given 121 s so its pairing can run until it
        // fails; that bubble then shows retry and keeps its finish mark INVISIBLE, not GONE.
        scanAndNext("wrong-pass");
        answer(1000);
        assertEquals(2049, answer(121_000).requestCode);
        assertEquals(View.VISIBLE, bubble("Smart Plug", R.id.config_retry_tip).getVisibility());
        assertEquals(View.INVISIBLE, bubble("Smart Plug", R.id.config_finish_tip).getVisibility());
        answer(10);
        assertTrue(activity.isFinishing());
        // In this run the event list holds only dev_gw_wired.
        assertEquals("[dev_gw_wired]", panelsOpened.toString());
    }

    @Test
    public void alreadyBoundDeviceAndGatewayFailureAreMarkedFailed() {
        loadCloud("ble", "wn");
        scanAndNext("router-pass-1");
        // The two requests may come in either order, so each is told apart by its request code and
        // not by its position.
        for (int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            if (request.requestCode == 2047) {
                assertEquals(BleWifiConfigActivity.class.getName(), request.intent.getComponent().getClassName());
                // The BLE screen is not run: its result is faked with DEVICE_ALREADY_BIND and the
                // uuid copied from key_device_uuid, and the page must toast the name and message
                // joined by ": ".
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                        .putExtra("key_uuid", request.intent.getStringExtra("key_device_uuid"))
                        .putExtra("key_error_code", "DEVICE_ALREADY_BIND").putExtra("key_error_msg", "bound to another account")
                        .putExtra("key_error_name", "Light Strip"));
                assertEquals("Light Strip: bound to another account", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(2046, request.requestCode);
                // The gateway screen is answered with code 10011 and configStatus false for
                // uuid_gw_wired.
                shadowOf(activity).receiveResult(request.intent, 10011, new Intent().putExtra("configId", "uuid_gw_wired").putExtra("configStatus", false));
            }
            idle(10);
        }
        assertEquals(View.VISIBLE, bubble("Light Strip", R.id.config_retry_tip).getVisibility());
        assertEquals(View.VISIBLE, bubble("Zigbee Gateway", R.id.config_retry_tip).getVisibility());
        // With both devices failed, the result page is started with an empty
        // config_success_id_list.
        Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(result.getStringArrayListExtra("config_success_id_list").isEmpty());
    }
}
