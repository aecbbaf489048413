/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * answer to a QQ/WeChat sign-in started through LoginSession.
 */
package thirdlogin;

import app.user.ThirdAccountInfo;

public interface ThirdLoginCallback {
    void onError(String msg);

    void onResult(ThirdAccountInfo info);
}
