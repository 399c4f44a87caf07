/*
 * Binds a gateway child device by supplying a GWChildBindDevicePresenter to the shared
 * BindDeviceFragment; showSuccessView adds nothing beyond the base.
 */
package com.tuya.smart.deviceconfig.sub.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;

import unnamed.BindDevicePresenter;
import unnamed.GWChildBindDevicePresenter;

public class GWChildBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {
    private static final String TAG = "GWChildBindDeviceFragment";

    public GWChildBindDeviceFragment() {
    }

    @Override
    public BindDevicePresenter initPresenter() {
        // The fragment itself fills both the second and the third constructor argument.
        return new GWChildBindDevicePresenter(getActivity(), this, this);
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
