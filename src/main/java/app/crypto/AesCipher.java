/*
 * Encrypts bytes with AES in CBC mode under a key stretched from a password by PBKDF2 with
 * HMAC-SHA256. Each call draws a fresh random 16-byte salt and packs salt, IV and ciphertext into
 * one array, so a reader can re-derive the key and reverse the process. Every checked failure is
 * printed and turned into a null return.
 */
package app.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * PBKDF2 iteration count; anything that reads this output must use the same count to derive
     * the same key.
     */
    private static final int ITERATIONS = 600000;

    private static SecretKey deriveKey(String password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        // 128 is the key length in bits, giving a 16-byte AES-128 key.
        byte[] keydata = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 128)).getEncoded();
        return new SecretKeySpec(keydata, "AES");
    }

    /**
     * 利用密码字符串生成"密钥"来加密数据
     * 
     * @param password
     *            密码字符串
     * @param data
     *            需要加密的二进制数据
     * @return 返回加密后的二进制数据（byte[]）：16字节盐、16字节IV、密文，失败时返回null
     */
    public static byte[] encrypt(String password, byte[] data) {
        try {
            byte[] salt = new byte[16];
            // A new salt on every call means the same password and data give different output each
            // time.
            new SecureRandom().nextBytes(salt);
            SecretKey key = deriveKey(password, salt);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // No IV is passed, so the provider generates a random one; getIV reads it back so it
            // can be stored.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(data);
            // Layout is salt, IV, ciphertext; for example, 20 data bytes pad to 32, so the output
            // is 16 + 16 + 32 = 64 bytes.
            byte[] src = new byte[salt.length + iv.length + encrypted.length];
            System.arraycopy(salt, 0, src, 0, salt.length);
            System.arraycopy(iv, 0, src, salt.length, iv.length);
            System.arraycopy(encrypted, 0, src, salt.length + iv.length, encrypted.length);
            return src;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions.
        return null;
    }

}
