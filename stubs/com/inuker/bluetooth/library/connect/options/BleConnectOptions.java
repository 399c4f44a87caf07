package com.inuker.bluetooth.library.connect.options;

/** Stand-in for BluetoothKit's connect options (retries and timeouts, which the simulated link doesn't need). */
public class BleConnectOptions {

    public static class Builder {

        public Builder setConnectRetry(int retry) {
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions();
        }
    }
}
