/*
 * A description of what to upgrade, either a device id or a group id, together with silent and
 * force flags. It is built only through Builder. getType derives the upgrade kind lazily from
 * cached SDK data on its first call and keeps the result.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class OtaTarget {
    private String devId;
    private long groupId;
    /**
     * Boxed so that null can mean "not yet derived"; the constructor leaves it null.
     */
    private Integer type;
    private boolean silent;
    private boolean forceUpdate;

    /**
     * A group id above 0 selects the group branch: a group with a non-empty mesh id and group type
     * 1 gives 2, and any other or unknown group gives 3. Otherwise a BLE mesh device gives 1, and
     * any other or unknown device gives 4. Later changes to the SDK data are not seen once the
     * result is cached.
     */
    public int getType() {
        if (type == null) {
            type = 0;
            if (groupId > 0) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (groupBean != null) {
                    if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                        type = 2;
                    } else {
                        type = 3;
                    }
                } else {
                    type = 3;
                }
            } else {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    if (deviceBean.isBleMesh()) {
                        type = 1;
                    } else {
                        type = 4;
                    }
                } else {
                    type = 4;
                }
            }
        }
        return type;
    }

    private OtaTarget(String devId, long groupId, boolean silent, boolean forceUpdate) {
        this.devId = devId;
        this.groupId = groupId;
        this.silent = silent;
        this.forceUpdate = forceUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getDevId() {
        return devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isSilent() {
        return silent;
    }

    public static class Builder {
        String devId;
        /**
         * The default -1, like any value at or below 0, sends getType down the device branch.
         */
        long groupId = -1;
        boolean silent;
        boolean forceUpdate;

        public Builder setDevId(String devId) {
            this.devId = devId;
            return this;
        }

        public Builder setGroupId(long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        /**
         * The kind is not fixed at build time; it is derived on the first getType call.
         */
        public OtaTarget build() {
            return new OtaTarget(devId, groupId, silent, forceUpdate);
        }
    }
}
