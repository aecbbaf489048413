/*
 * Groups the key names for stored values into nested holders by area: common page data, app info,
 * channel, login and cloud-phone settings. Each holder is a final class with a private constructor
 * and one static instance, and its fields are string constants, so callers read a key such as
 * StorageConstants.Login.KEY_USER_ID without creating anything. Two constants with equal strings
 * would address the same stored entry if they share one store.
 */
package app.constants2;

public final class StorageConstants {

    //公用 key
    public static final class Common {
        private Common() {
        }

        /**
         * Each holder follows this shared-instance pattern; the keys are static, so the instance
         * is not needed to read them.
         */
        public static final Common instance = new Common();

        public static final String KET_URL = "key_url";
        public static final String KEY_TITLE = "key_title";
        public static final String KEY_IS_FILTER_AD = "key_is_filter_ad";
    }

    //App info 相关
    public static final class APP {
        private APP() {
        }

        public static final APP instance = new APP();

        public static final String KEY_SPLASH_AD = "splash_ad";
    }

    //Channel 相关
    public static final class Channel {
        private Channel() {
        }

        public static final Channel instance = new Channel();

        public static final String KEY_CHANNEL_ID = "channel_id";
        public static final String KEY_SUN_CHANNEL_ID = "sun_channel_id";
    }

    //Login 相关
    public static final class Login {
        private Login() {
        }

        public static final Login instance = new Login();

        public static final String KEY_USER_ID = "key_user_id";
        public static final String KEY_USER_TOKEN = "key_user_token";
        public static final String KEY_USER_NAME = "key_user_name";
        public static final String KEY_VIP_LEVEL = "key_vip_level";

        public static final String KEY_IS_GUIDE = "key_is_guide";
        public static final String KEY_IS_SHOW_PERMISSION_DIALOG = "key_is_show_permission_dialog";
        /**
         * The field name differs from the stored text key_skip_safety_verify, so searching saved
         * data for the field name will not find it.
         */
        public static final String KEY_USER_SKIP_SAFETY_VERIFY = "key_skip_safety_verify";
        /**
         * The stored key is key_install_content, without the login part of the field name.
         */
        public static final String KEY_LOGIN_INSTALL_CONTENT = "key_install_content";

        public static final String KEY_LOGIN_PHONE_NUMBER = "key_login_phone_number";
        public static final String KEY_LOGIN_IS_REGISTER = "key_login_is_register";
    }

    /**
     * Holds keys for invitation entry points, coupons, guide display, upload type, store-device
     * hiding and trade-password state.
     */
    public static final class CloudPhone {
        private CloudPhone() {
        }

        public static final CloudPhone instance = new CloudPhone();

        public static final String KEY_HEAD_RIGHT_INVITE_FRIENDS = "key_head_right_invite_friends";
        public static final String KEY_DRAWER_LAYOUT_INVITE_FRIENDS = "key_drawer_layout_invite_friends";
        public static final String KET_MY_COUPON = "key_my_coupon";
        public static final String KYE_MY_COUPON_IS_AVAILABLE = "key_my_coupon_is_available";
        public static final String KEY_FROM_TO_MY_COUPON_PAGE = "key_from_to_my_coupon_page";
        public static final String KEY_PAY_COUPON_LIST = "key_pay_coupon_list";
        /**
         * The stored key ends in _1, so a value saved under key_is_show_guide without that suffix
         * is not read through this constant.
         */
        public static final String KEY_IS_SHOW_GUIDE = "key_is_show_guide_1";
        public static final String KEY_UPLOAD_APP_TYPE = "key_upload_app_type";
        public static final String KEY_HIDE_XD_STORE_DEVICES = "key_hide_xd_store";
        public static final String KEY_HAS_TRADE_PWD = "key_has_trade_pwd";
    }
}
