/*
 * Builds the Wi-Fi form and fills the name field with the phone's current SSID. It then asks the
 * subclass for its presenter and shows the 5 GHz tip only when that presenter does not support 5G.
 * The "next" button only forwards the click to the presenter. getSsid and getPassword return the
 * fields' text at the moment they are called. A watcher swaps the password icon as the field fills
 * or empties, and the presenter is released on destroy.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.BaseWifiChoosePresenter;

/**
 * The Wi-Fi page of a pairing wizard: the network name (the phone's current one to start with)
 * and its password; "next" hands them to the mode's presenter.
 */
public abstract class WifiChooseFragment extends BaseFragment implements IWifiChooseView {
    protected EditText mEtSsid;
    protected EditText mEtPwd;
    protected ImageView mWifiPassImage;
    protected BaseWifiChoosePresenter mPresenter;

    public abstract BaseWifiChoosePresenter getPresenter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_wifi_choose, container, false);
        mEtSsid = view.findViewById(R.id.et_wifi_ssid);
        mEtPwd = view.findViewById(R.id.et_wifi_pass);
        mWifiPassImage = view.findViewById(R.id.iv_wifi_pass);
        mEtSsid.setText(WiFiUtil.getCurrentSSID(getContext()));
        // Must run before the 5G tip line, which calls isSupport5G on it.
        mPresenter = getPresenter();
        view.findViewById(R.id.tv_wifi_5g_tip).setVisibility(mPresenter.isSupport5G() ? View.GONE : View.VISIBLE);
        // Relies on mEtPwd and mWifiPassImage, both bound above.
        AddWifiPassTextChangedListener();
        LoadingButton next = view.findViewById(R.id.btn_wifi_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onNextClick();
            }
        });
        return view;
    }

    public void AddWifiPassTextChangedListener() {
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty password shows the selected icon, and an empty field shows the
                // normal icon. For example, typing "a" and then deleting it switches to selected
                // and back to normal.
                mWifiPassImage.setImageResource(s.length() > 0 ? R.drawable.config_ty_password_selected
                        : R.drawable.config_ty_password_normal);
            }
        });
    }

    @Override
    public String getSsid() {
        // Returns the live field text, untrimmed, so any edit made after the prefill is included.
        return mEtSsid.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtPwd.getText().toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before onCreateView ran.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
