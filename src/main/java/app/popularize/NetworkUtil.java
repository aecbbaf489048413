/*
 * Static helpers that read the active network and SIM state from Android system services. Most
 * checks catch any Throwable and fall back to false, an empty string or 0, so callers get a
 * default instead of an error. getNetworkType and getNetworkName chain the single checks in a
 * fixed order where the first match wins. Each check queries ConnectivityManager again, so one
 * combined answer can mix readings taken at different moments; isUnicomSim has no catch at all.
 */
package app.popularize;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * @ClassName: NetworkUtil
 * @Description: 网络信息工具
 */
public class NetworkUtil {

    private static boolean enabled = true;

    // WiFi信息
    public static String getMacAddress(Context mContext) {
        // Any failure, for example a missing Wi-Fi service or connection info, is turned into an
        // empty result instead of an exception.
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifi = wifiManager.getConnectionInfo();
            return wifi.getMacAddress();
        } catch (Throwable e) {
            return "";
        }
    }

    // 判断当前连接的附加信息是否含有指定标记
    public static boolean isExtraInfoMatched(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // A missing active network and a disconnected one both give false, and so does any
            // exception thrown while reading the extra info.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    return info.getExtraInfo().contains("")
                            || info.getExtraInfo().contains("");
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测当前网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager, no active network, or one that is not connected all give false, and
            // the catch maps exceptions to false as well.
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否为漫游
     */
    public static boolean isRoaming(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // Roaming is reported only for a mobile-type active network; on Wi-Fi this returns
                // false even if the phone is roaming, and connection state is not checked.
                if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null && tm.isNetworkRoaming()) {
                        return true;
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断当前网络是否为Wifi
     */
    public static boolean isWifi(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Requires a connected active network of Wi-Fi type; a Wi-Fi network that is still
            // connecting gives false.
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否为移动网络
     */
    public static boolean isMobile(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Requires a connected active network of mobile type, whatever its subtype.
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断当前网络是否为2G
     */
    public static boolean is2G(Context context) {
        // The manager is fetched outside the try, so a failure at this step reaches the caller;
        // only the lookups inside fall back to false.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Unlike isWifi and isMobile, this does not check isConnected, and the subtype must be
            // one of the five older mobile types listed.
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                if (subType == TelephonyManager.NETWORK_TYPE_EDGE
                        || subType == TelephonyManager.NETWORK_TYPE_GPRS
                        || subType == TelephonyManager.NETWORK_TYPE_CDMA
                        || subType == TelephonyManager.NETWORK_TYPE_1xRTT
                        || subType == TelephonyManager.NETWORK_TYPE_IDEN) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断当前网络是否为4G
     */
    public static boolean is4G(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                // Only the LTE subtype counts; any other mobile subtype returns false.
                if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断当前网络类型
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Order matters: no manager, then no connection, then Wi-Fi, then 2G and 4G before the
            // generic isMobile. A 2G link therefore matches is2G first. An exception, or a
            // connected network that is neither Wi-Fi nor mobile, ends at the final "nonet".
            if (cm == null) {
                return "none";
            } else if (!isNetworkConnected(context)) {
                return "nonet";
            } else if (isWifi(context)) {
                return "wifi";
            } else if (is2G(context)) {
                return "";
            } else if (is4G(context)) {
                return "";
            } else if (isMobile(context)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "nonet";
    }

    /**
     * 判断当前网络类型
     */
    public static int getNetworkTypeCode(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Codes are 0 for no active network or failure, 1 for Wi-Fi, 2 for the three listed
            // subtypes and 3 for other mobile networks.
            if (info == null) {
                return 0;
            } else {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 1;
                }
                // This subtype test is not limited to the mobile type, and its list omits 1xRTT
                // and IDEN, which is2G includes; those fall through to 3 here. For example, an LTE
                // mobile link is not Wi-Fi and not in the list, but it is mobile, so it returns 3.
                if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
                        || info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
                        || info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
                    return 2;
                }
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 判断是否是联通Sim卡
     *
     * @Title: isUnicomSim
     */
    public static boolean isUnicomSim(Context context) {
        // There is no try/catch here, so an exception from the system services reaches the caller.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or Wi-Fi, ends the check before the SIM is read.
        if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) {
            return false;
        }

        // When the connection's extra info matches, the SIM is not consulted and the result is
        // false.
        if (isExtraInfoMatched(context)) {
            return false;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        // The SIM operator code must equal "46001" exactly; calling equals on the literal makes a
        // null operator give false instead of throwing.
        if ("46001".equals(simOperator)) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前网络名称
     *
     * @Title: getNetworkName
     */
    public static String getNetworkName(Context context) {
        try {

            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mirrors getNetworkType's order with uppercase labels. No manager, no connection, an
            // exception or a connected network of any other type all end as "UNKNOWN".
            if (cm == null) {
                return "UNKNOWN";
            }
            /*无网络连接*/
            else if (!isNetworkConnected(context)) {
                return "UNKNOWN";
            }
            /*WIFI网络*/
            else if (isWifi(context)) {
                return "WIFI";
            }
            /*2G网络*/
            else if (is2G(context)) {
                return "";
            }
            /*4G网络*/
            else if (is4G(context)) {
                return "";
            }
            /*移动网络*/
            else if (isMobile(context)) {
                return "";
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "UNKNOWN";
    }


}
