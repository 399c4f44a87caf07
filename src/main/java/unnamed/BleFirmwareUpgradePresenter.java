/*
 * Runs a BLE firmware upgrade screen over a shared Handler. requestUpgradeInfo asks the model for
 * upgrade info, and the model answers through mHandler messages 1001 to 1004. handleMessage routes
 * these to showing the new version, showing a failure state, or starting the device upgrade once
 * the firmware is downloaded. The upgrade listener posts its result back as 1005 or 1006; success
 * reconnects the device and finishes the screen after 200 ms. startUpgrade needs a connected
 * device and upgradeInfo already stored by a 1001 message.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.tuya.bleconfig.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class BleFirmwareUpgradePresenter extends OtaPresenterBase {

    private IFirmwareUpgradeBLEModel firmwareModel;
    /**
     * Set only in showNewVersion and null until the first 1001 message; startUpgrade and
     * isUpgradeReady read it.
     */
    private BLEUpgradeInfoBean upgradeInfo;
    private boolean requestingUpgradeInfo = false;

    private IOtaUpdateView view;
    private final String devId;
    /**
     * onSuccess and onFail do not touch the view themselves; they post 1006 and 1005 so that
     * handleMessage does the work. onUpgrade updates the view directly.
     */
    private OnBleUpgradeListener upgradeListener = new OnBleUpgradeListener() {
        /**
         * @param percent Upgrade percentage
         */
        @Override
        public void onUpgrade(int percent) {
            L.d("FirmwareBLEHuohuo", "onUpgrade percent " + percent);
            view.setCurrentProgress(percent);
            // Status 1 is the in-progress state used here; 2 means success and 3 means failure, as
            // set in onSuccess/onFailed.
            view.setOTAStatus(1);

        }

        /**
         * upgrade succeed
         */
        @Override
        public void onSuccess() {
            L.d("FirmwareBLEHuohuo", "FirmwareUpgradeBLEPresenter onSuccess...");
            mHandler.sendEmptyMessage(1006);

        }

        /**
         * Upgrade failed
         *
         * @param code upgrade error code
         * @param msg  upgrade error msg
         */
        @Override
        public void onFail(String code, String msg) {
            L.d("FirmwareBLEHuohuo", "FirmwareUpgradeBLEPresenter onFail..." + msg);
            mHandler.sendEmptyMessage(1005);

        }
    };

    public BleFirmwareUpgradePresenter(Context context, String devId, IOtaUpdateView view) {
        super(context);
        this.devId = devId;
        // The model is given this presenter's mHandler, which is how its results reach
        // handleMessage.
        this.firmwareModel = new BleFirmwareUpgradeModel(context, mHandler);
        this.view = view;
    }

    @Override
    public void onStart(int requestType, String url, Object result) {

    }

    @Override
    public void onFailed(int requestType, String error, Object errorMsg) {
        // The dialog's confirm and its dismiss both request upgrade info again.
        showErrorDialog(mContext.getString(R.string.firmware_upgrade_failure));
        view.setOTAStatus(3);
    }

    @Override
    public void onSuccess(int requestType, String url, Object result) {
        view.showStatusToast(mContext.getString(R.string.firmware_upgrade_success));
        view.setOTAStatus(2);
        view.setCurrentProgress(100);
        // Finishing is deferred: 1007 arrives 200 ms later and calls view.finishActivity.
        mHandler.sendEmptyMessageDelayed(1007, 200);
    }

    @Override
    public void onProgress(int requestType, String url, Object result) {

    }

    private void requestFirmwareUpgrade(Message msg) {
        L.d("FirmwareBLEHuohuo", "downloadOverRequestFirmwareUpgrade() called with: msg = [" + msg + "]");
        // The cast assumes the model sent a Result whose payload is a String.
        Result result = (Result) msg.obj;
        String devVerAndFilePathStr = (String) result.getObj();
        String[] params = devVerAndFilePathStr.split("#");
        // The payload must split on "#" into exactly two parts, and the second is passed before
        // the first; "a#b" passes "b" then "a". Any other count, such as a string with no "#", is
        // handled as a download failure through 1003.
        if (params.length == 2) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            String uuid = deviceBean.getUuid();
            BleConnectFacade.INSTANCE.deviceFirmwareUpgrade(uuid, params[1], params[0], upgradeListener);
        } else {
            mHandler.sendEmptyMessage(1003);
        }

    }

    private void reconnectBleDevice() {
        L.e("FirmwareBLEHuohuo", "reconnectBleDeviceAfterUpdate:mDevId =  " + devId);
        // After 100 ms, the connect task receives a JSON array holding this device id, for example
        // ["abc"] when devId is "abc".
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> deviceList = new ArrayList<>();
                deviceList.add(devId);
                String s = JSONArray.toJSONString(deviceList);
                BleConnectFacade.INSTANCE.addConnectTask(s);
            }
        }, 100);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Each case does its work here, and super.handleMessage still runs for every message,
        // these included.
        switch (msg.what) {
            case 1001: // upgrade info received
                // The request guard is cleared first so a later retry can send a new request.
                requestingUpgradeInfo = false;
                ProgressDialogUtils.dismissLoading();
                onUpgradeInfoMessage(msg);
                break;
            case 1002: // upgrade info request failed
                requestingUpgradeInfo = false;
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show(mContext, mContext.getString(R.string.ty_no_net_info));
                showUpgradeFailed();
                break;
            case 1003: // firmware download failed
                showUpgradeFailed();
                showDownloadFailedDialog();
                break;
            case 1004: // firmware downloaded
                requestFirmwareUpgrade(msg);
                break;
            case 1005: // upgrade failed
                // Neither onFailed nor onSuccess reads requestType or the url, so these arguments
                // change nothing.
                onFailed(-1, devId, null);
                break;
            case 1006: // upgrade succeeded
                reconnectBleDevice();
                // The reconnect is posted on the same handler 100 ms out, so it runs before the
                // 1007 finish at 200 ms.
                onSuccess(-1, devId, null);
                break;
            case 1007:
                view.finishActivity();
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    private void onUpgradeInfoMessage(Message msg) {
        Result result = (Result) msg.obj;
        // The cast assumes the model wrapped a BLEUpgradeInfoBean in the Result.
        BLEUpgradeInfoBean upgradeInfoBean = (BLEUpgradeInfoBean) result.getObj();


        showNewVersion(upgradeInfoBean);

    }

    private void showNewVersion(BLEUpgradeInfoBean bleUpgradeInfoBean) {
        L.d("FirmwareBLEHuohuo", "newVersionUpdate");
        // Stored so that startUpgrade can pass the same info to the model.
        this.upgradeInfo = bleUpgradeInfoBean;
        view.hideProgressBar();
        view.showOperationButton();
        view.setSubTitle(mContext.getString(R.string.ota_has_new_version));
        view.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        view.setProgressBarLeftText(false, "");
        view.setProgressBarRightText(false, "");
        view.setDescription(mContext.getString(R.string.ty_ota_ble_content));
        view.setBottomText(buildUpgradeDesc(bleUpgradeInfoBean));

    }

    private void showUpgradeFailed() {
        view.hideProgressBar();
        view.hideOperationButton();
        view.setSubTitle("");
        view.setOperationButtonText("");
        view.setProgressBarLeftText(false, "");
        view.setProgressBarRightText(false, "");
        view.setDescription(mContext.getString(R.string.firmware_upgrade_failure));
        view.setBottomText(mContext.getString(R.string.ty_no_net_info));

    }

    //version check
    private String buildUpgradeDesc(BLEUpgradeInfoBean bleUpgradeInfoBean) {
        StringBuilder content = new StringBuilder();
        // Only upgrade status 1 or 2 produces text; any other status gives an empty string. For
        // example, status 2 with typeDesc "Firmware" and desc "fixes" yields "Firmware:\nfixes\n".
        if (bleUpgradeInfoBean.getGw().getUpgradeStatus() != 1
                && bleUpgradeInfoBean.getGw().getUpgradeStatus() != 2) {
            //DO NOTHING
        } else {
            content.append(bleUpgradeInfoBean.getGw().getTypeDesc()).append(":").append("\n").
                    append(bleUpgradeInfoBean.getGw().getDesc()).append("\n");
        }
        return content.toString();
    }

    /**
     * upgrade
     */
    public void startUpgrade() {
        // 12: the BLE device is connected
        if (BleConnectFacade.INSTANCE.getBleDeviceStatus(devId) != 12) {
            showBluetoothDialog();
            return;
        }
        // Relies on upgradeInfo from an earlier 1001 message; showUpdatingUI also reads its
        // version.
        firmwareModel.upgrade(upgradeInfo);
        // The screen switches to progress 0 as soon as the upgrade is requested; real progress
        // then comes from the listener.
        showUpdatingUI(upgradeInfo);

    }

    private void showBluetoothDialog() {
        // With Bluetooth on, the tip says the device is disconnected; with it off, it asks the
        // user to turn Bluetooth on. Neither dialog acts on confirm.
        if (BluetoothUtils.isBluetoothEnabled()) {
            // The cast requires mContext to be an Activity.
            FamilyDialogUtils.showConfirmDialog((Activity) mContext, mContext.getString(R.string.bluemesh_device_disconnect_tip)
                    , null);
        } else {
            FamilyDialogUtils.showConfirmDialog((Activity) mContext, mContext.getString(R.string.bluemesh_please_open_bluetooth)
                    , null);
        }
    }

    public void showUpdatingUI(BLEUpgradeInfoBean bleUpgradeInfoBean) {
        L.d("FirmwareBLEHuohuo", "updatingUI");
        view.showProgressBar();
        view.hideOperationButton();
        // For example, version 1.0.5 appears as "V1.0.5" after the upgrading label.
        view.setSubTitle(mContext.getString(R.string.ota_upgrading_to) + ": V" + bleUpgradeInfoBean.getGw().getVersion());
        view.setProgressBarLeftText(true, mContext.getString(R.string.ota_upgrading_firmware));
        view.setProgressBarRightText(false, "");
        view.setDescription(mContext.getString(R.string.ty_ota_ble_content));
        view.setBottomText(buildUpgradeDesc(bleUpgradeInfoBean));
        view.setCurrentProgress(0);
    }

    /**
     * This is synchronized and guarded by requestingUpgradeInfo, so repeated taps or dialog
     * retries send only one request until 1001/1002 resets the flag.
     */
    public synchronized void requestUpgradeInfo() {
        if (requestingUpgradeInfo) {
            return;
        }
        requestingUpgradeInfo = true;
        ProgressDialogUtils.showLoading(mContext,mContext.getString(R.string.upgrade_get_infoing));
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A missing device bean goes straight to 1002, which clears the guard and shows the
        // failure state.
        if (deviceBean != null) {
            firmwareModel.requestUpgradeInfo(devId, deviceBean.getProductId());
        } else {
            mHandler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showErrorDialog(String message) {
        String buttonRight = mContext.getResources().getString(R.string.ty_confirm);
        // Both confirm and dismiss call requestUpgradeInfo; the requestingUpgradeInfo guard keeps
        // the second call from sending a duplicate request.
        FamilyDialogUtils.showBooleanConfirmDialog(mContext, null, message, buttonRight, "", false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        requestUpgradeInfo();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                }
        ).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                requestUpgradeInfo();
            }
        });
    }

    private void showDownloadFailedDialog() {
        // Like showErrorDialog, this retries the info request on confirm and on dismiss.
        String buttonRight = mContext.getResources().getString(R.string.ty_confirm);
        FamilyDialogUtils.showBooleanConfirmDialog(mContext, null, mContext.getString(R.string.bluetooth_firmware_downloadfailure), buttonRight, "", false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        requestUpgradeInfo();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                }
        ).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                requestUpgradeInfo();
            }
        });
    }

    public boolean isUpgradeReady() {
        if (upgradeInfo == null) {
            return false;
        }
        // Ready only at upgrade status 2; status 1 still builds a description but is not ready.
        return upgradeInfo.getGw().getUpgradeStatus() == 2;
    }

}
