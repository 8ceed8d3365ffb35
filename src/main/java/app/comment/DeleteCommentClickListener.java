/*
 * Opens a confirmation dialog for deleting a comment and stores it in dialog so the button
 * listeners can dismiss it.
 */
package app.comment;

import android.app.AlertDialog;
import android.view.View;

import com.caldenor.bookInfo.CommentView;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

public final class DeleteCommentClickListener implements View.OnClickListener {
	public AlertDialog dialog;
	public DeleteCommentClickListener(CommentView commentView) {
		this.commentView = commentView;
	}
  
    public final CommentView commentView;

    @Override
    public final void onClick(View view) {
    	final CommentView view0 = commentView;
        final CommonDialogBuilder builder = new CommonDialogBuilder(view0.context);
        builder.showMessage(view0.context.getResources().getString(R.string.delete_comment));
        // The button set with showOkButton carries the Cancel label and mode 0, which only closes
        // the dialog. The one set with showCancelButton carries the Delete label and mode 1.
        builder.showOkButton(
        	view0.context.getResources().getString(R.string.Cancel),
            new CommentDialogClickListener(this, 0));
        builder.showCancelButton(
        	view0.context.getResources().getString(R.string.Delete),
            new CommentDialogClickListener(this, 1));
        dialog = builder.show();
    }
}
