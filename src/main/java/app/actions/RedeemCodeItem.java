/*
 * Bundles a category name, an int cover value and a click action into one value whose equals,
 * hashCode and toString all use those three fields, so two items built from equal arguments are
 * equal and share a hash.
 */
package app.actions;

public final class RedeemCodeItem {
    /**
     * The only non-final field; reassigning it on an item held in a HashSet or used as a HashMap
     * key changes its hash.
     */
    public String categoryName;
    public final int localCover;
    public final ActionLambda clickAction;

    public RedeemCodeItem(String categoryName, int localCover, ActionLambda clickAction) {
        this.categoryName = categoryName;
        this.localCover = localCover;
        this.clickAction = clickAction;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RedeemCodeItem)) return false;
        RedeemCodeItem that = (RedeemCodeItem) other;
        if (!this.categoryName.equals(that.categoryName)) return false;
        if (this.localCover != that.localCover) return false;
        return this.clickAction.equals(that.clickAction);
    }

    @Override
    public final int hashCode() {
        int result = this.categoryName.hashCode();
        result = 31 * result + this.localCover;
        result = 31 * result + this.clickAction.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "RedeemCodeItem(categoryName=" + this.categoryName + ", localCover=" + this.localCover + ", clickAction=" + this.clickAction + ")";
    }
}
