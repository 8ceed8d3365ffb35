/*
 * Row holder whose label TextView is null until TtsSentenceAdapter.onCreateViewHolder assigns it.
 */
package epub.tts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TtsViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public TtsViewHolder(View itemView) {
        super(itemView);
    }
}
