/*
 * Click listener that closes the content folder screen by calling finishWithResult on its
 * activity.
 */
package com.caldenor.prisaria;

import android.view.View;

public final class ContentFolderClickListener implements View.OnClickListener {
    /**
     * Read only by the switch below, where every value leads to the same call.
     */
    public final int mode;

    public final MyContentFolderActivity activity;

    public ContentFolderClickListener(MyContentFolderActivity myContentFolderActivity, int i) {

        mode = i;
        activity = myContentFolderActivity;
    }

    @Override
    public final void onClick(View v) {
        MyContentFolderActivity activity = this.activity;
        // Both branches make the same call, so every mode value ends the activity with its result.
        switch (mode) {
            case 0: {
                int defaultFlag = MyContentFolderActivity.DEFAULT_FLAG;
                activity.finishWithResult();
                return;
            }
            default: {
                int defaultFlag = MyContentFolderActivity.DEFAULT_FLAG;
                activity.finishWithResult();
                return;
            }
        }
    }
}
