package app.constraints

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Registered by NetworkCallbackTracker: a change of capabilities or a lost network makes the
 * tracker read the active network's state again.
 */
class NetworkCallback(
    private val tracker: NetworkCallbackTracker,
    private val connectivityManager: ConnectivityManager,
) : ConnectivityManager.NetworkCallback() {

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        tracker.state = NetworkStateReader.readState(connectivityManager)
    }

    override fun onLost(network: Network) {
        tracker.state = NetworkStateReader.readState(connectivityManager)
    }
}
