/*
 * Immutable value object for the metadata VideoInfoLoader shows for a video: subtitle, category
 * id, publish time, publisher, author, language, length, title, description and mid. Equality and
 * hashing cover all ten fields, and toString lists them in field order. Only mid is checked for
 * null during construction.
 */
package app.danmaku.ui;

import kotlin.jvm.internal.Intrinsics;

public final class VideoInfoDescription {
    public final String categoryId;
    public final String subtitle;
    public final String title;
    public final String tvAuthor;
    public final String tvDescription;
    public final String tvLanguage;
    public final String tvPublisher;
    public final String mid;
    /**
     * Shown through ProxySettings.formatTime with the yyyy/MM/dd pattern.
     */
    public final long tvPublishDate;
    /**
     * Shown through ExoPlayer's Util.getStringForTime, which reads it as milliseconds.
     */
    public final long videoLength;

    /**
     * Argument order differs from field order. The two longs come first (publish date, then
     * length), followed by subtitle, category id, publisher, author, language, title, description
     * and mid. Several arguments share a type, so swapping them still compiles.
     */
    public VideoInfoDescription(long publishDate, long length, String subtitle, String categoryId, String tvPublisher, String tvAuthor, String language, String title, String description, String mid) {
        // Kotlin's check throws when mid is null, which is why hashCode can call mid.hashCode()
        // without a guard.
        Intrinsics.checkNotNullParameter(mid, "mid");
        this.subtitle = subtitle;
        this.categoryId = categoryId;
        this.tvPublishDate = publishDate;
        this.tvPublisher = tvPublisher;
        this.tvAuthor = tvAuthor;
        this.tvLanguage = language;
        this.videoLength = length;
        this.title = title;
        this.tvDescription = description;
        this.mid = mid;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof VideoInfoDescription)) {
            return false;
        }
        VideoInfoDescription videoInfoDescription = (VideoInfoDescription) object;
        // Strings are compared with Intrinsics.areEqual, which treats two nulls as equal; the two
        // longs are compared by value.
        if (!Intrinsics.areEqual(this.subtitle, videoInfoDescription.subtitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categoryId, videoInfoDescription.categoryId)) {
            return false;
        }
        if (this.tvPublishDate != videoInfoDescription.tvPublishDate) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tvPublisher, videoInfoDescription.tvPublisher)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tvAuthor, videoInfoDescription.tvAuthor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tvLanguage, videoInfoDescription.tvLanguage)) {
            return false;
        }
        if (this.videoLength != videoInfoDescription.videoLength) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, videoInfoDescription.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tvDescription, videoInfoDescription.tvDescription)) {
            return false;
        }
        return Intrinsics.areEqual(this.mid, videoInfoDescription.mid);
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by XOR of its high and low 32 bits, as Long.hashCode does;
        // e.g. 4294967297 (2^32 + 1) becomes 1 ^ 1 = 0.
        long tvPublishDate = this.tvPublishDate;
        long videoLength = this.videoLength;
        // Fields are folded from subtitle onward with a multiplier of 31 per step, and mid is
        // added after the last multiply. Objects.hashCode turns a null string into 0.
        return this.mid.hashCode() + ((((((((((((((this.subtitle.hashCode() * 31) + java.util.Objects.hashCode(this.categoryId)) * 31 + ((int) (tvPublishDate ^ (tvPublishDate >>> 32)))) * 31) + java.util.Objects.hashCode(this.tvPublisher)) * 31) + java.util.Objects.hashCode(this.tvAuthor)) * 31) + java.util.Objects.hashCode(this.tvLanguage)) * 31 + ((int) (videoLength ^ (videoLength >>> 32)))) * 31) + java.util.Objects.hashCode(this.title)) * 31) + java.util.Objects.hashCode(this.tvDescription)) * 31;
    }

    @Override
    public final String toString() {
        // The output reads VideoInfoDescription(subtitle=..., ..., mid=...), and a null string is
        // printed as "null".
        StringBuilder sb = new StringBuilder("VideoInfoDescription(subtitle=");
        sb.append(this.subtitle);
        sb.append(", categoryId=");
        sb.append(this.categoryId);
        sb.append(", tvPublishDate=");
        sb.append(this.tvPublishDate);
        sb.append(", tvPublisher=");
        sb.append(this.tvPublisher);
        sb.append(", tvAuthor=");
        sb.append(this.tvAuthor);
        sb.append(", tvLanguage=");
        sb.append(this.tvLanguage);
        sb.append(", videoLength=");
        sb.append(this.videoLength);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", tvDescription=");
        sb.append(this.tvDescription);
        sb.append(", mid=");
        return sb.append(this.mid).append(")").toString();
    }
}
