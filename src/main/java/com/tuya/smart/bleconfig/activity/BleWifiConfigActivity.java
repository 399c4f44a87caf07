/*
 * Hosts the BLE Wi-Fi configuration flow. onCreate picks a presenter based on key_from_scan, and
 * the presenter shows its steps through initFragment and replaceFragment in one container.
 * onConfigResult returns the device id, name and uuid to the caller and finishes. Back presses go
 * to the progress fragment when it is showing, and the presenter is released on destroy.
 */
package com.tuya.smart.bleconfig.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.FreeWifiConfigPresenter;
import unnamed.WifiConfigPresenter;

/**
 * Configures a found BLE+Wi-Fi device: extras key_device_uuid, key_support_5G and key_from_scan
 * (the scan-started variant, which returns its result to the caller).
 */
public class BleWifiConfigActivity extends BaseActivity implements IWifiContract.View {
    private IWifiContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_activity_wifi_config);
        String uuid = getIntent().getStringExtra("key_device_uuid");
        // The scan-started variant gets only the uuid; the other also receives the 5 GHz flag.
        if (getIntent().getBooleanExtra("key_from_scan", false)) {
            new FreeWifiConfigPresenter(this, uuid);
        } else {
            new WifiConfigPresenter(this, this, uuid, getIntent().getBooleanExtra("key_support_5G", false));
        }
        // presenter is assigned only in setPresenter, so setPresenter must have been called before
        // this line.
        presenter.startWifiChoose();
    }

    @Override
    public void setPresenter(IWifiContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initFragment(Fragment fragment) {
        // add is used for the first screen and replace for later ones, both into
        // ble_config_container.
        getSupportFragmentManager().beginTransaction().add(R.id.ble_config_container, fragment).commit();
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.ble_config_container, fragment).commit();
    }

    @Override
    public void onConfigResult(boolean success, String msg, String devId, String uuid, String devName) {
        Intent data = new Intent();
        data.putExtra("key_deviceId", devId);
        data.putExtra("key_deviceName", devName);
        data.putExtra("key_uuid", uuid);
        // The extras are sent on failure too; only the result code distinguishes success.
        setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.ble_config_container);
        // While the progress screen is showing, back goes to that fragment instead of closing the
        // activity.
        if (current instanceof WifiConfigProgressFragment) {
            ((WifiConfigProgressFragment) current).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base teardown; this also needs setPresenter to have
        // run.
        presenter.release();
    }
}
