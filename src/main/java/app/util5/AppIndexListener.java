package app.util5;

import app.reader.SyncConfig;

import sdkcore.AnimUpdateListener;
import sdkcore.ClickListener;
import sdkcore.MenuItemHandler;

public final class AppIndexListener implements AnimUpdateListener {
    public static final AppIndexListener instance = new AppIndexListener();

    @Override
    public final void onCompleted(ClickListener task) {
        SyncConfig.logger.log(MenuItemHandler.APP_EVENTS, LifecycleHelper.getLogTag(), "App index sent to FB!");
    }
}
