/*
 * Shows a collapsible chapter list in a RecyclerView. Each entry of items is a ChapterData whose
 * type picks the row kind: 0 gives a header row with a title and an up or down arrow, and any
 * other value gives a chapter row with a title and a time. getItemViewType reads that type,
 * onCreateViewHolder inflates the matching layout and caches its views in a holder, and
 * onBindViewHolder fills the holder and attaches a ClickActionListener bound to the holder and
 * this adapter. Callers change the list by editing items directly and then calling refreshItems.
 */
package app.adapter2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.danmaku.ui.ChapterData;
import com.google.android.exoplayer2.util.Util;
import kotlin.jvm.internal.Intrinsics;

import com.example.pubushow.R;
import com.example.pubushow.bottomview.ChapterView;
import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.network.beans.ZiZiChapterSections;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public final class ChapterAdapter extends RecyclerView.Adapter {

    public final ChapterView chapterView;

    /**
     * Every element must be a ChapterData. getItemViewType and onBindViewHolder cast without
     * checking, so any other element throws ClassCastException.
     */
    public ArrayList items;

    public ChapterAdapter(ChapterView chapters) {
        this.chapterView = chapters;
        this.items = new ArrayList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Type 0 gets the header layout, and every other value gets the chapter-row layout. This
        // matches the split in onBindViewHolder.
        if (viewType == 0) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_view_header, parent, false);
            Intrinsics.checkNotNullExpressionValue(headerView, "itemView");
            ChapterHeaderViewHolder holder = new ChapterHeaderViewHolder(headerView);
            View iv_arrow = headerView.findViewById(R.id.iv_arrow);
            Intrinsics.checkNotNullExpressionValue(iv_arrow, "view.findViewById(R.id.iv_arrow)");
            holder.arrowView = (ImageView) iv_arrow;

            View tv_header_title = headerView.findViewById(R.id.tv_header_title);
            Intrinsics.checkNotNullExpressionValue(tv_header_title, "view.findViewById(R.id.tv_header_title)");
            holder.titleView = (TextView) tv_header_title;

            return holder;
        } else {
            View cellView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_view_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(cellView, "itemView");
            ChapterItemViewHolder chapterItemViewHolder = new ChapterItemViewHolder(cellView);

            View tv_chapter_title = cellView.findViewById(R.id.tv_chapter_title);
            Intrinsics.checkNotNullExpressionValue(tv_chapter_title, "view.findViewById(R.id.tv_chapter_title)");
            chapterItemViewHolder.titleView = (TextView) tv_chapter_title;

            View tv_chapter_time = cellView.findViewById(R.id.tv_chapter_time);
            Intrinsics.checkNotNullExpressionValue(tv_chapter_time, "view.findViewById(R.id.tv_chapter_time)");
            chapterItemViewHolder.timeView = (TextView) tv_chapter_time;

            return chapterItemViewHolder;
        }
    }

    /**
     * Rebinds every row. Call it after editing items, because the adapter sends no finer-grained
     * change notifications.
     */
    public final void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClickActionListener clickActionListener;
        // The instanceof checks turn a holder of the wrong kind into a no-op instead of a crash.
        if (getItemViewType(position) == 0) {
            if (holder instanceof ChapterHeaderViewHolder) {
                ChapterHeaderViewHolder chapterHeaderViewHolder = (ChapterHeaderViewHolder) holder;
                final TextView tvHeaderTitle = chapterHeaderViewHolder.titleView;
                // Cleared before rebinding because RecyclerView reuses holders across positions.
                tvHeaderTitle.setText("");
                // A fresh listener is made on each bind so it refers to the holder's current
                // position. Header rows pass 17 and chapter rows pass 16 to the same listener
                // class.
                clickActionListener = new ClickActionListener(17, chapterHeaderViewHolder, this);
                View view = chapterHeaderViewHolder.itemView;
                view.setOnClickListener(clickActionListener);
                Object item = items.get(position);
                Intrinsics.checkNotNullExpressionValue(item, "chapterListDatas[position]");
                ChapterData data = (ChapterData) item;

                tvHeaderTitle.setText(data.title);
                // The arrow points up when the group is open and down when it is closed.
                if (data.isOpen) {
                    chapterHeaderViewHolder.arrowView.setImageResource(R.drawable.icon_up_arrows_orange);
                } else {
                    chapterHeaderViewHolder.arrowView.setImageResource(R.drawable.icon_down_arrows_orange);
                }
            }
        } else if (holder instanceof ChapterItemViewHolder) {
            ChapterItemViewHolder chapterItemViewHolder = (ChapterItemViewHolder) holder;
            TextView tvChapterTitle = chapterItemViewHolder.titleView;
            tvChapterTitle.setText("");
            TextView tvChapterTime = chapterItemViewHolder.timeView;
            tvChapterTime.setText("");
            clickActionListener = new ClickActionListener(16, chapterItemViewHolder, this);
            chapterItemViewHolder.itemView.setOnClickListener(clickActionListener);
            Object item = items.get(position);
            ChapterData data = (ChapterData) item;
            // The title and time come from the chapter sections object, not from the ChapterData
            // fields.
            final ZiZiChapterSections chapter = data.chapter;

            tvChapterTitle.setText(chapter.getTitle());
            bindTimeText(chapterItemViewHolder, chapter);
        }
    }

    /**
     * Public and static so one row's title colour and time can be refreshed without a full rebind.
     * The title colour shows which branch ran.
     */
    public static void bindTimeText(ChapterItemViewHolder itemViewHolder, ZiZiChapterSections section) {
        Intrinsics.checkNotNullParameter(section, "section");
        // A new builder and formatter are made per call, in the default locale. getStringForTime
        // clears the builder before it writes.
        StringBuilder sFormatBuilder = new StringBuilder();
        Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());

        final TextView tvTitle = itemViewHolder.titleView;
        TextView tvChapterTime = itemViewHolder.timeView;
        // With no total time the title turns black and the time shows getPosition times 1000 as
        // milliseconds. For example, 75 becomes 75000 ms and shows as 01:15, and 3725 shows as
        // 1:02:05.
        if (section.getTotalTime() == null) {
            tvTitle.setTextColor(Color.parseColor("#000000"));
            tvChapterTime.setText(Util.getStringForTime(sFormatBuilder, sFormatter, section.getPosition() * 1000));
        } else {
            tvTitle.setTextColor(Color.parseColor("#ff8800"));
            // With a total time the title turns orange. getCurrentTime is passed unscaled, so it
            // must already be in milliseconds, and the total is appended after " / " exactly as
            // returned.
            tvChapterTime.setText(Util.getStringForTime(sFormatBuilder, sFormatter, section.getCurrentTime()) + " / " + section.getTotalTime());
        }
    }

    /**
     * Returns the stored ChapterData type, so the data decides header versus chapter row, not the
     * index.
     */
    @Override
    public final int getItemViewType(int position) {
        Object item = items.get(position);
        ChapterData data = (ChapterData) item;
        return data.type;
    }
}
