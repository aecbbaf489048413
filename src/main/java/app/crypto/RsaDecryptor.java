/*
 * Decrypts RSA ciphertext with a PKCS#8-encoded private key. It decrypts one block at a time and
 * joins the plaintexts in order.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaDecryptor {
    public static byte[] rsaDecrypt(byte[] data, byte[] privateKeyData)
            throws Exception {

        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
                privateKeyData);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // Uses the algorithm name "RSA" alone, so the provider's default mode and padding apply.
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // Each ciphertext block must be exactly this size, which is the output size of a 1024-bit
        // key.
        final int maxBlockSize = 128;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            // For example, 256 input bytes give two calls, at offsets 0 and 128, each of length
            // 128.
            if (inputLen - offSet > maxBlockSize) {
                cache = cipher.doFinal(data, offSet, maxBlockSize);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the block count rather than added to, so it always
            // lands on a block boundary.
            offSet = i * maxBlockSize;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;

    }
}
