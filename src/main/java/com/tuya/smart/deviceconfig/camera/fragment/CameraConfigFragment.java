/*
 * Screen that shows a QR code for camera pairing. After the layout is inflated it binds the image,
 * help link and confirm button, then builds a CameraQrPresenter from the fragment arguments. The
 * presenter adjusts screen brightness and pushes the bitmap back through showQRCode. Help taps
 * open the presenter's help page, confirm taps advance to the next step, and the presenter is torn
 * down in onDestroy.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.CameraQrPresenter;

public class CameraConfigFragment extends BaseFragment implements ICameraView {
    private ImageView iv_qrcode;
    private TextView txt_help;
    private LoadingButton btn_confirm;
    private CameraQrPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_qrcode_camera_layout, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The views are bound before the presenter is created, because the presenter gets this
        // fragment as its ICameraView and may call showQRCode, which writes to iv_qrcode.
        mPresenter = new CameraQrPresenter(getContext(), this, getArguments());
        mPresenter.setScreenBrightness();
    }

    private void initView(View view) {
        iv_qrcode = view.findViewById(R.id.iv_qrcode);
        txt_help = view.findViewById(R.id.txt_help);
        txt_help.setOnClickListener(mOnClickListener);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(mOnClickListener);
    }


    @Override
    public void onDestroy() {
        // The presenter is released before super.onDestroy so its cleanup runs while the fragment
        // is still attached.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * One listener serves both clickable views and dispatches on view id. Any other id is ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.txt_help) {
                mPresenter.openHelpPage(getContext());
            } else if (v.getId() == R.id.btn_confirm) {
                mPresenter.goToNextStep();
            }
        }
    };

    @Override
    public void showQRCode(Bitmap bitmap) {
        iv_qrcode.setImageBitmap(bitmap);
    }

    @Override
    public String getPageName() {
        return null;
    }
}
