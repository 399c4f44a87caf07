/*
 * Lists the device's other pairing methods and, when one is picked, hands over to the matching
 * config activity. The modes come from the shared device-type JSON that BaseDeviceConfigActivity
 * also reads, and the parsed bean is written back before the switch. A pick sets result
 * ACTIVITY_BACK, calls ActivityStack.finishActivities with a count of 2, then starts the new
 * config activity.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.adapter.ConfigOtherModelAdapter;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.bluetooth.activity.DeviceBluetoothConfigActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.wired.activity.DeviceWcConfigActivity;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ActivityStack;
import unnamed.ActivityNavigator;
import unnamed.SharedDataStore;

public class ConfigOtherModelActivity extends BaseActivity {

    private RecyclerView mRvConfigModel;
    private ConfigOtherModelAdapter mAdapter;
    private static final String TAG = "ConfigOtherModelActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_other_model);
        initToolbar();
        initView();
    }



    private void initView() {
      // This reads the same shared JSON as BaseDeviceConfigActivity; the activity is only opened
      // when that JSON holds at least two modes, yet a missing value still throws at setLinkModes.
      final  DeviceTypeBean deviceType = JSONObject.parseObject(SharedDataStore.getString("wrapper_device_type_config_json"), DeviceTypeBean.class);
        mRvConfigModel = findViewById(R.id.rv_config_model);
        mRvConfigModel.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows the mode list set below and reports the chosen mode back through
        // onItemClick.
        mAdapter = new ConfigOtherModelAdapter(this, new ConfigOtherModelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int linkMode) {
                Intent intent = null;
                // The argument is taken as a link-mode value; modes not listed here leave intent
                // null and the click does nothing.
                switch (linkMode) {
                    case 1://一键配网
                        intent = new Intent(ConfigOtherModelActivity.this, DeviceEzConfigActivity.class);
                        break;
                    case 2://AP配网
                        intent = new Intent(ConfigOtherModelActivity.this, DeviceApConfigActivity.class);
                        break;
                    case 7://BLE配网

                        intent = new Intent(ConfigOtherModelActivity.this, DeviceBluetoothConfigActivity.class);
                        break;
                    case 4://二维码配网
                        intent = new Intent(ConfigOtherModelActivity.this, DeviceCameraConfigActivity.class);
                        break;

                    case 8://有线配网
                        intent = new Intent(ConfigOtherModelActivity.this, DeviceWcConfigActivity.class);
                        break;
                }

                if (intent != null) {
                    // The bean is serialised back under the same shared key so the next config
                    // activity reads the same device type; the ACTIVITY_BACK result is what makes
                    // BaseDeviceConfigActivity finish itself when it receives it.
                    SharedDataStore.set("wrapper_device_type_config_json", JSONObject.toJSONString(deviceType));
                    setResult(BaseDeviceConfigActivity.ACTIVITY_BACK);
                    finishLastActivity();
                    // The new config activity is started only after the result is set and the
                    // stack call is made, with request code 0 and true passed through to
                    // ActivityNavigator.
                    ActivityNavigator.startActivityForResult(ConfigOtherModelActivity.this, intent, 0, true);

                }
            }
        });
        mRvConfigModel.setAdapter(mAdapter);
        // The order and contents of this list decide which rows the adapter shows and so which
        // modes can be picked.
        mAdapter.setLinkModes(deviceType.getLinkModes());

    }

    private void finishLastActivity() {
         ActivityStack.finishActivities(2);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(getResources().getString(R.string.ipc_connect_methods_list));

        // The left toolbar button is restyled as a text-only cancel that triggers onBackPressed,
        // the same way BaseDeviceConfigActivity styles its menu.
        TextView left = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        left.setText(getResources().getString(R.string.cancel));
        left.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        left.setCompoundDrawables(null, null, null, null);

    }

    @Override
    public String getPageName() {
        // The page name given to the base activity is this class's TAG.
        return TAG;
    }
}
