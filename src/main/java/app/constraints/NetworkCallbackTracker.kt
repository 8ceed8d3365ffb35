/*
 * Tracks the default network for WorkManager constraints through a registered NetworkCallback, and
 * reads the initial state synchronously through NetworkStateReader. startTracking and stopTracking
 * register and unregister the same callback instance. Either call swallows
 * IllegalArgumentException and SecurityException, so a failed registration leaves tracking off
 * without an error.
 */
package app.constraints

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import androidx.work.Logger
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.registerDefaultNetworkCallbackCompat
import androidx.work.impl.utils.taskexecutor.TaskExecutor

/**
 * 使用 NetworkCallback 方式追踪网络状态
 */
class NetworkCallbackTracker(
    context: android.content.Context,
    taskExecutor: TaskExecutor,
) : ConstraintTracker<NetworkState>(context, taskExecutor) {

    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override val initialState: NetworkState
        get() = NetworkStateReader.readState(connectivityManager)

    @SuppressLint("MissingPermission")
    override fun startTracking() {
        try {
            Logger.get()
            connectivityManager.registerDefaultNetworkCallbackCompat(networkCallback)
        } catch (e: IllegalArgumentException) {
            Logger.get()
        } catch (e: SecurityException) {
            Logger.get()
        }
    }

    override fun stopTracking() {
        try {
            Logger.get()
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            Logger.get()
        } catch (e: SecurityException) {
            Logger.get()
        }
    }

    /**
     * Declared after connectivityManager, so it receives an initialized manager at construction;
     * moving it above that field would pass an uninitialized value.
     */
    private val networkCallback = NetworkCallback(this, connectivityManager)
}
