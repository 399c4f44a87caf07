/*
 * Status panel texts for Bluetooth pairing. The add-button text and tip come from string
 * resources. Help text, help URL and guide icon are null, so the base presenter opens no link for
 * them.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;

/**
 * The Bluetooth mode's status panel texts.
 */
public class BleDeviceStatusModel extends DeviceTypeModel {
    private final Context context;

    public BleDeviceStatusModel(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getAddBtText() {
        return context.getString(R.string.config_ble_add_bt_text);
    }

    @Override
    public String getTip() {
        return context.getString(R.string.config_ble_tip);
    }

    @Override
    public String getHelpBtText() {
        return null;
    }

    /**
     * Null makes BaseConfigPresenter.openBrowser return early, so help does nothing in this mode.
     */
    @Override
    public String getHelpUrl() {
        return null;
    }

    @Override
    public String getTipIconUrl() {
        return null;
    }

    @Override
    public DeviceTypeConfigBean getDeviceTypeConfigBean() {
        // configBean is inherited from DeviceTypeModel and returned unchanged.
        return configBean;
    }
}
