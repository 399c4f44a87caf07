/*
 * Answers status questions about a firmware list by looking for any entry whose upgrade status
 * equals a given code. A null list always answers false.
 */
package unnamed;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * Reads the upgrade status of firmware entries: 0 none, 1 new version, 2 upgrading, 5 NB waiting.
 */
public class OtaUtils {

    public static boolean isUpgrading(List<UpgradeInfoBean> list) {
        return hasStatus(list, 2);
    }

    public static boolean isNbWaiting(List<UpgradeInfoBean> list) {
        return hasStatus(list, 5);
    }

    public static boolean hasNewVersion(List<UpgradeInfoBean> list) {
        return hasStatus(list, 1);
    }

    /**
     * True when any entry has status 1 or 2; for example, statuses [0,2] give true and [5] gives
     * false.
     */
    public static boolean hasUpgrade(List<UpgradeInfoBean> list) {
        return hasStatus(list, 1) || hasStatus(list, 2);
    }

    private static boolean hasStatus(List<UpgradeInfoBean> list, int status) {
        if (list == null) {
            return false;
        }
        // Returns on the first match; an empty list yields false.
        for (UpgradeInfoBean bean : list) {
            if (bean.getUpgradeStatus() == status) {
                return true;
            }
        }
        return false;
    }
}
