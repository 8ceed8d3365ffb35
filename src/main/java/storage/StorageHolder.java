package storage;

/**
 * Holds the record of the data directory and its free space, taken once by the first app setup
 * in a process.
 */
public final class StorageHolder {
    public static StoragePaths instance;
}
