/*
 * Handles clicks on a channel list. The clicked view's tag is a position, and this listener uses
 * it to find a ChannelListDetail in the list from MainApp.instance.getCartItems(). In mode 0 it
 * always opens the channel's category in MainActivity. In any other mode it first checks access:
 * it either opens the category, shows a payment alert to non-members, or starts the subscribe
 * screen for members.
 */
package app.digest;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.dialog2.DialogHelper;
import app.support.PermissionChecker;

import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.SubscribeChannelActivity;
import com.caldenor.network.beans.sub.ChannelListDetail;

public final class ChannelClickListener implements View.OnClickListener {
    public final ChannelListAdapter adapter;
    public final int mode;

    /**
     * mode picks the branch in onClick. 0 opens the channel without any check; every other value
     * goes through the access check.
     */
    public ChannelClickListener(ChannelListAdapter channelListAdapter, int i) {
        this.mode = i;
        this.adapter = channelListAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // The view tag holds the list position as text. A tag that is not a number throws
                // NumberFormatException, and a position outside the list fails in get.
                int n = Integer.parseInt(view.getTag().toString());
                MainApp.instance.getCartItems();
                ChannelListDetail channelListDetail = (ChannelListDetail) MainApp.instance.getCartItems().get(n);
                channelListDetail.getChineseName();
                channelListDetail.getId();
                ((MainActivity) this.adapter.fragment.context).openCategory(channelListDetail.getId(), channelListDetail.getChineseName(), channelListDetail.getIconUrl());
                return;
            }
            default: {
                int n = Integer.parseInt(view.getTag().toString());
                MainApp.instance.getCartItems();
                ChannelListDetail channelListDetail = (ChannelListDetail) MainApp.instance.getCartItems().get(n);
                // A channel that passes PermissionChecker opens at once, just as in mode 0.
                if (PermissionChecker.isChannelValid(channelListDetail.getId())) {
                    ((MainActivity) this.adapter.fragment.context).openCategory(channelListDetail.getId(), channelListDetail.getChineseName(), channelListDetail.getIconUrl());
                    return;
                }
                // The payment alert needs the hosting activity's fragment manager, so a click on a
                // detached fragment does nothing.
                if (!this.adapter.fragment.isMember) {
                    Context context = this.adapter.fragment.context;
                    if (this.adapter.fragment.getActivity() == null) return;
                    DialogHelper.showHidePaymentAlert(context, this.adapter.fragment.getActivity().getSupportFragmentManager());
                    return;
                }
                // Members without access to the channel go to the subscribe screen. It receives
                // the channel id, name and icon URL as extras and reports back to the activity
                // under request code 100.
                Intent intent = new Intent();
                intent.setClass(this.adapter.fragment.getActivity(), SubscribeChannelActivity.class);
                intent.putExtra("channelId", channelListDetail.getId());
                intent.putExtra("channelName", channelListDetail.getChineseName());
                intent.putExtra("channelIconUrl", channelListDetail.getIconUrl());
                this.adapter.fragment.getActivity().startActivityForResult(intent, 100);
            }
        }
    }
}
