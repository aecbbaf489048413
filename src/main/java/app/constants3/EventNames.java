package app.constants3;

/**
 * 系统常用到的事件常量接口类
 */

public interface EventNames {

    /**
     * QQ登录
     */
    public static final String qqLogin = "qq_login";

    /**
     * 微信登录
     */
    public static final String wxLogin = "wx_login";

    /**
     * 网络状态
     */
    public static final String netStatus = "net_status";

    /**
     * 支付
     */
    public static final String ldPay = "ld_pay";
    /**
     * 续费
     */
    public static final String ldRenewPay = "ld_renew_pay";

    /**
     * QQ，微信登录
     */
    public static final String qqWxLogin = "qq_wx_login";

    /**
     * 注销账号
     */
    String accountCancel = "account_cancel";

    /**
     * 账号初始化
     */
    String accountInit = "account_init";

    /**
     * 账号登录
     */
    String accountLogin = "account_login";

    /**
     * 手机登录
     */
    String phoneLogin = "phone_login";
    /**
     * 账号注册
     */
    String accountReg = "account_reg";
    /**
     * 通过手机注册账号
     */
    String phoneReg = "phone_reg";
}
