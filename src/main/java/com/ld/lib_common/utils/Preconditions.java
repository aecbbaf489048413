package com.ld.lib_common.utils;

/**
 * Argument checks.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /** Throws NullPointerException with the formatted message when reference is null. */
    public static <T> T checkNotNullWithFormat(T reference, String format, Object... args) {
        if (reference == null) {
            // String.format runs only when the check fails.
            throw new NullPointerException(String.format(format, args));
        }
        return reference;
    }
}
