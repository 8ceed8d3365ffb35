package epub.tts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.d2_2;

/**
 * Holds one sentence row. The adapter sets label right after construction, so it is null before
 * that.
 */
public final class TtsViewHolder extends d2_2 {
    public TextView label;

    public TtsViewHolder(View itemView) {
        super(itemView);
    }
}
