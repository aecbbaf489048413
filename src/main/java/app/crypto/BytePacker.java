package app.crypto;

import java.util.Base64;

/**
 * Turns the Base64 text that the push gateway and the app config carry (keys, ciphertext) back
 * into raw bytes, as PayloadEncoder's callers need them.
 */
public final class BytePacker {

    private static final BytePacker INSTANCE = new BytePacker();

    private BytePacker() {
    }

    public static BytePacker getInstance() {
        return INSTANCE;
    }

    public byte[] pack(byte[] src) {
        // The MIME decoder skips line breaks and other non-Base64 characters, so wrapped key text
        // still decodes.
        return Base64.getMimeDecoder().decode(src);
    }
}
