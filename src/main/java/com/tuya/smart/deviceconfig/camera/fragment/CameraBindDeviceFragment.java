/*
 * Camera flavour of the device binding screen. It reuses BindDeviceFragment, supplies a
 * CameraBindPresenter built from the host activity with this fragment passed for two of its
 * arguments, and adds a debug log whenever the base success view is shown.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;

import unnamed.BindDevicePresenter;
import unnamed.CameraBindPresenter;

public class CameraBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {

    private static final String TAG = "CameraBindDeviceFragment";
    @Override
    public BindDevicePresenter initPresenter() {
        // The fragment is passed twice, once in each of two parameter positions of the presenter
        // constructor.
        return new CameraBindPresenter(getActivity(), this, this);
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
