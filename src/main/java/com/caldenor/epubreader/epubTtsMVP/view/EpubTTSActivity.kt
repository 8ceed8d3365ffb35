/*
 * Runs the text-to-speech screen for an EPUB book. On create it reads the book, chapter and
 * keyword from the launching intent and registers receivers for phone state and sleep-timer
 * broadcasts. On start it loads chapter text through EpubTextSearch, with this activity as the
 * page source. Playback state is kept in ttsContent, paragraphIndex and playbackSpeed, which the
 * companion's handleTtsAction changes before it hands the action number to dispatchAction. On back
 * it returns the current paragraph to the caller with result code 1023.
 */
package com.caldenor.epubreader.epubTtsMVP.view

import app.bookcase.PopupPositionRunnable
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.support.v4.media.session.MediaSettings
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.media.j_2
import androidx.recyclerview.widget.RecyclerView
import com.caldenor.base.BaseThemeActivity
import com.caldenor.prisaria.ActionDispatchRunnable
import com.caldenor.prisaria.ViewClickListener
import com.caldenor.epubreader.book.NAEpubbook
import com.caldenor.epubreader.epubReaderMVP.EpubTextSearch
import com.caldenor.epubreader.epubReaderMVP.PageSource
import com.caldenor.epubreader.epubReaderMVP.TextMatch
import com.caldenor.library.R
import com.caldenor.view.CommonDialogBuilder
import app.tts.TtsContentKeys
import epub.tts.ReceiverRegistrar
import epub.tts.SpeechButtonTouchListener
import epub.tts.TextLoadCallback
import epub.tts.TtsPlaybackListener
import epub.tts.TtsPopupWindow
import app.support.AnalyticsTracker
import app.support.CategoryLookup
import app.support.TextHelper
import app.support.ToastHelper
import app.util3.AppUtils
import app.analytics.PlaybackAction
import app.analytics.SleepTimerController
import app.analytics.SleepTimerOption
import app.log.DebugUtils
import app.analytics2.PermissionChecker

/**
 * Implements PageSource so that EpubTextSearch.setSource(this, ...) in onStart can pull the
 * chapter count and the decrypted HTML of each chapter from the current book.
 */
class EpubTTSActivity : BaseThemeActivity(), PageSource {
    /**
     * Passed to the popup's setCurrentSpeed. showPopUp sets it only when the stored rate is
     * exactly one of five values; any other rate, such as 1.25, keeps the earlier value.
     */
    var speedMode: Int = 0
    @JvmField var ttsStatus: Int = 0
    @JvmField var currentSpeed: Float = 0f
    @JvmField var isStopped: Boolean = false
    /**
     * Set only when a ringing call paused playback, so that the idle state resumes playback only
     * when the call itself paused it.
     */
    var pausedByCall: Boolean = false

    var ttsReceiver: TTSBroadcastReceiver? = null
    var sleepTimerReceiver: SleepTimerReceiver? = null
    var popUpWindow: TtsPopupWindow? = null

    @JvmField var ttsRecyclerView: RecyclerView? = null
    lateinit var ivTTS: ImageView
    lateinit var tvSleepTime: TextView
    lateinit var epubTitleText: TextView
    lateinit var loadingProgressBar: ProgressBar
    lateinit var presenter: TtsContentKeys

    /**
     * Paragraph text keyed by paragraph number. finishWithCurrentParagraph reads key 0 or key
     * paragraphIndex, and the previous action searches for the smallest key.
     */
    @JvmField var ttsContent: LinkedHashMap<Int, kotlin.String> = LinkedHashMap<Int, kotlin.String>()
    /**
     * Keyword from the launching intent, passed to loadContent to find the starting position in
     * the chapter.
     */
    @JvmField var positionKeyword: String = ""

