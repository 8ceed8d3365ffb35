/*
 * Holds one bottom-sheet row (display name, whether it is the chosen entry, and item type), with
 * value equality over all three fields.
 */
package app.subtitle;

import java.util.Objects;

public final class BottomSheetInfo {
    public boolean chosen;
    public final String itemType;
    public final String uiName;

    public BottomSheetInfo(String uiName, boolean chosen, String itemType) {
        this.uiName = uiName;
        this.chosen = chosen;
        this.itemType = itemType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BottomSheetInfo)) {
            return false;
        }
        BottomSheetInfo bottomSheetInfo = (BottomSheetInfo) obj;
        // chosen takes part in equality, so flipping it on a stored instance changes what equals
        // and hashCode return.
        if (!Objects.equals(this.uiName, bottomSheetInfo.uiName) || this.chosen != bottomSheetInfo.chosen || !Objects.equals(this.itemType, bottomSheetInfo.itemType)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        // Computes (uiName.hashCode()*31 + (chosen ? 1 : 0))*31 + itemType.hashCode(); for uiName
        // "a" (97), chosen true and itemType "b" (98) this gives (3007+1)*31 + 98 = 93346.
        int hashCode = this.uiName.hashCode() * 31;
        boolean chosen = this.chosen;
        if (chosen) {
            i = 1;
        } else {
            i = 0;
        }
        int i3 = (hashCode + i) * 31;
        return this.itemType.hashCode() + i3;
    }

    @Override
    public final String toString() {
        boolean chosen = this.chosen;
        StringBuilder sb = new StringBuilder("BottomSheetInfo(uiName=");
        sb.append(this.uiName);
        // The chosen flag is printed under the label isChoose.
        sb.append(", isChoose=");
        sb.append(chosen);
        sb.append(", itemType=");
        sb.append(this.itemType);
        sb.append(")");
        return sb.toString();
    }
}
