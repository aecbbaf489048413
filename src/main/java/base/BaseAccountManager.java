/*
 * Reads the signed-in account from the app's session store singleton, UserSessionManager; every
 * method ignores its Context argument. fetchUser builds the whole account, and its sync and
 * snapshot forms return exactly what it returns.
 */
package base;

import android.content.Context;

import com.ld.lib_common.manage.UserSessionManager;
import com.ld.sdk.account.entry.info.Session;

/**
 * The account as the app's session store (UserSessionManager) holds it. No user gives null.
 */
public class BaseAccountManager {

    protected static BaseAccountInfo fetchUser(Context ctx) {
        UserSessionManager manager = UserSessionManager.getInstance();
        // The expiry is passed as 0, since the store gives none; a signed-out store gives null
        // rather than an empty account.
        return manager.isLoggedIn() ? new BaseAccountInfo(manager.getUserId(), manager.getToken(), 0) : null;
    }

    protected static BaseAccountInfo fetchUserSync(Context ctx) {
        return fetchUser(ctx);
    }

    protected static BaseAccountInfo fetchUserSnapshot(Context ctx) {
        return fetchUser(ctx);
    }

    protected static String fetchUserId(Context ctx) {
        return UserSessionManager.getInstance().getUserId();
    }

    /**
     * Declared to throw Exception, so callers must catch it, though the body only reads the
     * store's flag.
     */
    protected static boolean checkLoggedIn(Context ctx) throws Exception {
        return UserSessionManager.getInstance().isLoggedIn();
    }

    protected static void clearUser(Context ctx) {
        UserSessionManager.getInstance().clearUser();
    }

    protected static String fetchToken(Context ctx) {
        return UserSessionManager.getInstance().getToken();
    }

    protected static String fetchUserName(Context ctx) {
        return UserSessionManager.getInstance().getUserName();
    }

    /** The session store keeps no e-mail. */
    protected static String fetchUserEmail(Context ctx) {
        return null;
    }

    protected static String fetchUserPhone(Context ctx) {
        Session session = UserSessionManager.getInstance().session;
        // No session object means no phone, returned as null.
        return session == null ? null : session.mobile;
    }
}
