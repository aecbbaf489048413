/*
 * Reads the received signal strength of the current Wi-Fi connection, in dBm, from the system
 * WifiManager.
 */
package app.ping.net;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiSignal {

    public static int getWifiRssi(Application application) {
        WifiManager wifiManager = (WifiManager) application.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Returned exactly as reported, with no conversion to a signal level.
        return wifiInfo.getRssi();
    }
}
