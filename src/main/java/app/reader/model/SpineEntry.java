/*
 * Holds a position number and its own copy of an item list. Equality, hashing and the printed form
 * depend on the items alone.
 */
package app.reader.model;

import java.util.ArrayList;

public final class SpineEntry {
    public final int index;
    public final ArrayList items;

    public SpineEntry(int n, ArrayList arrayList) {
        // Because the list is copied, later changes to the caller's list do not alter this entry;
        // a null argument throws NullPointerException.
        this.items = new ArrayList(arrayList);
        this.index = n;
    }

    public final boolean equals(Object object) {
        if (!(object instanceof SpineEntry)) {
            return false;
        }
        SpineEntry spineEntry = (SpineEntry)object;
        // index is not compared, so entries at different positions with equal item lists count as
        // equal.
        if (this.items.equals(spineEntry.items)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.items.hashCode() ^ Boolean.FALSE.hashCode();
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("{ ");
        stringBuilder.append(this.items);
        stringBuilder.append(" }");
        return stringBuilder.toString();
    }
}
