package com.inuker.bluetooth.library;

import android.content.Context;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.BleAir;
import standin.Cloud;
import standin.SimBleDevice;

/** Stand-in for BluetoothKit's client over the simulated radio standin.BleAir, answering on the main looper (codes 0 ok, -1 failed; status 0x10 connected, 0x20 not). */
public class BluetoothClient {
    private static final long LINK_DELAY_MS = 100;
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private boolean searching;

    public BluetoothClient(Context context) {
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        BleAir.get().stateListeners.add(listener);
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        BleAir.get().stateListeners.remove(listener);
    }

    public boolean isBluetoothOpened() {
        return BleAir.get().isEnabled();
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        if (!statusListeners.containsKey(mac)) {
            statusListeners.put(mac, new ArrayList<BleConnectStatusListener>());
        }
        statusListeners.get(mac).add(listener);
    }

    private void fireStatus(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        for (BleConnectStatusListener l : list == null ? new ArrayList<BleConnectStatusListener>() : new ArrayList<>(list)) {
            l.onConnectStatusChanged(mac, status);
        }
    }

    /**
     * The options are ignored: a device missing after the 100 ms delay fails at once, with none of
     * the retries or timeouts BluetoothKit applies.
     */
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        Cloud.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                SimBleDevice device = BleAir.get().find(mac);
                if (device == null) {
                    response.onResponse(-1, null);
                    return;
                }
                device.connect(BluetoothClient.this);
                fireStatus(mac, 0x10);
                response.onResponse(0, device.profile());
            }
        }, LINK_DELAY_MS);
    }

    public void disconnect(final String mac) {
        final SimBleDevice device = BleAir.get().find(mac);
        if (device != null && device.isConnected()) {
            device.disconnect();
            Cloud.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fireStatus(mac, 0x20);
                }
            }, 0);
        }
    }

    /**
     * Gives 2 only for a connected device and 0 otherwise; BluetoothKit also reports connecting
     * and disconnecting states, which never occur here.
     */
    public int getConnectStatus(String mac) {
        SimBleDevice device = BleAir.get().find(mac);
        return device != null && device.isConnected() ? 2 : 0;
    }

    /**
     * The service and characteristic UUIDs are not checked, here or in write: any pair reaches the
     * device, and each notify response replaces the one before.
     */
    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        final SimBleDevice device = BleAir.get().find(mac);
        final boolean ok = device != null && device.isConnected();
        if (ok) {
            device.notifyResponse = response;
        }
        Cloud.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                response.onResponse(ok ? 0 : -1);
            }
        }, 0);
    }

    public void write(String mac, UUID service, UUID character, final byte[] value, final BleWriteResponse response) {
        final SimBleDevice device = BleAir.get().find(mac);
        final boolean ok = device != null && device.isConnected();
        Cloud.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    device.onWrite(value);
                }
                response.onResponse(ok ? 0 : -1);
            }
        }, 0);
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        write(mac, service, character, value, response);
    }

    public void readRssi(String mac, final BleReadRssiResponse response) {
        final SimBleDevice device = BleAir.get().find(mac);
        Cloud.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (device == null) {
                    response.onResponse(-1, null);
                } else {
                    response.onResponse(0, device.rssi);
                }
            }
        }, LINK_DELAY_MS);
    }

    public void search(final SearchRequest request, final SearchResponse response) {
        searching = true;
        response.onSearchStarted();
        Cloud.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!searching) {
                    return;
                }
                for (SimBleDevice device : BleAir.get().advertising()) {
                    response.onDeviceFounded(new SearchResult(device.address, device.name, device.scanRecord()));
                }
            }
        }, LINK_DELAY_MS);
        Cloud.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searching) {
                    searching = false;
                    response.onSearchStopped();
                }
            }
        }, request.getDuration());
    }

    /**
     * Only clears the flag: neither onSearchCanceled, which BluetoothKit delivers on a stop, nor
     * onSearchStopped is called afterwards.
     */
    public void stopSearch() {
        searching = false;
    }
}
