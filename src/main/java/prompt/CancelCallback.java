/*
 * Declares an empty marker interface; implementers have no methods to provide.
 */
package prompt;

public interface CancelCallback {
}
