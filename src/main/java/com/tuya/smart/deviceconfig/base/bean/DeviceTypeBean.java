package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

/**
 * A device type of the catalogue: its name, icon, link modes (ConfigMode numbers, the first is the
 * default) and the texts its config screens show.
 */
public class DeviceTypeBean {
    private String name;
    private String icon;
    /**
     * The first entry is the default mode. The list is kept as given and may be null until set.
     */
    private List<Integer> linkModes;
    /**
     * The texts for this type's config screens, for each mode.
     */
    private DeviceTypeConfigBean configInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<Integer> getLinkModes() {
        return linkModes;
    }

    public void setLinkModes(List<Integer> linkModes) {
        this.linkModes = linkModes;
    }

    public DeviceTypeConfigBean getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(DeviceTypeConfigBean configInfo) {
        this.configInfo = configInfo;
    }
}
