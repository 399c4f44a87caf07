package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tuya.smart.deviceconfig.R;

/**
 * The add-device screen: the app's launcher, with an automatic scan page and a manual catalogue page.
 */
public class ConfigAllDMSActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_all_dms);
    }
}
