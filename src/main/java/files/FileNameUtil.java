package files;

/**
 * File names that start with a fixed-width prefix: "event" and a ten-digit counter, as the
 * crash-report files are named, so ordering by the prefix orders by the counter.
 */
public final class FileNameUtil {
    public static final int FILE_NAME_PREFIX_LENGTH = "event".length() + 10;

    private FileNameUtil() {
    }
}
