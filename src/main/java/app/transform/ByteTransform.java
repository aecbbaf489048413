/*
 * A single-method contract that turns one byte array into another, given an int uid.
 */
package app.transform;

public interface ByteTransform {
    /**
     * 对数据解码或编码
     */
    byte[] transform(byte[] src, int uid);
}
