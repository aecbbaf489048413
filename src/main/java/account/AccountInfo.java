/*
 * Gives the base account record this package's own type, carrying the user id, token and expiry
 * unchanged.
 */
package account;

import base.BaseAccountInfo;

/**
 * 账户信息
 */
public class AccountInfo extends BaseAccountInfo {

    public AccountInfo(String userId, String token, long expires) {
        super(userId, token, expires);
    }

    public static AccountInfo fromBase(BaseAccountInfo baseAccountInfo) {
        // Null in, null out.
        if (baseAccountInfo == null) return null;
        return new AccountInfo(baseAccountInfo.getUserId(), baseAccountInfo.getToken(), baseAccountInfo.getExpires());
    }
}
