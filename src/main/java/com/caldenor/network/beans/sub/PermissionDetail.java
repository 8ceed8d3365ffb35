/*
 * Holds one channel permission: the channel id, the type, and the begin and end values as text; it
 * is not Serializable.
 */
package com.caldenor.network.beans.sub;

public class PermissionDetail {
    private String channelId;
    private String type;
    /**
     * begin and end are stored unparsed, and nothing here checks that begin comes before end.
     */
    private String begin;
    private String end;

    public String getChannelId() {
        return this.channelId;
    }

    public String getType() {
        return this.type;
    }

    public String getBegin() {
        return this.begin;
    }

    public String getEnd() {
        return this.end;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
