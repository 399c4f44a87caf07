/*
 * Static help screen for camera QR pairing. It inflates the help layout and wires its next button
 * to CameraRouter.navigate with code 18, forwarding this fragment's arguments unchanged so the
 * next screen receives the same setup data.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.CameraRouter;

public class CameraConnectHelpFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_activity_qrconnect_help, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        LoadingButton button = view.findViewById(R.id.btn_next);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getArguments() is read at click time and may be null if the fragment was created
                // without arguments.
                CameraRouter.navigate(18, getArguments());
            }
        });
    }

    @Override
    public String getPageName() {
        return null;
    }
}
