package app.text;

/**
 * What AppUtils.dispatchMove moves to a new position; no caller implements or calls that method,
 * so nothing more of it is needed.
 */
public interface TextTarget {
}
