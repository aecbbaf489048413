package app.constants2;

/**
 * App-wide constants of the sign-in, share and device code.
 */
public final class AppConstants {

    /**
     * Only static constants; never instantiated.
     */
    private AppConstants() {
    }

    /**
     * How long a device counts as restarting after a reboot (PhoneRsp.RecordsBean.getRebootTimes):
     * one length per model group.
     */
    public static final long LOAD_TIMEOUT_MS = 60 * 1000L;
    /**
     * 120 * 1000L = 120,000 ms, two minutes; the L keeps the product a long.
     */
    public static final long LONG_TIMEOUT_MS = 120 * 1000L;
    /**
     * 90 * 1000L = 90,000 ms, a minute and a half.
     */
    public static final long MEDIUM_TIMEOUT_MS = 90 * 1000L;

    /** Packages of QQ, TIM and WeChat, checked before a QQ or WeChat sign-in or share. */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String TIM_PACKAGE = "com.tencent.tim";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** GDT action SDK id and secret. */
    public static final String APP_ID_SHORT = "GDT_APP_ID_PLACEHOLDER";
    public static final String APP_SECRET_HEX = "GDT_APP_SECRET_PLACEHOLDER";
}
