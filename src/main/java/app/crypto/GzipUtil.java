/*
 * Gzip-compresses and decompresses whole byte arrays in memory, closing the streams in finally
 * blocks.
 */
package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    public static byte[] compress(byte[] content) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(baos);
        try {
            gzip.write(content);
            // finish writes the remaining deflate output and the gzip trailer; without it the
            // bytes taken from baos would be incomplete.
            gzip.finish();
            return baos.toByteArray();
        } finally {
            gzip.close();
            baos.close();
        }
    }

    public static byte[] decompress(byte[] content) throws IOException {
        ByteArrayInputStream byteIn = new ByteArrayInputStream(content);
        // The constructor reads the gzip header, so non-gzip input fails with an IOException here,
        // before the try block.
        GZIPInputStream gzipIn = new GZIPInputStream(byteIn);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buff = new byte[1024];
            int len = 0;
            // Reads in 1024-byte chunks until -1, since the decompressed size is not known in
            // advance.
            while ((len = gzipIn.read(buff, 0, buff.length)) != -1) {
                out.write(buff, 0, len);
            }
            byte[] ret = out.toByteArray();
            out.flush();
            return ret;
        } finally {
            gzipIn.close();
            byteIn.close();
            out.close();
        }
    }
}
