/**
 * Stand-in for Walle (com.meituan.android.walle), which no registry serves: the APK has no APK
 * Signing Block (it is not v2-signed), so there is nowhere to keep a channel.
 */
package com.meituan.android.walle;

public class SignatureNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public SignatureNotFoundException(String message) {
        super(message);
    }
}
