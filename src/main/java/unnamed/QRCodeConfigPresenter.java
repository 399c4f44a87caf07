package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.qr.fragment.QRCodeBindDeviceFragment;
import com.tuya.smart.deviceconfig.qr.fragment.QRCodeBindDeviceSuccessFragment;

/**
 * Runs the bind-by-code flow: the code came scanned with the host's Intent ("extra_qrcode"), so
 * there is no status panel; the bind page, then the success page (route 1) or the retry (route 5).
 */
public class QRCodeConfigPresenter extends BaseConfigPresenter {

    public QRCodeConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void start() {
        // The tips panel is hidden before the bind page is added.
        view.hideConfigTipsView();
        onStart();
    }

    @Override
    public void onStart() {
        Bundle bundle = new Bundle();
        // The scanned code passes into the fragment's arguments, where QRCodeBindDevicePresenter
        // reads it. A missing extra arrives as null.
        bundle.putString("extra_qrcode", ((Activity) context).getIntent().getStringExtra("extra_qrcode"));
        addFragment(new QRCodeBindDeviceFragment(), bundle);
    }

    @Override
    public void onEventMainThread(ConfigEvent event) {
        super.onEventMainThread(event);
        // Type 1 is the bind success sent by QRCodeBindDevicePresenter.
        if (event.getType() == 1) {
            showBindSuccess(event.getBundle().getString("devId"));
        }
    }

    protected void showBindSuccess(String devId) {
        addFragment(new QRCodeBindDeviceSuccessFragment());
    }
}
