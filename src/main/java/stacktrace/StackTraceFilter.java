/*
 * Single-method contract that takes a stack trace array and returns a filtered one.
 */
package stacktrace;

public interface StackTraceFilter {

    StackTraceElement[] filter(StackTraceElement[] elements);

}
