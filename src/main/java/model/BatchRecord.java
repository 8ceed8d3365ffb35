package model;

import java.util.List;

/**
 * A batch of entries written together: SortComparator kind 13 orders batches by their number of
 * entries, kind 14 by version, then id.
 */
public class BatchRecord {
    public final int id;
    public final Version version;
    public final List<Object> entries;

    public BatchRecord(int id, Version version, List<Object> entries) {
        this.id = id;
        this.version = version;
        this.entries = entries;
    }

    public static final class Version {
        public final long value;

        public Version(long value) {
            this.value = value;
        }
    }
}
