/*
 * Immutable table-of-contents entry with a title, href, depth and optional root href.
 * ChapterNavigator walks lists of these and compares href with its current anchor. Equality,
 * hashing and the text form use all four fields.
 */
package app.epub.html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * 目录项
 */
public final class NavItem {
    /** 标题 */
    @NonNull
    public final String title;

    /** 链接 */
    @NonNull
    public final String href;

    /** 层次 */
    @NonNull
    public final int depth;

    /** 根链接 */
    @Nullable
    public final String rootHref;

    /**
     * Parameter order differs from field order: depth comes first here.
     */
    public NavItem(int depth, @NonNull String title, @NonNull String href, @Nullable String rootHref) {
        this.title = title;
        this.href = href;
        this.depth = depth;
        this.rootHref = rootHref;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof NavItem)) {
            return false;
        } else {
            NavItem other = (NavItem)object;
            // The string fields are compared with null-tolerant Intrinsics.areEqual, which matters
            // for rootHref, the only nullable field; depth is compared by value.
            if (!Intrinsics.areEqual(this.title, other.title)) {
                return false;
            } else if (!Intrinsics.areEqual(this.href, other.href)) {
                return false;
            } else if (this.depth != other.depth) {
                return false;
            } else if (!Intrinsics.areEqual(this.rootHref, other.rootHref)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        int result = this.title.hashCode();
        // Fields are folded in the order title, href, depth, rootHref, multiplying the running
        // value by 31 at each step.
        result = (result * 31 + this.href.hashCode()) * 31 + this.depth;
        String root = this.rootHref;
        int rootHash;
        // A null rootHref contributes 0 to the hash.
        if (root == null) {
            rootHash = 0;
        } else {
            rootHash = root.hashCode();
        }

        return result * 31 + rootHash;
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder()).append("NavItem(title=").append(this.title).append(", href=").append(this.href).append(", depth=").append(this.depth).append(", rootHref=");
        return builder.append(this.rootHref).append(")").toString();
    }
}
