/*
 * Builds the camera configuration QR code from the credentials in the given Bundle and hands it to
 * the view. The constructor sizes the code from the screen width and asks a camera activator to
 * create the QR content. The activator's onQRCodeSuccess callback encodes that content into a
 * bitmap and shows it on the UI thread. goToNextStep forwards the same credentials under
 * extra_key_* keys through route 12, and onDestroy releases the activator.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.camera.activity.CameraConfigHelpActivity;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * shows the camera config qr code
 */
public class CameraQrPresenter extends BasePresenter {

    private ICameraView view;
    private Activity activity;
    private Bundle bundle;

    protected ITuyaCameraDevActivator activator;

    public CameraQrPresenter(Context context, ICameraView view, Bundle bundle) {
        super(context);
        this.view = view;
        this.activity = (Activity) context;
        this.bundle = bundle;

        // Side length in pixels is the screen width less 50 dp as converted by dpToPx. For
        // example, 1080 less 150 gives a 930-pixel QR code.
        int size = DensityUtils.getScreenWidth(context)
                - DensityUtils.dpToPx(context, 50);
        createQrCode(bundle, size);
    }

    private void createQrCode(Bundle bundle, final int size) {
        String ssid = bundle.getString("INTENT_CONFIG_DEV_SSID");
        String pwd = bundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        String token = bundle.getString("INTENT_CONFIG_DEV_TOKEN");

        // No timeout is set here; this activator only creates QR content, and its error and
        // activation callbacks are left empty.
        activator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(new TuyaCameraActivatorBuilder()
                .setContext(activity)
                .setSsid(ssid)
                .setPassword(pwd)
                .setToken(token)
                .setListener(new ITuyaSmartCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qrCodeUrl) {
                        renderQrCode(qrCodeUrl, size);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {

                    }
                })
        );
        activator.createQRCode();
    }


    public void openHelpPage(Context context) {
        Intent intent = new Intent(context, CameraConfigHelpActivity.class);
        // NEW_TASK lets the help page start from any Context, not only an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goToNextStep(){
        Bundle newBundle = new Bundle();
        String ssid = bundle.getString("INTENT_CONFIG_DEV_SSID");
        String pwd = bundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        String token = bundle.getString("INTENT_CONFIG_DEV_TOKEN");
        newBundle.putString("extra_key_ssid", ssid);
        newBundle.putString("extra_key_pwd", pwd);
        newBundle.putString("extra_key_token", token);

        // Route 12 is the value CameraConfigPresenter maps to its bind page, which reads these
        // extra_key_* names.
        CameraRouter.navigate(12, newBundle);

    }

    /**
     * set qr code
     */
    public void renderQrCode(String qrUrl, int size) {
        Bitmap encodedBarcode = null;
        // If encoding fails, the trace is printed and a null bitmap is still passed to the view.
        try {
            encodedBarcode = QrCodeEncoder.encode(qrUrl, size);
        } catch (QrWriterException e) {
            e.printStackTrace();
        }

        final Bitmap barcode = encodedBarcode;
        // The view is updated on the UI thread, whatever thread delivered the callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showQRCode(barcode);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bundle = null;
        if (activator != null) {
            activator.onDestroy();
        }
        // Removes this presenter from the SDK event bus as part of teardown.
        TuyaSdk.getEventBus().unregister(this);
    }

    public void setScreenBrightness() {
        // 获得当前窗口
        Window window = activity.getWindow();
        // 获得窗口当前的参数
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets only this window's brightness to 70 percent of the maximum and leaves the system
        // setting as it is.
        params.screenBrightness = 0.7f;// 最大是1
        // 设置当前窗口的参数给窗口
        window.setAttributes(params);
    }

}
