/*
 * Declares no methods, so any class can implement it without adding code.
 */
package app.loader;

public interface LoadListener {
}
