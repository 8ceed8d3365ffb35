package metadata;

import java.util.HashMap;
import java.util.Map;

/** Custom keys kept for crash reports, at most maxEntries of them; callers lock the store to read entries. */
public class KeyValueStore {
    public final Map entries = new HashMap();
    public final int maxEntries;

    public KeyValueStore(int maxEntries) {
        this.maxEntries = maxEntries;
    }
}
