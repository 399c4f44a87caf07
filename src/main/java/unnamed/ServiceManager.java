/*
 * A process-wide singleton map from a name to a service object, plus access to the SDK's
 * Application. Registering again under the same name replaces the earlier service.
 */
package unnamed;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's service locator: services are registered by class name at start (DeviceConfigApp).
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<String, Object> services = new HashMap<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return TuyaSdk.getApplication();
    }

    public void registerService(String name, Object service) {
        services.put(name, service);
    }

    public Object findService(String name) {
        // Returns null when nothing is registered under the name; callers cast the result to the
        // type they expect.
        return services.get(name);
    }
}
