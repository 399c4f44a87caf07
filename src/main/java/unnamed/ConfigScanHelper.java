package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The BLE devices a scan has already reported; reset before each scan so that a retry reports them again.
 */
public class ConfigScanHelper {
    /**
     * Static, so the set outlives any one scan page until reset is called.
     */
    private static final Set<String> reported = new HashSet<>();

    public static void reset() {
        reported.clear();
    }

    /** True the first time a uuid is reported since the last reset. */
    public static boolean report(String uuid) {
        return reported.add(uuid);
    }
}
