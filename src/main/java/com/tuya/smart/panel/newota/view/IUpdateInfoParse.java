package com.tuya.smart.panel.newota.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * Answer of an upgrade info query.
 */
public interface IUpdateInfoParse {
    void onError(String errorCode, String errorMsg);

    /**
     * The success counterpart of onError, with one entry per upgrade info.
     */
    void onReceivedInfo(List<UpgradeInfoBean> upgradeInfos);
}
