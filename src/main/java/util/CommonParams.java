package util;

import java.util.Map;

/**
 * Parameters every platform request carries: the platform it comes from.
 */
public class CommonParams {
    /**
     * Writes into the caller's map; an existing platform value is overwritten.
     */
    public static void fill(Map<String, String> params) {
        params.put("platform", "android");
    }
}
