/*
 * Callback fired after a comment is removed, so its owner can refresh.
 */
package app.comment;

public interface CommentChangeListener {
	public void onChanged();
}
