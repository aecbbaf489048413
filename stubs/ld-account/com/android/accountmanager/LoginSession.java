/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): its
 * third-party (QQ/WeChat) sign-in session, and the context the SDK works in (set by
 * AccountApiImpl.init or start). Third-party sign-in needs the QQ or WeChat app to ask the user;
 * the stand-in cannot reach either, so start always ends in onError: the app is not installed,
 * or third-party sign-in is not available here.
 */
package com.android.accountmanager;

import android.content.Context;
import android.content.pm.PackageManager;

import thirdlogin.ThirdLoginCallback;
import thirdparty.ThirdLoginParams;

public class LoginSession {
    private static LoginSession instance;
    private Context context;

    public static synchronized LoginSession getInstance() {
        if (instance == null) {
            instance = new LoginSession();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** The stand-in's own: the context AccountApiImpl.init hands over. */
    public void setContext(Context context) {
        this.context = context;
    }

    public void start(Context ctx, ThirdLoginParams params, ThirdLoginCallback callback) {
        context = ctx.getApplicationContext();
        boolean qq = "qq".equals(params.loginType);
        String pkg = qq ? "com.tencent.mobileqq" : "com.tencent.mm";
        boolean installed;
        try {
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (!installed) {
            callback.onError(qq ? "未安装QQ" : "未安装微信");
        } else {
            callback.onError("第三方登录暂不可用");
        }
    }
}
