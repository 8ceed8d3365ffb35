/*
 * Overrides the preview's element-detail action to open the channel subscription screen for the
 * element's channel. It finds the first entry in MainApp's cart items whose id equals the
 * element's channel id and passes that entry's id, Chinese name and icon URL as extras. When no
 * entry matches, the screen still opens, with no extras.
 */
package com.caldenor.prisaria;

import android.content.Intent;

import com.caldenor.network.beans.sub.ChannelListDetail;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.QuadeRoPreviewActivity;

import java.util.Iterator;

public final class JPGPreviewActivity extends QuadeRoPreviewActivity {

    @Override
    public final void showElementDetail(ElementDetail elementDetail) {
        MainApp.instance.getCartItems();
        Iterator iterator = MainApp.instance.getCartItems().iterator();

        Object match;
        while(true) {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }

            // Every cart item is cast to ChannelListDetail, so a list holding another type fails
            // here.
            ChannelListDetail channel = (ChannelListDetail)iterator.next();
            // Objects.equals is null-safe: a null channel id on the element matches only an entry
            // whose id is also null.
            if (java.util.Objects.equals(channel.getId(), elementDetail.getChannelId())) {
                match = channel;
                break;
            }
        }

        ChannelListDetail targetBean = (ChannelListDetail)match;
        Intent intent = new Intent(this, SubscribeChannelActivity.class);
        if (targetBean != null) {
            intent.putExtra("channelId", targetBean.getId());
            intent.putExtra("channelName", targetBean.getChineseName());
            intent.putExtra("channelIconUrl", targetBean.getIconUrl());
        }

        this.startActivity(intent);
    }
}
