/*
 * Writes a debug-level line through the SDK logger under the caller's tag.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

public class ScanOrderLogger {

    public static void log(String tag, String msg) {
        L.d(tag, msg);
    }
}
