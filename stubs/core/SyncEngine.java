package core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Firestore's SyncEngine (firebase-firestore is not served): the views of the listened queries, the queries of each target, and the documents looked
 * up on their own, by target id.
 */
public final class SyncEngine {
    public final Map<Query, QueryView> queryViews = new HashMap<>();
    public final Map<Integer, java.util.List<Query>> queriesByTarget = new HashMap<>();
    public final Map<Integer, LimboResolution> activeLimboResolutions = new HashMap<>();
}
