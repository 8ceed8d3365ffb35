package callbacks;

import android.content.Context;

/** Told by the book viewer of the book the reader opens, for the reading history of a list and channel. */
public final class HistoryCallback {
    public final Context context;
    public final int bookListType;
    public final int kind;
    public final String channelId;

    public HistoryCallback(Context context, int bookListType, int kind, String channelId) {
        this.context = context;
        this.bookListType = bookListType;
        this.kind = kind;
        this.channelId = channelId;
    }
}
