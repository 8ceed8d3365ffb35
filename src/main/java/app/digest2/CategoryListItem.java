/*
 * Pairs a category bean with a mutable chosen flag, which the adapter and the save task read
 * directly.
 */
package app.digest2;

import com.caldenor.network.beans.DigestCategoryList;

public final class CategoryListItem {
    public boolean chosen;
    public DigestCategoryList.DataBean category;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryListItem)) {
            return false;
        }
        CategoryListItem categoryListItem = (CategoryListItem) obj;
        // Both fields count toward equality, so toggling chosen changes equals and hashCode; an
        // item toggled while it is a key in a hash-based collection can no longer be found there.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.category, categoryListItem.category) || this.chosen != categoryListItem.chosen) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Unlike equals, this dereferences category, so category must be non-null.
        int hashCode = this.category.hashCode() * 31;
        boolean chosen = this.chosen;
        if (chosen) {
            chosen = true;
        }
        return ((hashCode + (chosen ? 1 : 0)) * 31) + 0;
    }

    @Override
    public final String toString() {
        boolean chosen = this.chosen;
        return "CategoryListItem(digestCategoryList=" + this.category + ", choose=" + chosen + ", hasColorFilter=false)";
    }
}
