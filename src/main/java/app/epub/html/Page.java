/*
 * Immutable record of one page: a type string, its content, and its start and end positions in the
 * document. Equality, hashing and the text form cover all four fields.
 */
package app.epub.html;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * 页面信息
 */
public final class Page {

    /** 页面类型 */
    @NonNull
    public final String type;

    /** 页面内容 */
    @NonNull
    public final String content;

    /** 页面在文档中的起始位置 */
    public final int startIndex;

    /** 页面在文档中的结束位置 */
    public final int endIndex;

    public Page(@NonNull String type, @NonNull String content, int startIndex, int endIndex) {
        this.type = type;
        this.content = content;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Page)) {
            return false;
        } else {
            Page other = (Page)object;
            if (!Intrinsics.areEqual(this.type, other.type)) {
                return false;
            } else if (!Intrinsics.areEqual(this.content, other.content)) {
                return false;
            } else if (this.startIndex != other.startIndex) {
                return false;
            } else if (this.endIndex != other.endIndex) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        int result = this.type.hashCode();
        // Fields are folded as type, content, startIndex, endIndex, multiplying by 31 at each
        // step. Two pages that differ only by 1 in endIndex differ by 1 in hash.
        result = (result * 31 + this.content.hashCode()) * 31 + this.startIndex;
        return result * 31 + this.endIndex;
    }

    public String toString() {
        // The full content is included, so the output grows with the page text.
        StringBuilder builder = (new StringBuilder()).append("Page(type=").append(this.type).append(", content=").append(this.content).append(", startIndex=").append(this.startIndex).append(", endIndex=");
        return builder.append(this.endIndex).append(")").toString();
    }
}
