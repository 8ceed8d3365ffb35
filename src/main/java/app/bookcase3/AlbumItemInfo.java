/*
 * Value record for one playable item of an album, keyed by album mid, item mid and sequence
 * number, with its title, cover image and playback times. The three non-final fields
 * (progressTime, currentTime, totalTime) can change after construction. equals, hashCode and
 * toString cover every field, so two items match only when their progress and times match too.
 */
package app.bookcase3;

import java.util.Objects;

public final class AlbumItemInfo {
    public final String albumMid;
    public final String mid;
    public final int seq;
    public final String title;
    public final String albumImage;
    public long progressTime;
    public final long totalPlayTime;
    public long currentTime;
    public String totalTime;

    /**
     * Arguments come in a different order from the fields: seq, progressTime and totalPlayTime
     * first, then the four strings. currentTime starts at 0 and totalTime at null until they are
     * set later.
     */
    public AlbumItemInfo(int seq, long progressTime, long totalPlayTime, String albumMid, String mid, String title, String albumImage) {
        this.albumMid = albumMid;
        this.mid = mid;
        this.seq = seq;
        this.title = title;
        this.albumImage = albumImage;
        this.progressTime = progressTime;
        this.totalPlayTime = totalPlayTime;
        this.currentTime = 0L;
        this.totalTime = null;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AlbumItemInfo)) {
            return false;
        }
        AlbumItemInfo albumItemInfo = (AlbumItemInfo)object;
        if (!Objects.equals(this.albumMid, albumItemInfo.albumMid)) {
            return false;
        }
        if (!Objects.equals(this.mid, albumItemInfo.mid)) {
            return false;
        }
        if (this.seq != albumItemInfo.seq) {
            return false;
        }
        if (!Objects.equals(this.title, albumItemInfo.title)) {
            return false;
        }
        if (!Objects.equals(this.albumImage, albumItemInfo.albumImage)) {
            return false;
        }
        if (this.progressTime != albumItemInfo.progressTime) {
            return false;
        }
        if (this.totalPlayTime != albumItemInfo.totalPlayTime) {
            return false;
        }
        if (this.currentTime != albumItemInfo.currentTime) {
            return false;
        }
        return Objects.equals(this.totalTime, albumItemInfo.totalTime);
    }

    /**
     * Folds the fields in the same order equals checks them, multiplying by 31 at each step.
     * albumMid, mid, title and albumImage are dereferenced directly, so they must be non-null
     * here, while a null totalTime adds 0. Because progressTime, currentTime and totalTime are
     * mutable, changing them while the item sits in a hash-based collection changes its hash.
     */
    public final int hashCode() {
        int result = this.albumMid.hashCode();
        result = result * 31 + this.mid.hashCode();
        result = result * 31 + Integer.hashCode(this.seq);
        result = result * 31 + this.title.hashCode();
        result = result * 31 + this.albumImage.hashCode();
        result = result * 31 + Long.hashCode(this.progressTime);
        result = result * 31 + Long.hashCode(this.totalPlayTime);
        result = result * 31 + Long.hashCode(this.currentTime);
        String totalTime = this.totalTime;
        int totalTimeHash = 0;
        if (totalTime != null) {
            totalTimeHash = totalTime.hashCode();
        }
        return result * 31 + totalTimeHash;
    }

    public final String toString() {
        return "AlbumItemInfo(albumMid=" + this.albumMid + ", mid=" + this.mid + ", seq=" + this.seq + ", title=" + this.title + ", albumImage=" + this.albumImage + ", progressTime=" + this.progressTime + ", totalPlayTime=" + this.totalPlayTime + ", currentTime=" + this.currentTime + ", totalTime=" + this.totalTime + ')';
    }
}
