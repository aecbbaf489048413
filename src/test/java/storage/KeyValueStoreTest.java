/*
 * Writes strings, ints, booleans and a list through the shared KeyValueStore and reads each one
 * back. It then removes a key and checks that both the fallback getter and getObject see it gone.
 * initialize must run before getInstance. A second store named "other" is expected to read 0 for
 * "level", so stores with different names keep separate data and a missing int reads as 0.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {
    @Test
    public void valuesAndObjectsAreStoredAndReadBack() {
        KeyValueStore.initialize(RuntimeEnvironment.getApplication());
        KeyValueStore store = KeyValueStore.getInstance();
        store.putString("name", "player");
        store.putInt("level", 7);
        store.putBoolean("vip", true);
        store.putList("games", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals("player", store.getString("name"));
        assertEquals(7, store.getInt("level"));
        assertTrue(store.getBoolean("vip"));
        List<String> games = store.getList("games");
        assertEquals(Arrays.asList("a", "b"), games);
        store.remove("name");
        // After remove, the fallback value is expected because the key no longer exists.
        assertEquals("fallback", store.getStringOr("name", "fallback"));
        assertNull(store.getObject("name"));
        KeyValueStore other = new KeyValueStore("other");
        assertEquals(0, other.getInt("level"));
    }
}
