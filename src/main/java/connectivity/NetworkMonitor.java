package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Keeps whether the device is online. The connectivity callback or receiver registered with
 * connectivityManager and context updates isConnected.
 */
public final class NetworkMonitor {
    private static NetworkMonitor instance;

    public volatile boolean isConnected = true;
    public ConnectivityManager connectivityManager;
    public Context context;

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }
}
