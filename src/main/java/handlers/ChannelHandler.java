package handlers;

import android.app.Activity;

import app.cache.AppHolder;

/**
 * The channel a media rack plays from (book list type and channel id), kept by the player while it
 * plays.
 */
public final class ChannelHandler {
    public final AppHolder holder;
    public final Activity activity;
    public final int type;
    public final String channelId;

    public ChannelHandler(AppHolder holder, Activity activity, int type, String channelId) {
        this.holder = holder;
        this.activity = activity;
        this.type = type;
        this.channelId = channelId;
    }
}