    lateinit var mContext: EpubTTSActivity
    lateinit var mActivity: EpubTTSActivity
    @JvmField var epubBook: NAEpubbook? = null
    @JvmField var startingChapter: Int = 0
    lateinit var epubTTSPopUpView: EpubTTSPopUpView
    @JvmField var tts: TextToSpeech? = null
    @JvmField var contentText: kotlin.String? = null
    /**
     * Action and speed codes 1 to 9, compared by handleTtsAction and passed unchanged to
     * dispatchAction. They are instance fields, so callers need an activity to read them.
     */
    @JvmField val ACTION_PLAY = 0x1
    @JvmField val ACTION_PAUSE = 0x2
    @JvmField val ACTION_PREVIOUS = 0x3L.toInt()
    @JvmField val ACTION_NEXT = 0x4L.toInt()
    @JvmField val SPEED_HALF = 0x5L.toInt()
    @JvmField val SPEED_THREE_QUARTER = 0x6
    @JvmField val SPEED_NORMAL = 0x7

    @JvmField val SPEED_ONE_AND_HALF = 0x8
    @JvmField val SPEED_DOUBLE = 0x9

    /**
     * -1 means no paragraph has been chosen yet; finishWithCurrentParagraph then falls back to key
     * 0.
     */
    @JvmField var paragraphIndex: Int = -1

    /**
     * Speech rate for the next dispatch. handleTtsAction refreshes it from MediaSettings on play
     * and sets it directly on each speed change.
     */
    @JvmField var playbackSpeed: Float = 1.0f


    /**
     * Does nothing without a book. For a preview book the search is capped by the preview's
     * maximum chapter and its maximum percentage within that chapter; a full book passes null for
     * both limits.
     */
    fun loadContent(keyword: kotlin.String, chapterIndex: Int, textLoadCallback: TextLoadCallback) {
        if (this.epubBook != null) {
            if (this.epubBook!!.isPreview) { // only search content in the preview part
                EpubTextSearch.searchPage(chapterIndex, textLoadCallback, this.epubBook!!.epubPreviewMaxPercentageInMaxChapter, this.epubBook!!.epubPreviewMaxChapter, keyword)
            } else {
                EpubTextSearch.searchPage(chapterIndex, textLoadCallback, null, null, keyword)
            }
        }
    }

    /////////////////////////// local function ///////////////////////////
    fun finishWithCurrentParagraph() {
        // No paragraph chosen: return paragraph 0, or an empty string when the map is empty or has
        // no key 0.
        if (paragraphIndex == -1) {
            if (ttsContent.size == 0 || ttsContent[0] == null) {
                finishWithResult("")
            } else {
                finishWithResult(ttsContent[0])
            }
        } else {
            // With a chosen index but an empty map, nothing is returned and the activity stays
            // open. A missing key passes null as the last paragraph.
            if (ttsContent.size != 0) {
                finishWithResult(ttsContent[paragraphIndex])
            }
        }
    }

    /**
     * Result code 1023 carries the paragraph text, the book and the starting chapter back to the
     * caller, then finishes the activity.
     */
    fun finishWithResult(lastReadParagraph: kotlin.String?) {
        val returnIntent: Intent = Intent()
        returnIntent.putExtra("lastParagraph", lastReadParagraph)
        returnIntent.putExtra("EpubBook", this.epubBook)
        returnIntent.putExtra("startingChapter", startingChapter)
        setResult(1023, returnIntent)
        mActivity.finish()
    }

