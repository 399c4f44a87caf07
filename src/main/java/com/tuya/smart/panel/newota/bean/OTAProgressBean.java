package com.tuya.smart.panel.newota.bean;

/**
 * The cloud's answer to a progress query of one firmware module.
 */
public class OTAProgressBean {
    /**
     * Stored as given; no range is enforced here.
     */
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
