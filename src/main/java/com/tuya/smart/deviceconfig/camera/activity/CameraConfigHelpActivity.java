/*
 * Shows the camera help layout under a titled toolbar whose left button, labelled cancel, closes
 * the screen.
 */
package com.tuya.smart.deviceconfig.camera.activity;

import android.os.Bundle;
import android.view.View;

import com.tuya.smart.deviceconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Help for the camera QR pairing: how to let the camera scan the code.
 */
public class CameraConfigHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_camera_help);
        initToolbar();
        setTitle(getString(R.string.config_camera_help_title));
        // The left button only finishes this activity, and setText labels it with the shared
        // cancel string.
        setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setText(R.string.cancel);
    }
}
