package app.route;

public final class RouterActivityPath {
    
    public static final class App {
        private static final java.lang.String APP = "/module_app";
        public static final App INSTANCE = new App();
        
        private App() {
            super();
        }
    }
    
    public static final class Common {
        private static final java.lang.String COMMON = "/module_common";
        public static final java.lang.String PAGER_WEB_VIEW = "/module_common/Review";
        public static final Common INSTANCE = new Common();
        
        private Common() {
            super();
        }
    }
    
    public static final class Discovery {
        private static final java.lang.String DISCOVERY = "/module_discovery";
        public static final java.lang.String PAGER_CHANGE_DEVICE = "/module_discovery/change_device";
        public static final java.lang.String PAGER_CHANGE_RESULT_DEVICE = "/module_discovery/change_result";
        public static final Discovery INSTANCE = new Discovery();
        
        private Discovery() {
            super();
        }
    }
    
    public static final class Help {
        private static final java.lang.String HELP = "/module_help";
        public static final java.lang.String PAGER_HOT_QS = "/module_help/hot_qs";
        public static final java.lang.String PAGER_ARTICLE_DETAILS = "/module_help/article_details";
        public static final Help INSTANCE = new Help();
        
        private Help() {
            super();
        }
    }
    
    public static final class Home {
        private static final java.lang.String HOME = "/module_home";
        public static final java.lang.String PAGER_HOME = "/module_home/home";
        public static final Home INSTANCE = new Home();
        
        private Home() {
            super();
        }
    }
    
    public static final class Login {
        private static final java.lang.String LOGIN = "/module_login";
        public static final java.lang.String PAGER_LOGIN = "/module_login/login";
        public static final java.lang.String PAGER_REGISTER = "/module_login/register";
        public static final java.lang.String PAGER_LOGIN_INSTALL_STATUS = "/module_login/login_install_status";
        public static final java.lang.String PAGER_LOGIN_REGISTER_FIND_PWD_SETTING_PWD = "/module_login/login_register_find_pwd_setting_pwd";
        public static final java.lang.String PAGER_LOGIN_FIND_PWD_WD = "/module_login/login_find_pwd_pwd";
        public static final java.lang.String PAGER_LOGIN_REGISTER_RESULT = "/module_login/login_register_result";
        public static final java.lang.String PAGER_LOGIN_CHANGE_PWD = "/module_login/login_change_pwd";
        public static final java.lang.String PAGER_LOGIN_BIND_PHONE = "/module_login/login_bind_phone";
        public static final java.lang.String PAGER_LOGIN_MODIFY_LOGIN_PWD = "/module_login/login_modify_login_pwd";
        public static final java.lang.String PAGER_LOGIN_MODIFY_PWD_BY_OLD = "/module_login/login_modify_pwd_by_old";
        public static final java.lang.String PAGER_LOGIN_MODIFY_PWD_BY_CODE = "/module_login/login_modify_pwd_by_code";
        public static final java.lang.String PAGER_CHANGE_NICK_NAME = "/module_login/change_nick_name";
        public static final java.lang.String PAGER_ABOUT_US = "/module_login/about_us";
        public static final java.lang.String PAGER_CHANGE_BIND_ONE = "/module_login/change_bind_one";
        public static final java.lang.String PAGER_CHANGE_BIND_TWO = "/module_login/change_bind_two";
        public static final java.lang.String PAGER_LOGIN_SAFETY_VERIFY = "/module_login/login_safety_verify";
        public static final java.lang.String PAGER_LOGIN_ACCOUNT_SAFETY = "/module_login/login_account_safety";
        public static final Login INSTANCE = new Login();
        
        private Login() {
            super();
        }
    }
    
    public static final class Pay {
        private static final java.lang.String PAY = "/module_pay";
        public static final java.lang.String PAGER_BUY = "/module_pay/buy";
        public static final java.lang.String PAGER_WALLET = "/module_pay/wallet";
        public static final java.lang.String PAGER_LD_PAY = "/module_pay/buy/ld_pay";
        public static final Pay INSTANCE = new Pay();
        
