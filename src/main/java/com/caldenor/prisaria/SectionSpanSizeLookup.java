/*
 * Decides how many grid columns each RecyclerView item takes, with kind choosing whose list is
 * read: 0 a ReserveListActivity, 1 a HomeFragment, 2 a ReadingProgressFragment, and any other
 * value a DigestCategoryListFragment. Section-like rows take the full sectionSpan, and ordinary
 * rows usually take one column.
 */
package com.caldenor.prisaria;

import com.caldenor.prisaria.fragment.allyoucanscroll.DigestCategoryListFragment;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.LibraryReadingProgressDetail;
import app.digest.HomeFragment;
import app.digest.ItemType;
import app.digest.ReadingProgressFragment;

import java.util.ArrayList;

public final class SectionSpanSizeLookup extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final Object owner;
    public final int sectionSpan;

    public SectionSpanSizeLookup(Object object, int span, int kind) {
        this.kind = kind;
        this.owner = object;
        this.sectionSpan = span;
    }

    @Override
    public final int getSpanSize(int position) {
        int n;
        switch (kind) {
            case 0:
                // Rows whose title is exactly "SECTION_DATE" act as headers and span sectionSpan;
                // the same rule applies to kind 2.
                return ((ElementDetail) ((ReserveListActivity) owner).reserves.get(position)).getTitle().equals("SECTION_DATE")
                        ? sectionSpan : 1;
            case 1:
                // Spans follow the enum ordinal: 8 takes one column, 0 to 7 and 9 take
                // sectionSpan, and any higher ordinal takes two columns.
                switch (((ItemType) ((HomeFragment) owner).itemTypes.get(position)).ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                        n = sectionSpan;
                        break;
                    case 8:
                        n = 1;
                        break;
                    default:
                        n = 2;
                        break;
                }
                return n;
            case 2:
                return ((LibraryReadingProgressDetail) ((ReadingProgressFragment) owner).records.get(position)).getTitle().equals("SECTION_DATE")
                        ? sectionSpan : 1;
            default:
                ArrayList items = ((DigestCategoryListFragment) owner).items;
                // Positions up to items.size() take one column and later positions take the whole
                // row. With 4 items, positions 0 to 4 span 1 and position 5 spans sectionSpan.
                return position >= items.size() + 1 ? sectionSpan : 1;
        }
    }
}
