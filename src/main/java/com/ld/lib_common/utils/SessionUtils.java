/*
 * Reads binding and profile flags from an account Session. For isbindwxqq, values 1 and 3 count
 * for isBindWx and values 2 and 3 for isBindQq, so 3 satisfies both. The text checks treat null
 * and empty as absent. A null session throws.
 */
package com.ld.lib_common.utils;

import com.ld.sdk.account.entry.info.Session;

public class SessionUtils {
    public static boolean isBindWx(Session session) {
        return session.isbindwxqq == 1 || session.isbindwxqq == 3;
    }

    public static boolean isBindQq(Session session) {
        return session.isbindwxqq == 2 || session.isbindwxqq == 3;
    }

    public static boolean hasMobile(Session session) {
        return null != session.mobile && !session.mobile.equals("");
    }

    public static boolean hasRealName(Session session) {
        return null != session.realName && !session.realName.equals("");
    }
}
