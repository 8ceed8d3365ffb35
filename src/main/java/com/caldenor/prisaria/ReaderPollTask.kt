/*
 * Runs as a TimerTask in one of two modes, fixed by the constructor used. Mode 0 sends count once
 * to the activity's recordCallback as an empty message and then cancels. Mode 1 checks on each
 * tick whether the reader's page view at lastPosition exists, and once it does, posts a runnable
 * to the UI thread and stops.
 */
package com.caldenor.prisaria

import android.app.Activity
import android.view.KeyEvent
import app.log.DebugUtils
import com.caldenor.quadero.view.QuadeRo
import java.util.TimerTask

/**
 * mode 0 sends count to a ReferRecordActivity once, while mode 1 polls a QuadeRo, with count as
 * its tick counter.
 */
class ReaderPollTask private constructor(val mode: Int, val target: KeyEvent.Callback, var count: Int) :
    TimerTask() {

    /**
     * count becomes the what value of the empty message.
     */
    constructor(activity: ReferRecordActivity, count: Int) : this(0, activity, count)

    /**
     * With the counter starting at zero, the task can run up to 1001 times: 1000 ticks that
     * increment it, then one that cancels.
     */
    constructor(reader: QuadeRo) : this(1, reader, 0)

    override fun run() {
        when (mode) {
            0 -> {
                val activity = target as ReferRecordActivity
                activity.recordCallback.sendEmptyMessage(count)
                cancel()
            }
            else -> {
                val reader = target as QuadeRo
                try {
                    // A null pagesAdapter throws here. The catch below then uploads a debug report
                    // and cancels the task.
                    val adapter = reader.pagesAdapter!!
                    val view = adapter.getViewAt(reader.lastPosition)
                    // Keep polling on each tick until the page view exists, giving up after 1000 ticks
                    if (view == null) {
                        if (count < 1000) {
                            count++
                        } else {
                            cancel()
                        }
                    } else {
                        (reader.context as Activity).runOnUiThread(androidx.lifecycle.h0_2(reader, 10))
                        // Cancelling right after posting means the runnable is queued once.
                        cancel()
                    }
                } catch (e: Exception) {
                    DebugUtils.uploadInBackground(reader.context, "user", "PReader preader llayout 250" + e)
                    e.printStackTrace()
                    cancel()
                }


            }
        }
    }
}
