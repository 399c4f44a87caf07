package com.inuker.bluetooth.library.search;

/** Stand-in for BluetoothKit's scan result: one advertising device with its scan record. */
public class SearchResult {
    public byte[] scanRecord;
    private final String address;
    private final String name;

    public SearchResult(String address, String name, byte[] scanRecord) {
        this.address = address;
        this.name = name;
        this.scanRecord = scanRecord;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
