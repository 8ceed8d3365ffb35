package app.player;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value holder for one selectable playback quality: a numeric level, its display label and whether
 * it is the default choice. equals, hashCode and toString all use these three fields.
 */
public final class MediaQualityInfo {
    public final boolean isDefault;
    public final int quality;
    public final String qualityString;

    /**
     * Only qualityString is null-checked; quality accepts any int, including zero or negative
     * values.
     */
    public MediaQualityInfo(String qualityString, int quality, boolean isDefault) {
        Intrinsics.checkNotNullParameter(qualityString, "qualityString");
        this.quality = quality;
        this.qualityString = qualityString;
        this.isDefault = isDefault;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaQualityInfo)) {
            return false;
        }
        MediaQualityInfo mediaQualityInfo = (MediaQualityInfo) obj;
        if (this.quality != mediaQualityInfo.quality) {
            return false;
        }
        if (!Intrinsics.areEqual(this.qualityString, mediaQualityInfo.qualityString)) {
            return false;
        }
        return this.isDefault == mediaQualityInfo.isDefault;
    }

    @Override
    public int hashCode() {
        // Fields are hashed in equals order, with isDefault adding 1 or 0. For example quality 2,
        // label hash h and default true give (2*31 + h)*31 + 1.
        return ((this.quality * 31) + java.util.Objects.hashCode(this.qualityString)) * 31 + (this.isDefault ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MediaQualityInfo(quality=");
        sb.append(this.quality);
        sb.append(", qualityString=");
        sb.append(this.qualityString);
        sb.append(", isDefault=");
        sb.append(this.isDefault);
        sb.append(')');
        return sb.toString();
    }
}
