package unnamed;

import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.ConfigErrorBean;

public class BleConfigNotifier {

    /**
     * 发送配置进度
     *
     * @param stage 配网阶段
     * @param uuid
     * @param bean 错误信息实体
     */
    public void sendConfigStatus(final String id, String stage, String uuid, ConfigErrorBean bean) {
        // Nothing is sent if the service is not registered, and the caller is not told.
        BleConfigService service = (BleConfigService) ServiceManager.getInstance().findService(BleConfigService.class.getName());
        if (service != null) {
            // The third argument is 1 for uuid-only progress, and device id and error code are
            // sent as empty strings.
            service.sendConfigProcess(id, stage, 1, uuid, "", "", bean);
        }
    }

    /**
     * 发送配置进度
     *
     * @param stage 配网阶段
     * @param deviceId 设备id
     * @param devUuid 设备uuid
     * @param errorCode 错误code
     * @param bean 错误信息实体
     */
    public void sendConfigStatusWithId(String stage, String deviceId, String devUuid, String errorCode, ConfigErrorBean bean) {
        BleConfigService service = (BleConfigService) ServiceManager.getInstance().findService(BleConfigService.class.getName());
        if (service != null) {
            // Type 2 carries the device id and error code. The id parameter of the other method is
            // sent as null here.
            service.sendConfigProcess(null, stage, 2, devUuid, deviceId, errorCode, bean);
        }
    }
}
