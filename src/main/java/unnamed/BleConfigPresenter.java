/*
 * Configuration presenter for the BLE path that ends at once: onStart stops the scanner kept under
 * the "bleScan" key and exits the view. BleDeviceStatusModel is its status model.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuyasmart.stencil.event.PageCloseEvent;

/**
 * <p>
 * Ble config presenter
 *
 *
 */
public class BleConfigPresenter extends BaseConfigPresenter implements PageCloseEvent {

    public BleConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void onStart() {
        BleScanHelper.stop(BleScanHelper.getScanner(context, "bleScan"));
        view.exit();
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new BleDeviceStatusModel(context);
    }
}
