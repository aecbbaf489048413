/*
 * Static helpers that read device identifiers and build details for the reporting code. IMEI,
 * Android id, open id and machine id are cached in static fields after the first lookup, each with
 * its own fallback chain. getDeviceIds, the MAC lookups and getChannelIndex query the system on
 * every call. getMachineId and getCmid fall back to getImei, so its fallback value can appear in
 * several fields.
 */
package report;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ld.sdk.account.utils.FileUtil;
import com.ld.sdk.account.utils.ProviderUtils;
import com.ld.sdk.account.utils.Utils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceInfo {
    /**
     * Per-process caches, never cleared; a value cached once is returned for the rest of the
     * process.
     */
    private static String imei;
    private static String androidId;
    private static String openId;
    private static String machineId;


    /**
     * Tries the provider when available, then TelephonyManager.getDeviceId, then saveFallbackId,
     * treating null, "" and "0" as missing at each step; any exception also jumps to the fallback.
     * Never returns null.
     */
    public static String getImei(Context context) {
        if (imei == null || imei.equals("") || imei.equals("0")) {
            try {
                if (ProviderUtils.existLdAppStore(context)) {
                    imei = ProviderUtils.getImei(context);
                }

                if (imei == null || imei.equals("") || imei.equals("0")) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    imei = tm.getDeviceId();
                }

                if (imei == null || imei.equals("") || imei.equals("0")) {
                    saveFallbackId(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                saveFallbackId(context);
            }
        }

        if (imei != null) {
            return imei;
        } else {
            return "";
        }
    }

    /**
     * Android id first; if that is missing too, a random UUID with its dashes removed, 32 hex
     * characters, which changes in each new process.
     */
    private static void saveFallbackId(Context context) {
        imei = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (imei == null || imei.equals("") || imei.equals("0")) {
            imei = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取手机品牌
     */
    public static String getManufacturer() {
        try {
            return Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取 OsRelease
     */
    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取 SdkApiLevel
     */
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }


    /**
     * 获取系统版本
     */
    public static String getOsReleaseSafe() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取系统版本
     */
    public static String getOsReleaseQuiet() {
        try {
            return android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 就是openid
     */
    public static String getOpenId(Context context) {
        // Property ro.product.copenid, then phone.openid, else "100"; the default is cached too,
        // so later calls never reread the properties.
        if (openId == null) {
            try {
                openId = Utils.getProperty(context, "ro.product.copenid");
                if (openId == null || openId.equals("")) {
                    openId = Utils.getProperty(context, "phone.openid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (openId == null || openId.equals("")) {
                openId = "100";
            }
        }
        return openId;
    }

    /**
     * 获取机器id
     */
    public static String getMachineId(Context context) {
        // Property ro.product.cmid, then phone.mechineid, else the IMEI chain; the result is
        // cached once set.
        if (machineId == null) {
            try {
                machineId = Utils.getProperty(context, "ro.product.cmid");
                if (machineId == null || machineId.equals("")) {
                    machineId = Utils.getProperty(context, "phone.mechineid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (machineId == null || machineId.equals("")) {
                machineId = getImei(context);
            }
        }

        return machineId;
    }

    /**
     * 获取 androidId
     */
    public static String getAndroidId(Context context) {
        // A null lookup is not cached, so the next call tries again; this method can return null.
        if (androidId == null) {
            try {
                androidId = Settings.System.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
                return androidId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return androidId;
    }

    /**
     * 判断是否模拟器
     */
    public static boolean hasLdUtilsLib() {
        File ldutilsLib = new File("/system/lib/libldutils.so");
        if (ldutilsLib.exists())
            return true;
        return false;
    }

    /**
     * 获取 index，默认 "0"
     */
    public static String getChannelIndex(Context context) {
        // Not cached; a missing property or any exception gives "0".
        try {
            String index = Utils.getProperty(context, "ro.product.index");
            if (index == null || index.equals("")) {
                index = Utils.getProperty(context, "phone.index");
            }

            if (index == null || index.equals("")) {
                index = "0";
            }

            return index;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    /**
     * 获取CMID
     */
    public static String getCmid(Context context) {
        // Reads the file-based value on every call and falls back to the cached machine id when it
        // is empty or the read throws.
        String cmid = "";

        try {
            cmid = FileUtil.getCmid(context);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cmid == null || cmid.equals("")) {
            cmid = getMachineId(context);
        }

        return cmid;
    }

    /**
     * Formats the wlan0 hardware address as upper-case, colon-separated pairs; %02X on a byte
     * prints its unsigned value, so byte -1 becomes "FF". Falls back to getMacByAddress when there
     * is no wlan0 address or enumeration throws.
     */
    public static String getMacAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if ("wlan0".equals(networkInterface.getName())) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress == null || hardwareAddress.length == 0) {
                        continue;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        buf.append(String.format("%02X:", b));
                    }
                    // Removes the colon left after the last pair.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return getMacByAddress();
    }

    /**
     * MAC of the interface holding the first non-loopback IPv4 address, with each byte masked by
     * 0xff and zero-padded, so 5 becomes "05". Any exception, including no address found, returns
     * null.
     */
    private static String getMacByAddress() {
        try {
            NetworkInterface ne = NetworkInterface.getByInetAddress(getLocalInetAddress());
            byte[] macBytes = ne.getHardwareAddress();

            StringBuffer mac = new StringBuffer();
            for (int i = 0; i < macBytes.length; i++) {
                if (i != 0) {
                    mac.append(':');
                }
                //字节转换为整数
                int temp = macBytes[i] & 0xff;
                String str = Integer.toHexString(temp);
                if (str.length() == 1) {
                    mac.append("0" + str);
                } else {
                    mac.append(str);
                }
            }
            return mac.toString().toUpperCase();
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Skips loopback and any address containing ':', which excludes IPv6; a non-matching address
     * resets ip to null so the outer loop keeps searching. Returns null when nothing matches.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * getImei(int) is found by reflection, and slots 0 and 1 fill imei1 and imei2. A missing
     * method leaves the map empty. The operator name is stored first, so a failing invoke can
     * leave only "name". A null context returns an empty map.
     */
    public static Map<String, String> getDeviceIds(Context context)  {
        Map<String, String> devices = new HashMap<>();
        if (context == null) return devices;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method method = telephonyManager.getClass().getMethod("getImei", int.class);
            devices.put("name", telephonyManager.getSimOperatorName());
            devices.put("imei1", (String) method.invoke(telephonyManager, 0));
            devices.put("imei2", (String) method.invoke(telephonyManager, 1));
            return devices;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return devices;
    }
}
