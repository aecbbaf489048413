/*
 * Shared constants: storage object-key folder prefixes, file-type codes, preference keys, a retry
 * limit and a policy link.
 */
package app.constants;

public class AppConstants {

    /**
     * Object keys built by ApkUploadTask start with these prefixes, e.g. "apk/<md5>.apk",
     * "file/<md5>.pdf" or "pic/apkIcon/<md5>.png".
     */
    public static final String APK_ICON_DIR = "pic/apkIcon/";
    public static final String APK_DIR= "apk/";
    public static final String FILE_DIR= "file/";
    public static int TYPE_APK = 1;
    public static int TYPE_FILE = 2;
    public static int TYPE_ICON = 3;

    public static final String PREF_KEY_TRANSMISSION = "key_transmission";

    public static final int RETRY_LIMIT = 7;

    public static final String PREF_KEY_SHOW_STORAGE_DIALOG ="key_is_show_storage_permission_dialog";

    // 隐私协议的链接
    public static final String PRIVACY_POLICY_URL= "https://drive.example/pan-privacy-regulations.html";
}
