package archive;

/**
 * Where a ZIP file's central directory lies, as its end record gives it: the offset of its first
 * byte and its size, both in bytes (CommonUtils.readZipEndRecord).
 */
public final class CentralDirectory {
    public long offset;
    public long size;
}
