/*
 * Turns a tap on a home banner into an ActionData and routes it. The tapped view's tag gives the
 * banner index and an id. The banner's app URL or web URL supplies the action and target. Nothing
 * happens when no usable URL or action is found, or when the fragment is detached.
 */
package app.digest;

import android.net.Uri;
import android.view.View;

import com.caldenor.prisaria.R;
import com.caldenor.network.beans.sub.ActionData;
import com.caldenor.network.beans.sub.BannerDetail;

import app.worker.ActionRouter;

public final class BannerClickListener2 implements View.OnClickListener {
    public final HomeFragment owner;

    public BannerClickListener2(HomeFragment homeFragment2) {
        this.owner = homeFragment2;
    }

    @Override
    public final void onClick(View view) {
        // The tag must hold at least two comma-separated parts with a numeric first part, e.g.
        // "2,abc" gives banner index 2 and id "abc".
        String[] parts = view.getTag(R.string.app_name).toString().split(",");
        int n = Integer.parseInt(parts[0]);
        String string = parts[1];
        HomeFragment homeFragment2 = this.owner;
        BannerDetail banner = homeFragment2.bannerDetails[n];
        String title = banner.getTitle();
        String action;
        String target;
        // App URLs carrying the vendor marker give the action as the host and the target as the
        // last path segment; other banners fall back to the web URL, where the scheme is the
        // action and the host the target.
        if (banner.getAppUrl() != null && banner.getAppUrl().contains("examplevendor")) {
            Uri uri = Uri.parse(banner.getAppUrl());
            action = uri.getHost();
            target = uri.getLastPathSegment();
        } else {
            if (banner.getUrl() == null) return;
            Uri uri = Uri.parse(banner.getUrl());
            action = uri.getScheme();
            target = uri.getHost();
        }
        // A URL without a host (app branch) or scheme (web branch) has no action, so the tap is
        // ignored.
        if (action == null) return;
        ActionData actionData = new ActionData();
        actionData.setId(string);
        actionData.setTitle(title);
        actionData.setAction(action);
        // The same target is set as both product id and news id, so either kind of action finds
        // it.
        actionData.setProductId(target);
        actionData.setNewsId(target);
        actionData.setUrl(banner.getUrl());
        if (homeFragment2.getActivity() == null) return;
        new ActionRouter().route(homeFragment2.getActivity(), actionData);
    }

}
