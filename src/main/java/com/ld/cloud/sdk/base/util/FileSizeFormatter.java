/*
 * Formats byte counts as B, KB, MB or GB strings using binary 1024 steps, plus an integer division
 * helper.
 */
package com.ld.cloud.sdk.base.util;

/**
 * 文件大小的相关计算、转换
 */
public class FileSizeFormatter {

    /**
     * Integer division truncates, e.g. divide(1536, 1024) is 1; a scale of 0 throws
     * ArithmeticException.
     */
    public static long divide(long value, int scale) {
        return value / scale;
    }

    public static String formatSize(long byteSize) {
        return formatSizeWithPrecision(byteSize, 3);
    }

    public static String formatSizeWithPrecision(long byteSize, int precision) {
        String f;
        if (precision < 0) throw new IllegalArgumentException("precision shouldn't be less than zero!");
        if (byteSize < 0) throw new IllegalArgumentException("byteSize shouldn't be less than zero!");

        // Example: 1536 bytes is under 1048576, so 1536/1024 = 1.5 formats as 1.500KB at precision
        // 3; String.format uses the default locale, so the decimal separator can differ.
        if (byteSize < 1024) {
            f = String.format("%." + precision + "fB", (double) byteSize);
        } else if (byteSize < 1048576) {
            f = String.format("%." + precision + "fKB", (double) byteSize / 1024);
        } else if (byteSize < 1073741824) {
            f = String.format("%." + precision + "fMB", (double) byteSize / 1048576);
        } else {
            f = String.format("%." + precision + "fGB", (double) byteSize / 1073741824);
        }
        return f;
    }
}
