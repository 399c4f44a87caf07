package com.inuker.bluetooth.library.search;

/** Stand-in for BluetoothKit's scan request (a BLE scan of a given duration). */
public class SearchRequest {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private final SearchRequest request = new SearchRequest();

        public Builder searchBluetoothLeDevice(int duration) {
            request.duration = duration;
            return this;
        }

        public SearchRequest build() {
            return request;
        }
    }
}
