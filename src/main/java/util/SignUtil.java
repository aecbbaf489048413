package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The digest platform requests are signed with: MD5 as lower-case hex (null if MD5 is missing).
 */
public class SignUtil {
    public static String digest(String text) {
        try {
            // Always UTF-8, so the same text gives the same sign whatever the device's default
            // charset is.
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a" and the 16 MD5 bytes give 32
                // hex chars.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Callers get null, not an exception. Null text also ends up here.
            return null;
        }
    }
}
