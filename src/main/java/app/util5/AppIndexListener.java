package app.util5;

import app.reader.SyncConfig;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import sdkcore.MenuItemHandler;

public final class AppIndexListener implements GraphRequest.Callback {
    public static final AppIndexListener instance = new AppIndexListener();

    @Override
    public final void onCompleted(GraphResponse task) {
        SyncConfig.logger.log(MenuItemHandler.APP_EVENTS, LifecycleHelper.getLogTag(), "App index sent to FB!");
    }
}
