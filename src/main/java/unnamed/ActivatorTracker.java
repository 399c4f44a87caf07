package unnamed;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

/**
 * Logs the pairing events: data of the open tracking session, or events under their own ids.
 * No session is opened in this app, so isEnabled stays false.
 */
public class ActivatorTracker {
    private static final String TAG = "ActivatorTracker";
    private static final ActivatorTracker INSTANCE = new ActivatorTracker();

    public static ActivatorTracker getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        // Always false.
        return false;
    }

    /**
     * Each track method only passes the event id and data, as one string, to L.d.
     */
    public void track(Map<String, Object> data) {
        L.d(TAG, "session " + data);
    }

    public void track(Map<String, Object> data, String eventId) {
        L.d(TAG, eventId + " " + data);
    }

    public void track(String eventId, Map<String, String> data) {
        L.d(TAG, eventId + " " + data);
    }

    public void trackEvent(String eventId) {
        L.d(TAG, eventId);
    }

    /** 1 success, 2 failure. */
    public void setStatus(int status) {
        L.d(TAG, "status " + status);
    }
}
