package unnamed;

import com.tuya.smart.panel.newota.view.IUpdateInfoParse;

/**
 * Runs a firmware upgrade for one target and reports to its IOTAControlModel.
 */
public interface OtaUpdater {
    void init();

    /**
     * Upgrade info goes to the parse callback, not a return value.
     */
    void queryUpgradeInfo(IUpdateInfoParse parse);

    void startUpgrade();

    void cancelUpdate();

    void onDestroy();
}
