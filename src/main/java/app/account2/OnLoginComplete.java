/*
 * Callback with one method, onComplete3, which takes no arguments.
 */
package app.account2;

public interface OnLoginComplete {
	public abstract void onComplete3();
}
