/*
 * Immutable value holding a player mode, a next-view count and a playback progress. Equality and
 * hashing cover all three fields, so two statuses built from the same numbers compare equal.
 * VideoShowClickListener hands instances to the relate-video and play-mode listeners.
 */
package app.player;

public final class PipStatus {
    /**
     * Video player mode.
     */
    public final int mode;

    public final int nextViewCount;

    public final long progress;

    public PipStatus(int modePIP, int lastNextViewCount,
                                 long lastProgress) {
        this.mode = modePIP;
        this.nextViewCount = lastNextViewCount;
        this.progress = lastProgress;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof PipStatus)) {
            return false;
        }

        PipStatus that = (PipStatus) other;
        if (this.mode != that.mode) {
            return false;
        }
        if (nextViewCount != that.nextViewCount) {
            return false;
        }
        if (progress != that.progress) {
            return false;
        }

        return true;
    }

    @Override public final int hashCode() {
        // Example: mode 2, count 1 and progress 0 give (2*31+1)*31 = 1953, plus 0. The long is
        // folded by XOR of its high and low 32 bits.
        int result = (mode * 31 + nextViewCount) * 31;
        result = result + (int) (progress ^ (progress >>> 32));
        return result;
    }

    @Override public final String toString() {
        return "VideoShowPIPStatus("
                + "mode=" + mode + ", "
                + "lastNextViewCount=" + nextViewCount + ", "
                + "lastProgress=" + progress
                + ")";
    }
}
