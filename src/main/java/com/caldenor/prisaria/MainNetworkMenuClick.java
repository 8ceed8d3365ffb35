/*
 * Handles the network item in the main menu. When the downloader sees a connection and the last
 * HTTP response code was not 404, it opens the menu page for fragment code 0. Otherwise it builds
 * a no-network dialog whose two buttons both use WirelessSettingsListener, with modes 0 and 1. In
 * every case the sliding menu then goes back to the content view.
 */
package com.caldenor.prisaria;

import com.caldenor.base.WirelessSettingsListener;
import com.caldenor.prisaria.view.PubuMenuSetting;
import com.caldenor.view.CommonDialogBuilder;
import app.network.api.NetConnector;
import app.download.BookDownloader;
import app.work.AppConfig;
import menu.MenuItemView;

public final class MainNetworkMenuClick implements PubuMenuSetting.MenuClick {

    public final MainActivity activity;

    public MainNetworkMenuClick(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void click() {
        BookDownloader downloader = BookDownloader.getInstance();
        MainActivity mainActivity = this.activity;
        // A 404 left over from an earlier request counts as offline here, even when a connection
        // exists.
        if (downloader.isNetworkConnected(mainActivity) && NetConnector.lastResponseCode != 404) {
            MenuItemView menuItem = MainApp.instance.state;
            // This writes to the app-wide menu state object before it is passed on, so other users
            // of that object see fragment code 0.
            menuItem.fragmentCode = 0;
            mainActivity.showMenuPage(menuItem, false, false);
        } else {
            mainActivity.getClass();
            CommonDialogBuilder builder = new CommonDialogBuilder(mainActivity);
            // Only the title depends on the build; the message and button labels are the same for
            // all builds.
            if (AppConfig.isCarrierBuild()) {
                builder.showTitle(mainActivity.getResources().getString(com.caldenor.library.R.string.gt_dialog_nonetwork_title));
            } else {
                builder.showTitle(mainActivity.getResources().getString(com.caldenor.library.R.string.dialog_nonetwork_title));
            }
            builder.showMessage(mainActivity.getResources().getString(com.caldenor.library.R.string.nonetwork1));
            builder.showOkButton(mainActivity.getResources().getString(com.caldenor.library.R.string.OK), new WirelessSettingsListener(mainActivity, 0));
            builder.showCancelButton(mainActivity.getResources().getString(com.caldenor.library.R.string.setupnetwork),
                    new WirelessSettingsListener(mainActivity, 1));
            (mainActivity.settingsDialog = builder.create()).show();
        }
        mainActivity.slidingMenu.showContent(true);
    }
}
