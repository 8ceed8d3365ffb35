package storage;

/**
 * A storage location and the free space found on it, in bytes.
 */
public final class StoragePaths {
    public String path;
    public long freeSpace;
}
