/*
 * Handles a tap on a launcher shopping-guide item. It finds the item's index from the action
 * button's pending count, or from the view tag with "coverscreen_icon" removed, and then sends an
 * analytics event with that item's title. Next it builds an ActionData from the item's action URI
 * and fields, and opens MainActivity with it before finishing the launcher. The index text starts
 * as "0", and each stage catches and prints its own exceptions, so a bad index only skips that
 * stage's work.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import app.log.DebugUtils;
import app.support.AnalyticsTracker;

import com.caldenor.network.beans.ShoppingGuideBean;
import com.caldenor.network.beans.sub.ActionData;

public final class ShoppingGuideClickListener implements View.OnClickListener {
    public final LauncherActivity activity;

    public ShoppingGuideClickListener(LauncherActivity launcherActivity2) {
        this.activity = launcherActivity2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LauncherActivity launcherActivity = this.activity;
        String countStr = "0";
        try {
            // For example, a tag of "coverscreen_icon2" becomes "2". A null tag throws inside this
            // try, so the index stays "0".
            if (view.getId() == R.id.action_button) {
                countStr = "" + launcherActivity.pendingCount;
            } else if (view.getTag().toString().contains("coverscreen_icon")) { 
                countStr = view.getTag().toString().replace("coverscreen_icon", "");
            }
            DebugUtils.ensureReady();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // A non-numeric index makes parseInt throw NumberFormatException. The next block parses
        // the same text, so it fails in the same way.
        try {
            String title =
                    ((ShoppingGuideBean)
                            launcherActivity.shoppingGuides.get(Integer.parseInt(countStr))).getTitle();

            AnalyticsTracker.getInstance().sendEvent(
                    launcherActivity,
                    "\u555f\u52d5\u84cb\u53f0\u5ee3\u544a",
                    "\u9ede\u64ca\u5ee3\u544a",
                    title);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (Resources.NotFoundException e2) {
            e2.printStackTrace();
        } catch (Exception e12) {
            e12.printStackTrace();
        }

        try {
            // The action string is parsed as a URI. Its scheme becomes the action, and its host
            // fills the product, news and keyword fields.
            Uri uri = Uri.parse(
                    ((ShoppingGuideBean)
                            launcherActivity.shoppingGuides.get(Integer.parseInt(countStr)))
                            .getAction());

            String scheme = uri.getScheme();
            String host = uri.getHost();

            DebugUtils.ensureReady();
            DebugUtils.ensureReady();
            // An action with no scheme stops here, so nothing is opened.
            if (scheme == null) {
                return;
            }

            ShoppingGuideBean bean0 =
                    (ShoppingGuideBean) launcherActivity.shoppingGuides.get(Integer.parseInt(countStr));
            bean0.getPrisaRiaChannelId();

            DebugUtils.ensureReady();

            ShoppingGuideBean bean1 =
                    (ShoppingGuideBean) launcherActivity.shoppingGuides.get(Integer.parseInt(countStr));
            bean1.getId();

            DebugUtils.ensureReady();

            ActionData actionData = new ActionData();
            ShoppingGuideBean currentBean =
                    (ShoppingGuideBean) launcherActivity.shoppingGuides.get(Integer.parseInt(countStr));
            actionData.setTitle(currentBean.getTitle());

            actionData.setAction(scheme);
            ShoppingGuideBean currentBean2 =
                    (ShoppingGuideBean) launcherActivity.shoppingGuides.get(Integer.parseInt(countStr));
            String prisaRiaChannelId = currentBean2.getPrisaRiaChannelId();

            actionData.setChannelId(prisaRiaChannelId);
            ShoppingGuideBean currentBean3 =
                    (ShoppingGuideBean) launcherActivity.shoppingGuides.get(Integer.parseInt(countStr));
            String prisaRiaChannelId2 = currentBean3.getPrisaRiaChannelId();

            actionData.setPrisaRiaChannelId(prisaRiaChannelId2);
            actionData.setProductId(host);
            actionData.setNewsId(host);
            actionData.setKeywords(host);
            ShoppingGuideBean currentBean4 =
                    (ShoppingGuideBean) launcherActivity.shoppingGuides.get(Integer.parseInt(countStr));
            String type = currentBean4.getType();

            actionData.setType(type);
            ShoppingGuideBean currentBean5 =
                    (ShoppingGuideBean) launcherActivity.shoppingGuides.get(Integer.parseInt(countStr));
            String url = currentBean5.getAction();
            actionData.setUrl(url);
            ShoppingGuideBean currentBean6 =
                    (ShoppingGuideBean) launcherActivity.shoppingGuides.get(Integer.parseInt(countStr));
            String id = currentBean6.getId();

            actionData.setId(id);
            ShoppingGuideBean currentBean7 =
                    (ShoppingGuideBean) launcherActivity.shoppingGuides.get(Integer.parseInt(countStr));
            String action2 = currentBean7.getAction();
            String[] actionParts = action2.split("//");
            actionData.setDigestId(actionParts.length > 1 ? actionParts[1] : uri.getSchemeSpecificPart());
            ShoppingGuideBean currentBean8 =
                    (ShoppingGuideBean) launcherActivity.shoppingGuides.get(Integer.parseInt(countStr));
            String action = currentBean8.getAction();
            if (action.equals("")) {
                return;
            }
            Intent intent = new Intent(launcherActivity, MainActivity.class);
            intent.putExtra("actionData", actionData);
            intent.putExtra("shopping", true);
            // With CLEAR_TOP, an existing MainActivity in the task is reused, and the activities
            // above it are removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launcherActivity.startActivity(intent);
            // Finishing the launcher means Back does not return to it.
            launcherActivity.finish();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (Exception e17) {
            e17.printStackTrace();
        }
    }
}
