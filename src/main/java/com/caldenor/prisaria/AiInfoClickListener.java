/*
 * Shows an informational dialog when the view is clicked: the FreeExplanation title, the
 * AboutAI_Content body and an OK button. MainApp.createMessageDialog builds it, and it is stored
 * in the activity's infoDialog field before it is shown.
 */
package com.caldenor.prisaria;

import android.view.View;

public final class AiInfoClickListener implements View.OnClickListener {

    public final BookDetailActivity activity;

    public AiInfoClickListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.infoDialog = MainApp.createMessageDialog(
                activity.activity,
                activity.getString(R.string.FreeExplanation),
                activity.getString(R.string.AboutAI_Content),
                activity.activity.getResources().getString(R.string.OK),
                new androidx.appcompat.app.d_2(this, 15),
                "",
                null);
        activity.infoDialog.show();
    }
}
