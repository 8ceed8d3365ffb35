package app.player;

import com.caldenor.network.beans.Video;

import kotlin.jvm.internal.Intrinsics;

/**
 * Describes one playable media item: its type, id, playlist URL, artwork, title, author, trial
 * window bounds, play time, category, publisher and an attached Video bean. playlistUrl is the
 * only non-final field, so it is the only one that can change after construction. equals and
 * hashCode include it, so reassigning it on an instance already stored in a hash-based set or map
 * leaves that instance in the wrong bucket.
 */
public final class MediaShowInfo {
    public final String author;
    public final String categoryId;
    public final String id;
    public final String imageUrl;
    /**
     * Mutable, unlike every other field; any change also changes equals and hashCode results.
     */
    public String playlistUrl;
    public final long playTime;
    public final String publisher;
    public final boolean shouldShowPurchaseAfterPlayed;
    public final String title;
    public final int type;
    /**
     * tryFrom and tryTo are stored exactly as given; nothing checks that tryFrom is not greater
     * than tryTo.
     */
    public final long tryFrom;
    public final long tryTo;
    public final Video video;

    /**
     * Only id and m3uURL are null-checked, and m3uURL is stored as playlistUrl; every other
     * reference argument, including video, may be null.
     */
    public MediaShowInfo(int type, String id, String m3uURL, String imageUrl, String title, String author, boolean shouldShowPurchaseAfterPlayed, long tryFrom, long tryTo, long playTime, String categoryId, String publisher, Video video) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(m3uURL, "m3uURL");
        this.type = type;
        this.id = id;
        this.playlistUrl = m3uURL;
        this.imageUrl = imageUrl;
        this.title = title;
        this.author = author;
        this.shouldShowPurchaseAfterPlayed = shouldShowPurchaseAfterPlayed;
        this.tryFrom = tryFrom;
        this.tryTo = tryTo;
        this.playTime = playTime;
        this.categoryId = categoryId;
        this.publisher = publisher;
        this.video = video;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaShowInfo)) {
            return false;
        }
        MediaShowInfo mediaShowInfo = (MediaShowInfo) obj;
        // Fields are compared in constructor order, and the method returns false at the first
        // mismatch.
        if (this.type != mediaShowInfo.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, mediaShowInfo.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.playlistUrl, mediaShowInfo.playlistUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUrl, mediaShowInfo.imageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, mediaShowInfo.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.author, mediaShowInfo.author)) {
            return false;
        }
        if (this.shouldShowPurchaseAfterPlayed != mediaShowInfo.shouldShowPurchaseAfterPlayed) {
            return false;
        }
        if (this.tryFrom != mediaShowInfo.tryFrom) {
            return false;
        }
        if (this.tryTo != mediaShowInfo.tryTo) {
            return false;
        }
        if (this.playTime != mediaShowInfo.playTime) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categoryId, mediaShowInfo.categoryId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.publisher, mediaShowInfo.publisher)) {
            return false;
        }
        // areEqual treats two null videos as equal and otherwise defers to Video.equals.
        return Intrinsics.areEqual(this.video, mediaShowInfo.video);
    }

    @Override
    public int hashCode() {
        // Same multiplier-31 chain and field order as equals, so equal instances hash alike; null
        // references add 0 through Objects.hashCode.
        int f = ((((((((((this.type * 31) + java.util.Objects.hashCode(this.id)) * 31) + java.util.Objects.hashCode(this.playlistUrl)) * 31) + java.util.Objects.hashCode(this.imageUrl)) * 31) + java.util.Objects.hashCode(this.title)) * 31) + java.util.Objects.hashCode(this.author)) * 31;
        int purchaseFlag = this.shouldShowPurchaseAfterPlayed ? 1 : 0;
        int i = (f + purchaseFlag) * 31;
        long tryFrom = this.tryFrom;
        long tryTo = this.tryTo;
        long playTime = this.playTime;
        // Each long is folded by XOR of its two 32-bit halves before joining the chain, for
        // example tryTo 0x2_0000_0005 contributes 2 ^ 5 = 7.
        int f2 = (((((((((i + ((int) (tryFrom ^ (tryFrom >>> 32)))) * 31) + ((int) (tryTo ^ (tryTo >>> 32)))) * 31) + ((int) (playTime ^ (playTime >>> 32)))) * 31) + java.util.Objects.hashCode(this.categoryId)) * 31) + java.util.Objects.hashCode(this.publisher)) * 31;
        Video video = this.video;
        // A null video adds 0, which matches equals treating two null videos as equal.
        return f2 + (video == null ? 0 : video.hashCode());
    }

    @Override
    public String toString() {
        String playlistUrl = this.playlistUrl;
        StringBuilder sb = new StringBuilder("MediaShowInfo(type=");
        sb.append(this.type);
        sb.append(", id=");
        // playlistUrl is labelled "m3uURL" in the text, and the time labels below are lower-case
        // "tryfrom", "tryto" and "playtime".
        sb.append(this.id).append(", m3uURL=").append(playlistUrl).append(", imageUrl=");
        sb.append(this.imageUrl);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", author=");
        sb.append(this.author);
        sb.append(", shouldShowPurchaseAfterPlayed=");
        sb.append(this.shouldShowPurchaseAfterPlayed);
        sb.append(", tryfrom=");
        sb.append(this.tryFrom);
        sb.append(", tryto=");
        sb.append(this.tryTo);
        sb.append(", playtime=");
        sb.append(this.playTime);
        sb.append(", categoryId=");
        sb.append(this.categoryId);
        sb.append(", publisher=");
        sb.append(this.publisher);
        sb.append(", video=");
        sb.append(this.video);
        sb.append(')');
        return sb.toString();
    }
}
