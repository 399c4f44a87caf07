/*
 * AP-mode binding page built on BindDeviceFragment. It supplies an APBindDevicePresenter built
 * from the host activity, passing this fragment for both view arguments.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;

import unnamed.APBindDevicePresenter;
import unnamed.BindDevicePresenter;

/**
 * @see {@link com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment}
 */
public class APBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {
    private static final String TAG = APBindDeviceFragment.class.getSimpleName();
    @Override
    public BindDevicePresenter initPresenter() {
        return new APBindDevicePresenter(mActivity, this, this);
    }

    @Override
    public void showSuccessView() {
        // Adds nothing beyond the base class behaviour.
        super.showSuccessView();
    }

    @Override
    public String getPageName() {
        // The page name is the class's simple name.
        return TAG;
    }
}
