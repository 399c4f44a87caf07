/*
 * Binds a device added by QR code by supplying a QRCodeBindDevicePresenter to the shared
 * BindDeviceFragment; showSuccessView only defers to the base.
 */
package com.tuya.smart.deviceconfig.qr.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;

import unnamed.BindDevicePresenter;
import unnamed.QRCodeBindDevicePresenter;

public class QRCodeBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {
    private static final String TAG = "QRCodeBindDeviceFragment";

    public QRCodeBindDeviceFragment() {
    }

    @Override
    public BindDevicePresenter initPresenter() {
        // Uses the inherited mActivity field rather than getActivity(); the fragment fills both
        // view arguments.
        return new QRCodeBindDevicePresenter(mActivity, this, this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
