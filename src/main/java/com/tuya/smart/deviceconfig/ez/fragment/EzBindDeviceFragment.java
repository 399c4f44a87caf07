/*
 * Binds a device in EZ pairing mode by giving the shared BindDeviceFragment screen an
 * EzBindPresenter, and logs each time the success view is shown.
 */
package com.tuya.smart.deviceconfig.ez.fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;

import unnamed.BindDevicePresenter;
import unnamed.EzBindPresenter;

public class EzBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {
    private static final String TAG = "EzBindDeviceFragment";

    public EzBindDeviceFragment() {
    }

    @Override
    public BindDevicePresenter initPresenter() {
        // The fragment itself fills both the second and the third constructor argument.
        return new EzBindPresenter(getActivity(), this, this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
        L.d(TAG, "showSuccessView");
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
