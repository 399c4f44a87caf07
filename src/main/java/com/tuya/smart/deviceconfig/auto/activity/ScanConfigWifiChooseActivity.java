/*
 * Hosts the scan's Wi-Fi info fragment under a toolbar whose left Cancel acts as back.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.os.Bundle;
import android.view.View;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiInfoFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The scan page's Wi-Fi credentials screen: hosts ScanConfigWifiInfoFragment.
 */
public class ScanConfigWifiChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_wifi);
        initToolbar();
        setTitle(getString(R.string.scan_config_wifi_title));
        setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }).setText(R.string.cancel);
        // Runs only on first creation; after a recreation the FragmentManager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.config_scan_container, new ScanConfigWifiInfoFragment()).commit();
        }
    }
}
