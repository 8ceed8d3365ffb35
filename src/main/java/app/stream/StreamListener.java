/*
 * Declares no methods, so implementing it requires no members.
 */
package app.stream;

public interface StreamListener {
}
