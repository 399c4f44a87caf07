/*
 * Answers the status-model getters with the Qc-prefixed button texts, tip, tip icon URL and help
 * URL of the configBean that DeviceTypeModel holds; CameraConfigPresenter creates it as its status
 * model. getDeviceTypeConfigBean returns the whole bean, from which the camera failure dialog
 * reads the AP and EZ help URLs.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;

public class QcDeviceStatusModel extends DeviceTypeModel {

    public QcDeviceStatusModel(Context context){
        super(context);
    }

    @Override
    public String getAddBtText() {
        return configBean.getQcAddBtText();
    }

    @Override
    public String getTip() {
        return configBean.getQcTip();
    }

    @Override
    public String getHelpBtText() {
        return configBean.getQcHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return configBean.getQcHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return configBean.getQcTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getDeviceTypeConfigBean() {
        return configBean;
    }
}
