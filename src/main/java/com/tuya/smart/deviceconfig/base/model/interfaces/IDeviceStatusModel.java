package com.tuya.smart.deviceconfig.base.model.interfaces;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;

/**
 * The texts, guide image and help url of the wizard's status panel for one pairing mode.
 */
public interface IDeviceStatusModel {
    String getAddBtText();

    String getTip();

    String getHelpBtText();

    String getHelpUrl();

    String getTipIconUrl();

    /**
     * The configuration of the device type being paired in this mode.
     */
    DeviceTypeConfigBean getDeviceTypeConfigBean();
}
