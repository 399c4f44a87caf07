/*
 * Shows the devices the scan added, by name, and returns the same id list with RESULT_OK when the
 * user taps done.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices the scan page added ("config_success_id_list"); "done" returns the list.
 */
public class FreeScanResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_gateway);
        initToolbar();
        setTitle(getString(R.string.scan_config_result_title));
        // Final so the done listener can return this exact list.
        final ArrayList<String> devIds = getIntent().getStringArrayListExtra("config_success_id_list");
        List<String> names = new ArrayList<>();
        // names stays index-aligned with devIds, one row per id.
        for (String devId : devIds) {
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // An id the SDK has no bean for is shown as the raw id text.
            names.add(bean == null ? devId : bean.getName());
        }
        ((ListView) findViewById(R.id.config_scan_gateway_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra("config_success_id_list", devIds);
                // No result is set on back, so leaving without tapping done gives the caller
                // RESULT_CANCELED.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }).setText(R.string.scan_config_done);
    }
}
