/*
 * Converts strings to UTF-8 bytes and hands non-empty byte arrays to the shared BytePacker
 * instance. Empty input skips packing.
 */
package app.crypto;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class PayloadEncoder {

    private static final Charset charset = StandardCharsets.UTF_8;

    /**
     * 编码方法，空数据原样返回
     *
     * @param src 源数据
     */
    public static byte[] encode(byte[] src) {
        // A null array throws NullPointerException here.
        if (src.length == 0)
            return src;
        return BytePacker.getInstance().pack(src);
    }

    /**
     * 按UTF-8编码字符串，空字符串返回空数组
     *
     * @param src 源数据
     */
    public static byte[] encodeString(String src) {
        if (src.isEmpty())
            return new byte[0];
        byte[] data = src.getBytes(charset);
        return encode(data);
    }
}
