/*
 * Round-trip checks for the crypto helpers: each test builds its input with the standard JCA or
 * fixed bytes, passes it through one helper and compares the bytes. The RSA test encrypts in
 * chunks itself, so RsaDecryptor has to take a multi-block input. The AES test rebuilds the key
 * from the salt inside AesCipher's output, which proves the layout of salt, then IV, then
 * ciphertext.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class CryptoTest {
    @Test
    public void gzipRoundTrip() throws Exception {
        // Repeated words give gzip something to compress; the assertion only needs the same bytes
        // back.
        byte[] text = "hello hello hello hello cloud game".getBytes(StandardCharsets.UTF_8);
        byte[] packed = GzipUtil.compress(text);
        assertArrayEquals(text, GzipUtil.decompress(packed));
    }

    @Test
    public void rsaDecryptsDataLongerThanOneBlock() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        byte[] plain = new byte[300];
        for (int i = 0; i < plain.length; i++) plain[i] = (byte) i;
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        // A 1024-bit key gives 128-byte blocks and PKCS#1 padding takes 11 bytes, so each chunk
        // holds at most 117. Here 300 bytes split 117, 117 and 66, which encrypt to 3 × 128 = 384
        // bytes.
        for (int off = 0; off < plain.length; off += 117) {
            encrypted.write(cipher.doFinal(plain, off, Math.min(117, plain.length - off)));
        }
        // rsaDecrypt gets the private key only as its encoded bytes and must return all 300 bytes
        // from the 384-byte input.
        byte[] decrypted = RsaDecryptor.rsaDecrypt(encrypted.toByteArray(), pair.getPrivate().getEncoded());
        assertArrayEquals(plain, decrypted);
    }

    @Test
    public void aesEncryptCarriesSaltAndIvSoThePasswordDecryptsIt() throws Exception {
        byte[] plain = "twenty bytes of data".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = AesCipher.encrypt("secret", plain);
        assertNotNull(encrypted);
        // PKCS#5 pads the 20 bytes up to the next multiple of 16, which is 32, so the total is 64.
        assertEquals(16 + 16 + 32, encrypted.length);   // salt, IV, two padded blocks
        // Derives the key from the output itself: PBKDF2 over the password, with bytes 0 to 15 as
        // salt, 600000 iterations and a 128-bit length. Any other parameter gives a different key,
        // and the plaintext would not come back.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(
                "secret".toCharArray(), Arrays.copyOfRange(encrypted, 0, 16), 600000, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Arrays.copyOfRange(encrypted, 16, 32)));
        assertArrayEquals(plain, cipher.doFinal(encrypted, 32, encrypted.length - 32));
        assertFalse(Arrays.equals(encrypted, AesCipher.encrypt("secret", plain)));   // a fresh salt and IV each time
    }

    @Test
    public void payloadEncoderTurnsBase64TextIntoBytes() {
        // Four Base64 characters decode to three bytes, and empty input yields an empty array
        // rather than null.
        assertArrayEquals("key".getBytes(StandardCharsets.UTF_8), PayloadEncoder.encodeString("a2V5"));
        assertEquals(0, PayloadEncoder.encodeString("").length);
    }
}
