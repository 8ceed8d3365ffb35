/*
 * One click listener serves two ChannelDetailFragment actions, chosen by mode. Mode 0 returns the
 * fragment to its root. Any other value starts a search with the fragment's list type, channel id,
 * title and icon URL, all read at click time.
 */
package app.digest;

import android.view.View;

public final class DialogClickListener2 implements View.OnClickListener {
    public final int mode;
    public final ChannelDetailFragment owner;

    public DialogClickListener2(ChannelDetailFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ChannelDetailFragment owner = this.owner;
        switch (mode) {
            case 0: {
                owner.returnToRoot();
                return;
            }
            default: {
                String channelId = owner.channelId2;
                String channelTitle = owner.channelTitle;
                String channelIconUrl = owner.channelIconUrl;
                owner.startSearchWithNames(owner.bookListType2, channelId, channelTitle, channelIconUrl);
                return;
            }
        }
    }
}
