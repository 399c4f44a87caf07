/*
 * Runs Wi-Fi configuration of a BLE device through BleConnectFacade and checks the single
 * DeviceConfigResultEvent each attempt posts on the event bus. Covers success, refusal, unreadable
 * replies, lost links, cancellation and the online timeout, with BleAir fields set before config
 * shaping how the device answers. The last test checks PacketSender and PacketParser directly: a
 * command is split into MTU-sized encrypted frames, sent one per write result, and parsed back
 * only with the right key.
 */
package unnamed;

import android.os.Looper;

import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.bluetooth.packet.ISecretKey;
import com.tuya.smart.bluetooth.packet.bean.Ret;
import com.tuya.smart.bluetooth.sender.IWriter;
import com.tuya.smart.bluetooth.sender.XResponse;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import standin.BleAir;
import standin.Cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleWifiConfigControllerTest {
    /**
     * Identifier passed to configTuyaBleDevice and used with BleAir.findByUuid to reach the same
     * device.
     */
    static final String DEVICE = "6c4a1f2e3d5b7a8c9e01";

    /**
     * Collects every DeviceConfigResultEvent posted while registered, in arrival order.
     */
    public static class Results {
        public final List<DeviceConfigResultEvent> events = new ArrayList<>();

        public void onEvent(DeviceConfigResultEvent e) {
            events.add(e);
        }
    }

    private final Results results = new Results();

    @Before
    public void setUp() {
        Cloud.reset();
        // Unregistered in tearDown before the 101 s idle, so results fired during that drain are
        // not recorded.
        TuyaSdk.getEventBus().register(results);
        BLEScanner.getInstance().stopScan();
        BLEScanner.getInstance().startScan();
        idle(500);
    }

    @After
    public void tearDown() {
        TuyaSdk.getEventBus().unregister(results);
        idle(101000);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private void config(String password) {
        // Uses a token that Cloud issued for the home.
        config(password, Cloud.get().issueToken(Cloud.get().home.getHomeId()));
    }

    private void config(String password, String token) {
        Map<String, Object> params = new HashMap<>();
        // The ssid always comes from Cloud's router, and only the password and token vary between
        // tests.
        params.put("ssid", Cloud.get().routerSsid);
        params.put("password", password);
        params.put("token", token);
        BleConnectFacade.INSTANCE.configTuyaBleDevice(Cloud.get().home.getHomeId(), DEVICE, params);
    }

    private DeviceConfigResultEvent only() {
        // Fails unless exactly one event arrived, printing all events in the message, so a
        // duplicate report also fails.
        assertEquals(results.events.toString(), 1, results.events.size());
        return results.events.get(0);
    }

    @Test
    public void rightPasswordComesOnlineUnderToken() {
        config(Cloud.get().routerPassword);
        idle(15000);
        DeviceConfigResultEvent e = only();
        assertEquals(DeviceConfigResultEvent.Result.SUCCESS, e.getResult());
        // The event carries the id and name of the device as Cloud knows it, not the identifier
        // passed to configTuyaBleDevice.
        assertEquals("dev_strip_ble", e.getDeviceId());
        assertEquals("Light Strip", e.getDeviceName());
    }

    private void assertFailure(String message) {
        DeviceConfigResultEvent e = only();
        assertEquals(DeviceConfigResultEvent.Result.FAILURE, e.getResult());
        assertEquals(message, e.getErrorMessage());
    }

    @Test
    public void configuredDeviceHandshakesWithLoginKey() {
        // A plain connect task for an already configured device also ends in one result event.
        BleConnectFacade.INSTANCE.addConnectTask("[\"dev_ble_lamp\"]");
        assertEquals(11, BleConnectFacade.INSTANCE.getBleDeviceStatus("dev_ble_lamp"));
        idle(6000);
        // handshake done with key types 4 and 5; with no Wi-Fi to send, the controller stops
        assertFailure(ErrorMessages.getMessage(400));
        assertEquals(10, BleConnectFacade.INSTANCE.getBleDeviceStatus("dev_ble_lamp"));
    }

    @Test
    public void pairRefusedFails() {
        // A refused pair fails with 408 within 3 s and the link is dropped.
        BleAir.get().findByUuid(DEVICE).refusePair = true;
        config(Cloud.get().routerPassword);
        idle(3000);
        assertFailure(ErrorMessages.getMessage(408));
        assertFalse(BleAir.get().findByUuid(DEVICE).isConnected());
    }

    @Test
    public void authKeyFailureFailsAtOnce() {
        // With the uuid changed to unknown, the attempt fails with 408 within 3 s, well before the
        // 15 s a full run is given.
        BleAir.get().findByUuid(DEVICE).uuid = "unknown";
        config(Cloud.get().routerPassword);
        idle(3000);
        assertFailure(ErrorMessages.getMessage(408));
    }

    @Test
    public void unreadableInfoOrPairReplyFailsAtOnce() {
        // emptyReply takes the values 0 and 1, and events are cleared each pass so that only()
        // checks each pass on its own.
        for (int code = 0; code < 2; code++) {
            results.events.clear();
            BleAir.get().findByUuid(DEVICE).emptyReply = code;
            config(Cloud.get().routerPassword);
            idle(3000);
            assertFailure(ErrorMessages.getMessage(408));
        }
    }

    @Test
    public void linkLostDuringHandshakeFailsAtOnce() {
        BleAir.get().findByUuid(DEVICE).silent = true;
        config(Cloud.get().routerPassword);
        idle(1000);
        // Dropping the link one second into a handshake the silent device never answers fails with
        // 408. The second pass does the same by turning Bluetooth off 400 ms in.
        BleManager.getInstance().getClient().disconnect(BleAir.get().findByUuid(DEVICE).address);
        idle(3000);
        assertFailure(ErrorMessages.getMessage(408));
        results.events.clear();
        config(Cloud.get().routerPassword);
        idle(400);
        BleAir.get().setEnabled(false);
        idle(3000);
        BleAir.get().setEnabled(true);
        assertFailure(ErrorMessages.getMessage(408));
    }

    @Test
    public void cancelDuringHandshakeReportsOnceAndPairsAgain() {
        config(Cloud.get().routerPassword);
        idle(400);
        // Cancelling 400 ms in reports 113 exactly once. A fresh config right after then succeeds,
        // so the cancel leaves nothing that blocks a new attempt.
        BleConnectFacade.INSTANCE.configCancel(DEVICE);
        idle(3000);
        assertFailure(ErrorMessages.getMessage(113));
        results.events.clear();
        config(Cloud.get().routerPassword);
        idle(15000);
        assertEquals(DeviceConfigResultEvent.Result.SUCCESS, only().getResult());
    }

    @Test
    public void deviceNeverOnlineTimesOut() {
        // With a token Cloud never issued, nothing is posted by 99 s and the 111 failure arrives
        // by 101 s.
        config(Cloud.get().routerPassword, "tk-not-issued");
        idle(99000);
        assertTrue(results.events.toString(), results.events.isEmpty());
        idle(2000);
        assertFailure(ErrorMessages.getMessage(111));
    }

    @Test
    public void cancelReportsAndDisconnects() {
        config(Cloud.get().routerPassword);
        idle(2000);
        // By 2 s the device is connected, and a cancel reports 113 within 100 ms and disconnects
        // it.
        assertTrue(BleAir.get().findByUuid(DEVICE).isConnected());
        BleConnectFacade.INSTANCE.configCancel(DEVICE);
        idle(100);
        assertFailure(ErrorMessages.getMessage(113));
        assertFalse(BleAir.get().findByUuid(DEVICE).isConnected());
    }

    @Test
    public void framesRoundTripInFragments() {
        // Key for encrypt type 2, and the parser below returns it only for that type.
        final byte[] key = DigestUtils.hash(new byte[]{1});
        final List<byte[]> frames = new ArrayList<>();
        final PacketSender[] sender = new PacketSender[1];
        // The writer only records frames, so each write's result is delivered by calling
        // onWriteResult by hand.
        sender[0] = new PacketSender(new IWriter() {
            public boolean writeFrame(UUID service, UUID character, byte[] value) {
                frames.add(value);
                return true;
            }

            public boolean writeFrameNoRsp(UUID service, UUID character, byte[] value) {
                return false;
            }

            public void checkStateLock() {
            }
        });
        sender[0].start();
        byte[] data = new byte[100];
        data[99] = 7;
        final boolean[] done = new boolean[1];
        sender[0].send(new CommandPacket.Builder().setCode(33).setData(data).setDataLength(100).setSecretKey(key)
                .setEncryptType(2).setResponse(new XResponse() {
                    public void onError(Exception e) {
                    }

                    public void onCommandSuccess() {
                        done[0] = true;
                    }
                }).build());
        // Only one frame is written until its write result comes back.
        assertEquals(1, frames.size());
        // Each successful result releases the next frame, and onCommandSuccess after the last one
        // ends the loop. After frame 0's 17 bytes, 112 remain, which take 6 frames of 19.
        while (!done[0]) {
            sender[0].onWriteResult(true);
        }
        // 1 + 16 + 112 (109 plain bytes padded) = 129 bytes: 17 in frame 0, then 19 per frame
        assertEquals(7, frames.size());
        PacketParser parser = new PacketParser(new ISecretKey() {
            public byte[] getSecretKey(int type) {
                return type == 2 ? key : null;
            }
        });
        Ret ret = null;
        for (byte[] frame : frames) {
            // Every frame fits the MTU, and the parser returns null until the last frame completes
            // the packet.
            assertTrue(frame.length <= PacketSender.MTU);
            assertNull(ret);
            ret = parser.parse(frame);
        }
        // The decoded packet keeps code 33 and exactly the 100 data bytes, ending in the 7, so the
        // padding is stripped.
        assertEquals(33, ret.code);
        assertArrayEquals(data, ret.data);
        // A parser whose key is wrong for type 2 ends with null instead of returning garbled data.
        PacketParser wrongKey = new PacketParser(new ISecretKey() {
            public byte[] getSecretKey(int type) {
                return DigestUtils.hash(new byte[]{2});
            }
        });
        for (byte[] frame : frames) {
            ret = wrongKey.parse(frame);
        }
        assertNull(ret);
    }
}
