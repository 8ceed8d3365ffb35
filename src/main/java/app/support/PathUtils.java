package app.support;

import java.io.File;

public final class PathUtils {

    /** The absolute form of a path. */
    public static String resolvePath(String path) {
        return new File(path).getAbsolutePath();
    }
}
