/*
 * Logs a fixed app-events message whenever a Graph API request completes, using the log tag of the
 * SDK's ViewIndexer, which is read by reflection on each call. The response itself is ignored, and
 * one shared instance is exposed.
 */
package app.util5;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.internal.Logger;

import java.lang.reflect.Field;

public final class AppIndexListener implements GraphRequest.Callback {
    public static final AppIndexListener instance = new AppIndexListener();

    @Override
    public final void onCompleted(GraphResponse task) {
        Logger.Companion.log(LoggingBehavior.APP_EVENTS, getLogTag(), "App index sent to FB!");
    }

    /** ViewIndexer's log tag, which facebook-core keeps private. */
    private static String getLogTag() {
        try {
            Field tag = ViewIndexer.class.getDeclaredField("TAG");
            tag.setAccessible(true);
            return (String) tag.get(null);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible TAG field comes out of onCompleted as an unchecked
            // exception.
            throw new RuntimeException(e);
        }
    }
}
