package org.jsoup.parser;

/**
 * Joins path parts into one string, in order.
 */
public final class PathJoiner {

    private PathJoiner() {
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }
}
