/*
 * Holds a start and an end PagePosition together with a PageIndex, and compares them field by
 * field. Any field may be null, because equals and hashCode go through Objects, and toString
 * prints "null" in place of a missing index.
 */
package app.reader.model;

import app.reader.page.PageIndex;
import app.reader.page.PagePosition;

import java.util.Objects;

public final class ReadingRange {
    public final PagePosition start;
    public final PagePosition end;
    public final PageIndex index;

    public ReadingRange(PagePosition pagePosition, PagePosition pagePosition2, PageIndex pageIndex) {
        this.start = pagePosition;
        this.end = pagePosition2;
        this.index = pageIndex;
    }

    public final boolean equals(Object object) {
        if (!(object instanceof ReadingRange)) {
            return false;
        }
        ReadingRange readingRange = (ReadingRange)object;
        // Two ranges are equal only when all three fields match. The class is final, so the
        // instanceof check alone settles the type.
        return Objects.equals(this.start, readingRange.start) && Objects.equals((Object)this.end, (Object)readingRange.end) && Objects.equals((Object)this.index, (Object)readingRange.index);
    }

    public final int hashCode() {
        return Objects.hashCode(this.start) ^ Objects.hashCode((Object)this.end) ^ Objects.hashCode((Object)this.index);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("[ ");
        stringBuilder.append(this.start);
        stringBuilder.append(" , ");
        stringBuilder.append(this.end);
        stringBuilder.append(" : ");
        PageIndex pageIndex = this.index;
        // Only the index's int value is printed, so a range at index 4 renders as "[ <start> ,
        // <end> : 4 ]".
        stringBuilder.append(pageIndex == null ? "null" : (Object)Integer.valueOf(pageIndex.value));
        stringBuilder.append(" ]");
        return stringBuilder.toString();
    }
}
