package app.constraints

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.net.ConnectivityManagerCompat
import androidx.work.impl.constraints.NetworkState

/**
 * Reads the active network into a NetworkState: connected, validated (API 23 and up), metered and
 * not roaming. With no active network every flag but metered is false.
 */
object NetworkStateReader {
    @Suppress("DEPRECATION")
    fun readState(connectivityManager: ConnectivityManager): NetworkState {
        val info = connectivityManager.activeNetworkInfo
        val connected = info != null && info.isConnected
        val validated = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else {
            false
        }
        val metered = ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager)
        val notRoaming = info != null && !info.isRoaming
        return NetworkState(connected, validated, metered, notRoaming)
    }
}
