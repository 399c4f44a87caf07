package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Map;

/**
 * Sends a scene action's data points straight to a device or to each device of a group; mesh
 * devices and groups are reached through the same device channel.
 */
public class SceneDeviceCommander {

    public static void publishDevice(String devId, String json) {
        // The null callback means the publish result is never reported.
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(json, null);
    }

    public static void publishDeviceDps(String devId, Map<String, Object> dps) {
        // The map is serialized with fastjson before publishing.
        publishDevice(devId, JSON.toJSONString(dps));
    }

    public static void publishGroup(GroupBean group, String json) {
        // One publish per member, not one group command; an empty group sends nothing.
        for (DeviceBean device : group.getDeviceBeans()) {
            publishDevice(device.getDevId(), json);
        }
    }

    /**
     * SIG mesh groups take the same per-device path as publishGroup.
     */
    public static void publishSigMeshGroup(GroupBean group, String json) {
        publishGroup(group, json);
    }

    public static void publishBlueMeshGroup(GroupBean group, String json) {
        publishGroup(group, json);
    }

    /**
     * Mesh devices go through the same channel as ordinary devices.
     */
    public static void publishBlueMeshDevice(DeviceBean device, String json) {
        publishDevice(device.getDevId(), json);
    }

    public static void publishSigMeshDevice(DeviceBean device, String json) {
        publishDevice(device.getDevId(), json);
    }
}
