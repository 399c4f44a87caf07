/*
 * Shows one checkbox that mirrors the camera's cached motion_switch data point and publishes each
 * toggle to the device. If publishing fails, the box is flipped back without publishing again and
 * the error is shown. The device instance is created in onCreate and released in onDestroy.
 */
package com.tuya.smart.camera.whitepanel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

/**
 * Motion monitoring of a camera ("devId"): its "motion_switch" data point, on or off.
 */
public class CameraMotionMonitorActivity extends Activity {
    private ITuyaDevice mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("devId");
        mDevice = TuyaHomeSdk.newDeviceInstance(devId);
        CheckBox motion = new CheckBox(this);
        motion.setText(R.string.camera_motion_monitor);
        // Only a Boolean TRUE checks the box; a missing or non-boolean value shows it off. The
        // device must be in the cached data, since its bean is dereferenced directly.
        motion.setChecked(Boolean.TRUE.equals(TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("motion_switch")));
        motion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton button, final boolean checked) {
                // Kept so that the same listener can be reattached after the silent revert.
                final CompoundButton.OnCheckedChangeListener listener = this;
                // The JSON is built by hand; unchecking sends {"motion_switch":false}.
                mDevice.publishDps("{\"motion_switch\":" + checked + "}", new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // Detaching first stops the revert from firing this listener and
                        // publishing the old value again.
                        button.setOnCheckedChangeListener(null);
                        button.setChecked(!checked);
                        button.setOnCheckedChangeListener(listener);
                        Toast.makeText(CameraMotionMonitorActivity.this, error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        });
        setContentView(motion);
    }

    @Override
    protected void onDestroy() {
        // Releases the device instance created in onCreate before the activity itself is torn
        // down.
        mDevice.onDestroy();
        super.onDestroy();
    }
}
