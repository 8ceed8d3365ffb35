/*
 * Shows a fragment's note list in a RecyclerView, one reader_note_item row per NoteItem.
 * ReaderNoteFragment builds and sorts the NoteItem list and passes it, with itself, to the
 * constructor. onCreateViewHolder inflates rows into NoteViewHolder, and onBindViewHolder fills
 * them. Type 1 rows show a text note with a Glide-loaded page thumbnail, and type 2 rows show
 * handwriting drawn by a LoadTask on the thread pool. Each bound row gets a click listener that
 * navigates by page and a long-press listener that asks to delete the entry; both read the
 * fragment's shared state.
 */
package app.reader2;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.ui.LoadTask;
import app.cache.AppHolder;
import app.util2.AppUtils;
import com.caldenor.library.R;

import app.text.StringFormatter;

import java.io.File;
import java.util.ArrayList;

public final class NoteAdapter extends RecyclerView.Adapter {
    // Source of truth: the full, sorted list
    public final ArrayList items;
    // Parent state
    public final ReaderNoteFragment fragment;

    /**
     * Used for screen measurements and dp conversion in onBindViewHolder, and handed to each
     * LoadTask.
     */
    public final Context context;

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public NoteAdapter(ReaderNoteFragment fragment, Context context, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public int getItemViewType(int position) { return ((NoteItem) items.get(position)).type; }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list, including any position on an empty list, bind nothing, so
        // the casts and gets below stay in range.
        if (!items.isEmpty() && position >= 0 && position < items.size()) {
            // The page is read once here and reused for the page label and the click listener at
            // the end.
            int pageNum = ((NoteItem) this.items.get(position)).page;
            if (holder instanceof NoteViewHolder) {
                // The fragment sets tocHelper only when attached to a ReaderTocActivity; without
                // it, rows are left unbound.
                if (this.fragment.tocHelper == null) {
                    return;
                }

                NoteViewHolder viewHolder = (NoteViewHolder) holder;
                // On extra-large screens the thumbnail scales with the display; for example, a
                // 1600 px side gives 288 px wide and 384 px high.
                if (AppUtils.isXLarge(context)) {
                    // thumbnail width follows the screen side of the current orientation, height keeps a 3:4 ratio
                    viewHolder.pageImage.getLayoutParams().width =
                            (int)
                                    ((AppUtils.getOrientation(this.context) == 1
                                            ? AppUtils.getScreenWidth(this.context)
                                            : AppUtils.getScreenHeight(this.context))
                                            * 0.18);
                    viewHolder.pageImage.getLayoutParams().height =
                            (int) (viewHolder.pageImage.getLayoutParams().width * 1.3333334f);
                } else {
                    // Other screens use a fixed 85 by 114 dp thumbnail.
                    viewHolder.pageImage.getLayoutParams().width = (int) AppUtils.dpToPx(this.context, 85.0f);
                    viewHolder.pageImage.getLayoutParams().height = (int) AppUtils.dpToPx(this.context, 114.0f);
                }
                // Only text notes (type 1) show the content line; handwriting hides it with GONE
                // so the row collapses.
                boolean isShowNoteContent = ((NoteItem) this.items.get(position)).type == 1;
                viewHolder.contentView.setVisibility(isShowNoteContent ? android.view.View.VISIBLE : android.view.View.GONE);
                if (((NoteItem) this.items.get(position)).type == 2) {
                    // Handwriting rows hand their strokes and page thumbnail path to LoadTask,
                    // which draws into pageImage off the main thread. A failure to start is only
                    // logged, and the title is still set.
                    AsyncTask task = new LoadTask(this.fragment, this.context, ((NoteItem) this.items.get(position)).strokes,
                            ((NoteItem) this.items.get(position)).imagePath, viewHolder.pageImage);
                    try {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    viewHolder.titleView.setText(R.string.FreeHandWrite);
                }

                if (((NoteItem) this.items.get(position)).type == 1) {
                    // Glide loads the thumbnail file scaled with fitCenter and an AppHolder
                    // transition; a null path skips the load.
                    if (((NoteItem) this.items.get(position)).imagePath != null) {
                        Context context = holder.itemView.getContext();
                        File imageFile = new File(((NoteItem) this.items.get(position)).imagePath);
                        ImageView imageView = viewHolder.pageImage;
                        if (imageView != null) {
                            com.bumptech.glide.RequestBuilder builder =
                                    (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(imageFile)
                                            .fitCenter();
                            builder.transition(com.bumptech.glide.GenericTransitionOptions.with(new AppHolder(7, false))).into(imageView);
                        }
                    }

                    // A blank or whitespace-only note text clears the title, so a recycled row
                    // does not keep an earlier note's title.
                    if (((NoteItem) this.items.get(position)).note.text != null
                            && !((NoteItem) this.items.get(position)).note.text.trim().isEmpty()) {
                        viewHolder.titleView.setText(((NoteItem) this.items.get(position)).note.text);
                    } else {
                        viewHolder.titleView.setText("");
                    }

                    // Handwriting text fills the content line when present and not blank;
                    // otherwise a prompt string followed by "..." is shown.
                    if (((NoteItem) this.items.get(position)).note.handwriting != null
                            && !((NoteItem) this.items.get(position)).note.handwriting.trim().isEmpty()) {
                        viewHolder.contentView.setText(((NoteItem) this.items.get(position)).note.handwriting == null
                                ? ""
                                : ((NoteItem) this.items.get(position)).note.handwriting);
                    } else {
                        viewHolder.contentView.setText(context.getString(R.string.PleaseWriteDownYourMessage) + "...");
                    }
                }

                // The label text comes from StringFormatter applied to the stored page number.
                String pageText = StringFormatter.format(pageNum, "");
                viewHolder.pageNumView.setText(pageText);

                // A click hands the page number, the row position and mode 1 to
                // ReaderTocClickListener together with the fragment.
                ReaderTocClickListener itemClickListener = new ReaderTocClickListener(pageNum, position, 1, this.fragment);
                viewHolder.itemView.setOnClickListener(itemClickListener);
                // The long-press listener gets the row position and type, so the delete dialog
                // wording matches a note or handwriting.
                viewHolder.itemView
                        .setOnLongClickListener(
                                new NoteLongPressListener(this.fragment, position, this.fragment.book, ((NoteItem) this.items.get(position)).type));
            }
        }
    }
    /**
     * Every view type uses reader_note_item. The four child views are looked up once here, so
     * binding does no findViewById calls.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1. Create View
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reader_note_item, parent, false);
        // 2. Create ViewHolder
        NoteViewHolder holder = new NoteViewHolder(view);
        holder.pageImage        = (ImageView) view.findViewById(R.id.iv_book_page);
        holder.titleView        = (TextView) view.findViewById(R.id.tv_note_title);
        holder.contentView      = (TextView) view.findViewById(R.id.tv_note_content);
        holder.pageNumView      = (TextView) view.findViewById(R.id.tv_note_page_num);
        return holder;
    }

}
