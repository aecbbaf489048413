/**
 * Stand-in for Walle (com.meituan.android.walle), which no registry serves: reads and rewrites the
 * ID-value pairs of an APK's Signing Block, the area between the last zip entry and the central
 * directory. A v2 signature does not cover the pairs, so adding one keeps the APK valid. Layout:
 * uint64 size, pairs (uint64 length, uint32 id, value), uint64 size, "APK Sig Block 42"; sizes
 * count everything but the first size field. Zip64 archives are not handled.
 */
package com.meituan.android.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class ApkSigningBlock {

    /** The pair Walle keeps its channel JSON under. */
    static final int CHANNEL_ID = 0x71777777;

    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    private ApkSigningBlock() {
    }

    /** The block's pairs by id, or null when the APK has no signing block. */
    static Map<Integer, byte[]> readPairs(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            Layout layout = Layout.of(file);
            return layout == null ? null : layout.pairs;
        }
    }

    /** Stores value under id in the APK's signing block, replacing an earlier value. */
    static void putPair(File apk, int id, byte[] value) throws IOException, SignatureNotFoundException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            Layout layout = Layout.of(file);
            if (layout == null) {
                throw new SignatureNotFoundException("No APK Signing Block in " + apk);
            }
            layout.pairs.put(id, value);

            long pairsSize = 0;
            for (byte[] v : layout.pairs.values()) {
                pairsSize += 8 + 4 + v.length;
            }
            long blockSize = pairsSize + 8 + MAGIC.length;
            ByteBuffer block = ByteBuffer.allocate((int) (8 + blockSize)).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(blockSize);
            for (Map.Entry<Integer, byte[]> pair : layout.pairs.entrySet()) {
                block.putLong(4 + pair.getValue().length);
                block.putInt(pair.getKey());
                block.put(pair.getValue());
            }
            block.putLong(blockSize);
            block.put(MAGIC);

            byte[] tail = new byte[(int) (file.length() - layout.cdOffset)];
            file.seek(layout.cdOffset);
            file.readFully(tail);
            long newCdOffset = layout.blockOffset + block.capacity();
            // The EOCD's "central directory offset" field sits 16 bytes into the EOCD record.
            int offsetField = (int) (layout.eocdOffset - layout.cdOffset) + 16;
            ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN).putInt(offsetField, (int) newCdOffset);

            file.seek(layout.blockOffset);
            file.write(block.array());
            file.write(tail);
            file.setLength(file.getFilePointer());
        }
    }

    /** Where the block, central directory and EOCD are, and the block's pairs. */
    private static final class Layout {
        long eocdOffset;
        long cdOffset;
        long blockOffset;
        Map<Integer, byte[]> pairs = new LinkedHashMap<>();

        static Layout of(RandomAccessFile file) throws IOException {
            Layout layout = new Layout();
            layout.eocdOffset = findEocd(file);
            if (layout.eocdOffset < 0) {
                throw new IOException("Not a zip file (no end of central directory)");
            }
            layout.cdOffset = readInt(file, layout.eocdOffset + 16) & 0xffffffffL;
            if (layout.cdOffset < 8 + 8 + MAGIC.length) {
                return null;
            }
            byte[] footer = new byte[8 + MAGIC.length];
            file.seek(layout.cdOffset - footer.length);
            file.readFully(footer);
            ByteBuffer footerBuffer = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < MAGIC.length; i++) {
                if (footer[8 + i] != MAGIC[i]) {
                    return null;
                }
            }
            long blockSize = footerBuffer.getLong(0);
            layout.blockOffset = layout.cdOffset - blockSize - 8;
            if (blockSize < footer.length || layout.blockOffset < 0 || blockSize > Integer.MAX_VALUE) {
                throw new IOException("Corrupt APK Signing Block");
            }
            byte[] pairsBytes = new byte[(int) (blockSize - footer.length)];
            file.seek(layout.blockOffset + 8);
            file.readFully(pairsBytes);
            ByteBuffer pairs = ByteBuffer.wrap(pairsBytes).order(ByteOrder.LITTLE_ENDIAN);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    throw new IOException("Corrupt APK Signing Block pair");
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                layout.pairs.put(id, value);
            }
            return layout;
        }

        /** The EOCD record's offset: scanned back from the end, past a comment of up to 64 KiB. */
        private static long findEocd(RandomAccessFile file) throws IOException {
            long length = file.length();
            for (long at = length - EOCD_MIN_SIZE; at >= 0 && at >= length - EOCD_MIN_SIZE - 0xffff; at--) {
                if (readInt(file, at) == EOCD_SIGNATURE) {
                    file.seek(at + 20);
                    int commentLength = Short.toUnsignedInt(Short.reverseBytes(file.readShort()));
                    if (at + EOCD_MIN_SIZE + commentLength == length) {
                        return at;
                    }
                }
            }
            return -1;
        }

        private static int readInt(RandomAccessFile file, long at) throws IOException {
            file.seek(at);
            return Integer.reverseBytes(file.readInt());
        }
    }
}
