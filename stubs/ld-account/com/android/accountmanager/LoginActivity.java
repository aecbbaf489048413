/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * login page as the account manager names it; the same page as com.ld.sdk.LoginActivity.
 */
package com.android.accountmanager;

public class LoginActivity extends com.ld.sdk.LoginActivity {
}
