/*
 * Reads a UTF-8 string stored at the end of a file. The file ends with the string bytes, their
 * length as a two-byte little-endian short, then an eight-byte marker. The method returns "" when
 * the marker is absent or the length is not positive, and null when any exception occurs.
 */
package app.valdeto;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TrailerReader {

    static final byte[] MAGIC = { 'l', 't', 'l', 'o', 'v', 'e', 'z', 'h' };

    // The end of the file holds: UTF-8 data, its length as a little-endian short, then MAGIC.
    public static String readTrailer(File file) {
        RandomAccessFile raf = null;
        String result  =  null;
        try {
            raf = new RandomAccessFile(file, "r");
            long fileSize = raf.length();
            byte[] tail = new byte[MAGIC.length];
            // A file shorter than the marker makes this offset negative, so seek throws and the
            // result is null.
            raf.seek(fileSize - MAGIC.length);
            raf.readFully(tail);
            if (!matchesMagic(tail)) {
                return "";
            }
            // For example, a 3-byte trailer ends the file as 3 data bytes, then 03 00, then the
            // marker, so the data starts at fileSize - 13.
            raf.seek(fileSize - MAGIC.length - 2);
            short trailerLength = readLittleEndianShort(raf);
            // The length is a signed short, so values above 32767 read as negative and give "".
            if (trailerLength <= 0) {
                return "";
            }
            raf.seek(fileSize - MAGIC.length - 2 - trailerLength);
            byte[] data = new byte[trailerLength];
            raf.readFully(data);
            result = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (raf != null)
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // Still null here if any exception was caught above.
        return result;
    }

    private static short readLittleEndianShort(DataInput din) throws IOException {
        byte[] bb = new byte[2];
        din.readFully(bb);
        // Little-endian order puts the low byte first; the bytes 03 00 read as 3.
        return ByteBuffer.wrap(bb).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    private static boolean matchesMagic(byte[] bb) {
        if (bb.length != MAGIC.length)
            return false;
        for (int i = 0 ; i < MAGIC.length ; i++) {
            if (bb[i] != MAGIC[i])
                return false;
        }
        return true;
    }

}
