/*
 * Value holder for one audio element found in HTML. It keeps the id text and the whole matched
 * tag, and both fields drive equality, hashing and the text form.
 */
package app.epub.html;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * <audio> 元素的信息
 */
public final class AudioElement {

    /** 音频 ID */
    @NonNull
    public final String id;

    /** 完整标签 */
    @NonNull
    public final String fullTag;

    /**
     * ElementFactory's audio mapper builds it: capture group 1 becomes id and the entire match
     * becomes fullTag.
     */
    public AudioElement(@NonNull String id, @NonNull String fullTag) {
        this.id = id;
        this.fullTag = fullTag;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof AudioElement)) {
            return false;
        } else {
            AudioElement other = (AudioElement)object;
            if (!Intrinsics.areEqual(this.id, other.id)) {
                return false;
            } else if (!Intrinsics.areEqual(this.fullTag, other.fullTag)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        int result = this.id.hashCode();
        // Folds the two field hashes with multiplier 31, so objects that are equal hash alike.
        return result * 31 + this.fullTag.hashCode();
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder()).append("AudioElement(id=").append(this.id).append(", fullTag=");
        return builder.append(this.fullTag).append(")").toString();
    }
}
