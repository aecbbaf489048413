/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * answer to a QQ/WeChat sign-in started through LoginSession.
 */
package thirdlogin;

import app.user.AccountInfo2;

public interface ThirdLoginCallback {
    void onError(String msg);

    void onResult(AccountInfo2 info);
}
