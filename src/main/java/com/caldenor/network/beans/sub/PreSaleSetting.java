/*
 * An immutable pre-sale setting record, bound to JSON keys by Gson and built only through its
 * constructor. It holds deleted, active and updatable flags, an int id, and a long dateline.
 * Having no setters, an instance can only be replaced, never changed.
 */
package com.caldenor.network.beans.sub;

import com.google.gson.annotations.SerializedName;

public final class PreSaleSetting {
    @SerializedName("deleted")
    private final boolean deleted;
    @SerializedName("dateline")
    private final long dateline;
    @SerializedName("active")
    private final boolean active;
    @SerializedName("updatable")
    private final boolean updatable;
    @SerializedName("id")
    private final int id;

    public PreSaleSetting(boolean deleted, long dateline, boolean active, boolean updatable, int id) {
        this.deleted=deleted;
        this.dateline=dateline;
        this.active=active;
        this.updatable=updatable;
        this.id=id;
    }

    public final boolean getActive() {
        return this.active;
    }

    public final long getDateline() {
        return this.dateline;
    }

    public final boolean getDeleted() {
        return this.deleted;
    }

    public final int getId() {
        return this.id;
    }

    public final boolean getUpdatable() {
        return this.updatable;
    }
}
