package grid;

import androidx.recyclerview.widget.HoverSlot;

import app.util.MultiRoleHolder;

/**
 * A row indicator column of a barcode grid: its slots (secondary, one per image row from the
 * bounds' min to max) and the bounds; rowMajor marks the column read along rows (the left one).
 */
public final class GridState extends MultiRoleHolder {
    public final GridBounds bounds;
    public final boolean rowMajor;

    public GridState(GridBounds bounds, boolean rowMajor) {
        super(17, new GridBounds(bounds), null);
        this.bounds = (GridBounds) primary;
        this.secondary = new HoverSlot[bounds.max - bounds.min + 1];
        this.rowMajor = rowMajor;
    }

    /** The slot index of an image row. */
    public int indexOf(int imageRow) {
        return toZeroBased(imageRow);
    }

    /** Clears the slots whose row lies past the grid's row count. */
    public void applyGrid(HoverSlot[] slots, HoverSlot grid) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].row > grid.row) {
                slots[i] = null;
            }
        }
    }
}
