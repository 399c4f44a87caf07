/*
 * Exercises BleDevice and BleConnectFacade against Cloud and a BLE scanner. Covers control through
 * a connected device, reconnection, the error paths with no connection, rename and remove, and how
 * a home shift resets the mesh managers. Callbacks are logged as strings in the order they arrive,
 * so one toString comparison checks both content and order.
 */
package unnamed;

import android.os.Looper;

import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.BleAir;
import standin.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleDeviceTest {
    private static final String LAMP = "dev_ble_lamp";
    /**
     * Callback log shared by listener and record, and each test compares its whole contents.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears Cloud, then restarts the scan and idles 500 ms so the scanner has seen the
        // devices before a test connects.
        Cloud.reset();
        BLEScanner.getInstance().stopScan();
        BLEScanner.getInstance().startScan();
        idle(500);
    }

    @After
    public void tearDown() {
        // Advances 101 s so that timers still scheduled by this test fire now, not inside the next
        // test.
        idle(101000);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Logs dp, removed, status and info callbacks. Network status changes are ignored, so the
     * NetWorkStatusEventModel posted later adds nothing to heard.
     */
    private final IDevListener listener = new IDevListener() {
        public void onDpUpdate(String devId, String dps) {
            heard.add("dp " + dps);
        }

        public void onRemoved(String devId) {
            heard.add("removed " + devId);
        }

        public void onStatusChanged(String devId, boolean online) {
            heard.add("status " + online);
        }

        public void onNetworkStatusChanged(String devId, boolean status) {
        }

        public void onDevInfoUpdate(String devId) {
            heard.add("info " + devId);
        }
    };

    /**
     * Returns a callback that logs the name plus ok, or the name with the error code and message.
     */
    private IResultCallback record(final String name) {
        return new IResultCallback() {
            public void onError(String code, String error) {
                heard.add(name + " " + code + " " + error);
            }

            public void onSuccess() {
                heard.add(name + " ok");
            }
        };
    }

    @Test
    public void controlsTheDeviceThroughItsController() {
        BleDevice device = new BleDevice(LAMP);
        device.registerDevListener(listener);
        // The argument is a JSON array of device ids, and the status reads 11 immediately, before
        // any idle.
        BleConnectFacade.INSTANCE.addConnectTask("[\"" + LAMP + "\"]");
        assertEquals(11, BleConnectFacade.INSTANCE.getBleDeviceStatus(LAMP));
        idle(300);
        // requestRssi returns 0 here. Its result arrives later than the publish and data-channel
        // errors below, which is why rssi follows them in heard.
        assertEquals(0, BleConnectFacade.INSTANCE.requestRssi(LAMP, new BleRssiListener() {
            public void onResult(boolean success, Integer rssi) {
                heard.add("rssi " + success + " " + rssi);
            }
        }));
        // Publishing dps fails with -1 not support, and dp 1 stays true in getAllDpsStatus.
        device.publishDps("{\"1\":false}", record("publish"));
        BleConnectFacade.INSTANCE.sendDataChannelCommand(LAMP, "start", new DataChannelListener() {
            public void onFail(int code, String msg) {
                heard.add("dc " + code + " " + msg);
            }
        });
        // start fails with -1 not support, while pause fails with 257 ERROR_DC_PARAM.
        BleConnectFacade.INSTANCE.sendDataChannelCommand(LAMP, "pause", new DataChannelListener() {
            public void onFail(int code, String msg) {
                heard.add("dc " + code + " " + msg);
            }
        });
        idle(200);
        assertEquals("{\"1\":true,\"2\":\"white\"}", BleConnectFacade.INSTANCE.getAllDpsStatus(LAMP));
        // A DeviceLinkEvent on the event bus reaches the listener as status true.
        TuyaSdk.getEventBus().post(new DeviceLinkEvent(LAMP, true));
        TuyaSdk.getEventBus().post(new NetWorkStatusEventModel(true));
        assertEquals("[publish -1 not support, dc -1 not support, dc 257 ERROR_DC_PARAM, rssi true -64, status true]", heard.toString());
        device.onDestroy();
    }

    @Test
    public void reconnectsFromCacheAndWhenBluetoothTurnsOn() {
        BleConnectFacade.INSTANCE.addConnectTask("[\"" + LAMP + "\"]");
        // Six seconds after the connect task, the status reads 10.
        idle(6000);
        assertEquals(10, BleConnectFacade.INSTANCE.getBleDeviceStatus(LAMP));
        // Even with the scan entry removed, a new connect task reports 11 at once.
        BLEScanner.getInstance().removeScanDevice(Cloud.get().getDevice(LAMP).uuid);
        BleConnectFacade.INSTANCE.addConnectTask("[\"" + LAMP + "\"]");
        assertEquals(11, BleConnectFacade.INSTANCE.getBleDeviceStatus(LAMP));
        idle(6000);
        BLEScanner.getInstance().removeScanDevice(Cloud.get().getDevice(LAMP).uuid);
        // Switching Bluetooth off and on drops the status to 10, and within 300 ms it is back at
        // 11.
        BleAir.get().setEnabled(false);
        BleAir.get().setEnabled(true);
        assertEquals(10, BleConnectFacade.INSTANCE.getBleDeviceStatus(LAMP));
        idle(300);
        assertEquals(11, BleConnectFacade.INSTANCE.getBleDeviceStatus(LAMP));
    }

    @Test
    public void withoutControllerDataChannelFailsAndRssiIsMinusOne() {
        // dev_lamp_01 was never given a connect task. Its status is 10, requestRssi returns -1 and
        // accepts the null listener, and the data channel fails at once with 256 ERROR_DC_INIT.
        assertEquals(10, BleConnectFacade.INSTANCE.getBleDeviceStatus("dev_lamp_01"));
        assertEquals(-1, BleConnectFacade.INSTANCE.requestRssi("dev_lamp_01", null));
        BleConnectFacade.INSTANCE.sendDataChannelCommand("dev_lamp_01", "start", new DataChannelListener() {
            public void onFail(int code, String msg) {
                heard.add(code + " " + msg);
            }
        });
        assertEquals("[256 ERROR_DC_INIT]", heard.toString());
    }

    @Test
    public void renameAndRemoveGoToTheCloud() {
        BleDevice device = new BleDevice(LAMP);
        device.registerDevListener(listener);
        // Rename updates the name in Cloud and fires onDevInfoUpdate after the ok. Remove deletes
        // the device there and fires onRemoved after its ok.
        device.renameDevice("Reading Lamp", record("rename"));
        idle(500);
        assertEquals("Reading Lamp", Cloud.get().getDevice(LAMP).name);
        device.removeDevice(record("remove"));
        idle(500);
        assertNull(Cloud.get().getDevice(LAMP));
        assertEquals("[rename ok, info " + LAMP + ", remove ok, removed " + LAMP + "]", heard.toString());
        device.onDestroy();
    }

    @Test
    public void homeShiftResetsAndDetailRefreshesMeshManagers() {
        // Both managers are filled first, so the shift has something to clear.
        MeshDeviceManager.getInstance().refresh();
        MeshAddManager.getInstance().refresh();
        assertTrue(MeshDeviceManager.getInstance().getDevices().size() > 0);
        FamilyService family = (FamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName());
        // notifyFamilyShift empties the device lists of both managers.
        family.notifyFamilyShift(1001, "1002");
        assertTrue(MeshDeviceManager.getInstance().getDevices().isEmpty());
        assertTrue(MeshAddManager.getInstance().getDevices().isEmpty());
        // A family detail change refills MeshDeviceManager with as many devices as Cloud holds.
        MeshGlobalManager.getInstance().onFamilyDetailChanged(Cloud.get().home);
        assertEquals(Cloud.get().devices.size(), MeshDeviceManager.getInstance().getDevices().size());
    }
}
