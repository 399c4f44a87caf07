/*
 * Builds the success page and wires "done" to close the activity. It then creates the presenter
 * and has it show the device info and load the pairing result. The presenter answers through
 * updateDeviceInfo and updateResult. updateResult hands both lists to the result adapter and shows
 * the first device, or failing that the first error. The presenter is released on destroy.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.deviceconfig.base.adapter.DevConfigResultAdapter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.List;

import unnamed.BindDeviceSuccessPresenter;

/**
 * The success page of a pairing wizard: the new device's icon and name, and "done".
 */
public abstract class BindDeviceSuccessFragment extends BaseFragment implements IBindDeviceSuccessView {
    protected BindDeviceSuccessPresenter mPresenter;
    protected DevConfigResultAdapter mAdapter = new DevConfigResultAdapter();
    private SimpleDraweeView mIvIcon;
    private TextView mTvName;

    public abstract BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_bind_success, container, false);
        mIvIcon = view.findViewById(R.id.iv_success_device_icon);
        mTvName = view.findViewById(R.id.tv_success_device_name);
        view.findViewById(R.id.btn_success_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndBackActivity();
            }
        });
        // Created only after the name and icon views are bound, so any updateDeviceInfo call that
        // the two calls below lead to finds them set.
        mPresenter = getPresenter(getActivity(), this);
        mPresenter.showDeviceInfo();
        mPresenter.loadResult();
        return view;
    }

    @Override
    public void updateDeviceInfo(String name, String iconUrl) {
        mTvName.setText(name);
        // An empty or null url leaves the current icon as it is. The error case in updateResult
        // passes null here.
        if (!TextUtils.isEmpty(iconUrl)) {
            mIvIcon.setImageURI(Uri.parse(iconUrl));
        }
    }

    @Override
    public void updateResult(List<DeviceBean> devices, List<ConfigErrorRespBean> errors) {
        mAdapter.setData(devices, errors);
        if (!devices.isEmpty()) {
            updateDeviceInfo(devices.get(0).getName(), devices.get(0).getIconUrl());
        } else if (!errors.isEmpty()) {
            updateDeviceInfo(errors.get(0).getErrorMsg(), null);
        }
    }

    public void finishAndBackActivity() {
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
