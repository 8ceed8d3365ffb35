package app.constraints

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import app.compat.NetworkRegistrar
import app.compat.NetworkUnregistrar
import app.executor.TaskExecutor
import app.work.Logger

/**
 * 使用 NetworkCallback 方式追踪网络状态
 */
class NetworkCallbackTracker(
    context: android.content.Context,
    taskExecutor: TaskExecutor,
) : ConstraintController<NetworkState>(context, taskExecutor) {

    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun getCurrentState(): NetworkState {
        return NetworkStateReader.readState(connectivityManager)
    }

    @SuppressLint("MissingPermission")
    override fun startTracking() {
        // Registration failures are caught so a missing ACCESS_NETWORK_STATE permission or a
        // rejected callback leaves this tracker without updates instead of crashing.
        try {
            Logger.get()
            NetworkRegistrar.registerDefaultCallback(connectivityManager, networkCallback)
        } catch (e: IllegalArgumentException) {
            Logger.get()
        } catch (e: SecurityException) {
            Logger.get()
        }
    }

    override fun stopTracking() {
        // Unregistering a callback that was never registered throws IllegalArgumentException; it
        // is caught so stopping twice is harmless.
        try {
            Logger.get()
            NetworkUnregistrar.unregisterCallback(connectivityManager, networkCallback)
        } catch (e: IllegalArgumentException) {
            Logger.get()
        } catch (e: SecurityException) {
            Logger.get()
        }
    }

    private val networkCallback = NetworkCallback(this, 0)
}
