/*
 * Handles both buttons of the dialog built by ReferralFragment.showNoPermissionDialog. Type 0 only
 * dismisses it; any other type dismisses it and opens SubscribeChannelActivity with request code
 * 100 from the fragment, so the result returns to ReferralFragment. The fragment's dialog field
 * must already be set.
 */
package app.digest;

import android.content.Intent;
import android.view.View;

import com.caldenor.prisaria.SubscribeChannelActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final int type;
    public final ReferralFragment dialogOwner;

    public DialogClickListener(ReferralFragment owner, int type) {
        this.type = type;
        this.dialogOwner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                this.dialogOwner.dialog.dismiss();
                break;
            default:
                ReferralFragment fragment = this.dialogOwner;
                fragment.dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(fragment.context, SubscribeChannelActivity.class);
                fragment.startActivityForResult(intent, 100);
                break;
        }
    }
}
