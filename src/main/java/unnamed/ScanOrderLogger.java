package unnamed;

import com.tuya.smart.android.common.utils.L;

public class ScanOrderLogger {
    public static final Companion Companion = new Companion();

    public static class Companion {
        public void log(String tag, String msg) {
            L.d(tag, msg);
        }
    }
}
