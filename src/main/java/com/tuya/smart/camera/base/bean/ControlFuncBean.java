package com.tuya.smart.camera.base.bean;

/**
 * One function button of the camera control board: its name, its icon and whether it is on.
 */
public class ControlFuncBean {
    private String name;
    /**
     * A drawable resource id; TYControlBoardModel picks the on or off icon to match state.
     */
    private int icon;
    private boolean state;

    public ControlFuncBean(String name, int icon, boolean state) {
        this.name = name;
        this.icon = icon;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isState() {
        return state;
    }
}
