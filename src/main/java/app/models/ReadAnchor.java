/*
 * Holds an immutable reading position made of a numeric id, a publication and an href, compared by
 * value. The constructor throws if publication or href is null, which lets hashCode call
 * href.hashCode directly.
 */
package app.models;

import kotlin.jvm.internal.Intrinsics;

public final class ReadAnchor {
    public final String href;
    public final int id;
    public final String publication;

    public ReadAnchor(int i, String publication, String href) {
        Intrinsics.checkNotNullParameter(publication, "publication");
        Intrinsics.checkNotNullParameter(href, "href");
        this.id = i;
        this.publication = publication;
        this.href = href;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadAnchor)) {
            return false;
        }
        ReadAnchor readAnchor = (ReadAnchor) obj;
        if (this.id == readAnchor.id && Intrinsics.areEqual(this.publication, readAnchor.publication) && Intrinsics.areEqual(this.href, readAnchor.href)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // This equals folding id, publication and href with multiplier 31. For example, id 1,
        // publication "a" and href "b" give (31 + 97) * 31 + 98 = 4066.
        return this.href.hashCode() + ((this.id * 31) + java.util.Objects.hashCode(this.publication)) * 31;
    }

    public final String toString() {
        int i = this.id;
        String str = this.publication;
        return new StringBuilder("ReadAnchor(id=").append(i).append(", publication=").append(str).append(", href=").append(this.href).append(")").toString();
    }
}
