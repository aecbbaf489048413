/*
 * Binary size multiples expressed in bytes, each of which fits in an int.
 */
package app.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SizeUnits {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeUnitDef {

    }

    public static final int BYTE = 1;
    public static final int KB = 1024;
    public static final int MB = 1024 * 1024;
    /**
     * GB is 1073741824; multiplying it by 2 or more overflows int, so widen to long first.
     */
    public static final int GB = 1024 * 1024 * 1024;
}
