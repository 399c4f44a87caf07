/*
 * Builds a single-choice list of the current home's gateways, checks the one passed in, and
 * returns the tapped online gateway to the caller. The home id comes from the family service
 * registered in ServiceManager. gateways and names are parallel lists, so a list position indexes
 * both. Cancel goes back without a result.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;

/**
 * Lists the home's gateways (capability 4097); the chosen one returns 100001 with
 * "selectedGatewayId" and "selectedGatewayName". The current choice comes in "gateway_sub_selected_id".
 */
public class ScanConfigSubChooseGatewayActivity extends BaseActivity {
    /**
     * Not RESULT_OK, so callers must compare the result code with this value.
     */
    public static final int RESULT_GATEWAY_SELECTED = 100001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_gateway);
        initToolbar();
        setTitle(getString(R.string.scan_config_gateway_title));
        setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }).setText(R.string.cancel);

        // Casts the registered service, which must already be registered under AbsFamilyService's
        // name.
        long homeId = ((AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        final List<DeviceBean> gateways = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (DeviceBean bean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)) {
            // Devices without a product bean are skipped rather than treated as gateways.
            if (bean.getProductBean() != null && bean.getProductBean().getCapability() == 4097) {
                gateways.add(bean);
                // Offline gateways stay listed, but their name is wrapped in the offline text.
                names.add(bean.getIsOnline() ? bean.getName() : getString(R.string.scan_config_gateway_offline, bean.getName()));
            }
        }
        ListView list = findViewById(R.id.config_scan_gateway_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        String selected = getIntent().getStringExtra("gateway_sub_selected_id");
        // TextUtils.equals avoids a null pointer when the extra is missing.
        for (int i = 0; i < gateways.size(); i++) {
            if (TextUtils.equals(selected, gateways.get(i).getDevId())) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceBean gateway = gateways.get(position);
                // Tapping an offline gateway does nothing: no result is set and the screen stays
                // open.
                if (!gateway.getIsOnline()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("selectedGatewayId", gateway.getDevId());
                intent.putExtra("selectedGatewayName", gateway.getName());
                // Returns the gateway's id and name together and closes the chooser.
                setResult(RESULT_GATEWAY_SELECTED, intent);
                finish();
            }
        });
    }
}
