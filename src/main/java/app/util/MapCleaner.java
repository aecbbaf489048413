/*
 * Deletes in place every map entry whose value is null or the empty string, walking the key set
 * with its iterator.
 */
package app.util;

import java.util.Iterator;
import java.util.Map;

public class MapCleaner {
    public static void removeEmptyValues(Map map) {
        Iterator iterable = map.keySet().iterator();
        while (iterable.hasNext()) {
            Object key = iterable.next();
            Object val = map.get(key);
            // Removal goes through the iterator, which drops the entry from the backing map
            // without a ConcurrentModificationException; a whitespace string such as " " is kept.
            removeEmptyEntry(val, iterable);
        }
    }

    private static void removeEmptyEntry(Object obj, Iterator iter) {
        if (obj instanceof String) {
            String val = (String) obj;
            if (val.equals("")) iter.remove();
        } else {
            if (obj == null) iter.remove();
        }
    }
}
