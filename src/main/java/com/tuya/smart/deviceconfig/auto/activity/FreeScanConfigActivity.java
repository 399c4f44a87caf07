package com.tuya.smart.deviceconfig.auto.activity;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanDeviceBindFragment;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanGatewayBindFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Configures one device found by the scan page: a gateway ("is_gateway") or a Wi-Fi device; the
 * intent's extras are the bind page's arguments.
 */
public class FreeScanConfigActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_wifi);
        initToolbar();
        setTitle(getString(R.string.scan_config_adding));
        // Only on first creation. After a recreation the fragment manager restores the fragment
        // with its arguments, so adding again would stack a second one.
        if (savedInstanceState == null) {
            // FreeScanGatewayBindFragment extends the device bind fragment, so both fit this
            // variable.
            FreeScanDeviceBindFragment fragment = getIntent().getBooleanExtra("is_gateway", false)
                    ? new FreeScanGatewayBindFragment() : new FreeScanDeviceBindFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.config_scan_container, fragment).commit();
        }
    }
}