        private Pay() {
            super();
        }
    }
    
    public static final class PlayGame {
        private static final java.lang.String PLAY_GAME = "/play_game";
        public static final java.lang.String YUN_GAME_CONTROL = "/play_game/module_game";
        public static final java.lang.String YUN_GAME_SPLASH = "/play_game/module_game_splash";
        public static final java.lang.String DETAILS = "/play_game/module_details";
        public static final PlayGame INSTANCE = new PlayGame();
        
        private PlayGame() {
            super();
        }
    }
    
    public static final class Web {
        public static final java.lang.String PAGER_WEB = "/module_web/web";
        private static final java.lang.String WEB = "/module_web";
        public static final Web INSTANCE = new Web();
        
        private Web() {
            super();
        }
    }
    
    public static final class YunPhone {
        private static final java.lang.String YUNPHONE = "/module_yun_phone";
        public static final java.lang.String PAGER_YUN_PHONE = "/module_yun_phone/yun_phone";
        public static final java.lang.String PAGER_SELECT_DEVICE = "/module_yun_phone/select";
        public static final java.lang.String PAGER_MUL_OPERATION = "/module_yun_phone/operation";
        public static final java.lang.String PAGER_DEVICE_TRANSFER = "/module_yun_phone/device_transfer";
        public static final java.lang.String PAGER_SECURITY_PWD = "/module_yun_phone/security_pwd";
        public static final java.lang.String PAGER_TRANSFER_HISTORY = "/module_yun_phone/transfer_history";
        public static final java.lang.String PAGER_YUN_PHONE_SHARE = "/module_yun_phone/yun_phone_share";
        public static final java.lang.String PAGER_SELECT_MEAL_DEVICE = "/module_yun_phone/select_meal_device";
        public static final java.lang.String PAGER_AUTHORIZE_RECORD = "/module_yun_phone/authorize_record";
        public static final java.lang.String PAGER_TRANSFER_RESULT = "/module_yun_phone/transfer_result";
        public static final java.lang.String PAGER_SHARE_RESULT = "/module_yun_phone/share_result";
        public static final java.lang.String PAGER_DELETE_FILE = "/module_yun_phone/delete_file";
        public static final java.lang.String PAGER_BUY_RECORD = "/module_yun_phone/buy_record";
        public static final java.lang.String PAGER_APP_SETTING = "/module_yun_phone/app_setting";
        public static final java.lang.String PAGER_PRE_VIEW = "/module_yun_phone/pre_view";
        public static final java.lang.String PAGER_YUN_PHONE_PAY = "/module_yun_phone/yun_phone_pay";
        public static final java.lang.String PAGER_MEAL = "/module_yun_phone/meal";
        public static final java.lang.String PAGER_MY_COUPON = "/module_yun_phone/my_coupon";
        public static final java.lang.String PAGER_EXCHANGE_TIME = "/module_yun_phone/exchange_time";
        public static final java.lang.String PAGER_EXCHANGE_TIME_HISTORY = "/module_yun_phone/exchange_time_history";
        public static final java.lang.String PAGER_EXCHANGE_TIME_RESULT = "/module_yun_phone/exchange_time_result";
        public static final java.lang.String PAGER_TEST = "/module_yun_phone/yun_phone_test";
        public static final java.lang.String PAGER_MY_SCAN_CODE = "/module_yun_phone/my_scan_code";
        public static final java.lang.String PAGER_DEVICES_MANAGE = "/module_yun_phone/devices_manage";
        public static final java.lang.String PAGER_SELF_DIAGNOSIS = "/module_yun_phone/self_diagnosis";
        public static final YunPhone INSTANCE = new YunPhone();
        
        private YunPhone() {
            super();
        }
    }
}
