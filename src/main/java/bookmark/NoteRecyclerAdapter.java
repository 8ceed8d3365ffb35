/*
 * Binds NoteItem rows from items into a RecyclerView for NoteListFragment, using the note layout
 * for view type 0 and the highlight layout for any other type. getItemViewType picks the type from
 * NoteItem.type, and onCreateViewHolder inflates the matching holder and fills its views.
 * onBindViewHolder sets colour and text, then attaches a click listener that returns the row to
 * the caller and a long-click listener that offers removal. Both listeners capture the position at
 * bind time.
 */
package bookmark;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.library.R;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class NoteRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final NoteListFragment fragment;
    /**
     * List of NoteItem; getItemCount and binding read it directly.
     */
    public ArrayList items;


    public NoteRecyclerAdapter(NoteListFragment fragment,ArrayList items ) {
        super();
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // 0 for notes and unknown types, 1 for highlights
    @Override
    public int getItemViewType(int position) {
        String type = ((NoteItem) items.get(position)).type;
        boolean isNote = "note".equals(type);
        int viewType;
        // The ternary is true for "note" or "new_note"; "highlight" fails it and reaches the next
        // check.
        if (!isNote ? "new_note".equals(type) : true) {
            viewType = 0;
        } else if ("highlight".equals(type)) {
            viewType = 1;
        } else {
            viewType = 0;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Positions outside the list leave the holder as it was.
        if (!items.isEmpty() && position >= 0 && position < items.size()) {
            NoteItem noteItem = (NoteItem) items.get(position);

            // colorHex must be in a format Color.parseColor accepts, such as "#FFAA00", or the
            // call throws IllegalArgumentException.
            int color = Color.parseColor(noteItem.style.colorHex);
            // The Java literal "\\t" is a backslash followed by t, so only that two-character
            // sequence is removed, not tab characters.
            String filterContentWithoutWhiteSpace = noteItem.selectedText.replace("\\t", "");
            // Removes every occurrence of the marker, matching case.
            filterContentWithoutWhiteSpace = StringsKt.replace(filterContentWithoutWhiteSpace, "PubuNewline", "", false);

            if (holder instanceof HighlightViewHolder) {
                HighlightViewHolder highlightHolder = (HighlightViewHolder) holder;
                highlightHolder.icon.setColorFilter(color);
                highlightHolder.titleView.setText(filterContentWithoutWhiteSpace);
                highlightHolder.chapterView.setText(noteItem.chapterTitle);
            }

            if (holder instanceof NoteViewHolder) {
                NoteViewHolder noteHolder = (NoteViewHolder) holder;
                noteHolder.icon.setColorFilter(color);
                noteHolder.titleView.setText(filterContentWithoutWhiteSpace);
                // Content counts as present unless both title and note are empty; a null part is
                // shown as an empty string.
                boolean hasContent = !(TextUtils.isEmpty(noteItem.title) && TextUtils.isEmpty(noteItem.note));
                TextView contentView = noteHolder.contentView;
                contentView.setVisibility(hasContent ? android.view.View.VISIBLE : android.view.View.GONE);
                // Title and note are joined by a newline, so title "Ch 1" with a null note shows
                // "Ch 1\n".
                contentView.setText((noteItem.title == null ? "" : noteItem.title) + "\n"
                        + (noteItem.note == null ? "" : noteItem.note));
            }

            // Action 0 makes a tap return this row to the caller through the fragment.
            ActionClickListener clickListener = new ActionClickListener(fragment, position, 0);
            View itemView = holder.itemView;
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(new EpubNoteLongClickListener(fragment, holder, noteItem, this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the highlight layout.
        if (viewType == 0) {
            int resId = R.layout.epub_note_item;
            View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            NoteViewHolder holder = new NoteViewHolder(view);

            View child = view.findViewById(R.id.note_icon);
            holder.icon = (ImageView) child;
            child = view.findViewById(R.id.tv_select_title);
            holder.titleView = (TextView) child;
            child = view.findViewById(R.id.tv_note_content);
            holder.contentView = (TextView) child;
            return holder;
        } else {
            int resId = R.layout.epub_select_text_item;
            View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            HighlightViewHolder holder = new HighlightViewHolder(view);
            View child = view.findViewById(R.id.line_icon);
            holder.icon = (ImageView) child;
            child = view.findViewById(R.id.tv_chapter_title);
            holder.chapterView = (TextView) child;
            child = view.findViewById(R.id.tv_select_title);
            holder.titleView = (TextView) child;
            return holder;
        }
    }
}
