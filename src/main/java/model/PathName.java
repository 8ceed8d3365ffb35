/*
 * A path held as its list of string segments: parse splits on slashes, while append, popLast and
 * popFirst each build a new PathName on a copied list and leave the receiver as it was. Equality
 * and hashing follow the segment list, so "a//b/" and "a/b" parse to equal paths.
 */
package model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A slash-separated resource path ("projects/p/databases/d/documents/c/x") as its segments.
 */
public final class PathName {
    /**
     * EMPTY has zero segments, so getLastSegment and popLast throw on it.
     */
    public static final PathName EMPTY = new PathName(new ArrayList<>());

    public final List<String> segments;

    public PathName(List<String> segments) {
        this.segments = segments;
    }

    /** Empty segments are skipped, so leading, trailing and doubled slashes are ignored. */
    public static PathName parse(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new PathName(segments);
    }

    public String getSegment(int index) {
        return segments.get(index);
    }

    public String getLastSegment() {
        return segments.get(segments.size() - 1);
    }

    public PathName append(String segment) {
        List<String> appended = new ArrayList<>(segments);
        appended.add(segment);
        return new PathName(appended);
    }

    public PathName popLast() {
        // Copying the sublist keeps the result from sharing storage with this path; "a/b/c" gives
        // "a/b".
        return new PathName(new ArrayList<>(segments.subList(0, segments.size() - 1)));
    }

    public PathName popFirst(int count) {
        // popFirst(5) on "projects/p/databases/d/documents/c/x" leaves "c/x"; a count above the
        // size throws.
        return new PathName(new ArrayList<>(segments.subList(count, segments.size())));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PathName && segments.equals(((PathName) other).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join("/", segments);
    }
}
