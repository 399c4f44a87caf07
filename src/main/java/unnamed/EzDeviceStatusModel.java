/*
 * Answers the status-model getters with the Ez-prefixed button texts, tip, tip icon URL and help
 * URL of the configBean that DeviceTypeModel holds; EzConfigPresenter creates it as its status
 * model. getDeviceTypeConfigBean returns the whole bean, from which the EZ failure path reads both
 * the AP and EZ help URLs.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;

/**
 * ez config texts and urls of the device type config
 */
public class EzDeviceStatusModel extends DeviceTypeModel {

    /**
     * constructor
     * @param context           Context
     */
    public EzDeviceStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getAddBtText(){
        return configBean.getEzAddBtText();
    }

    @Override
    public String getTip(){
        return configBean.getEzTip();
    }

    @Override
    public String getHelpBtText(){
        return configBean.getEzHelpBtText();
    }

    @Override
    public String getHelpUrl(){
        return configBean.getEzHelpUrl();
    }

    @Override
    public String getTipIconUrl(){
        return configBean.getEzTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getDeviceTypeConfigBean() {
        return configBean;
    }
}
