package model;

import collection.ImmutableMap;

/**
 * Stands in for Firestore's DocumentCollections (firebase-firestore is not served): the empty
 * document map, in key order.
 */
public final class Documents {
    public static final ImmutableMap EMPTY = new ImmutableMap((a, b) -> ((DocumentKey) a).compareTo((DocumentKey) b));

    private Documents() {
    }
}
