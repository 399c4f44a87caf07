/*
 * Gateway variant of the free-scan bind screen: it supplies a gateway bind presenter and, once
 * told how a configuration ended, passes the outcome back to its host activity as a result.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BindDevicePresenter;
import unnamed.FreeScanGatewayBindPresenter;

public class FreeScanGatewayBindFragment extends FreeScanDeviceBindFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        return new FreeScanGatewayBindPresenter(getActivity(), this, this);
    }

    /**
     * Copies configId from the bundle and the success flag into the result intent under result
     * code 10011; the result is only set while an activity is attached, but finishActivity is
     * called either way.
     */
    public void showConfigStatus(Bundle bundle, boolean success) {
        Intent intent = new Intent();
        intent.putExtra("configId", bundle.getString("configId"));
        intent.putExtra("configStatus", success);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(10011, intent);
        }
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
