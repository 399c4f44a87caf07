package com.inuker.bluetooth.library.search;

/**
 * Stand-in for BluetoothKit's scan result: one advertising device with its scan record.
 */
public class SearchResult {
    public int rssi;
    public byte[] scanRecord;
    private final String address;
    private final String name;

    public SearchResult(String address, String name, int rssi, byte[] scanRecord) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
