package unnamed;

/**
 * The devices being added: reset() forgets them, refresh() reloads them from the current home.
 */
public class MeshAddManager extends MeshDeviceManager {
    /**
     * A separate instance from MeshDeviceManager's, so each keeps its own list.
     */
    private static final MeshAddManager INSTANCE = new MeshAddManager();

    public static MeshAddManager getInstance() {
        return INSTANCE;
    }
}
