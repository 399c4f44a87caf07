/*
 * Drives the firmware upgrade screen for one device. It queries upgrade info through an OtaUpdater
 * and chooses an upgrading view, a new-version offer or closing the screen. It then reacts to the
 * start, progress, failure and success events that the base onStatusChanged routes to it. These
 * callbacks share the upgrade list from the last query, the current progress, an OtaTimer that
 * reports timeouts through the handler, and the singleton log recorder, which is stamped at start
 * and written on success, failure or timeout. After each success, the finished module leaves the
 * list and either the next one is shown or handler message 12 closes the activity.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

import java.util.Iterator;
import java.util.List;

public class OtaPresenter extends OtaPresenterBase {
    private static final String TAG = "axy";
    protected IOtaUpdateView view;
    protected OtaUpdater updater;
    /**
     * The value 0 means no progress is known. refreshUi resets it to 0, and the progress query
     * writes only while it is still 0, so a live value from onProgress is not overwritten.
     */
    protected int progress = 0;
    protected boolean updating = false;
    /**
     * Set when a query answers. hasUpgrades and isControlled return false while it is null.
     */
    protected List<UpgradeInfoBean> upgradeList;
    protected String devId;
    protected OtaLogRecorder recorder;
    /**
     * Created on each query answer. updateTimeouts sets it to null when an entry has no timeout,
     * after which starting, stopping and timeout-limit logging are skipped.
     */
    protected OtaTimer timer;

    /**
     * The constructor calls this before devId is assigned, so an override must use the devId
     * parameter, not the field.
     */
    public OtaUpdater createUpdater(Context context, String devId, IOtaUpdateView view) {
        return new DeviceOtaUpdater(context, mHandler, devId, this);
    }

    public OtaPresenter(Context context, String devId, IOtaUpdateView view) {
        super(context);
        this.view = view;
        this.updater = createUpdater(context, devId, view);
        // init must follow creation; recreateUpdater repeats the same pair.
        this.updater.init();
        this.devId = devId;
        recorder = OtaLogRecorder.getInstance();
    }

    public void startUpgradeCheck() {
        checkUpgradeInfo(false);
    }

    /**
     * When silent is true, the new-version offer is suppressed, so with nothing running or waiting
     * the screen closes instead.
     */
    public void checkUpgradeInfo(final boolean silent) {
        updater.queryUpgradeInfo(new IUpdateInfoParse() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.d(TAG, "error:" + errorMsg);
                onStatusChanged(10, -1, devId, new Result(errorCode, errorMsg));
            }

            @Override
            public void onReceivedInfo(List<UpgradeInfoBean> upgradeInfos) {
                upgradeList = upgradeInfos;
                // A fresh timer is built for each answer on the same handler, so its timeout
                // arrives in handleMessage.
                timer = new OtaTimer(context, mHandler);
                // The running or waiting state is checked before the new-version state and takes
                // precedence over it.
                if (OtaUtils.isUpgrading(upgradeInfos) || OtaUtils.isNbWaiting(upgradeInfos)) {
                    L.d(TAG, "is updating or nb state");
                    int type = upgradingType();
                    refreshUi(upgradeInfos, type);
                } else if (OtaUtils.hasNewVersion(upgradeInfos) && !silent) {
                    L.d(TAG, "new version");
                    showNewVersion(upgradeInfos);
                } else {
                    L.d(TAG, "no new version ,finish");
                    // Message 12 reaches handleMessage after 100 ms and closes the activity.
                    mHandler.sendEmptyMessageDelayed(12, 100);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is still passed on to the base after it is handled here.
        switch (msg.what) {
            case 12:
                view.finishActivity();
                break;
            case OtaTimer.MSG_TIMEOUT:
                onUpgradeTimeout();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onStatusChanged(int eventType, int type, String devId, Object target) {
        // The base first dispatches events 0 to 3 to the four callbacks. Event 10 is a query
        // error, shown here as a toast.
        super.onStatusChanged(eventType, type, devId, target);
        switch (eventType) {
            case 10:
                Result result = (Result) target;
                this.view.showStatusToast(result.error);
                break;
        }
    }

    public void onUpgradeTimeout() {
        L.d(TAG, "time out :  devId:" + devId);
        updating = false;
        // Status 16 is logged only if onStart stamped a start time that no earlier success or
        // failure has consumed.
        recordLog(16, devId);
        view.showDialog(null, context.getString(R.string.ota_upgrade_timeout), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                // Confirming releases the updater before closing the screen.
                updater.onDestroy();
                view.finishActivity();
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return false;
            }
        });
    }


    @Override
    public void onStart(int type, String devId, Object target) {
        L.d(TAG, "onStart");
        refreshUpdatingUi(upgradeList);
        view.setOTAStatus(5);
        startTimer();
        L.d(TAG, " timer start");
        recorder.setStartTime(System.currentTimeMillis());
    }

    @Override
    public void onProgress(int otaType, String devId, Object target) {
        // target must be an Integer; any other type makes this cast throw.
        int progress = (int) target;
        L.d(TAG, "progress:" + progress + "  otaType:" + otaType + "  devId:" + devId);
        // The first progress event starts a stopped timer, and later events refresh its progress
        // time.
        if (timer != null) {
            if (timer.isRunning()) {
                timer.updateProgressTime();
                L.d(TAG, "timer setProgress time");
            } else {
                timer.start();
                L.d(TAG, " timer start");
            }
        }
        // refreshUi resets progress to 0 and may start a query, so the live value must be written
        // after it. Reversing the order would leave the bar at 0.
        refreshUi(upgradeList, otaType);
        updating = true;
        this.progress = progress;
        view.setOTAStatus(1);
        view.setCurrentProgress(this.progress);
    }

    @Override
    public void onFailed(int otaType, String devId, Object target) {
        L.d(TAG, "otaFailed  otaType:" + otaType + "  devId:" + devId);
        updating = false;
        Result result = (Result) target;
        // A null target falls back to the generic failure text.
        if (result != null) {
            showError(result.getError());
        } else {
            showError(context.getString(R.string.firmware_upgrade_failure));
        }
        view.setOTAStatus(3);
        recordLog(3, devId);
        // After the failure is logged, the timer stops and the updater is rebuilt, so a retried
        // startUpgrade uses a fresh one.
        stopTimer();
        recreateUpdater();
    }

    private void recreateUpdater() {
        destroyUpdater();
        this.updater = createUpdater(context, devId, view);
        this.updater.init();
    }

    @Override
    public void onSuccess(int otaType, String devId, Object target) {
        L.d(TAG, "otaSuccess  otaType:" + otaType + "  devId:" + devId);
        view.showStatusToast(context.getString(R.string.firmware_upgrade_success));
        //表示升级成功
        view.setOTAStatus(2);
        view.setCurrentProgress(100);
        this.updating = true;
        //统计升级成功
        stopTimer();
        recordLog(2, devId);
        // Removal happens before continueOrFinish, so its hasNewVersion check sees only the
        // entries that remain.
        removeUpgraded(otaType);
        continueOrFinish();
    }

    /**
     * When another module remains, the timer restarts and the screen shows the next module.
     * Otherwise the activity closes after one second.
     */
    private void continueOrFinish() {
        if (OtaUtils.hasNewVersion(upgradeList)) {
            L.d(TAG, "next module start");
            startTimer();
            refreshUpdatingUi(upgradeList);
        } else {
            L.d(TAG, "no new version ,finish");
            mHandler.sendEmptyMessageDelayed(12, 1000);
        }
    }

    /**
     * Removes only the first entry of the given type, editing in place the list received from the
     * query.
     */
    private void removeUpgraded(int type) {
        if (upgradeList == null || upgradeList.size() == 0) {
            return;
        }
        for (Iterator<UpgradeInfoBean> iterator = upgradeList.iterator(); iterator.hasNext(); ) {
            UpgradeInfoBean next = iterator.next();
            if (next.getType() == type) {
                iterator.remove();
                return;
            }
        }
    }

    public void showError(String msg) {
        view.showDialog(null, msg);
    }

    public void showNewVersion(List<UpgradeInfoBean> upgradeList) {
        L.d(TAG, "newVersionUpdate");
        view.hideProgressBar();
        view.showOperationButton();
        view.setOperationButtonText(context.getString(R.string.ota_upgrade));
        view.setProgressBarLeftText(false, "");
        view.setProgressBarRightText(false, "");
        int pending = 0;
        long length = 0;
        // Only status 1 entries are counted and summed. For example, entries of 1,048,576 and
        // 524,288 bytes give pending 2, the description "1.50MB" and a subtitle without a version.
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() == 1) {
                length += bean.getFileSize();
                pending++;
            }
        }

        if (pending > 1) {
            view.setSubTitle(context.getString(R.string.ota_has_new_version));
        } else {
            String targetVersion = findVersion(upgradeList, false);
            view.setSubTitle(context.getString(R.string.ota_has_new_version) + ":V" + targetVersion);
        }

        String sizeText = formatSize(length);
        view.setDescription(sizeText);
        String contentText = buildDescription(pending, upgradeList);
        view.setBottomText(contentText);

        updateTimeouts(upgradeList);
    }

    /**
     * Returns the last match in list order, unlike targetVersion, which returns the first. Returns
     * "" when nothing matches.
     */
    protected String findVersion(List<UpgradeInfoBean> upgradeList, boolean isUpgrading) {
        String targetVersion = "";
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() == 1 && !isUpgrading) {
                targetVersion = bean.getVersion();
            } else if (bean.getUpgradeStatus() == 2 && isUpgrading) {
                targetVersion = bean.getVersion();
            }
        }
        return targetVersion;
    }

    public void refreshUpdatingUi(List<UpgradeInfoBean> upgradeList) {
        L.d(TAG, "updatingUI");
        refreshUi(upgradeList, -1);
    }

    public void refreshUi(List<UpgradeInfoBean> upgradeList, int curType) {
        showProgressUi();

        int pending = countPending(upgradeList);
        // One pending entry is the one being shown, so the rest are counted. With one entry in
        // status 2 and two in status 1, the count is 3, becomes 2, and the right text shows 2. A
        // single entry gives 0 and hides the text.
        pending--;
        if (pending == 0) {
            view.setProgressBarRightText(false, "");
        } else {
            String moreText = String.format(context.getString(R.string.ota_need_upgrade_count), pending);
            view.setProgressBarRightText(true, moreText);
        }
        String version = targetVersion();
        view.setSubTitle(context.getString(R.string.ota_upgrading_to) + ":V" + version);
        view.setProgressBarLeftText(true, context.getString(R.string.ota_upgrading_firmware));

        String content;
        // With -1, the first pending entry is described; otherwise the entry whose type matches
        // curType is described.
        if (curType == -1) {
            content = firstDescription(1, upgradeList);
        } else {
            UpgradeInfoBean info = findUpgradeByType(curType);
            content = describe(1, info);
        }

        view.setBottomText(content);
        view.setCurrentProgress(0);
        progress = 0;
        updateTimeouts(upgradeList);

        // progress was just reset, so a progress query runs whenever a concrete type is given.
        if (curType != -1 && progress == 0) {
            queryProgress(curType);
        }
    }

    protected void showProgressUi() {
        view.showProgressBar();
        view.hideOperationButton();
        view.setDescription(context.getString(R.string.ota_update_remind));
        view.setOTAStatus(1);
    }

    protected int countPending(List<UpgradeInfoBean> upgradeList) {
        int count = 0;
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() == 2 || bean.getUpgradeStatus() == 1) {
                count++;
            }
        }
        return count;
    }

    protected String targetVersion() {
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() == 1 || bean.getUpgradeStatus() == 2) {
                return bean.getVersion();
            }
        }
        return "";
    }

    protected int upgradingType() {
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() == 2) {
                return bean.getType();
            }
        }
        return -1;
    }

    /**
     * Only a DeviceOtaUpdater can report progress; with any other updater, the bar stays at 0
     * until onProgress.
     */
    protected void queryProgress(int curType) {
        if (updater instanceof DeviceOtaUpdater) {
            ((DeviceOtaUpdater) updater).queryProgress(devId, curType, new ITuyaResultCallback<OTAProgressBean>() {
                @Override
                public void onSuccess(OTAProgressBean result) {
                    updateProgress(result);
                }

                public void updateProgress(OTAProgressBean result) {
                    // The value is written only while progress is still 0, so a live onProgress
                    // value that arrived first wins.
                    if (progress == 0) {
                        view.setCurrentProgress(result.getProgress());
                        progress = result.getProgress();
                        L.d(TAG, "query progress:" + result.getProgress());
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    onStatusChanged(10, -1, devId, new Result(errorCode, errorMessage));
                }
            });
        }
    }


    public void startUpgrade() {
        updater.startUpgrade();
    }

    public void cancelUpdate() {
        updater.cancelUpdate();
    }

    /**
     * pending is passed to describe, so versions appear only when more than one entry is pending.
     */
    protected String buildDescription(int pending, List<UpgradeInfoBean> upgradeList) {
        StringBuilder builder = new StringBuilder();
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() == 1 || bean.getUpgradeStatus() == 2) {
                builder.append(describe(pending, bean));
            }
        }
        return builder.toString();
    }

    /**
     * Returns null when no entry is in status 1 or 2.
     */
    protected String firstDescription(int pending, List<UpgradeInfoBean> upgradeList) {
        StringBuilder builder = new StringBuilder();
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() == 2 || bean.getUpgradeStatus() == 1) {
                builder.append(describe(pending, bean));
                return builder.toString();
            }
        }
        return null;
    }

    protected String describe(int pending, UpgradeInfoBean bean) {
        StringBuilder builder = new StringBuilder();
        // Produces the type description, the new-version text and ":", then "V" and the version
        // when pending exceeds 1, followed by a line break, the description and another line
        // break.
        builder.append(bean.getTypeDesc()).append(context.getString(R.string.ota_new_version)).append(":");
        if (pending > 1) {
            builder.append("V").append(bean.getVersion());
        }
        builder.append("\n").append(bean.getDesc()).append("\n");
        return builder.toString();
    }

    protected UpgradeInfoBean findUpgradeByType(int type) {
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getType() == type) {
                return bean;
            }
        }
        return null;
    }

    public boolean hasUpgrades() {
        if (upgradeList == null) {
            return false;
        }
        return OtaUtils.hasUpgrade(upgradeList);
    }

    /**
     * Only the first entry is inspected; the loop breaks after it either way.
     */
    public boolean isControlled() {
        if (upgradeList == null) {
            return false;
        }
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getControlType() != 0) {
                return true;
            } else {
                break;
            }
        }
        return false;
    }

    protected void startTimer() {
        if (timer != null) {
            timer.start();
        }
    }

    protected void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    protected void recordLog(int status, String devId) {
        // The limit stays 0 when the timer is null.
        int timeoutLimit = 0;
        if (timer != null) {
            timeoutLimit = timer.getTimeoutLimit();
        }
        recorder.recordEvent(status, timeoutLimit, devId);
    }

    /**
     * A later entry's timeout overwrites an earlier one. An entry with a non-zero status and a
     * zero timeout nulls the timer, and once null it stays null until the next query creates a new
     * one.
     */
    protected void updateTimeouts(List<UpgradeInfoBean> upgradeList) {
        for (UpgradeInfoBean bean : upgradeList) {
            if (bean.getUpgradeStatus() != 0) {
                if (bean.getTimeout() != 0 && timer != null) {
                    timer.setTimeout(bean.getTimeout());
                } else {
                    timer = null;
                }
            }
        }
    }

    /**
     * Inspects only the most recent task, via getRunningTasks(1).
     */
    public boolean isTopActivity(Context context, String activityName) {
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        if (taskInfos != null && taskInfos.size() > 0) {
            String topActivityName = taskInfos.get(0).topActivity.getClassName();
            return activityName.equals(topActivityName);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is released first, then the updater.
        if (timer != null) {
            timer.onDestroy();
        }
        destroyUpdater();
    }

    /**
     * Nulling the field makes repeated calls do nothing.
     */
    protected void destroyUpdater() {
        if (updater != null) {
            updater.onDestroy();
            updater = null;
        }
    }
}
