package account.ui;

import android.content.ComponentName;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

/**
 * Screens where the user can keep the app running in the background so that push notifications
 * still arrive. ActionDispatcher offers the first one this device can open.
 */
public final class PreferenceHelper {
    public static final List<Intent> protectedAppIntents = Collections.singletonList(
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity")));
}
