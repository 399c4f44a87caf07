package com.tuya.smart.deviceconfig.base.view;

/**
 * The bind progress page: percentage, steps reached (1 found, 2 registered, 3 initialized) and success.
 */
public interface IBindDeviceView {
    void showProgress(int percent);

    /**
     * step counts the steps reached, 0 to 3; earlier steps stay marked.
     */
    void showStep(int step);

    void showSuccessView();
}
