/*
 * Navigation tree node whose title and href are fixed at construction and whose child list starts
 * null and can be assigned later. Equality and hashing recurse into the children, so two trees are
 * equal only when every level matches.
 */
package app.epub.html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * 导航树节点
 */
public final class NavNode {

    /** 标题 */
    @NonNull
    public final String title;

    /** 链接 */
    @NonNull
    public final String href;

    /** 子节点列表 */
    @Nullable
    public ArrayList<NavNode> children = null;

    public NavNode(@NonNull String title, @NonNull String href) {
        this.title = title;
        this.href = href;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof NavNode)) {
            return false;
        } else {
            NavNode other = (NavNode)object;
            if (!Intrinsics.areEqual(this.title, other.title)) {
                return false;
            } else if (!href.equals(other.href)) {
                return false;
            } else if (!Intrinsics.areEqual(this.children, other.children)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        int result = this.title.hashCode();
        result = (result * 31 + href.hashCode()) * 31;
        ArrayList list = this.children;
        // A null list adds 0 but an empty list adds 1. Null and empty children therefore hash
        // differently, and equals also treats them as unequal.
        return result + (list == null ? 0 : list.hashCode());
    }

    public String toString() {
        ArrayList list = this.children;
        // Prints the children under the label "list".
        return "NavNode(title=" + this.title + ", href=" + this.href + ", list=" + list + ")";
    }
}
