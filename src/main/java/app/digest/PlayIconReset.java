/*
 * A Kotlin no-argument callback that puts the play icon back on the holder's cover image and
 * returns Unit, as Function0 callers expect.
 */
package app.digest;

import com.example.pubushow.R;

public final class PlayIconReset implements kotlin.jvm.functions.Function0 {
    public final SeekBarViewHolder owner;

    public PlayIconReset(SeekBarViewHolder seekBarViewHolder) {
        this.owner = seekBarViewHolder;
    }

    @Override
    public final Object invoke() {
        owner.coverImage.setImageResource(R.drawable.icon_digest_reader_play);
        return kotlin.Unit.INSTANCE;
    }
}
