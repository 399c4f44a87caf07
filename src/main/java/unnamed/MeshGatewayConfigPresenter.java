package unnamed;

import android.content.Context;

import com.tuya.smart.bluemesh.fragment.MeshNewWifiChooseFragment;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;

/**
 * A BLE-mesh gateway joins Wi-Fi as an EZ device: the EZ flow with the mesh gateway's Wi-Fi page.
 */
public class MeshGatewayConfigPresenter extends EzConfigPresenter {

    public MeshGatewayConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    /**
     * Only the Wi-Fi page differs from the EZ flow; it is added with the view's default animation.
     */
    @Override
    public void showWifiChooseFragment() {
        view.addFragmentWithDefaultAnimation(new MeshNewWifiChooseFragment());
    }
}
