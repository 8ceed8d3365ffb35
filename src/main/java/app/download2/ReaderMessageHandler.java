/*
 * Shows or hides a dialog for each message, then sets status 1 on the controller and, if the
 * target activity has a progress wheel, posts an update to its UI thread.
 */
package app.download2;

import android.os.Handler;
import android.os.Message;

import app.licenses.CompositeHandler;
import app.util.MultiRoleHolder;

import com.caldenor.prisaria.BookDetailActivity;

public final class ReaderMessageHandler extends Handler {

    public CompositeHandler controller;
    public MultiRoleHolder reader;

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // controller and reader must be set before any message arrives; an arg1 of 1 shows the
        // dialog, and any other value dismisses it.
        if (msg != null) {
    		if (msg.arg1 == 1)
    			reader.showDialog();
    		else
    			reader.dismissDialog();
		}
		CompositeHandler controller = this.controller;
		controller.onBookStatusChanged(1);
		BookDetailActivity activity = (BookDetailActivity) controller.target;
		int msgInt = msg.what;
		if (activity.progressWheel != null)
			activity.runOnUiThread(new androidx.viewpager2.widget.n(controller, msgInt, 3));
    }
}
