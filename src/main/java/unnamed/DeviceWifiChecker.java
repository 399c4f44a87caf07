package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.deviceconfig.R;

/**
 * Tells whether the phone is on a device's hotspot: its Wi-Fi name starts with one of the hotspot
 * prefixes (asset_resource.json's ssid, else the theme's ap_default_ssid, else SmartLife) and "_".
 */
public class DeviceWifiChecker {

    public static boolean isDeviceHotspot(Context context) {
        String ssid = WiFiUtil.getCurrentSSID(context);
        // With no Wi-Fi, or a name that cannot be read, the phone is not on a hotspot.
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        String names = AssetResourceLoader.load(context, "asset_resource.json").getSsid();
        // Only a missing ssid entry falls back to the theme; an empty entry goes straight to
        // SmartLife.
        if (names == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
            names = a.getString(0);
            a.recycle();
        }
        // Prefixes are split on "|": "A|B" matches "A_1" and "B_1" but not "AB_1".
        for (String name : TextUtils.isEmpty(names) ? new String[]{"SmartLife"} : names.split("\\|")) {
            // The underscore is required, so a network named exactly like the prefix does not
            // match.
            if (ssid.startsWith(name + "_")) {
                return true;
            }
        }
        return false;
    }
}
