/*
 * Handles clicks on the refer progress screen: action 0 closes the activity and any other value
 * passes the clicked view to OnClickReferUrl.
 */
package com.caldenor.prisaria;

import android.view.View;

public final class ReferProgreeClickListener implements View.OnClickListener {

    public final int action;

    public final ReferProgreeActivity activity;

    public ReferProgreeClickListener(ReferProgreeActivity referProgreeActivity, int i) {
        this.action = i;
        this.activity = referProgreeActivity;
    }

    @Override
    public final void onClick(View view) {
        ReferProgreeActivity referProgreeActivity = this.activity;
        switch (this.action) {
            case 0:
                referProgreeActivity.finish();
                return;
            default: {
                int code = ReferProgreeActivity.DEFAULT_FLAG;
                referProgreeActivity.OnClickReferUrl(view);
                return;
            }
        }
    }
}
