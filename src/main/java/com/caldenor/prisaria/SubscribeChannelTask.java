/*
 * Runs one of three channel-subscription jobs for SubscribeChannelActivity, chosen by type, and
 * sends results back with runOnUiThread. Type 0 fetches the product list and queries subscription
 * details for this channel's in-app product IDs. Type 1 fetches the channel's content totals. Any
 * other type looks up the channel's name and icon and then builds the screen. Each job writes its
 * result into activity fields before posting, so the UI-thread code reads those fields.
 */
package com.caldenor.prisaria;

import android.text.TextUtils;

import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;

import com.facebook.login.ProxySettings;
import com.caldenor.network.Result;
import com.caldenor.network.beans.ChannelContentBean;
import com.caldenor.network.beans.ProductListBean;
import com.caldenor.network.beans.sub.ChannelListDetail;
import com.caldenor.network.beans.sub.ProductDetail;

import app.analytics.BookListRepository;

import java.util.ArrayList;

public final class SubscribeChannelTask implements Runnable {
    public final int type;
    public final SubscribeChannelActivity activity;

    public SubscribeChannelTask(SubscribeChannelActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                Result<ProductListBean> product = ApiService.getInstance().getProductList();
                SubscribeChannelActivity parentActivity = this.activity;
                // A failed request posts runner 14. A success without a bean or data falls through
                // both branches and does nothing.
                if (!product.isSuccess()) {
                    parentActivity.runOnUiThread(new BackgroundTaskRunner(this, 14));
                } else if (product.isSuccess() && product.getResultBean() != null && product.getResultBean().getData() != null) {
                    parentActivity.productList = product.getResultBean().getData();
                    ArrayList list = new ArrayList<>();
                    for (ProductDetail productDetail : parentActivity.productList) {
                        // Only products of this activity's channel that have a non-empty in-app ID
                        // are queried. For example, two products in the channel, one with a blank
                        // ID, give a one-item list.
                        if (productDetail.getChannelId().equals(parentActivity.channelId) && productDetail.getIapId() != null && !productDetail.getIapId().isEmpty()) {
                            list.add(productDetail.getIapId());
                        }
                    }
                    // "subs" asks the billing lifecycle for subscription product details rather
                    // than one-time purchases.
                    parentActivity.billingLifecycle.queryProductDetails("subs", list);
                }
                break;
            case 1:
                BaseApi baseApi = ApiService.getInstance();
                String channelId = this.activity.channelId;
                Result<ChannelContentBean> result = new Result<>();

                StringBuilder sb = new StringBuilder();
                sb.append("https://");
                sb.append(BaseApi.baseHost);
                sb.append("/prisaria/getTotal?channel=");
                sb.append(channelId);
                // The channel ID is appended to the query string as is, without URL encoding.
                String response = NetConnector.getWithRedirect(sb.toString(), false);
                // A null or empty response and an unparseable body all end as a failed Result, so
                // only a parsed ChannelContentBean reaches the activity.
                if (TextUtils.isEmpty(response)) {
                    result.setSuccess(false);
                    result.setResultBean(null);
                } else {
                    ChannelContentBean channelContentBean = (ChannelContentBean) baseApi.jsonParser.parser(response, ChannelContentBean.class);
                    if (channelContentBean != null) {
                        result.setSuccess(true);
                        result.setResultBean(channelContentBean);
                    } else {
                        result.setSuccess(false);
                        result.setResultBean(null);
                    }
                }
                SubscribeChannelActivity parentActivity2 = this.activity;
                if (result.isSuccess() && result.getResultBean() != null) {
                    parentActivity2.channelContent = result.getResultBean();
                    // A failure posts nothing and leaves the previous channelContent in place.
                    parentActivity2.runOnUiThread(new BackgroundTaskRunner(this, 15));
                }
                break;
            default:
                SubscribeChannelActivity parentActivity3 = this.activity;
                for (ChannelListDetail channelListDetail : (ArrayList<ChannelListDetail>) new BookListRepository(ProxySettings.getDomain(parentActivity3.selfActivity)).getChannels(parentActivity3.selfActivity, Boolean.FALSE)) {
                    // parseInt throws NumberFormatException for a non-numeric ID. Only IDs below
                    // 10000, other than "1" and equal to the activity's channel are used; if
                    // several match, the last one's name and icon are kept.
                    if (Integer.parseInt(channelListDetail.getId()) < 10000 && !channelListDetail.getId().equals("1") && parentActivity3.channelId.equals(channelListDetail.getId())) {
                        parentActivity3.channelName = channelListDetail.getChineseName();
                        parentActivity3.channelIconUrl = channelListDetail.getIconUrl();
                    }
                }
                // onCreate left the screen to this lookup: it is built with what was found
                parentActivity3.runOnUiThread(parentActivity3::initViews);
                break;
        }
    }
}
