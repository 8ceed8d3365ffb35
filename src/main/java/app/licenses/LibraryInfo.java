/*
 * Holds a space-separated name/version list fixed at construction. On each describe, the current
 * entries of the linked handler's item set are formatted and appended.
 */
package app.licenses;

import java.util.Iterator;
import java.util.Set;

public final class LibraryInfo {

    public final CompositeHandler source;

    public final String versionsText;

    public LibraryInfo(Set<LibraryVersion> set, CompositeHandler compositeHandler) {
        this.versionsText = formatVersions(set);
        this.source = compositeHandler;
    }

    public static String formatVersions(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        // Entries appear in the set's iteration order. For lib 1.0 and core 2.3 the text is
        // lib/1.0 core/2.3, and an empty set gives an empty string.
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.libraryName);
            sb.append('/');
            sb.append(next.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String describe() {
        CompositeHandler compositeHandler = this.source;
        // With no handler items, the result is exactly versionsText, with no trailing space.
        if (compositeHandler.getItems().isEmpty()) {
            return this.versionsText;
        }
        return this.versionsText + " " + formatVersions(compositeHandler.getItems());
    }
}
