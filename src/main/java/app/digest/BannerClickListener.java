package app.digest;

import android.net.Uri;
import android.view.View;

import app.worker.ActionRouter;
import com.caldenor.prisaria.R;
import com.caldenor.network.beans.sub.ActionData;

public final class BannerClickListener implements View.OnClickListener {
    public final BannerLoadTask owner;

    public BannerClickListener(final BannerLoadTask task) {
        owner = task;
    }

    @Override
    public final void onClick(final View view) {
        // The tag holds "title,link,id"
        final String[] resultArray = view.getTag(R.string.app_name).toString().split(",");
        final String title = resultArray[0];
        var action = "";
        // The link is read only when the tag splits into at least two parts.
        if (resultArray.length != 0 && resultArray.length >= 2) {
            String link = resultArray[1];
            if (link != null) {
                if (link.contains("search://") && resultArray[1].contains("http")) {
                    final int index = resultArray[1].indexOf("search://");
                    if (index != -1) {
                        link = resultArray[1].substring(index);
                    }
                } else if (resultArray[1].contains("publisher://") && resultArray[1].contains("http")) {
                    final int index = resultArray[1].indexOf("publisher://");
                    if (index != -1) {
                        link = resultArray[1].substring(index);
                    }
                }
                action = link;
            }
        }
        final Uri uri = Uri.parse(action);
        final String id = resultArray[2];
        String uriAction = uri.getScheme();
        String target = uri.getHost();
        // For "caldenor" links, the host names the action and the last path segment names the
        // target.
        if (uriAction != null && uriAction.equals("caldenor")) {
            uriAction = uri.getHost();
            target = uri.getLastPathSegment();
        }
        // A link with no scheme produces no action, and nothing is routed. The URL keeps the
        // untrimmed link, and the same target fills both the product id and the news id.
        if (uriAction != null) {
            final ActionData actionData = new ActionData();
            actionData.setId(id);
            actionData.setTitle(title);
            actionData.setAction(uriAction);
            actionData.setProductId(target);
            actionData.setNewsId(target);
            actionData.setChannelId("1");
            actionData.setPrisaRiaChannelId("1");
            actionData.setUrl(resultArray[1]);
            final BuffetFragment owner2 = owner.fragment;
            // Routing needs the activity, so a tap after the fragment has detached does nothing.
            if (owner2.getActivity() == null) {
                return;
            }
            final ActionRouter router = new ActionRouter();
            router.route(owner2.getActivity(), actionData);
        }
    }
}