    /**
     * Acts as a toggle. A showing popup is dismissed and cleared; otherwise a new window is built
     * and sized to full width. A fresh EpubTTSPopUpView is created on every call, in either
     * branch.
     */
    fun showPopUp() {
        epubTTSPopUpView = EpubTTSPopUpView(mContext)
        val decorView: View = this.window.decorView

        if (popUpWindow != null && popUpWindow!!.isShowing) {
            popUpWindow!!.dismiss()
            popUpWindow = null
        } else {
            popUpWindow = TtsPopupWindow()
            val inflater: LayoutInflater = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

            popUpWindow!!.rootView = inflater.inflate(R.layout.view_epub_basic_tts_popupwindow, null)
            popUpWindow!!.contentView = popUpWindow!!.rootView
            popUpWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            popUpWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

            popUpWindow!!.isOutsideTouchable = false
            popUpWindow!!.update()
            // Fully transparent background, so only the inflated layout is visible.
            popUpWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
            val popUpContent: LinearLayout = popUpWindow!!.rootView.findViewById(R.id.ll_content) as LinearLayout
            popUpWindow!!.contentLayout = popUpWindow!!.rootView.findViewById(R.id.fl_pop_content) as LinearLayout
            popUpWindow!!.iconView = popUpWindow!!.rootView.findViewById(R.id.arrow_down) as ImageView

            // positions the pop-up once the decor view has been laid out
            decorView.post(PopupPositionRunnable(this, decorView, epubTTSPopUpView, 15))
            // Reads the stored rate so the popup starts with the speed last saved by
            // handleTtsAction.
            currentSpeed = MediaSettings.getTtsSpeechRate(mContext)

            // Exact float comparisons, which hold for the five rates that handleTtsAction stores.
            if (currentSpeed == 1f) {
                speedMode = ACTION_PLAY
            } else if (currentSpeed == 1.5f) {
                speedMode = SPEED_ONE_AND_HALF
            } else if (currentSpeed == 2f) {
                speedMode = SPEED_DOUBLE
            } else if (currentSpeed == 0.75f) {
                speedMode = SPEED_THREE_QUARTER
            } else if (currentSpeed == 0.5f) {
                speedMode = SPEED_HALF
            }

            epubTTSPopUpView.setCurrentSpeed(speedMode)
            // Uses contentText, so the estimate is 00:00 until content has been loaded.
            updateEstimatedTime(epubTTSPopUpView, currentSpeed)
        }

        // The flag is the negation of isSpeaking, matching the next-paragraph branch, which calls
        // setIsPlaying(true) after it stops speech.
        if (tts != null)
            epubTTSPopUpView.setIsPlaying(!tts!!.isSpeaking)
    }

