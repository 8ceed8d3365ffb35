/*
 * Flips an agreement checkbox on each click, keeping the shown image and the policy bean's agree
 * value in step through one boolean.
 */
package app.support;

import android.view.View;
import android.widget.ImageView;

import com.caldenor.library.R;
import com.caldenor.network.beans.UserPolicyBean;

public final class AgreeToggleListener implements View.OnClickListener {
    public boolean agreed;
    public final ImageView checkImage;
    public final UserPolicyBean policyBean;

    public AgreeToggleListener(final ImageView imgView, final UserPolicyBean bean) {
        this.checkImage = imgView;
        this.policyBean = bean;
        // Starts as agreed, so the first click shows check_off and sets the bean to not agreed.
        agreed = true;
    }

    @Override
    public void onClick(final View view) {
        final ImageView imageView = this.checkImage;
        final UserPolicyBean policy = this.policyBean;
        if (this.agreed) {
            imageView.setImageResource(R.drawable.check_off);
            policy.setAgree(false);
        } else {
            imageView.setImageResource(R.drawable.check_on);
            policy.setAgree(true);
        }
        // Flipped only after the image and bean are updated, because both branches decide from the
        // old value.
        this.agreed = !this.agreed;
    }
}
