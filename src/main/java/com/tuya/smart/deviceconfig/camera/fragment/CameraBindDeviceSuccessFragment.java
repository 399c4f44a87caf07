/*
 * Camera flavour of the binding-success screen: all UI comes from BindDeviceSuccessFragment, and
 * only the presenter is swapped for a CameraBindSuccessPresenter built from the supplied context
 * and view.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

import unnamed.BindDeviceSuccessPresenter;
import unnamed.CameraBindSuccessPresenter;

public class CameraBindDeviceSuccessFragment extends BindDeviceSuccessFragment {
    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new CameraBindSuccessPresenter(context, view);
    }
}
