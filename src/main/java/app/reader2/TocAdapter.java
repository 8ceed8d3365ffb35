/*
 * Shows table-of-contents entries for TocFragment in a RecyclerView: a top-level row for view type
 * 0 and a sub-entry row with an icon otherwise. Items of kind 69905 are shown from their bookmark
 * (title and page number); other kinds are shown from their chapter's userName. Binding highlights
 * the fragment's selectedIndex, greys chapters past the preview limit, and bolds chapters whose
 * token is not in the fragment's items. It also attaches a click listener built by
 * createClickListener.
 */
package app.reader2;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.library.R;

import app.adapter2.ItemClickListener;
import app.support.TextHelper;

import java.util.ArrayList;

public final class TocAdapter extends RecyclerView.Adapter {
    // Parent state
    public final TocFragment fragment;
    // Source of truth: the full list
    public final ArrayList items;
    /**
     * Keeps the caller's list rather than a copy.
     */
    public  TocAdapter(TocFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }


    @Override
    public int getItemCount() { return  items.size(); }

    @Override
    public int getItemViewType(int position) { return ((TocItem) this.items.get(position)).viewType; }

    // updates the UI information based on the data item at a particular position.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list, including any position on an empty list, bind nothing.
        if (!this.items.isEmpty() && position >= 0 && position < this.items.size()) {
            boolean isSelected;
            if (holder instanceof TocViewHolder) {
                TocViewHolder viewHolder = (TocViewHolder) holder;
                String title = "";

                TextView titleView = viewHolder.titleView;
                TocItem tocItem = (TocItem) items.get(position);
                // A null bookmark, chapter or name falls back to an empty title, so a recycled row
                // never keeps an old one.
                String content = tocItem.kind == 69905
                        ? (tocItem.bookmark == null || tocItem.bookmark.title == null ? "" : tocItem.bookmark.title)
                        : (tocItem.chapter == null || tocItem.chapter.userName == null ? "" : tocItem.chapter.userName);
                titleView.setText(content);

                TocItem item = (TocItem)this.items.get(position);
                // The page number shows only for a bookmark item with a non-empty pageNumber;
                // chapter items hide it with GONE.
                boolean isShowPage = !TextUtils.isEmpty(item.kind == 69905 && item.bookmark != null ? item.bookmark.pageNumber : "");
                viewHolder.pageView.setVisibility(isShowPage ? android.view.View.VISIBLE : android.view.View.GONE);
                viewHolder.pageView.setText((item = (TocItem)this.items.get(position)).kind == 69905 && item.bookmark != null ? item.bookmark.pageNumber : "");
                // The selected row is drawn in orange. Other rows reset to a black title and gray
                // page text, which recycled holders need.
                isSelected = this.fragment.selectedIndex == position;
                if (isSelected) {
                    viewHolder.titleView.setTextColor(this.fragment.getResources().getColor(R.color.txt_orange));
                    viewHolder.pageView.setTextColor(this.fragment.getResources().getColor(R.color.txt_orange));
                } else {
                    viewHolder.titleView.setTextColor(this.fragment.getResources().getColor(R.color.black));
                    viewHolder.pageView.setTextColor(this.fragment.getResources().getColor(R.color.txt_newspaper_gray));
                }
                // In preview mode, a chapter whose version is at least previewMaxChapter + 1 is
                // greyed and its click only shows a toast. For example, with previewMaxChapter 3,
                // versions 4 and above are locked.
                if (this.fragment.isPreview && this.fragment.previewMaxChapter + 1 <= ((TocItem) this.items.get(position)).chapter.version) {
                    viewHolder.titleView.setTextColor(this.fragment.getResources().getColor(R.color.gray_cccccc));
                    viewHolder.itemView.setOnClickListener(new TocPreviewClickListener());
                } else {
                    viewHolder.itemView.setOnClickListener(this.createClickListener((TocItem) this.items.get(position)));
                }

                // Style 0 is normal and 1 is bold: chapters whose token appears in the fragment's
                // items list are normal, and the rest are bold.
                if (((TocItem) this.items.get(position)).chapter != null) {
                    title = ((TocItem) this.items.get(position)).chapter.token;
                    if (this.fragment.items.contains(title)) {
                        viewHolder.titleView.setTypeface((Typeface) null, 0);
                    } else {
                        viewHolder.titleView.setTypeface((Typeface) null, 1);
                    }
                }
            }

            if (holder instanceof SubTocViewHolder) {
                SubTocViewHolder viewHolder = (SubTocViewHolder) holder;
                TextView title_ = viewHolder.subTitleView;
                TocItem item1 = (TocItem) items.get(position);
                String content_ = item1.kind == 69905
                        ? (item1.bookmark == null || item1.bookmark.title == null ? "" : item1.bookmark.title)
                        : (item1.chapter == null || item1.chapter.userName == null ? "" : item1.chapter.userName);
                title_.setText(content_);

                // Sub rows also swap their point icon between orange and gray with the selection.
                isSelected = this.fragment.selectedIndex == position;
                if (isSelected) {
                    viewHolder.subTitleView.setTextColor(this.fragment.getResources().getColor(R.color.txt_orange));
                    viewHolder.pageView.setTextColor(this.fragment.getResources().getColor(R.color.txt_orange));
                    viewHolder.iconView.setImageDrawable(this.fragment.getResources().getDrawable(R.drawable.icon_contents_point_orange));
                } else {
                    viewHolder.subTitleView.setTextColor(this.fragment.getResources().getColor(R.color.black));
                    viewHolder.pageView.setTextColor(this.fragment.getResources().getColor(R.color.gray_7a7a7a));
                    viewHolder.iconView.setImageDrawable(this.fragment.getResources().getDrawable(R.drawable.icon_contents_point_gray));
                }

                if (this.fragment.isPreview && this.fragment.previewMaxChapter + 1 <= ((TocItem) this.items.get(position)).chapter.version) {
                    viewHolder.subTitleView.setTextColor(this.fragment.getResources().getColor(R.color.gray_cccccc));
                    viewHolder.itemView.setOnClickListener(new TocPreviewClickListener());
                } else {
                    viewHolder.itemView.setOnClickListener(this.createClickListener((TocItem) this.items.get(position)));
                }

                // Same normal/bold rule as top-level rows, keyed on the chapter's token.
                if (this.fragment.items.contains(((TocItem) this.items.get(position)).chapter.token)) {
                    viewHolder.subTitleView.setTypeface((Typeface) null, 0);
                } else {
                    viewHolder.subTitleView.setTypeface((Typeface) null, 1);
                }
            }
        }

    }

    // creates and returns view holders that are used by the adapter
    // to display the content.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Both layouts use the same page-number id, so either holder exposes a pageView.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_toc_item, parent, false);
            TocViewHolder holder = new TocViewHolder(v);
            holder.titleView = (TextView) v.findViewById(R.id.tv_title);
            holder.pageView = (TextView) v.findViewById(R.id.tv_page_number);
            return holder;
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_toc_sub_item, parent, false);
            SubTocViewHolder holder = new SubTocViewHolder(v);
            holder.iconView = (ImageView) v.findViewById(R.id.iv_sub_icon);
            holder.subTitleView = (TextView) v.findViewById(R.id.tv_sub_title);
            holder.pageView = (TextView) v.findViewById(R.id.tv_page_number);
            return holder;
        }
    }
    /**
     * Bookmark items open a page index: a numeric pageNumber above 0 drops by one, so "12" opens
     * 11. "0" or a negative value is kept, and a null or non-numeric value gives 0. Other kinds
     * open their chapter.
     */
    public ItemClickListener createClickListener(TocItem bookmarkDataSet) {
        if (bookmarkDataSet.kind == 69905) {
            String pageNumber = bookmarkDataSet.bookmark == null ? null : bookmarkDataSet.bookmark.pageNumber;
            int page;
            if (pageNumber != null && TextHelper.isInteger(pageNumber)) {
                page = Integer.parseInt(pageNumber);
                // positive page numbers are 1-based
                if (page > 0) {
                    page--;
                }
            } else {
                page = 0;
            }
            return new ItemClickListener(this.fragment, page);
        }
        return new ItemClickListener(this.fragment, bookmarkDataSet.chapter);
    }
}
