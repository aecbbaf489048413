/*
 * Queries ConnectivityManager for the active network and reports whether it is an available mobile
 * connection.
 */
package com.ld.cloud.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LDNetworkUtils {

    /**
     * Network categories, from wired and wifi through cellular generations to unknown and no
     * connection.
     */
    public enum NetworkType {
        /**
         * ethernet network
         */
        NETWORK_ETHERNET,
        /**
         * wifi network
         */
        NETWORK_WIFI,
        /**
         * "5G" network
         */
        NETWORK_5G,

        /**
         * "4G" network
         */
        NETWORK_4G,
        /**
         * "3G" network
         */
        NETWORK_3G,
        /**
         * "2G" network
         */
        NETWORK_2G,
        /**
         * unknown network
         */
        NETWORK_UNKNOWN,
        /**
         * no network
         */
        NETWORK_NO
    }

    /**
     * Throws so the class is used only through its static methods, even when instantiated via
     * reflection.
     */
    private LDNetworkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Returns false for a null context, no active network, an unavailable one, or any non-mobile
     * type such as wifi.
     */
    public static boolean isMobileNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Yields null when the connectivity service is missing or no network is active.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }
}
