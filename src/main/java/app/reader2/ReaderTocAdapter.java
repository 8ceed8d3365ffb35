/*
 * Binds table-of-contents entries into list rows and chooses each row's indent, size, weight and
 * colour from the owning TocListFragment's state. The fragment supplies the anchor, the start file
 * name and tocEntries, the hrefs already read, which ReaderTocObserver fills; that observer also
 * replaces items and calls notifyDataSetChanged, so every row restyles whenever either changes. A
 * matching anchor or start file comes first, then read status, and the preview flag on the host
 * activity's intent overrides everything with gray.
 */
package app.reader2;

import android.app.Activity;
import android.graphics.Color;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.epub.html.NavItem;
import app.text.StringFormatter;
import kotlin.text.StringsKt;
import kotlin.collections.EmptyList;

import com.caldenor.library.R;

import java.util.ArrayList;
import java.util.List;

public final class ReaderTocAdapter extends RecyclerView.Adapter {
    public final TocListFragment owner;
    /**
     * Starts as the empty list so getItemCount returns 0 until the observer delivers entries.
     */
    public List items = EmptyList.INSTANCE;

    public ReaderTocAdapter(TocListFragment tocListFragment) {
        super();
        this.owner = tocListFragment;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TocItemViewHolder tocItemViewHolder = (TocItemViewHolder) viewHolder;
        NavItem navItem = (NavItem) this.items.get(i);
        Intrinsics.checkNotNullParameter(navItem, "item");
        tocItemViewHolder.item = navItem;
        TextView textView = (TextView) tocItemViewHolder.itemView.findViewById(R.id.title);
        String str = navItem.title;
        int i2 = navItem.depth;
        // Depth 0 gets no indent, depth 1 a tab and depth 2 or more four tabs, each followed by
        // the full-width indent.
        if (i2 != 0) {
            String str2 = tocItemViewHolder.fullwidthIndent;
            if (i2 != 1) {
                str = tocItemViewHolder.deepIndent + str2 + str;
            } else {
                str = tocItemViewHolder.tabIndent + str2 + str;
            }
        }
        textView.setText(str);
        textView.setTextSize(i2 == 0 ? 16.0f : 15.0f);
        textView.setTypeface(textView.getTypeface(), 1);
        TocListFragment tocListFragment = tocItemViewHolder.owner;
        String anchor = tocListFragment.anchor;
        String str3 = navItem.href;
        styled:
        {
            // Style 1 is bold and 0 normal; the entry whose href equals the anchor is drawn bold
            // orange.
            if (anchor != null && str3.equals(anchor)) {
                textView.setTypeface(null, 1);
                textView.setTextColor(textView.getResources().getColor(R.color.orange));
            } else {
                // Without an anchor, highlight the entry that matches the start file
                if (tocListFragment.anchor == null && tocListFragment.startHref != null) {
                    // The href is split on dots with empty pieces dropped, one piece is picked
                    // with StringFormatter.getFromEnd when there are two or more, and it is
                    // compared with the start file's text before its first dot; containment either
                    // way counts, so a start file "ch1.xhtml" gives "ch1", which matches a piece
                    // "ch1_part".
                    NavItem navItem2 = tocItemViewHolder.item;
                    Intrinsics.checkNotNull(navItem2);
                    Iterable iterable2 = (Iterable) StringsKt.split(navItem2.href, new String[]{"."}, false, 0);
                    ArrayList arrayList2 = new ArrayList();
                    for (Object next3 : iterable2) {
                        if (((String) next3).length() > 0) {
                            arrayList2.add(next3);
                        }
                    }
                    // An href made only of dots leaves no pieces and is never highlighted here.
                    if (!arrayList2.isEmpty()) {
                        String str4 = (String) (arrayList2.size() >= 2
                                ? StringFormatter.getFromEnd(2, arrayList2)
                                : arrayList2.get(0));
                        String str5 = tocListFragment.startHref;
                        Intrinsics.checkNotNull(str5);
                        String startName = (String) StringsKt.split(str5, new String[]{"."}, false, 0).get(0);
                        if (StringsKt.contains(startName, str4, false)
                                || StringsKt.contains(str4, startName, false)) {
                            textView.setTypeface(null, 1);
                            textView.setTextColor(textView.getResources().getColor(R.color.orange));
                            break styled;
                        }
                    }
                }
                // Reached with no highlight; a top-level entry whose own href was read takes the
                // else branch and is drawn normal weight.
                if (i2 != 0 || !((List) tocListFragment.tocEntries).contains(str3)) {
                    childCheck:
                    {
                        // Collects every item in the owner's adapter whose rootHref is this href
                        // and whose depth is above 0; if any of them is unread, the labelled break
                        // falls through to the check below.
                        if (i2 == 0) {
                            // A top-level entry counts as read once all its sub-entries were read
                            Iterable iterable = (Iterable) tocListFragment.adapter.items;
                            ArrayList arrayList = new ArrayList();
                            for (Object next : iterable) {
                                NavItem child = (NavItem) next;
                                if (Intrinsics.areEqual(child.rootHref, str3) && child.depth > 0) {
                                    arrayList.add(next);
                                }
                            }
                            // With no children the block is left and the entry falls to the bold
                            // or normal rule below.
                            if (!arrayList.isEmpty()) {
                                nextChild:
                                for (NavItem child : (ArrayList<NavItem>) arrayList) {
                                    for (String read : (Iterable<String>) tocListFragment.tocEntries) {
                                        if (child.href.equals(read)) {
                                            continue nextChild;
                                        }
                                    }
                                    break childCheck;
                                }
                                textView.setTypeface(null, 0);
                                textView.setTextColor(Color.BLACK);
                                break styled;
                            }
                        }
                    }
                    // Read sub-entries are normal weight; unread entries, and top-level entries
                    // with an unread child or no children, are bold, all in black.
                    if (i2 > 0 && ((List) tocListFragment.tocEntries).contains(str3)) {
                        textView.setTypeface(null, 0);
                        textView.setTextColor(Color.BLACK);
                    } else {
                        textView.setTypeface(null, 1);
                        textView.setTextColor(Color.BLACK);
                    }
                } else {
                    textView.setTypeface(null, 0);
                    textView.setTextColor(Color.BLACK);
                }
            }
        }
        Activity activity = tocListFragment.getActivity();
        Intent intent;
        boolean z2;
        // A missing activity or intent counts as not a preview.
        if (activity != null && (intent = activity.getIntent()) != null) {
            z2 = intent.getBooleanExtra("EPUB_IS_PREVIEW", false);
        } else {
            z2 = false;
        }
        // Applied last, so in preview mode even the anchor highlight is replaced by normal gray
        // text.
        if (z2) {
            textView.setTypeface(null, 0);
            textView.setTextColor(textView.getResources().getColor(R.color.gray_cccccc));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        TocListFragment tocListFragment = this.owner;
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(tocListFragment.requireContext()).inflate(
                R.layout.view_toc_item,
                viewGroup,
                false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new TocItemViewHolder(tocListFragment, view);
    }
}
