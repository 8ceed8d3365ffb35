package identity;

import java.util.IdentityHashMap;

/** Entries keyed by IdentityKey, compared by identity. */
public final class IdentityMap {
    public final IdentityHashMap map;

    public IdentityMap(IdentityHashMap map) {
        this.map = map;
    }
}
