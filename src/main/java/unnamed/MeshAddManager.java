package unnamed;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices being added: reset() forgets them, refresh() reloads them from the current home.
 */
public class MeshAddManager {
    private static final MeshAddManager INSTANCE = new MeshAddManager();
    private final List<DeviceBean> devices = new ArrayList<>();

    public static MeshAddManager getInstance() {
        return INSTANCE;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }

    public void reset() {
        devices.clear();
    }

    public void refresh() {
        devices.clear();
        devices.addAll(TuyaHomeSdk.getDataInstance().getHomeDeviceList(((AbsFamilyService) ServiceManager.getInstance()
                .findService(AbsFamilyService.class.getName())).getCurrentHomeId()));
    }
}
