/*
 * Steers a Wi-Fi configuration flow through fragments, listening on the SDK event bus from
 * construction until release. startWifiChoose shows the network chooser. A type-8 ConfigEvent
 * carries ssid, password and token, which are copied into a progress fragment. A
 * DeviceConfigResultEvent for the same uuid is then passed to the view as a success or failure
 * result.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bleconfig.activity.FreeWifiConfigProgressFragment;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiChooseFragment;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.sdk.TuyaSdk;

public class FreeWifiConfigPresenter implements ConfigProcessEvent, IWifiContract.Presenter, DevConfigChangeFragmentEvent {
    private IWifiContract.View view;
    private String uuid;
    private String deviceId;
    private String deviceName;

    public FreeWifiConfigPresenter(IWifiContract.View view, String uuid) {
        this.view = view;
        this.uuid = uuid;
        this.view.setPresenter(this);
        // Events can arrive as soon as the constructor returns; release() is the matching
        // unregister.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void startWifiChoose() {
        Bundle bundle = new Bundle();
        ScanConfigWifiChooseFragment chooseFragment = new ScanConfigWifiChooseFragment();

        // isSupport5G returns an int, and only the value 1 enables 5 GHz networks in the chooser.
        bundle.putBoolean("is_support_5g_wifi", DeviceConfigUtils.isSupport5G(uuid) == 1);
        chooseFragment.setArguments(bundle);
        bundle.putInt("config_type", ConfigKind.EZ.getType());
        view.initFragment(chooseFragment);
    }

    @Override
    public void release() {
        TuyaSdk.getEventBus().unregister(this);

    }

    @Override
    public void onEventMainThread(ConfigEvent event) {
        // 8: the gateway token has been received
        if (event.getType() != 8) {
            return;
        }
        //config device, intent params.
        Bundle bundle = event.getBundle();
        // A type-8 event with no bundle is ignored, leaving the chooser on screen.
        if (bundle != null) {
            Bundle args = new Bundle();
            args.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
            args.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
            args.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
            args.putString("key_device_uuid", uuid);
            FreeWifiConfigProgressFragment configProgressFragment = new FreeWifiConfigProgressFragment();
            configProgressFragment.setArguments(args);
            view.replaceFragment(configProgressFragment);
        }
    }

    @Override
    public void onEvent(DeviceConfigResultEvent event) {
        L.e("FreeWiFiConfigPresenter", "onEvent: "+event);
        // Results for other devices are dropped. TextUtils.equals treats two nulls as equal, so a
        // null uuid matches an event whose uuid is also null.
        if (!TextUtils.equals(uuid, event.getUuid())) {
            return;
        }
        deviceId = event.getDeviceId();
        deviceName = event.getDeviceName();
        // Reassigning uuid keeps the same text, because it has just matched above.
        uuid = event.getUuid();
        if (event.getResult() == DeviceConfigResultEvent.Result.SUCCESS) {
            // The message argument is always empty; the event's own error message is not passed
            // on.
            view.onConfigResult(true, "", deviceId, uuid, deviceName);
        } else {
            view.onConfigResult(false, "", deviceId, uuid, deviceName);
        }

    }
}
