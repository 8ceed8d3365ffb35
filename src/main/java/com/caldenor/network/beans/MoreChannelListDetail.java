/*
 * Wraps one ChannelListDetail with a date string and a permission flag, all mutable.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.ChannelListDetail;

import kotlin.jvm.internal.Intrinsics;

public final class MoreChannelListDetail {
    private ChannelListDetail channelListDetail;
    /**
     * Starts as an empty string and setDate throws on null, so the date stays non-null through the
     * setter; the flag defaults to false and the detail to null.
     */
    private String date = "";
    private boolean isChannelPermission;

    public final ChannelListDetail getChannelListDetail() {
        return this.channelListDetail;
    }

    public final String getDate() {
        return this.date;
    }

    public final boolean isChannelPermission() {
        return this.isChannelPermission;
    }

    public final void setChannelListDetail(ChannelListDetail channelListDetail) {
        this.channelListDetail = channelListDetail;
    }

    public final void setChannelPermission(boolean isChannelPermission) {
        this.isChannelPermission = isChannelPermission;
    }

    public final void setDate(String date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.date = date;
    }
}
