/*
 * Dispatches clicks on the refer home page by action number. 0 scrolls the pager to the first page
 * with animation, 1 opens the refer page and 2 dismisses the subscribe dialog. Any other value
 * dismisses that dialog, starts SubscribeChannelActivity with request code 100 and finishes the
 * page.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.view.View;

public final class ReferClickListener implements View.OnClickListener {

    public final int action;

    public final ReferHomePage page;

    public ReferClickListener(ReferHomePage referHomePage, int i) {
        this.action = i;
        this.page = referHomePage;
    }

    @Override
    public final void onClick(View view) {
        ReferHomePage referHomePage = this.page;
        switch (this.action) {
            case 0:
                referHomePage.binding.viewPager.setCurrentItem(0, true);
                return;
            case 1: {
                int code = ReferHomePage.defaultCode;
                referHomePage.openReferPage();
                return;
            }
            case 2:
                referHomePage.subscribeDialog.dismiss();
                return;
            default: {
                referHomePage.subscribeDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(referHomePage, SubscribeChannelActivity.class);
                referHomePage.startActivityForResult(intent, 100);
                // The page finishes right after starting the subscribe screen, so pressing back
                // from there does not return here.
                referHomePage.finish();
                return;
            }
        }
    }
}
