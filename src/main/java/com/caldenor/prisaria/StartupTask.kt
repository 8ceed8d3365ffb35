/*
 * Runs one launcher startup step, chosen by kind, on the calling thread. Kind 0 signs out and
 * clears cached state, then posts a follow-up step to the UI thread. The other kinds fetch policy
 * data and then call onStartupTaskFinished. Each fetch blocks on GlobalScope.future(...).get(), so
 * the caller waits until the suspend call finishes.
 */
package com.caldenor.prisaria

import app.account2.LoginManager
import com.caldenor.network.Result
import com.caldenor.network.beans.TTSDisabledBean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import app.analytics.TranslationPolicy
import policy.TtsPolicy
import app.support.fetchTtsDisabledTarget
import app.support.fetchTtsUnlimitedUserId
import app.support.fetchZhsForbiddingList
import java.util.ArrayList
import java.util.concurrent.ExecutionException

class StartupTask(
    val activity: LauncherActivity,
    val kind: Int,
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val activity = activity
        when (kind) {
            0 -> {
                activity.javaClass
                // Session state is cleared before LauncherStepTask kind 8 is queued on the UI
                // thread, so that step runs after the reset.
                LoginManager.getInstance().logout()
                MainApp.pendingTag = ""
                MainApp.instance.pageCache.clear()
                activity.runOnUiThread(
                    LauncherStepTask(activity, 8)
                )
            }
            1 -> {
                activity.javaClass
                try {
                    val result = GlobalScope.future {
                        fetchTtsDisabledTarget()
                    }.get() as Result<Any?>
                    // A failed result gets a default bean before being applied, so the policy is
                    // applied on both paths.
                    if (result.isSuccess) {
                        TtsPolicy.applyDisabledTargets(activity, result)
                    } else {
                        result.setResultBean(TTSDisabledBean(TtsPolicy.defaultTargets, TtsPolicy.defaultTypes))
                        TtsPolicy.applyDisabledTargets(activity, result)
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                }
                try {
                    val result = GlobalScope.future {
                        fetchTtsUnlimitedUserId()
                    }.get() as Result<Any?>
                    if (result.isSuccess) {
                        TtsPolicy.applyUnlimitedUserIds(activity, result)
                    } else {
                        result.setResultBean(TtsPolicy.defaultUnlimitedUserIds)
                        TtsPolicy.applyUnlimitedUserIds(activity, result)
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                }
                // Reached after both fetches unless an exception of another type escapes.
                activity.onStartupTaskFinished()
            }
            else -> {
                activity.javaClass
                try {
                    val result = GlobalScope.future {
                        fetchZhsForbiddingList()
                    }.get() as Result<Any?>
                    if (result.isSuccess) {
                        TranslationPolicy.applyForbiddingList(activity, result)
                    } else {
                        // The default list is copied into a new ArrayList before it is set.
                        result.setResultBean(ArrayList(TranslationPolicy.defaultForbiddingList))
                        TranslationPolicy.applyForbiddingList(activity, result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                activity.onStartupTaskFinished()
            }

        }
    }
}
