/*
 * Adapts the firmware upgrade presenter to a device flow where an entry with upgrade status 5
 * counts as pending, alongside statuses 1 and 2. The overrides plug into the base refreshUi flow:
 * the base calls countPending, targetVersion and upgradingType while building the upgrading
 * screen. updateNbDeviceUi then runs afterwards and replaces the base's zero progress with fixed
 * values and reminder text for entries in status 2 or 5. onStart also re-queries upgrade info when
 * the device's product capability equals 8.
 */
package unnamed;

import android.content.Context;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class NbDeviceOtaPresenter extends OtaPresenter {
    public NbDeviceOtaPresenter(Context context, String devId, IOtaUpdateView updateView) {
        super(context, devId, updateView);
    }

    @Override
    public void onStart(int otaType, String devId, Object target) {
        super.onStart(otaType, devId, target);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId);
        // The base onStart has already reset the screen and started the timer. A capability of 8
        // starts a non-silent query, whose answer re-enters refreshUi if an entry is upgrading or
        // waiting.
        if (deviceBean.getProductBean().getCapability() == 8) {
            startUpgradeCheck();
        }
    }

    @Override
    public void refreshUi(List<UpgradeInfoBean> upgradeList, int curType) {
        super.refreshUi(upgradeList, curType);
        // This runs after the base refresh, so the fixed values set here (95 or 30) replace the
        // zero progress the base just set. It reads the field, not the parameter, which is the
        // same list in every caller.
        updateNbDeviceUi(this.upgradeList);
    }

    @Override
    protected int countPending(List<UpgradeInfoBean> upgradeList) {
        // Status 5 is counted as pending as well. With one entry in status 2 and one in status 5,
        // the base refreshUi gets 2, decrements it to 1 and shows the "more to upgrade" text with
        // 1.
        int count = 0;
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() == 2 || bean.getUpgradeStatus() == 1
                    || bean.getUpgradeStatus() == 5) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected String targetVersion() {
        // The first entry in list order with status 1, 2 or 5 wins. The subtitle therefore shows
        // that entry's version even when a later entry is the one running.
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() == 1
                    || bean.getUpgradeStatus() == 2
                    || bean.getUpgradeStatus() == 5) {
                return bean.getVersion();
            }
        }
        // Returns "" when nothing matches, as the base does.
        return "";
    }

    @Override
    protected int upgradingType() {
        // Status 5 counts as upgrading here, so a waiting entry's type is passed to refreshUi,
        // which then queries progress for that type. The value -1 makes refreshUi describe the
        // first pending entry instead.
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() == 2 || bean.getUpgradeStatus() == 5) {
                return bean.getType();
            }
        }
        return -1;
    }

    @Override
    protected String buildDescription(int pending, List<UpgradeInfoBean> upgradeList) {
        // Status 5 entries are included here too. The version is appended only when more than one
        // entry is pending.
        StringBuilder builder = new StringBuilder();
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() == 2
                    || bean.getUpgradeStatus() == 1 || bean.getUpgradeStatus() == 5) {
                builder.append(bean.getTypeDesc()).append(context.getString(R.string.ota_new_version)).append(":");
                if (pending > 1) {
                    builder.append("V").append(bean.getVersion());
                }
                builder.append("\n").append(bean.getDesc()).append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * The loop does not stop at a match, so when several entries are in status 2 or 5, the last
     * matching one decides the progress, status and text. Entries in other statuses leave the base
     * UI as it was.
     */
    public void updateNbDeviceUi(List<UpgradeInfoBean> upgradeList) {
        L.d("NBDeviceOTAPresenter", "updateNBDeviceUI");
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() == 2) {
                progress = 95;
                view.setCurrentProgress(95);
                view.setOTAStatus(1);
                view.setDescription(context.getString(R.string.ota_update_nb_upgrading_remind));
            } else if (bean.getUpgradeStatus() == 5) {
                progress = 30;
                view.setCurrentProgress(30);
                view.setOTAStatus(4);
                view.setDescription(context.getString(R.string.ota_update_nb_wait_remind));
            }
        }
    }
}
