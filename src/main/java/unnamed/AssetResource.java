package unnamed;

/**
 * The app's settings from the asset asset_resource.json: ssid is the device hotspots' name
 * prefixes, separated by '|'.
 */
public class AssetResource {
    /**
     * Null when the asset is missing, unreadable or has no ssid.
     */
    private String ssid;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
