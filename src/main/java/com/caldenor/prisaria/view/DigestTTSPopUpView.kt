/*
 * A floating text-to-speech control panel that inflates its layout, wires previous/next touch
 * handling, a play/pause button and a five-step speed seek bar, and forwards user actions to two
 * callback interfaces that the host sets. The isPlaying flag is shared state: play/pause clicks
 * toggle it, setIsPlaying overwrites it, and both it and the speed callbacks decide the icon and
 * the inverted flag passed to listeners. Touch handling for navigation and action-bar highlighting
 * lives in companion functions that take the panel explicitly. Hosts should set the listeners
 * before the user interacts, because the speed callback dereferences buttonListener without a null
 * check.
 */
package com.caldenor.prisaria.view

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import app.audio.ui.FocusListenerHolder
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.R
import androidx.core.content.ContextCompat as DrawableHelper
import display.DisplayUtils
import app.sync.AppUtils

class DigestTTSPopUpView : FrameLayout {
    interface TTSTouchListener {
        fun onPrevious()
        fun onNext()
    }

    interface ButtonTTSListener {
        fun onPlay(param: Boolean)
        fun onQuarterSLow(param: Boolean)
        fun onHalfSlow(param: Boolean)
        fun onNormal(param: Boolean)
        fun onHalfFast(param: Boolean)
        fun onDoubleFast(param: Boolean)
    }

    internal var ttsTouchListener: TTSTouchListener? = null
    internal var buttonListener: ButtonTTSListener? = null
    var isPlaying = true
    private var llContent: LinearLayout? = null
    private var rlPrevious: RelativeLayout? = null
    private var rlPlayAndPause: RelativeLayout? = null
    private var rlNext: RelativeLayout? = null
    private var tvTime: TextView? = null
    private var ivPlayAndPause: ImageView? = null
    private var sbSpeechSpeed:SeekBar? = null
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Each lookup below is dereferenced with !!, so the layout must contain rlPrevious,
     * rlPlayAndPause and rlNext or construction throws.
     */
    private fun init() {
        inflate(context, R.layout.digest_tts_view, this)
        llContent = this.findViewById(R.id.ll_content)
        rlPrevious = this.findViewById<RelativeLayout>(R.id.rlPrevious)
        rlPlayAndPause = this.findViewById<RelativeLayout>(R.id.rlPlayAndPause)
        rlNext = this.findViewById<RelativeLayout>(R.id.rlNext)
        tvTime = this.findViewById<TextView>(R.id.tv_time)
        ivPlayAndPause = this.findViewById<ImageView>(R.id.iv_play_and_pause)
        sbSpeechSpeed = this.findViewById<SeekBar>(R.id.sb_speech_speed)
        rlPrevious!!.setOnTouchListener(touchListener)
        rlPlayAndPause!!.setOnClickListener(listener)
        rlNext!!.setOnTouchListener(touchListener)
        sbSpeechSpeed?.setOnSeekBarChangeListener(changeListener)
        if (DisplayUtils.isXLarge(context)) {
            // On extra-large screens the content gets 76dp side padding, 12dp on top and 24dp at
            // the bottom.
            llContent?.setPadding(MainApp.dpToPx(76),MainApp.dpToPx(12),MainApp.dpToPx(76),MainApp.dpToPx(24))
        }
    }

    /**
     * Property initializers run before every secondary constructor body, so this and the listeners
     * below are already set when init() attaches them.
     */
    internal var touchListener: View.OnTouchListener = DigestTouchListener(this, 0)

    internal var listener = View.OnClickListener { v ->
        onPlayPauseClick(v)
    }

