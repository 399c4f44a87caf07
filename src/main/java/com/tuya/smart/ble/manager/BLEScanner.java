/*
 * Process-wide singleton that runs one BLE scan at a time, parses each advertisement into a
 * BLEScanDevBean and keeps one entry per uuid. Every new or refreshed device notifies each
 * listener through onScanDevicesChanged, and onScanFinished follows when the search stops on its
 * own. The scanning flag blocks a second startScan until the search stops, is cancelled, or
 * stopScan is called. Readers get copies of the found list.
 */
package com.tuya.smart.ble.manager;

import android.text.TextUtils;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.ble.bean.BLEScanDevBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BleManager;
import unnamed.BytesConverter;

/**
 * Scans for the app's BLE devices (service data 0xFD50: flags bit0 bound, bit1 5 GHz; device type;
 * uuid) and keeps what it found.
 */
public class BLEScanner {
    private static final BLEScanner INSTANCE = new BLEScanner();
    /**
     * Passed as the search length in milliseconds, so one scan lasts 10 seconds unless stopped
     * earlier.
     */
    private static final int SCAN_MS = 10000;

    /**
     * Copy-on-write, so getBoundScanDevices and removeScanDevice can iterate it while scan
     * callbacks add or remove entries.
     */
    private final List<BLEScanDevBean> found = new CopyOnWriteArrayList<>();
    private final List<OnScanListener> listeners = new CopyOnWriteArrayList<>();
    private boolean scanning;

    public interface OnScanListener {
        /** The found devices changed. */
        void onScanDevicesChanged();

        /** The scan is over. */
        void onScanFinished();
    }

    public static BLEScanner getInstance() {
        return INSTANCE;
    }

    public void addScanListener(OnScanListener listener) {
        listeners.add(listener);
    }

    /** All devices found. */
    public List<BLEScanDevBean> getScanDevices() {
        // Returns a copy, so later scan results do not change a list a caller already holds.
        return new ArrayList<>(found);
    }

    /** The bound devices found, to be matched with known devices. */
    public List<BLEScanDevBean> getBoundScanDevices() {
        List<BLEScanDevBean> list = new ArrayList<>();
        for (BLEScanDevBean bean : found) {
            // Keeps only devices whose bound flag was set in the advertisement.
            if (bean.isBind) {
                list.add(bean);
            }
        }
        return list;
    }

    public void startScan() {
        // A second call during a scan is ignored rather than restarting it.
        if (scanning) {
            return;
        }
        scanning = true;
        BleManager.getInstance().getClient().search(new SearchRequest.Builder().searchBluetoothLeDevice(SCAN_MS).build(), new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                BLEScanDevBean bean = parse(device);
                if (bean == null) {
                    return;
                }
                // Drops any earlier entry with the same uuid first, so a repeated advertisement
                // replaces the entry instead of duplicating it.
                removeScanDevice(bean.devUuId);
                found.add(bean);
                for (OnScanListener l : listeners) {
                    l.onScanDevicesChanged();
                }
            }

            @Override
            public void onSearchStopped() {
                // Only a natural stop reports onScanFinished; a cancel just clears the flag.
                scanning = false;
                for (OnScanListener l : listeners) {
                    l.onScanFinished();
                }
            }

            @Override
            public void onSearchCanceled() {
                scanning = false;
            }
        });
    }

    public void stopScan() {
        // The flag is cleared here as well as in the callbacks, so startScan works right after
        // this call.
        scanning = false;
        BleManager.getInstance().getClient().stopSearch();
    }

    public void removeScanDevice(String uuid) {
        Iterator<BLEScanDevBean> it = found.iterator();
        while (it.hasNext()) {
            BLEScanDevBean bean = it.next();
            // The iterator walks a snapshot, so removing from the list inside the loop does not
            // disturb it. A null uuid matches only entries whose uuid is also null.
            if (TextUtils.equals(bean.devUuId, uuid)) {
                found.remove(bean);
            }
        }
    }

    static BLEScanDevBean parse(SearchResult result) {
        byte[] r = result.scanRecord;
        // Walks the advertisement's length-prefixed structures: r[i] is a length, and the next i
        // jumps past that structure. A zero length, or a byte of 128 or more (negative as a signed
        // byte), ends the walk.
        for (int i = 0; r != null && i + 1 < r.length && r[i] > 0; i += (r[i] & 0xff) + 1) {
            int len = r[i] & 0xff;
            // Requires a structure of at least five bytes that fits in the record, of type 0x16
            // (service data with a 16-bit UUID), whose UUID 0xFD50 is stored low byte first.
            if (len >= 5 && i + len < r.length && r[i + 1] == 0x16 && r[i + 2] == 0x50 && r[i + 3] == (byte) 0xFD) {
                BLEScanDevBean bean = new BLEScanDevBean();
                bean.address = result.getAddress();
                bean.deviceName = result.getName();
                // In the flag byte, bit 0 is bound and bit 1 is 5 GHz support; for example, 03
                // sets both.
                bean.isBind = (r[i + 4] & 1) != 0;
                bean.support5G = (r[i + 4] & 2) != 0;
                bean.deviceType = r[i + 5] & 0xff;
                // The uuid is the structure's remaining bytes, i+6 through i+len, so a length of 5
                // gives an empty uuid. Example: 07 16 50 FD 01 03 41 42 gives bound, type 3 and
                // two uuid bytes.
                bean.devUuId = BytesConverter.toAsciiString(Arrays.copyOfRange(r, i + 6, i + 1 + len));
                return bean;
            }
        }
        return null;
    }
}
