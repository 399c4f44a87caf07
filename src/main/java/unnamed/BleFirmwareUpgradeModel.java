/*
 * Fetches BLE firmware over the Business API and reports results as handler messages.
 * requestUpgradeInfo posts the "ota.ble.info" call and sends 1001 with a Result wrapping the bean,
 * or 1002 on failure. upgrade downloads "ota.ble.file" for the bean's URL, writes the bytes into
 * the app's files directory, and sends 1004 with "version#path", or 1003 if the download or the
 * write fails. onDestroy releases the Business object that every call shares.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.model.IFirmwareUpgradeBLEModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A BLE device's firmware from the cloud: the offer goes to the handler as 1001 (Result of the
 * BLEUpgradeInfoBean) or 1002; the file is saved in the app's files and reported as 1004 (Result of
 * "version#path") or 1003.
 */
public class BleFirmwareUpgradeModel extends BaseModel implements IFirmwareUpgradeBLEModel {
    private final Business business = new Business();

    public BleFirmwareUpgradeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void requestUpgradeInfo(String devId, String productId) {
        // API name and version "1.0"; the device and product ids identify which firmware is
        // offered.
        ApiParams params = new ApiParams("ota.ble.info", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("productId", productId);
        business.asyncRequest(params, BLEUpgradeInfoBean.class, new Business.ResultListener<BLEUpgradeInfoBean>() {
            @Override
            public void onFailure(BusinessResponse response, BLEUpgradeInfoBean bean, String apiName) {
                // 1002 carries no payload, so the receiver learns only that the request failed.
                mHandler.sendEmptyMessage(1002);
            }

            @Override
            public void onSuccess(BusinessResponse response, BLEUpgradeInfoBean bean, String apiName) {
                mHandler.sendMessage(mHandler.obtainMessage(1001, new Result(bean)));
            }
        });
    }

    @Override
    public void upgrade(final BLEUpgradeInfoBean bean) {
        ApiParams params = new ApiParams("ota.ble.file", "1.0");
        params.putPostData("url", bean.getUrl());
        business.asyncRequest(params, byte[].class, new Business.ResultListener<byte[]>() {
            @Override
            public void onFailure(BusinessResponse response, byte[] bytes, String apiName) {
                mHandler.sendEmptyMessage(1003);
            }

            @Override
            public void onSuccess(BusinessResponse response, byte[] bytes, String apiName) {
                // Replaces each '/' in the URL with '_' so the whole URL becomes one file name;
                // for example "a/b.bin" becomes "a_b.bin". A second download of the same URL
                // overwrites the file.
                File file = new File(mContext.getFilesDir(), bean.getUrl().replace('/', '_'));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                } catch (IOException e) {
                    mHandler.sendEmptyMessage(1003);
                    // The return keeps 1004 from being sent after a failed write.
                    return;
                }
                // Payload example: version "1.2" and path ".../files/a_b.bin" give
                // "1.2#.../files/a_b.bin", split on '#' by the receiver.
                mHandler.sendMessage(mHandler.obtainMessage(1004, new Result(bean.getGw().getVersion() + "#" + file.getPath())));
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
