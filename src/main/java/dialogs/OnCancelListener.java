/*
 * An empty marker interface that declares no methods to implement.
 */
package dialogs;

public interface OnCancelListener {
}
