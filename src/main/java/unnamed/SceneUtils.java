package unnamed;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

public class SceneUtils {

    public static long getCurrentHomeId() {
        // Throws a NullPointerException if no family service is registered.
        return ((AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
    }

    /** A data point action, which a gateway can run for its sub-device without the cloud. */
    public static boolean isLocalTask(SceneTask task) {
        // TextUtils.equals accepts a null executor.
        return TextUtils.equals("dpIssue", task.getActionExecutor());
    }
}
