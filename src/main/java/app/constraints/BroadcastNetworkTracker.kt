package app.constraints

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.work.Logger
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.BroadcastReceiverConstraintTracker
import androidx.work.impl.utils.taskexecutor.TaskExecutor

/**
 * 通过监听 android.net.conn.CONNECTIVITY_CHANGE 广播来追踪网络状态变化
 */
@Suppress("DEPRECATION")
class BroadcastNetworkTracker(
    context: android.content.Context,
    taskExecutor: TaskExecutor,
) : BroadcastReceiverConstraintTracker<NetworkState>(context, taskExecutor) {

    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override val initialState: NetworkState
        get() = NetworkStateReader.readState(connectivityManager)

    /**
     * Only the connectivity action is registered; onBroadcastReceive checks it again before reading.
     */
    override val intentFilter: IntentFilter
        get() = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    override fun onBroadcastReceive(intent: Intent) {
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            // The intent extras are ignored; state is re-read from ConnectivityManager, the same
            // read initialState uses.
            Logger.get()
            state = NetworkStateReader.readState(connectivityManager)
        }
    }
}
