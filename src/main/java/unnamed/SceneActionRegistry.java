/*
 * A singleton holding two fixed sets of executor names. Lookups are exact, case-sensitive matches,
 * and null is never a member.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The scene action executors that go to devices, and those among them that need Bluetooth.
 */
public class SceneActionRegistry {
    private static final SceneActionRegistry INSTANCE = new SceneActionRegistry();
    private final Set<String> bleExecutors = new HashSet<>(Arrays.asList("bleDpIssue"));
    /**
     * "bleDpIssue" is in both sets, so a Bluetooth executor also counts as a device executor.
     * "deviceGroupDpIssue" is in neither set.
     */
    private final Set<String> deviceExecutors = new HashSet<>(Arrays.asList("dpIssue", "irIssueVii", "bleDpIssue"));

    public static SceneActionRegistry getInstance() {
        return INSTANCE;
    }

    public boolean isBleExecutor(String actionExecutor) {
        return bleExecutors.contains(actionExecutor);
    }

    public boolean isDeviceExecutor(String actionExecutor) {
        return deviceExecutors.contains(actionExecutor);
    }
}
