package app.constraints

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.executor.TaskExecutor
import app.work.Logger

/**
 * 通过监听 android.net.conn.CONNECTIVITY_CHANGE 广播来追踪网络状态变化
 */
@Suppress("DEPRECATION")
class BroadcastNetworkTracker(
    context: android.content.Context,
    taskExecutor: TaskExecutor,
) : BroadcastTracker<NetworkState>(context, taskExecutor) {

    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun getCurrentState(): NetworkState {
        return NetworkStateReader.readState(connectivityManager)
    }

    /**
     * Only the connectivity action is registered; onReceive checks it again before reading.
     */
    override fun createIntentFilter(): IntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    override fun onReceive(intent: Intent) {
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            // The intent extras are ignored; state is re-read from ConnectivityManager, the same
            // read getCurrentState uses.
            Logger.get()
            state = NetworkStateReader.readState(connectivityManager)
        }
    }
}
