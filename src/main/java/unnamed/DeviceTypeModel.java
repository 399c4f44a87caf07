/*
 * Loads the selected device type's configuration once, at construction, from the JSON stored under
 * the shown key. If the JSON yields no type, or the type has no config info, configBean becomes an
 * empty DeviceTypeConfigBean, so subclasses never see it as null.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;

/**
 * The chosen device type's config texts (SharedDataStore "wrapper_device_type_config_json");
 * subclasses pick those of their mode.
 */
public abstract class DeviceTypeModel implements IDeviceStatusModel {
    protected DeviceTypeConfigBean configBean;

    public DeviceTypeModel(Context context) {
        DeviceTypeBean type = JSONObject.parseObject(SharedDataStore.getString("wrapper_device_type_config_json"), DeviceTypeBean.class);
        configBean = type != null && type.getConfigInfo() != null ? type.getConfigInfo() : new DeviceTypeConfigBean();
    }
}
