package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.io.ByteArrayOutputStream;
import javax.crypto.Cipher;
import org.junit.Test;

public class CryptoTest {
    @Test
    public void gzipRoundTrip() throws Exception {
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
        for (int off = 0; off < plain.length; off += 117) {
            encrypted.write(cipher.doFinal(plain, off, Math.min(117, plain.length - off)));
        }
        byte[] decrypted = RsaDecryptor.rsaDecrypt(encrypted.toByteArray(), pair.getPrivate().getEncoded());
        assertArrayEquals(plain, decrypted);
    }

    @Test
    public void aesEncryptPadsToWholeBlocks() {
        byte[] encrypted = AesCipher.encrypt("secret", new byte[20]);
        assertNotNull(encrypted);
        assertEquals(32, encrypted.length);
    }

    @Test
    public void payloadEncoderTurnsBase64TextIntoBytes() {
        assertArrayEquals("key".getBytes(StandardCharsets.UTF_8), PayloadEncoder.encodeString("a2V5"));
        assertEquals(0, PayloadEncoder.encodeString("").length);
    }
}
