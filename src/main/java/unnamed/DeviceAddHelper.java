/*
 * Tells the device service registered with ServiceManager that a device id was added, and does
 * nothing when no such service is registered.
 */
package unnamed;

import com.tuya.smart.commonbiz.api.AbsDeviceService;

public class DeviceAddHelper extends BaseService {


    public static void notifyDeviceAdded(String devId) {
        AbsDeviceService absDeviceService = (AbsDeviceService) ServiceManager.getInstance().findService(AbsDeviceService.class.getName());
        if(absDeviceService != null){
            absDeviceService.onDeviceAdd(devId);
        }
    }


}
