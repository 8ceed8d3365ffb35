package app.reader.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The start's version check: the app's version against the newest and the least version the server supports. */
public class VersionCompareTest {

    @Test
    public void versionsComparePartByPartAsNumbers() {
        assertEquals(-1, ReaderUtils.compareVersions("1.0.0", "6.9.9"));
        assertEquals(0, ReaderUtils.compareVersions("1.0.0", "1.0.0"));
        assertEquals(-1, ReaderUtils.compareVersions("1.3", "1.10"));
        assertEquals(1, ReaderUtils.compareVersions("2.0", "1.10"));
        // with the shared parts equal, the longer version is the newer
        assertEquals(1, ReaderUtils.compareVersions("1.2.1", "1.2"));
    }

    @Test
    public void unusableVersionsCompareAsMinusTwo() {
        assertEquals(-2, ReaderUtils.compareVersions(null, "1.0"));
        assertEquals(-2, ReaderUtils.compareVersions("7", "1.0"));
        assertEquals(-2, ReaderUtils.compareVersions("1.x.0", "1.0.0"));
    }
}
