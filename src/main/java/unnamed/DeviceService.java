package unnamed;

import com.tuya.smart.commonbiz.api.AbsDeviceService;

import java.util.ArrayList;
import java.util.List;

/**
 * The device service: keeps the ids of the devices added since the app started.
 */
public class DeviceService extends AbsDeviceService {
    private final List<String> addedDevIds = new ArrayList<>();

    @Override
    public void onDeviceAdd(String devId) {
        // Duplicates are kept, so a device added twice is listed twice.
        addedDevIds.add(devId);
    }

    public List<String> getAddedDevIds() {
        // Returns the live list, not a copy, so callers see later additions.
        return addedDevIds;
    }
}
