/*
 * Value holder for one click handler found in HTML. It keeps the function name from the pattern
 * and the full matched attribute text, and both fields drive equality, hashing and printing.
 */
package app.epub.html;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class ClickEvent {

    /** 函数名称 */
    @NonNull
    public final String functionName;

    /** 完整属性 */
    @NonNull
    public final String fullAttribute;

    /**
     * ElementFactory's click mapper builds it: capture group 1 becomes functionName and the whole
     * match becomes fullAttribute.
     */
    public ClickEvent(@NonNull String functionName, @NonNull String fullAttribute) {
        this.functionName = functionName;
        this.fullAttribute = fullAttribute;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof ClickEvent)) {
            return false;
        } else {
            ClickEvent other = (ClickEvent)object;
            if (!Intrinsics.areEqual(this.functionName, other.functionName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.fullAttribute, other.fullAttribute)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        int result = this.functionName.hashCode();
        // Folds the two field hashes with multiplier 31, in the same order that equals compares
        // them.
        return result * 31 + this.fullAttribute.hashCode();
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder()).append("ClickEvent(functionName=").append(this.functionName).append(", fullAttribute=");
        return builder.append(this.fullAttribute).append(")").toString();
    }
}
