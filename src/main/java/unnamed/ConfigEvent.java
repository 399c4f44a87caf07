package unnamed;

import android.os.Bundle;

/**
 * A step of a pairing flow, posted by CameraRouter on the SDK event bus: its route type and data.
 */
public class ConfigEvent {
    private final int type;
    private final Bundle bundle;

    /**
     * Both values are kept as given; the bundle is shared with the poster, not copied.
     */
    public ConfigEvent(int type, Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    public int getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
