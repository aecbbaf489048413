package crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The channel's AES pair: the 16-character key the handshake unwraps, taken as its UTF-8 bytes
 * (AES-128), ECB with PKCS#5 padding. EncodeHandler encrypts with it, DecodeHandler decrypts.
 */
public class AesDecryptor {

    public static byte[] decrypt(String key, byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    public static byte[] encrypt(String key, byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // A new Cipher per call, so concurrent calls share no cipher state.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must be 16, 24 or 32 long or init throws; 16 ASCII characters give
        // AES-128.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
