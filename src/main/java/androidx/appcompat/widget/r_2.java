package androidx.appcompat.widget;

/** A callback type util.LifecycleHelper is handed on as; no file calls a member of it. */
public interface r_2 {
}
