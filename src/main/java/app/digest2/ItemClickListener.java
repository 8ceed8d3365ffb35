package app.digest2;

import android.view.View;

import digest.DigestEntry;
import kotlin.jvm.internal.Ref;

/**
 * Kind 0: a row of the editor's digest lists (argType 5 and 9) opens its article in editor mode,
 * with the entry's publish state and modified time.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final TrendsAdapter adapter;
    public final Ref.IntRef position;

    public ItemClickListener(int kind, TrendsAdapter adapter, Ref.IntRef position) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int index = this.position.element;
        DigestEntry entry = (DigestEntry) this.adapter.trendsList.get(index);
        this.adapter.openDigest(entry.data, index, true);
    }
}
