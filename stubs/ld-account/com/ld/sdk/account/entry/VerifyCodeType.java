/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): what an
 * SMS code is asked for.
 */
package com.ld.sdk.account.entry;

public enum VerifyCodeType {
    TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS
}
