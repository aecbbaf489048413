/*
 * Gathers device identifiers and build details for login requests, keeping most of them in static
 * fields so later calls reuse them. getImei tries sources in a fixed order: the telephony device
 * ID when permitted, then a stored oaid preference, then getAndroidId. getMacAddress asks the
 * Wi-Fi service and falls back to scanning network interfaces. Errors are printed and swallowed,
 * so callers get null, empty or default values rather than exceptions.
 */
package app.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ld.sdk.account.utils.Utils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfo {
    /**
     * Stays null when the Wi-Fi lookup throws, so getMacAddress tries again on the next call; once
     * an empty string is stored, it is kept.
     */
    private static String macAddress = null;
    private static String imei = "";
    private static String openId = null;
    private static String machineId = null;
    private static String androidId = null;
    
    /**
     * Scans for the interface named wlan0, ignoring case, and formats its hardware address as
     * uppercase hex pairs joined by colons, so bytes 0x0a,0x1b give 0A:1B. Returns empty when
     * wlan0 has no address, and the fixed 02:00:00:00:00:00 text when there is no wlan0 or
     * enumeration throws.
     */
    private static String getWlanMacAddress() {
        try {
            for (final NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                final byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress == null) {
                    return "";
                }
                final StringBuilder sb = new StringBuilder();
                for (final byte value : hardwareAddress) {
                    sb.append(String.format("%02X:", value));
                }
                // Removes the trailing colon the loop leaves; an empty address array yields an
                // empty string.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
    
    /**
     * Asks the Wi-Fi service only while the cache is null, and when that service reports
     * 02:00:00:00:00:00, the interface scan replaces the value. A null from the service makes
     * equals throw, which is caught and leaves the cache null.
     */
    public static String getMacAddress(final Context context) {
        if (DeviceInfo.macAddress == null) {
            try {
                DeviceInfo.macAddress = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                if (DeviceInfo.macAddress.equals("02:00:00:00:00:00")) {
                    DeviceInfo.macAddress = getWlanMacAddress();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return DeviceInfo.macAddress;
    }
    
    /**
     * Each source is tried only while the value is still null, empty or "0": the device ID, then
     * the oaid in the SpUtil preferences, then getAndroidId. For example, on API 29 with no stored
     * oaid, the result is the stored Android ID or empty, and an empty result is looked up again
     * on the next call.
     */
    public static String getImei(final Context context) {
        if (DeviceInfo.imei == null || DeviceInfo.imei.equals("")) {
            try {
                if (hasPhoneStatePermission(context) && (DeviceInfo.imei == null || DeviceInfo.imei.equals("") || DeviceInfo.imei.equals("0"))) {
                    DeviceInfo.imei = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }
                if (DeviceInfo.imei == null || DeviceInfo.imei.equals("") || DeviceInfo.imei.equals("0")) {
                    DeviceInfo.imei = context.getSharedPreferences("SpUtil", Context.MODE_PRIVATE).getString("oaid", "");
                }
                if (DeviceInfo.imei == null || DeviceInfo.imei.equals("") || DeviceInfo.imei.equals("0")) {
                    DeviceInfo.imei = getAndroidId(context);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return DeviceInfo.imei;
    }
    
    /**
     * Reports true only below API level 29 with READ_PHONE_STATE granted. From API 29 on,
     * getDeviceId is never tried.
     */
    public static boolean hasPhoneStatePermission(final Context context) {
        boolean granted = true;
          
        if (context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            granted = false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && granted;
    }
    
    public static String getModel() {
        try {
            return Build.MODEL;
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    public static String getManufacturer() {
        try {
            return Build.MANUFACTURER;
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    public static String getAndroidVersion() {
        try {
            return Build.VERSION.RELEASE;
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Reads system property ro.product.copenid, then phone.openid, and stores "100" when both are
     * empty or the reads throw, so the lookup runs only once.
     */
    public static String getOpenId(final Context context) {
        if (DeviceInfo.openId == null) {
            try {
                DeviceInfo.openId = Utils.getProperty(context, "ro.product.copenid");
                if (DeviceInfo.openId == null || DeviceInfo.openId.equals("")) {
                    DeviceInfo.openId = Utils.getProperty(context, "phone.openid");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if (DeviceInfo.openId == null || DeviceInfo.openId.equals("")) {
                DeviceInfo.openId = "100";
            }
        }
        return DeviceInfo.openId;
    }
    
    /**
     * Uses the same two-property lookup as getOpenId but has no default: an empty result stays
     * cached, while a null result is looked up again on the next call.
     */
    public static String getMachineId(final Context context) {
        if (DeviceInfo.machineId == null) {
            try {
                DeviceInfo.machineId = Utils.getProperty(context, "ro.product.cmid");
                if (DeviceInfo.machineId == null || DeviceInfo.machineId.equals("")) {
                    DeviceInfo.machineId = Utils.getProperty(context, "phone.mechineid");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return DeviceInfo.machineId;
    }
    
    /**
     * Does not query the platform. It reads the AndroidId entry from the ldsdk_device_pref_file
     * preferences and caches only a non-empty value.
     */
    public static String getAndroidId(final Context context) {
        try {
            if (DeviceInfo.androidId != null && !DeviceInfo.androidId.equals("")) {
                return DeviceInfo.androidId;
            }
            return DeviceInfo.androidId = context.getSharedPreferences("ldsdk_device_pref_file", Context.MODE_PRIVATE).getString("AndroidId", "");
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Only checks whether this file exists; buildParams sends the result as ismnq.
     */
    public static boolean hasLdUtilsLib() {
        return new File("/system/lib/libldutils.so").exists();
    }
}
