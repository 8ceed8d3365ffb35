/*
 * Updates the referral record screen from a message whose what field carries a count. Zero shows
 * the first image and the refer button. Any other value hides the button and shows the second
 * image and congratulation title. A value of 365 or more then switches to the third image and the
 * full title.
 */
package com.caldenor.prisaria;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ReferRecordHandler extends Handler {

    public final ReferRecordActivity activity;

    public ReferRecordHandler(ReferRecordActivity activity2) {

        activity = activity2;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        ReferRecordActivity activity = this.activity;
        ImageView imageView = (ImageView) activity.findViewById(R.id.pubu_cute_icon);
        if (message.what != 0) {
            imageView.setImageResource(R.drawable.img_act_get2);
            ((TextView) activity.findViewById(R.id.refer_title)).setText((CharSequence) activity.getResources().getString(R.string.ReferalCongratuationMessage_normal));
            activity.findViewById(R.id.btnReferFriend).setVisibility(View.GONE);
            if (message.what >= 365) {
                ((TextView) activity.findViewById(R.id.refer_title)).setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.img_act_get3);
                ((TextView) activity.findViewById(R.id.refer_title)).setText((CharSequence) activity.getResources().getString(R.string.refer_action_get_full));
                activity.findViewById(R.id.btnReferFriend).setVisibility(View.GONE);
            }
        } else {
            imageView.setImageResource(R.drawable.img_act_get1);
            activity.findViewById(R.id.btnReferFriend).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.refer_day)).setText(String.format(activity.getString(R.string.refer_days), new StringBuilder().append("").append(message.what).append("")));
        }
        ((TextView) activity.findViewById(R.id.refer_day)).setText(String.format(activity.getString(R.string.refer_days), new StringBuilder().append("").append(message.what).append("")));
    }
}
