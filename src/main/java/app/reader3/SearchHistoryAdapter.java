/*
 * Lists saved search keywords for ReaderSearchActivity, one row per entry of the history list.
 * onCreateViewHolder inflates each row with the activity's context and builds a
 * SearchHistoryHolder, which wires its own delete button. onBindViewHolder puts the keyword in the
 * title and sets a ChapterListener, carrying this adapter and the keyword, as the row's click
 * handler.
 */
package app.reader3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.ChapterListener;
import com.caldenor.library.R;
import com.caldenor.quadero.ReaderSearchActivity;

import java.util.List;

import app.datasync.UserDataSync;

public final class SearchHistoryAdapter extends RecyclerView.Adapter {
    public final ReaderSearchActivity activity;

    public final List history;

    public final UserDataSync repository;

    public SearchHistoryAdapter(ReaderSearchActivity activity, List history, UserDataSync repo) {
        super();
        this.activity = activity;
        this.history = history;
        this.repository = repo;
    }

    @Override
    public final int getItemCount() {
        // The list is read live, so changes to it appear only after the adapter is notified.
        return this.history.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SearchHistoryHolder holder = (SearchHistoryHolder) viewHolder;
        String keyword = (String) this.history.get(position);
        holder.titleText.setText((CharSequence) keyword);
        // A new listener is made on every bind, so a recycled row acts on the keyword it now
        // shows.
        ChapterListener listener = new ChapterListener(21, this, keyword);
        holder.itemView.setOnClickListener((android.view.View.OnClickListener) listener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReaderSearchActivity activity = this.activity;
        LayoutInflater inflater = LayoutInflater.from(activity.self);
        View view = inflater.inflate(R.layout.search_history_item, parent, false);
        return new SearchHistoryHolder(activity, view);
    }
}
