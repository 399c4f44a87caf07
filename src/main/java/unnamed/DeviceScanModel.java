/*
 * Wraps two network lookups for the scan flow and reports each outcome as a handler message
 * instead of a return value. requestDeviceInfo queries a device by its Bluetooth id and type, and
 * requestBindDevice fetches a device by id within a home. Both post a message built by
 * ConfigMessageFactory with one code per outcome, carrying the BusinessResponse on failure or the
 * device bean on success. The owner of the handler tells the results apart by those codes.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.gprs.model.IDeviceScanModel;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.CommonDeviceBean;

public class DeviceScanModel extends BaseModel implements IDeviceScanModel {

    private DeviceApi api;


    public DeviceScanModel(Context context, SafeHandler handler) {
        super(context, handler);
        api = new DeviceApi();
    }

    @Override
    public void requestDeviceInfo(String bluetoothId, String bluetoothType) {
        // The same bluetoothId fills both of the first two parameters. Failure posts code 103 with
        // the response; success posts 104 with the CommonDeviceBean.
        api.queryDeviceInfo(bluetoothId, bluetoothId, bluetoothType, new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse result, CommonDeviceBean deviceBean, String apiName) {
                handleFailure(result, deviceBean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse result, CommonDeviceBean deviceBean, String apiName) {
                handleSuccess(result, deviceBean, apiName);
            }

            public void handleFailure(BusinessResponse result, CommonDeviceBean deviceBean, String apiName) {
                mHandler.sendMessage(ConfigMessageFactory.create(103, result));
            }

            public void handleSuccess(BusinessResponse result, CommonDeviceBean deviceBean, String apiName) {
                mHandler.sendMessage(ConfigMessageFactory.create(104, deviceBean));
            }
        });
    }


    @Override
    public void requestBindDevice(long homeId, String devId) {
        // Uses the shared RequestContext. Failure posts 105 with the response; success posts 106
        // with the DeviceBean.
        new DeviceInfoRequest().request(devId, homeId, RequestContext.get(), new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse result, DeviceBean deviceBean, String apiName) {
                handleFailure(result, deviceBean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse result, DeviceBean deviceBean, String apiName) {
                handleSuccess(result, deviceBean, apiName);
            }

            public void handleFailure(BusinessResponse result, DeviceBean deviceBean, String apiName) {
                mHandler.sendMessage(ConfigMessageFactory.create(105, result));
            }

            public void handleSuccess(BusinessResponse result, DeviceBean deviceBean, String apiName) {
                mHandler.sendMessage(ConfigMessageFactory.create(106, deviceBean));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the DeviceApi is released; the DeviceInfoRequest is not kept in a field.
        api.onDestroy();
    }
}
