/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): whether
 * a QQ/WeChat account has a phone bound (code 200 = answered).
 */
package com.ld.sdk.account.api.result;

public class CheckThirdAccountBean {
    public int code;
    public DataBean data;

    public static class DataBean {
        public boolean isBindPhone;
        public boolean isMustBindPhone;
    }
}
