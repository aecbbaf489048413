package app.route;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ld.lib_base.utils.LogUtils;
import com.ld.lib_common.bean.PLoginBean;

/**
 * Sends the account-safety steps of sign-in to their pages (RouterActivityPath.Login): the login
 * page (again after a logout), phone binding and the second verification. ARouter must be set up
 * first (ARouterInitHelper.init). The end of a sign-in and of a close-all are only logged.
 */
public class SafetyReporter {
    private static final String TAG = "SafetyReporter";

    public static void startLogin(String loginType) {
        // Needs ARouter set up beforehand; the login type is passed through to the page unchanged.
        ARouter.getInstance().build(RouterActivityPath.Login.PAGER_LOGIN)
                .withString("login_type", loginType)
                .navigation();
    }

    public static void onLogout(String msg) {
        // Opens the same login page as startLogin, with the logout message as its extra.
        ARouter.getInstance().build(RouterActivityPath.Login.PAGER_LOGIN)
                .withString("msg", msg)
                .navigation();
    }

    /**
     * Same as openBindPhone; both names stay callable.
     */
    public static void toBindPhone(boolean isThirdLogin, boolean isForceBind, PLoginBean loginBean) {
        openBindPhone(isThirdLogin, isForceBind, loginBean);
    }

    /**
     * Both flags and the login bean go to the bind page as extras; the bean travels as a
     * Parcelable.
     */
    public static void openBindPhone(boolean isThirdLogin, boolean isForceBind, PLoginBean loginBean) {
        ARouter.getInstance().build(RouterActivityPath.Login.PAGER_LOGIN_BIND_PHONE)
                .withBoolean("isThirdLogin", isThirdLogin)
                .withBoolean("isForceBind", isForceBind)
                .withParcelable("loginBean", loginBean)
                .navigation();
    }

    public static void toVerify() {
        // Opens the second-verification page with no extras.
        ARouter.getInstance().build(RouterActivityPath.Login.PAGER_LOGIN_SAFETY_VERIFY).navigation();
    }

    public static void onLoginFinished() {
        LogUtils.log(TAG, "login finished");
    }

    public static void onAllActivitiesFinished() {
        LogUtils.log(TAG, "all activities finished");
    }
}
