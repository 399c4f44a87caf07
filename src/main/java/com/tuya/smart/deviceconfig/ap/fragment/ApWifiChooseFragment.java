/*
 * Wi-Fi chooser for AP-mode pairing that reuses WifiChooseFragment with an ApWifiChoosePresenter.
 * The password field gets a length cap and a watcher that switches the password icon between
 * filled and empty. It also shows a confirm dialog the first time the password exceeds
 * CONFIG_PWD_LENGTH_AP characters.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ApWifiChoosePresenter;
import unnamed.BaseWifiChoosePresenter;

/**
 * @see {@link WifiChooseFragment}
 */

public class ApWifiChooseFragment extends WifiChooseFragment {
    // 配网时wifi支持的设置密码的最大长度
    public static final int CONFIG_PWD_LENGTH_AP = 64;

    @Override
    public BaseWifiChoosePresenter getPresenter() {
        return new ApWifiChoosePresenter(getActivity(), this, this, false);
    }

    @Override
    public void AddWifiPassTextChangedListener() {
        // The cap is one above the limit, so the field can hold 65 characters. Typing the 65th
        // makes the length exceed 64 and triggers the tip, while further input is blocked.
        mEtPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CONFIG_PWD_LENGTH_AP + 1)});
        // A one-element array serves as a mutable flag the anonymous watcher can change. The tip
        // is shown at most once per call of this method.
        final boolean[] showLengthTip = {true};
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String wifiPwd = mEtPwd.getText().toString();
                // The selected icon shows for any non-empty password, and the normal icon when the
                // field is empty.
                if (wifiPwd.length() > 0) {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_selected);
                } else {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_normal);
                }

                if (wifiPwd.length() > CONFIG_PWD_LENGTH_AP && showLengthTip[0]) {
                    // The limit, 64, is formatted into the localized over-length message.
                    String msg = String.format(getResources().getString(R.string.ty_config_dev_pwd_length_over_access), CONFIG_PWD_LENGTH_AP);
                    requestCheckPwdLength(msg);
                    showLengthTip[0] = false;
                }
            }
        });
    }

    /**
     * Both dialog callbacks are empty, so the dialog only informs; it leaves the typed password
     * untouched.
     */
    public void requestCheckPwdLength(String msg) {
        FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(),
                getString(R.string.ty_simple_confirm_title), msg, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
