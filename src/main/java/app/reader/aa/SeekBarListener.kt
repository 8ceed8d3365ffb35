/*
 * Routes SeekBar events from the reader's Aa panel to line height (mode 0) or text size (any other
 * mode). Progress changes and touch starts do nothing, so all work happens when the user releases
 * the thumb. On release the step index goes to the view's mListener, the matching controls are
 * refreshed, and a percentage label from a fixed table is shown through showPercent.
 */
package app.reader.aa

import android.content.Context
import android.widget.SeekBar
import com.caldenor.epubreader.EpubReaderPreviewActivity
import com.caldenor.epubreader.view.EpubReaderAaView

class SeekBarListener(
    val view: EpubReaderAaView,
    val mode: Int
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (mode) {
            0 -> handleProgress(bar, progress, fromUser)
            1 -> handleProgressChange(bar, progress, fromUser)
        }
    }

    override fun onStartTrackingTouch(bar: SeekBar?) {
        when (mode) {
            0 -> handleStartTracking(bar)
            1 -> {}
        }
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {
        when (mode) {
            0 -> handleStopTracking(bar)
            else -> {
                // A null bar skips the whole update, so the listener is told nothing.
                bar?.let {
                    with(view) {
                        if (context is EpubReaderPreviewActivity) {
                            val previewActivity = context as EpubReaderPreviewActivity
                        }
                        // The listener receives the raw step index, not the percentage; the
                        // percentage is only used for the label.
                        mListener.onSetTextSize(it.progress)
                        initTextSizeControls(context)
                        val appContext: Context = context.applicationContext
                        // Steps with no entry fall back to 150%. For example, progress 3 shows
                        // 120%, while 5 or any value above 15 shows 150%.
                        val percentText = when (it.progress) {
                            0 -> "75%"
                            1 -> "85%"
                            2 -> "100%"
                            3 -> "120%"
                            4 -> "130%"
                            6 -> "170%"
                            7 -> "200%"
                            8 -> "230%"
                            9 -> "270%"
                            10 -> "300%"
                            11 -> "350%"
                            12 -> "400%"
                            13 -> "430%"
                            14 -> "470%"
                            15 -> "500%"
                            else -> "150%"
                        }
                        showPercent(percentText)
                    }
                }
            }
        }
    }

    private fun handleStartTracking(bar: SeekBar?) {
    }

    /**
     * Handles release in mode 0. It reports the line height step to mListener, refreshes the line
     * height controls and shows its label. For example, progress 7 shows 230%, and values outside
     * 0..15 show 150%.
     */
    private fun handleStopTracking(bar: SeekBar?) {
        bar?.let {
            with(view) {
                if (context is EpubReaderPreviewActivity) {
                    val previewActivity = context as EpubReaderPreviewActivity
                }
                mListener.onSetLineHeight(it.progress)
                initLineHeightControls(context)
                val appContext: Context = context.applicationContext
                val percentText = when (it.progress) {
                    0 -> "110%"
                    1 -> "120%"
                    2 -> "130%"
                    3 -> "140%"
                    4 -> "160%"
                    5 -> "180%"
                    6 -> "200%"
                    7 -> "230%"
                    8 -> "260%"
                    9 -> "300%"
                    10 -> "350%"
                    11 -> "400%"
                    12 -> "450%"
                    13 -> "480%"
                    14 -> "520%"
                    15 -> "550%"
                    else -> "150%"
                }
                showPercent(percentText)
            }
        }
    }

    /**
     * No-op: mode 0 reacts only in handleStopTracking, so dragging changes nothing until the thumb
     * is released.
     */
    private fun handleProgress(bar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    private fun handleProgressChange(bar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

}
