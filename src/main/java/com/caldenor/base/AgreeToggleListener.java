/*
 * Toggles an agreement checkbox drawn as an image. Each click flips the icon and writes the new
 * state into the shared UserPolicyBean, which FormClickListener mode 0 later reads.
 */
package com.caldenor.base;

import android.view.View;
import android.widget.ImageView;

import com.caldenor.library.R;
import com.caldenor.network.beans.UserPolicyBean;

public final class AgreeToggleListener implements View.OnClickListener {
    public final UserPolicyBean policyBean;
    public boolean agreed;
    public final ImageView checkImage;

    public AgreeToggleListener(ImageView checkImage, UserPolicyBean policyBean) {
        this.checkImage = checkImage;
        this.policyBean = policyBean;
        // Starts as agreed, so the first click clears the agreement and shows check_off.
        this.agreed = true;
    }

    @Override
    public final void onClick(View view) {
        if(this.agreed) {
            this.checkImage.setImageResource(R.drawable.check_off);
            this.policyBean.setAgree(false);
        }
        else {
            this.checkImage.setImageResource(R.drawable.check_on);
            this.policyBean.setAgree(true);
        }
        this.agreed = !this.agreed;
    }
}
