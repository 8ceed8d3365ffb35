/*
 * Handles dialog button presses by action code: 0 does nothing, 1 cancels the dialog, and 2 aborts
 * the HTTP request stored as the current post on the comment API singleton.
 */
package app.cardboard.view;

import android.content.DialogInterface;

import app.network.api.CommentApi;

import org.apache.http.client.methods.HttpRequestBase;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogClickListener(int i) {
        this.action = i;
    }

    public void onClick(DialogInterface dialog, int i) {
        switch (this.action) {
            case 0:
                return;
            case 1:
                dialog.cancel();
                return;
            case 2:
                // A null request is ignored, and action codes other than 0, 1 or 2 also return
                // with no effect.
                HttpRequestBase request = CommentApi.getInstance().currentPost;
                if (request != null) {
                    request.abort();
                    return;
                }
        }
    }
}
