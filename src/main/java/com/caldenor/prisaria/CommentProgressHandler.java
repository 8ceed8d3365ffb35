/*
 * Drives the comment activity's progress dialog from messages. A what of 0 adds a Cancel button
 * and shows the dialog, 1 dismisses it, and any other value sets the progress to arg1.
 */
package com.caldenor.prisaria;

import android.os.Handler;
import android.os.Message;

import app.cardboard.view.DialogClickListener;

public final class CommentProgressHandler extends Handler {
	public final BaseCommentActivity activity;

	public CommentProgressHandler(BaseCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			activity.progressDialog.setButton(activity.getResources().getString(R.string.Cancel), new DialogClickListener(2));
			activity.progressDialog.show();
			break;
		case 1:
			activity.progressDialog.dismiss();
			break;
		default:
			// For example, a message with what 2 and arg1 40 moves the bar to 40.
			activity.progressDialog.setProgress(message.arg1);
			break;
		}
	}
}
