/*
 * Shows each DanmakuInfo in items as one TextView row built in code, reading "title: content". The
 * list is a public raw ArrayList that the owner fills, so each element must be a DanmakuInfo.
 */
package app.adapter2;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player.DanmakuInfo;

import java.util.ArrayList;

/**
 * The comment list of VideoDanmakuReplyView: one row per DanmakuInfo, its author's name followed by
 * the comment text.
 */
public final class DanmakuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList items = new ArrayList();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // Converts 8 dp to pixels: at density 2.0 the padding is 16 px, and the int cast
        // truncates, so 1.5 gives 12.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because ViewHolder is abstract and this row needs no fields
        // of its own.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DanmakuInfo info = (DanmakuInfo) items.get(position);
        ((TextView) holder.itemView).setText(info.title + ": " + info.content);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