    /**
     * Shared with SleepTimerReceiver, which switches playing on or off when the sleep mode
     * changes.
     */
    val playbackListener: TtsPlaybackListener = TtsPlaybackListener(this)
    /**
     * Registered only when phone-state permission is granted. It pauses speech on an incoming call
     * and resumes after the call.
     */
    inner class TTSBroadcastReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || intent.action == null) return
            // Broadcasts without a call state are ignored. An off-hook state matches neither
            // branch and changes nothing.
            val state: kotlin.String = intent.getStringExtra(TelephonyManager.EXTRA_STATE) ?: return
            if (state == TelephonyManager.EXTRA_STATE_RINGING) {
                pausedByCall = true
                handleTtsAction(this@EpubTTSActivity, ACTION_PAUSE)
            } else if (state == TelephonyManager.EXTRA_STATE_IDLE && pausedByCall) {
                pausedByCall = false
                handleTtsAction(this@EpubTTSActivity, ACTION_PLAY)
            }
        }
    }

    /**
     * Updates the countdown label and the play state from sleep-timer broadcasts.
     */
    inner class SleepTimerReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || intent.action == null) return
            if ("sleep_timer_update" == intent.action) {
                // The duration is treated as seconds. For example, 3725 gives 01:02:05 and 125
                // gives 02:05.
                val timerDuration = intent.getLongExtra("timerDuration", 0L)
                var timeLabel: String
                if (timerDuration >= 3600) {
                    val hours = timerDuration / 3600
                    val minutes = (timerDuration % 3600) / 60
                    val seconds = (timerDuration % 3600) % 60
                    timeLabel = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                } else {
                    val minutes = (timerDuration % 3600) / 60
                    val seconds = (timerDuration % 3600) % 60
                    timeLabel = String.format("%02d:%02d", minutes, seconds)
                }
                tvSleepTime.setText(timeLabel)
            } else if ("sleep_mode_change" == intent.action) {
                val sleepMode = intent.getSerializableExtra("sleepMode") is SleepTimerOption
                // A missing or non-PlaybackAction extra gives null, which falls through to the
                // pause branch below.
                val isNeedPlay = intent.getSerializableExtra("isNeedPlay") as? PlaybackAction
                epubTTSPopUpView.setSleepTimerMode()
                updateSleepTimerVisibility()
                // SKIP updates the mode and label but leaves playback as it is.
                if (isNeedPlay == PlaybackAction.SKIP) return
                if (isNeedPlay == PlaybackAction.PLAY) {
                    playbackListener.setPlaying(true)
                    epubTTSPopUpView.setPlayAndPauseIcon(false)
                } else {
                    playbackListener.setPlaying(false)
                    epubTTSPopUpView.setPlayAndPauseIcon(true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature and fullscreen flag are set before setContentView, because
        // requestWindowFeature must come before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epub_tts)

        mContext = this
        mActivity = this
        // Placeholder only; it is replaced by the layout's progress bar a few lines below.
        loadingProgressBar = ProgressBar(this@EpubTTSActivity.applicationContext)
        presenter = TtsContentKeys()

        ivTTS = findViewById(R.id.ivTTS) as ImageView
        // clickHandler is a property initialised at construction, so it already exists when
        // onCreate runs.
        ivTTS.setOnClickListener(clickHandler)
        ivTTS.setOnTouchListener(SpeechButtonTouchListener(ivTTS))
        tvSleepTime = findViewById(R.id.tv_sleep_time) as TextView

        loadingProgressBar = this@EpubTTSActivity.findViewById(R.id.loadingProgressBar) as ProgressBar
        ttsRecyclerView = this@EpubTTSActivity.findViewById(R.id.rvTTS) as RecyclerView
        epubTitleText = this@EpubTTSActivity.findViewById(R.id.tvEpubTitle) as TextView
        var ivBackToEpub: ImageView = findViewById(R.id.ivBackToEpub) as ImageView
        var rlBackToEpubReader: RelativeLayout = findViewById(R.id.rlBackToEpubReader) as RelativeLayout
        rlBackToEpubReader.setOnClickListener(clickHandler)

        // Each extra is read only when present, so the defaults (null book, empty keyword, chapter
        // 0) remain otherwise.
        if (intent.hasExtra("EpubBook")) {
            epubBook = intent.getSerializableExtra("EpubBook") as NAEpubbook
        }

        if (intent.hasExtra("key_epub_position_keyword")) {
            positionKeyword = java.lang.String.valueOf(intent.getStringExtra("key_epub_position_keyword"))
        }

        if (intent.hasExtra("key_epub_chapter")) {
            startingChapter = intent.getIntExtra("key_epub_chapter", 0)
        }

        // Without phone-state permission ttsReceiver stays null, calls do not pause speech, and
        // onDestroy skips unregistering it.
        if (PermissionChecker.hasPhoneStatePermission(this)) {
            ttsReceiver = TTSBroadcastReceiver()
            val filter: IntentFilter = IntentFilter()
            filter.addAction("android.intent.action.PHONE_STATE")
            filter.addAction("android.intent.action.NEW_OUTGOING_CALL")
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                ReceiverRegistrar.registerTtsActivityReceiver(this, ttsReceiver!!, filter)
            } else {
                registerReceiver(ttsReceiver!!, filter)
            }
        }

        sleepTimerReceiver = SleepTimerReceiver()
        val filter2: IntentFilter = IntentFilter()
        filter2.addAction("sleep_timer_update")
        filter2.addAction("sleep_mode_change")
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Registered not-exported, so only broadcasts from this app reach the sleep-timer
            // receiver.
            this.registerReceiver(sleepTimerReceiver!!, filter2, android.content.Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(sleepTimerReceiver!!, filter2)
        }
    }

    /**
     * Shuts the engine down instead of stopping it, because the activity is ending. Failures are
     * printed and uploaded, and the receivers are still unregistered afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (tts != null) {

                tts!!.shutdown()
            }
        }
        catch (e: Exception) {
            e.printStackTrace()

            DebugUtils.uploadInBackground(mContext, "user", "e " + e.message)

        }

        if (ttsReceiver != null) {
            unregisterReceiver(ttsReceiver)
        }

        if (sleepTimerReceiver != null) {
            unregisterReceiver(sleepTimerReceiver)
        }

        SleepTimerController.getInstance(null)
    }

    /**
     * If no popup exists yet, one is built. Otherwise the TTS icon is made visible and the sleep
     * label follows it.
     */
    override fun onPause() {
        super.onPause()

        if (popUpWindow == null) {
            showPopUp()
        }
        else {
            ivTTS.visibility = View.VISIBLE
            updateSleepTimerVisibility()
        }

    }

    /**
     * super is not called, so leaving the screen always goes through finishWithCurrentParagraph.
     * If a paragraph is chosen but the map is empty, back only stops speech.
     */
    override fun onBackPressed() {

        stopSpeech()
        finishWithCurrentParagraph()

    }

    /**
     * Needs a book. showPopUp toggles, so a popup still showing at this point is dismissed instead
     * of rebuilt.
     */
    override fun onStart() {
        super.onStart()

        if (this.epubBook != null) {
            showPopUp()
            EpubTextSearch.setSource(this, this.epubBook!!.documentId)
            // When the source is not yet loaded, the progress bar is shown and content is loaded
            // after the load callback runs. The callback's status is ignored.
            if (!EpubTextSearch.isLoaded()) {
                loadingProgressBar.visibility = View.VISIBLE
                EpubTextSearch.launchInScope { status: Boolean ->
                    loadContent(positionKeyword, startingChapter, TextLoadCallback(this@EpubTTSActivity))
                }
            } else {
                loadContent(positionKeyword, startingChapter, TextLoadCallback(this@EpubTTSActivity))
            }
        }
    }

    /**
     * The window is dismissed but the field is kept. Because the old window no longer shows, the
     * next showPopUp call builds a new one.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (popUpWindow != null) {
            popUpWindow!!.dismiss()
        }
        ivTTS.visibility = View.VISIBLE
        updateSleepTimerVisibility()
    }

    @JvmField val stateAction = j_2(this, 8)

    /**
     * 0 chapters when no book is set.
     */
    override fun getPageCount(): Int {
        return epubBook?.getTotalChapters() ?: 0
    }
    /**
     * Passes whether the screen is in portrait, so the HTML is provided for the current
     * orientation.
     */
    override fun getPageContent(page: Int): String? {
        return epubBook?.provideDecryptedHTMLContentForEpubContentManager(this, page, resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    /**
     * Each call starts a new thread, so dispatches do not block the main thread and are not queued
     * behind each other.
     */
    fun dispatchAction(action: Int) {
        Thread(ActionDispatchRunnable(this, action, 5)).start()
    }

    /**
     * Click listener for the TTS icon and the back-to-reader bar
     */
    val clickHandler = ViewClickListener(this, 13)

    /**
     * stop keeps the engine for later use, unlike shutdown in onDestroy. Exceptions are printed
     * and uploaded, not rethrown.
     */
    fun stopSpeech() {
        try {
            if (tts != null) tts!!.stop()
        } catch (e: Exception) {
            e.printStackTrace()

            DebugUtils.uploadInBackground(mContext, "user", "e " + e.message)

        }
    }

    /**
     * Estimates reading time at three characters per second times the speed, ignoring newlines and
     * tabs. For example, 5400 characters at 1.5 gives 1200 s, shown as 20:00.
     */
    fun updateEstimatedTime(view: EpubTTSPopUpView, speed: Float) {
        var text = presenter

        val noEnterText = contentText?.replace("\n", "")
        val contentTextWithoutTab: kotlin.String? = noEnterText?.replace("\t", "")
        val contentLength = (contentTextWithoutTab ?: "").length
        val s_est = contentLength / (3f * speed) // estimated reading time in seconds
        val minute = (s_est / 60).toInt()
        val second = (s_est % 60).toInt()
        var minuteString = minute.toString()
        var secondString = second.toString()

        if (minute < 10) {
            minuteString = "0" + minuteString
        }
        if (second < 10) {
            secondString = "0" + secondString
        }

        // At one hour or more, minutes are split into hours. For example, 12000 characters at 1.0
        // gives 4000 s, so 66 minutes and 40 seconds, shown as 01:06:40.
        if (minute > 59) {
            val hourNum = minute / 60
            val leftMinute = minute % 60
            var hourText = hourNum.toString()
            var leftMinuteString = leftMinute.toString()
            if (hourNum < 10) {
                hourText = "0" + hourText
            }
            if (leftMinute < 10) {
                leftMinuteString = "0" + leftMinuteString
            }
            view.setTTSTime(hourText + ":" + leftMinuteString + ":" + secondString)
        }else {
            view.setTTSTime(minuteString + ":" + secondString)
        }

    }

    /**
     * The label is shown only when a sleep mode other than OFF is active and the TTS icon is not
     * GONE.
     */
    fun updateSleepTimerVisibility() {
        val sleepMode = SleepTimerController.getInstance(mContext).mode
        if (sleepMode == SleepTimerOption.OFF) {
            tvSleepTime.visibility = View.GONE
        } else {
            if (ivTTS.visibility == View.GONE) {
                tvSleepTime.visibility = View.GONE

            } else {
                tvSleepTime.visibility = View.VISIBLE
            }
        }
    }

    companion object {

        @JvmField
        val NO_ACTION: Int = 0x0
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun shareNarration(activity: EpubTTSActivity, contextReference: EpubTTSActivity?, action: String) {
            if (contextReference != null) AnalyticsTracker.getInstance().sendEvent(
                contextReference,
                CategoryLookup.getInstance().getChinesePathById(activity.epubBook!!.bookModel.categoryId),
                AnalyticsTracker.buildScreenName(1, "朗讀/" + action),
                activity.epubBook!!.bookModel.title
            )
        }

        @JvmStatic
        fun handleTtsAction(activity: EpubTTSActivity, action: Int) {
            if (action == activity.ACTION_PLAY) {
                // Resets only when the index is larger than the size. With 10 paragraphs, index 11
                // becomes 0, while index 10 is kept.
                if (activity.paragraphIndex > activity.ttsContent.size) {
                    activity.paragraphIndex = 0
                }
                activity.playbackSpeed = MediaSettings.getTtsSpeechRate(activity.mContext)
                activity.dispatchAction(activity.ACTION_PLAY)
            } else if(action == activity.ACTION_PAUSE) {
                activity.stopSpeech()
            } else if(action == activity.ACTION_NEXT) {
                activity.stopSpeech()
                // At the last paragraph the index is not advanced; a toast is shown and the popup
                // is put back to its idle state without dispatching.
                if (TtsContentKeys.hasNoKeyAbove(activity.ttsContent, activity.paragraphIndex)) {
                    ToastHelper.showToast(
                        activity.mContext, 5,
                        activity.mContext.resources.getString(R.string.LastParagraph)
                    )
                    activity.epubTTSPopUpView.setIsPlaying(true)
                } else {

                    (activity.paragraphIndex)++
                    activity.dispatchAction(activity.ACTION_NEXT)
                }
            } else if(action == activity.ACTION_PREVIOUS) {

                activity.stopSpeech()
                val keyMap = activity.ttsContent
                val entries = keyMap.entries
                // Smallest key in the map. An empty map leaves Int.MAX_VALUE, so the
                // first-paragraph branch is taken.
                var min = Int.MAX_VALUE
                for (entry in entries) {
                    val key: Int = entry.key
                    if (TextHelper.isInteger(key.toString())) {
                        if (key < min) {
                            min = key
                        }
                    }
                }
                // At or before the smallest key the index jumps to 0. For example, keys 3 to 9
                // with index 3 give a toast and index 0. The action is dispatched in both
                // branches.
                if (min >= activity.paragraphIndex) {
                    ToastHelper.showToast(
                        activity.mContext, 5,
                        activity.mContext.resources.getString(R.string.FirstParagraph)
                    )
                    activity.paragraphIndex = 0
                } else {
                    (activity.paragraphIndex)--
                }

                activity.dispatchAction(activity.ACTION_PREVIOUS)
            } else if(action == activity.SPEED_NORMAL) {
                // Each speed branch stops speech, stores the rate through MediaSettings so that
                // showPopUp and the next play read it, and dispatches the speed code.
                activity.stopSpeech()
                activity.playbackSpeed = 1f
                MediaSettings.setTtsSpeechRate(activity.mContext, activity.playbackSpeed)
                activity.dispatchAction(activity.SPEED_NORMAL)
            } else if(action == activity.SPEED_ONE_AND_HALF) {

                activity.stopSpeech()
                activity.playbackSpeed = 1.5f
                MediaSettings.setTtsSpeechRate(activity.mContext, activity.playbackSpeed)
                activity.dispatchAction(activity.SPEED_ONE_AND_HALF)
            } else if(action == activity.SPEED_DOUBLE) {
                activity.stopSpeech()
                activity.playbackSpeed = 2f
                MediaSettings.setTtsSpeechRate(activity.mContext, activity.playbackSpeed)

                activity.dispatchAction(activity.SPEED_DOUBLE)
            } else if(action == activity.SPEED_THREE_QUARTER) {
                activity.stopSpeech()
                activity.playbackSpeed = 0.75f
                MediaSettings.setTtsSpeechRate(activity.mContext, activity.playbackSpeed)

                activity.dispatchAction(activity.SPEED_THREE_QUARTER)
            } else if(action == activity.SPEED_HALF) {
                activity.stopSpeech()

                activity.playbackSpeed = 0.5f
                MediaSettings.setTtsSpeechRate(activity.mContext, activity.playbackSpeed)
                activity.dispatchAction(activity.SPEED_HALF)
            }
        }

        @JvmStatic
        fun showCustomToast(activity: EpubTTSActivity, message: String){
            val inflater: LayoutInflater = activity.getLayoutInflater()
            val view: View = inflater.inflate(R.layout.custom_toast, null)

            // 顯示訊息
            val text: TextView = view.findViewById(R.id.tv_message) as TextView
            text.setText(message)

            val  toast = Toast(activity.mContext)
            toast.setView(view)
            toast.setDuration(Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()

        }

        @JvmStatic
        fun showTtsUnsupportedDialog(activity: EpubTTSActivity) {
            // The dialog cannot be dismissed by touching outside it, so the OK button listener is
            // the way to close it.
            val dialogBuilder = CommonDialogBuilder(activity.mContext)
            val ttsUnsupportedDialog = dialogBuilder.create()
            dialogBuilder.showTitle("Storyhall")
            dialogBuilder.showMessage(activity.mContext.getString(R.string.TTSUnsupported))
            dialogBuilder.showOkButton(
                activity.mContext.getString(R.string.OK),
                ViewClickListener(ttsUnsupportedDialog, 14)
            )
            ttsUnsupportedDialog.setCanceledOnTouchOutside(false)
            ttsUnsupportedDialog.show()
        }

        @JvmStatic
        fun openChapter(activity: EpubTTSActivity, linkTitle: Int, contentChapterHref: kotlin.String) {
            val epubBook: NAEpubbook = activity.epubBook ?: return
            val filteredChapterLinkTitles: List<kotlin.String> = epubBook.getChapterTocItems(linkTitle)
            if (filteredChapterLinkTitles.isEmpty()) {
            } else if (filteredChapterLinkTitles.size == 1) {
                val publicationId = epubBook.bookModel.publicationId
                AppUtils.syncReadChapter(activity, publicationId, filteredChapterLinkTitles.first())
            } else {
                val content = EpubTextSearch.getPageText(linkTitle)
                var href = ""
                if (!content.isNullOrEmpty()) {
                    // position of each TOC anchor in the chapter HTML, 0 when not found
                    val chapterHrefIndexes: MutableList<Int> = ArrayList()
                    filteredChapterLinkTitles.forEach { title ->
                        val keyword = if (title.contains("#")) title.split("#").last() else ""
                        if (keyword.isEmpty()) {
                            chapterHrefIndexes.add(0)
                        } else {
                            val keywordIndex = content.indexOf(keyword)
                            chapterHrefIndexes.add(if (keywordIndex == -1) 0 else keywordIndex)
                        }
                    }
                    // Offsets come from the same content string, so match positions and anchor
                    // offsets can be compared directly.
                    val matches = findKeywordInHtml(content, contentChapterHref)

                    // Zero matches or several matches leave href empty.
                    if (matches.size == 1) {
                        // get first hit
                        val match = matches.first().htmlStart
                        // A match past the last anchor picks the last entry. Otherwise each range
                        // from one anchor up to (not including) the next is checked. For example,
                        // anchors [0, 120, 480] with a match at 300 give index 1, and at 500 give
                        // index 2.
                        val linkTitleIndex = if (match > chapterHrefIndexes.last()) {
                            chapterHrefIndexes.lastIndex
                        } else {
                            var found = false
                            var index: Int = 0
                            while(index < chapterHrefIndexes.size-1){
                                if (match >= chapterHrefIndexes.get(index) && match < (chapterHrefIndexes.get(index + 1))) {
                                    found = true
                                    break
                                }
                                index++
                            }

                            if (found) {
                                index // TOC index
                            } else {
                                // No range held the match, so the first entry is used.
                                0
                            }

                        }

                        href = filteredChapterLinkTitles.get(linkTitleIndex)
                    }
                }

                // href stays empty when the chapter text is null or empty, or when no match or
                // several matches were found, and then no chapter is synced.
                if (href.isNotEmpty()) {
                    val publicationId = epubBook.bookModel.publicationId
                    AppUtils.syncReadChapter(activity, publicationId, href)
                }


            }
        }

        /** 找出 [contentChapterHref] 在 HTML 純文字（標籤外）中每次出現的位置，並對應回原始 HTML 的位置。 */
        private fun findKeywordInHtml(html: kotlin.String?, contentChapterHref: kotlin.String): List<TextMatch> {
            val results = mutableListOf<TextMatch>()
            val plainTextBuilder = StringBuilder()
            val indexes = mutableListOf<Int>()

            // Null or empty HTML gives no matches.
            if (html == null || html.isEmpty()) return results

            // 記錄每個純文字字元在原字串中的位置
            var inTag = false
            // Every character between '<' and '>' counts as tag. indexes[k] holds the HTML offset
            // of the k-th plain character, e.g. "<p>ab</p>" gives plain "ab" and indexes [3, 4].
            // Entities such as "&amp;" stay as raw text.
            for (i in html.indices) {
                val char = html[i]
                if (char == '<') {
                    inTag = true
                } else if (char == '>') {
                    inTag = false
                } else {
                    if (!inTag) {
                        plainTextBuilder.append(char)
                        indexes.add(i)
                    }
                }
            }

            var text = plainTextBuilder.toString()
            val keyword = contentChapterHref
            var searchIndex = 0
            // The search resumes one character after each hit, so overlapping hits count. For
            // example, "aa" in "aaa" is found at 0 and 1.
            while (searchIndex < text.length) {
                val foundIndex = text.indexOf(keyword, searchIndex)
                if (foundIndex == -1) break

                val htmlStart = indexes[foundIndex]
                // The end maps the hit's last plain character back to the HTML, so a hit can span
                // tags. For example, "a<b>b" gives plain "ab" and HTML offsets 0 to 4.
                val htmlEnd = indexes[foundIndex + keyword.length - 1]

                // Stores the HTML and plain-text start and inclusive end offsets together with the
                // keyword.
                results.add(TextMatch(htmlStart, htmlEnd, foundIndex, foundIndex + keyword.length - 1, keyword))

                searchIndex = foundIndex + 1
            }

            return results
        }
    }

}
