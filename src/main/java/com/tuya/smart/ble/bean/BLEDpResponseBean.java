/*
 * Holds a report type and its data points. getDpList returns the list itself, not a copy, and is
 * the only way to fill it.
 */
package com.tuya.smart.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The data points of one device report.
 */
public class BLEDpResponseBean {
    private int type;
    private final List<BLEDpBean> dpList = new ArrayList<>();

    public List<BLEDpBean> getDpList() {
        return dpList;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BLEDpResponseBean{type=" + type + ", dpList=" + dpList + "}";
    }
}
