/*
 * Value holder for one script element found in HTML. It keeps the captured text as content and the
 * whole matched tag, and both fields drive equality, hashing and printing.
 */
package app.epub.html;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class ScriptBlock {
    @NonNull
    public final String content;
    @NonNull
    public final String fullTag;

    /**
     * ElementFactory's script mapper builds it from capture group 1 and the whole match.
     */
    public ScriptBlock(@NonNull String content, @NonNull String fullTag) {
        this.content = content;
        this.fullTag = fullTag;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof ScriptBlock)) {
            return false;
        } else {
            ScriptBlock other = (ScriptBlock)object;
            if (!Intrinsics.areEqual(this.content, other.content)) {
                return false;
            } else if (!Intrinsics.areEqual(this.fullTag, other.fullTag)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        int result = this.content.hashCode();
        // Folds the two field hashes with multiplier 31, in the same order that equals compares
        // them.
        return result * 31 + this.fullTag.hashCode();
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder()).append("ScriptBlock(content=").append(this.content).append(", fullTag=");
        return builder.append(this.fullTag).append(")").toString();
    }
}
