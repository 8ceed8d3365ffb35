/*
 * Shows the narration lines in a RecyclerView with one row per map entry, and highlights the row
 * whose position equals the activity's paragraphIndex. Row positions double as map keys, so the
 * map must use consecutive Integer keys from 0.
 */
package epub.tts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;
import com.caldenor.library.R;

import java.util.LinkedHashMap;

public final class TtsSentenceAdapter extends RecyclerView.Adapter {
    public final EpubTTSActivity activity;
    /**
     * Holds the map passed in, not a copy. If the activity later assigns a new map to ttsContent,
     * this adapter keeps the old one.
     */
    public final LinkedHashMap sentences;
    public final LayoutInflater inflater;

    public TtsSentenceAdapter(EpubTTSActivity activity, LinkedHashMap ttsContentLinkedHashMap) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ttsContentLinkedHashMap, "ttsContentLinkedHashMap");
        this.activity = activity;
        new LinkedHashMap();
        this.sentences = ttsContentLinkedHashMap;
        EpubTTSActivity context = activity.getMContext();
        // The constructor needs the activity's context and throws the uninitialized-property
        // exception without it.
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflater, "from(mContext)");
        this.inflater = inflater;
    }

    @Override
    public final int getItemCount() {
        return sentences.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TtsViewHolder viewHolder = (TtsViewHolder) holder;
        EpubTTSActivity activity = this.activity;
        Context mContext = activity.getMContext();
        if (mContext == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        int resourceColor = mContext.getResources().getColor(R.color.transparent);
        TextView label = viewHolder.label;
        // The background is reset to transparent first because a recycled holder keeps the
        // highlight from its previous position. Only the current paragraph is then recoloured.
        label.setBackgroundColor(resourceColor);
        if (i == activity.paragraphIndex) {
            Context mContext1 = activity.getMContext();
            if (mContext1 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            }
            label.setBackgroundColor(mContext1.getResources().getColor(R.color.tts_highlight));
        }
        LinkedHashMap sentences = this.sentences;
        // When the key is absent, the label keeps the text from its earlier binding.
        if (i < sentences.size() && sentences.get(i) != null) {
            label.setText((String) sentences.get(Integer.valueOf(i)));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        int resourceId = R.layout.epub_tts_items;
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are generated from it.
        View view = inflater.inflate(resourceId, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
        TtsViewHolder viewHolder = new TtsViewHolder(view);
        View label = view.findViewById(R.id.tvTts);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(label, "itemView.findViewById(R.id.tvTts)");
        // The label is set after construction, so a TtsViewHolder is usable only once this
        // assignment has run.
        viewHolder.label = (TextView) label;
        return viewHolder;
    }
}
