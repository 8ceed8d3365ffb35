package c3;

/** A callback type util.LifecycleHelper is handed on as; no file calls a member of it. */
public interface j_2 {
}
