/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): its
 * manager of the floating account button. The stand-in shows no floating button, so hideFloat
 * has nothing to hide.
 */
package com.ld.sdk;

public class LdSdkManger {
    private static LdSdkManger instance;

    public static synchronized LdSdkManger getInstance() {
        if (instance == null) {
            instance = new LdSdkManger();
        }
        return instance;
    }

    public void hideFloat() {
    }
}
