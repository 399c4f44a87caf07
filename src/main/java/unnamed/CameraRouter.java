package unnamed;

import android.os.Bundle;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

/**
 * Routes the steps of the pairing flows: posts a ConfigEvent on the SDK event bus, which the
 * config presenters receive in onEventMainThread; exit closes the config screens.
 */
public class CameraRouter {

    public static void navigate(int type) {
        // An empty bundle, so a receiver's getBundle is not null.
        navigate(type, new Bundle());
    }

    public static void navigate(int type, Bundle bundle) {
        // Every registered presenter receives it, and each acts only on the types it knows.
        TuyaSdk.getEventBus().post(new ConfigEvent(type, bundle));
    }

    public static void exit() {
        // BaseConfigPresenter closes its dialog on this event.
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
    }
}
