/*
 * Defines DEFAULT_ID as zero; loading the class builds a prefixed "ConstraintTracker" log tag and
 * then discards it.
 */
package app.constraints;

public abstract class TrackerConstants {
    public static final int DEFAULT_ID = 0;

    static {
        String tag = androidx.work.Logger.tagWithPrefix("ConstraintTracker");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"ConstraintTracker\")");
    }
}
