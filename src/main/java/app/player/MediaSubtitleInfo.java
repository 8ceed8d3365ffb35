package app.player;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value holder for one subtitle track: its subtitle file URL, language and default flag. equals,
 * hashCode and toString all use these three fields.
 */
public final class MediaSubtitleInfo {
    public final boolean isDefault;
    public final String language;
    public final String srtUrl;

    /**
     * No argument is null-checked, and the values are stored as given.
     */
    public MediaSubtitleInfo(String srtUrl, String language, boolean isDefault) {
        this.srtUrl = srtUrl;
        this.language = language;
        this.isDefault = isDefault;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaSubtitleInfo)) {
            return false;
        }
        MediaSubtitleInfo mediaSubtitleInfo = (MediaSubtitleInfo) obj;
        if (!Intrinsics.areEqual(this.srtUrl, mediaSubtitleInfo.srtUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.language, mediaSubtitleInfo.language)) {
            return false;
        }
        // srtUrl and language go through areEqual, which treats two nulls as equal; isDefault is
        // compared last.
        return this.isDefault == mediaSubtitleInfo.isDefault;
    }

    @Override
    public int hashCode() {
        // language contributes 0 when null, and isDefault adds 1 or 0 after the final multiply by
        // 31.
        return ((this.srtUrl.hashCode() * 31) + java.util.Objects.hashCode(this.language)) * 31 + (this.isDefault ? 1 : 0);
    }

    @Override
    public String toString() {
        // The text label reads "srtURL", not the field name srtUrl.
        StringBuilder sb = new StringBuilder("MediaSubtitleInfo(srtURL=");
        sb.append(this.srtUrl);
        sb.append(", language=");
        sb.append(this.language);
        sb.append(", isDefault=");
        sb.append(this.isDefault);
        sb.append(')');
        return sb.toString();
    }
}
