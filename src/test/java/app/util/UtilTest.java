/*
 * Tests three small helpers: MapCleaner on a mixed map, TrailerReader on temp files with and
 * without a trailer, and ReportPreferences' stored and default values.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import app.valdeto.TrailerReader;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void mapCleanerDropsNullAndEmptyValues() {
        Map<String, Object> map = new HashMap<>();
        map.put("a", "");
        map.put("b", null);
        map.put("c", "x");
        map.put("d", 1);
        // The empty string and the null are removed; non-empty text and a non-string value stay,
        // which leaves 2 of 4 entries.
        MapCleaner.removeEmptyValues(map);
        assertEquals(2, map.size());
        assertTrue(map.containsKey("c") && map.containsKey("d"));
    }

    @Test
    public void trailerIsReadOnlyBehindTheMagic() throws Exception {
        File file = File.createTempFile("apk", ".bin");
        byte[] data = "channel=test".getBytes(StandardCharsets.UTF_8);
        // The file ends with the trailer text, then its length in two bytes with the low byte
        // first, then an 8-byte ASCII magic. Here 12 bytes of text give the length bytes 12 and 0.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
            out.write(data);
            out.write(new byte[] {(byte) data.length, 0});
            out.write("ltlovezh".getBytes(StandardCharsets.US_ASCII));
        }
        // readTrailer returns exactly the text found behind the magic.
        assertEquals("channel=test", TrailerReader.readTrailer(file));
        File plain = File.createTempFile("apk", ".bin");
        try (FileOutputStream out = new FileOutputStream(plain)) { out.write(new byte[64]); }
        // A file with no magic yields an empty string, not null.
        assertEquals("", TrailerReader.readTrailer(plain));
    }

    @Test
    public void reportPreferencesStoreAndDefault() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", ReportPreferences.getString(context, "missing"));
        // A null context also returns the empty default instead of failing.
        assertEquals("", ReportPreferences.getString(null, "missing"));
        ReportPreferences.saveString(context, "k", "v");
        ReportPreferences.saveLong(context, "n", 42L);
        ReportPreferences.saveBoolean(context, "b", true);
        assertEquals("v", ReportPreferences.getStringValue(context, "k"));
        assertEquals(42L, ReportPreferences.getLong(context, "n"));
        assertTrue(ReportPreferences.getBoolean(context, "b"));
        // A key that was never saved reads as false.
        assertFalse(ReportPreferences.getBoolean(context, "none"));
    }
}
