/*
 * Static checks of the phone's Wi-Fi link plus a shortcut to the system Wi-Fi settings; each call
 * asks the system services afresh and nothing is cached between calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * The phone's Wi-Fi state: connected, on 5 GHz, and the system Wi-Fi settings (answered as 224).
 */
public class WifiStateUtil {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both end in false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    public static boolean isWifi5G(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // The frequency is in MHz, and only values strictly between 4900 and 5900 count as 5 GHz;
        // a 2437 MHz link gives false, and so does having no connection info.
        return info != null && info.getFrequency() > 4900 && info.getFrequency() < 5900;
    }

    public static void openWifiSetting(Activity activity) {
        // The caller has to pick up request code 224 in its own onActivityResult.
        activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 224);
    }
}
