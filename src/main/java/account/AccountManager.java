/*
 * Static facade that forwards each account query or action to the matching BaseAccountManager
 * method, turning whole-user results into AccountInfo through fromBase so callers only see this
 * package's type. Only getUserSync and getUserId are synchronized, and both lock on this class.
 */
package account;

import android.content.Context;

import base.BaseAccountManager;

/**
 * 账户管理器
 */
public class AccountManager extends BaseAccountManager {

    public static AccountInfo getUser(Context ctx) {
        // A null base result yields null.
        return AccountInfo.fromBase(BaseAccountManager.fetchUser(ctx));
    }

    public static synchronized AccountInfo getUserSync(Context ctx) {
        return AccountInfo.fromBase(BaseAccountManager.fetchUserSync(ctx));
    }

    public static synchronized String getUserId(Context ctx) {
        return BaseAccountManager.fetchUserId(ctx);
    }

    /**
     * Unlike the other methods, this one declares a checked Exception, so callers must catch or
     * rethrow it.
     */
    public static boolean isLoggedIn(Context context) throws Exception {
        return BaseAccountManager.checkLoggedIn(context);
    }

    public static void logout(Context ctx) {
        BaseAccountManager.clearUser(ctx);
    }

    public static String getToken(Context ctx) {
        return BaseAccountManager.fetchToken(ctx);
    }

    public static String getUserName(Context ctx) {
        return BaseAccountManager.fetchUserName(ctx);
    }

    public static String getUserEmail(Context ctx) {
        return BaseAccountManager.fetchUserEmail(ctx);
    }
    
    public static String getUserPhone(Context ctx) {
        return BaseAccountManager.fetchUserPhone(ctx);
    }

    public static AccountInfo getUserSnapshot(Context ctx) {
        return AccountInfo.fromBase(BaseAccountManager.fetchUserSnapshot(ctx));
    }
}
