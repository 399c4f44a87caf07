package com.tuya.smart.panel.newota.view;

/**
 * OTA contracts; an updater reports to its IOTAControlModel.
 */
public interface IOTAView {

    /**
     * Listeners cast target by eventType; it may be null for a failure.
     */
    interface IOTAControlModel {
        /**
         * @param eventType 0 start, 1 progress (target: Integer percent), 2 failure (target: Result or null),
         *                  3 success, 10 error (target: Result)
         */
        void onStatusChanged(int eventType, int type, String devId, Object target);
    }
}