    internal var changeListener: SeekBar.OnSeekBarChangeListener = object: SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        // Acts only when the user releases the thumb. Setting progress from code, as
        // setCurrentSpeed does, does not trigger it. Each level from 0 to 4 maps to one speed
        // callback, and any other progress value sends nothing.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            setPlayAndPauseIcon(isPlaying)
            val index = seekBar?.progress
            when (index) {
                // Like onPlay, every speed callback receives the inverse of isPlaying.
                0 -> buttonListener!!.onQuarterSLow(!isPlaying)
                1 -> buttonListener!!.onHalfSlow(!isPlaying)
                2 -> buttonListener!!.onNormal(!isPlaying)
                3 -> buttonListener!!.onHalfFast(!isPlaying)
                4 -> buttonListener!!.onDoubleFast(!isPlaying)
            }
        }
    }

    /**
     * Clicks are ignored while no buttonListener is set. A click flips isPlaying, updates the icon
     * and requests transient audio focus for the music stream before notifying the listener.
     */
    private fun onPlayPauseClick(view: View) {
        if (view.id == R.id.rlPlayAndPause) {
            if(buttonListener != null) {
                this.isPlaying = !this.isPlaying
                setPlayAndPauseIcon(this.isPlaying)
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.requestAudioFocus(
                    FocusListenerHolder.focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
                // The listener receives the value after the toggle, inverted: if isPlaying has
                // just become true, onPlay gets false.
                buttonListener!!.onPlay(!this.isPlaying)
            }
        }
    }


    var actionBarOnTouchListener: View.OnTouchListener = DigestTouchListener(this, 1)


    // Maps the TTS speed setting to a seek bar level (0..4)
    fun setCurrentSpeed(ttsSpeed:Int) {
        var level = 0
        if(ttsSpeed == 1) {
            level = 2
        }else if(ttsSpeed == 5) {
            level = 0
        }else if(ttsSpeed == 6) {
            level = 1
        }else if(ttsSpeed == 8) {
            level = 3
        }else if(ttsSpeed == 9) {
            level = 4
        }

        sbSpeechSpeed?.progress = level
    }

    /**
     * The play drawable is shown when the flag is true and the pause drawable when it is false.
     */
    fun setPlayAndPauseIcon(isPlaying:Boolean) {
        if (isPlaying) {
            ivPlayAndPause!!.setImageDrawable(DrawableHelper.getDrawable(context, R.drawable.icon_digest_reader_play))
        } else {
            ivPlayAndPause!!.setImageDrawable(DrawableHelper.getDrawable(context,R.drawable.icon_digest_reader_pause))
        }
    }

    fun setTTSTime(totalTime:String) {
        tvTime!!.visibility = View.VISIBLE
        // Builds the label as the localized Total string, a space, then the caller's text, and
        // also makes the view visible.
        tvTime!!.text = context.getString(R.string.Total) + " " +totalTime
    }

    /**
     * Updates state and icon without calling any listener.
     */
    fun setIsPlaying(isPlaying: Boolean){
        this.isPlaying = isPlaying
        setPlayAndPauseIcon(isPlaying)
    }

    fun setTTSButtonListener(listener: ButtonTTSListener) {
        buttonListener = listener
    }

    fun setTTSPreviousTouchListener(listener: TTSTouchListener) {
        ttsTouchListener = listener
    }

    companion object {
        @JvmStatic
        fun onNavigationTouch(popUp: DigestTTSPopUpView, view: View, event: MotionEvent): Boolean {
            when(view.id) {
                R.id.rlPrevious -> {
                    if(popUp.ttsTouchListener != null) {
                        if(event.action == MotionEvent.ACTION_UP) {
                            popUp.ttsTouchListener!!.onPrevious()
                        }
                    }
                }

                R.id.rlNext -> {
                    if(popUp.ttsTouchListener != null) {
                        if(event.action == MotionEvent.ACTION_UP) {
                            popUp.ttsTouchListener!!.onNext()
                        }
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun onActionBarTouch(popUp: DigestTTSPopUpView, view: View, event: MotionEvent): Boolean {
            // The background stays highlighted for down and move events and is cleared on up or
            // cancel. The colour depends on AppUtils.isGtLife().
            if (event.action != MotionEvent.ACTION_CANCEL && event.action != MotionEvent.ACTION_UP) {
                if (AppUtils.isGtLife()) {
                    view.setBackgroundColor(DrawableHelper.getColor(popUp.context, R.color.gt_green))
                } else {
                    view.setBackgroundColor(DrawableHelper.getColor(popUp.context, R.color.action_bar_hightlight))
                }
            } else {
                // transparent
                view.setBackgroundColor(Color.TRANSPARENT)
            }
            // Returns false so the event is not consumed and the view's own click handling still
            // runs.
            return false
        }
    }
}
