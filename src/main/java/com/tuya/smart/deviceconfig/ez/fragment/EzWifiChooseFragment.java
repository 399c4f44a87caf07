/*
 * Wi-Fi selection screen for EZ pairing that caps the password length and offers a switch to AP
 * pairing when the password is too long. The AddWifiPassTextChangedListener override installs a
 * length filter and a watcher. The watcher swaps the lock icon depending on whether the field is
 * empty. The first time the text goes past CONFIG_PWD_LENGTH_EZ, it opens a confirm dialog whose
 * confirm button starts DeviceApConfigActivity.
 */
package com.tuya.smart.deviceconfig.ez.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ActivityNavigator;
import unnamed.ApWifiChoosePresenter;
import unnamed.BaseWifiChoosePresenter;

public class EzWifiChooseFragment extends WifiChooseFragment {

    public EzWifiChooseFragment() {
    }


    @Override
    public BaseWifiChoosePresenter getPresenter() {
        // The last constructor argument is support5G (see BaseWifiChoosePresenter): no 5 GHz here.
        return new ApWifiChoosePresenter(getActivity(), this, this, false);
    }

    /**
     * The filter allows CONFIG_PWD_LENGTH_EZ + 1 = 59 characters, one more than the limit, so the
     * watcher can see an over-long password and raise the tip; further input beyond 59 is dropped
     * by the filter.
     */
    @Override
    public void AddWifiPassTextChangedListener() {
        //Ez配网模式限制密码设置长度
        mEtPwd.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(CONFIG_PWD_LENGTH_EZ + 1)});
        // A one-element array lets the anonymous watcher change the flag; it starts true and is
        // never set back, so the tip shows at most once per installed watcher.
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
                if (wifiPwd.length() > 0) {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_selected);
                } else {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_normal);
                }
                // Because of the filter, this branch is reached only at exactly 59 characters.
                if (wifiPwd.length() > CONFIG_PWD_LENGTH_EZ) {
                    if (showLengthTip[0]) {
                        requestCheckPwdLength(getString(R.string.ty_config_dev_pwd_length_too_long));
                        showLengthTip[0] = false;
                    }
                }
            }
        });
    }

    /**
     * Confirm leaves for AP pairing; the cancel callback does nothing, so the over-long text stays
     * in the field.
     */
    public void requestCheckPwdLength(String message) {
        FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(), getString(R.string.ty_simple_confirm_title),
                message, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        //跳转AP配网模式
                        gotoApConfigMode();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Starts the AP pairing activity with request code 0.
     */
    private void gotoApConfigMode() {
        Intent intent = new Intent(getActivity(), DeviceApConfigActivity.class);
        ActivityNavigator.startActivityForResult(getActivity(), intent, 0, false);
    }

    /**
     * EZ password limit of 58 characters; the input filter lets one extra character through so the
     * overflow can be detected.
     */
    public static final int CONFIG_PWD_LENGTH_EZ = 58;

}
