/*
 * Shows a bookcase filter screen whose sections and option buttons mirror a FilterState loaded for
 * the current filterType. onCreate binds every view, loads the filter set and calls
 * updateOptionStates, which marks the selected buttons and rebuilds one button per entry of the
 * shared selectedChannels set. onStart then resolves the per-category option lists on an IO
 * coroutine, runs BookcaseFilterLoader and returns to the main thread to call
 * updateFrameVisibility. Clicks go to BookcaseFilterClickListener instances told apart by an
 * integer code. The companion fields are static, so they are shared by every instance and
 * filterType must be set before onCreate reads it.
 */
package com.caldenor.prisaria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import app.analytics.BookListRepository
import app.analytics2.DeviceUtils
import app.fontcache.FontCacheHelper
import app.filter.FilterState
import com.facebook.login.ProxySettings
import com.caldenor.prisaria.base.BasePubuActivity
import com.caldenor.network.beans.sub.ChannelListDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookcaseFilterActivity : BasePubuActivity(){
    companion object {
        /**
         * The code tests only 1 and 2: 2 hides the download section and the read-complete option,
         * and 1 shows the PDF and EPUB buttons instead of video and audio.
         */
        @JvmField
        var filterType = 1
        @JvmField
        var channelItems : ArrayList<Any>? = null
        /**
         * Typed as HashSet but backed by a LinkedHashSet, so channel buttons are inflated in
         * insertion order.
         */
        @JvmField
        var selectedChannels : HashSet<String> = LinkedHashSet()
    }

    /**
     * Assigned in onCreate before either update method runs; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var filterSet : FilterState

    lateinit var readFrame : ViewGroup
    lateinit var readOption : Button
    lateinit var unreadOption : Button
    lateinit var readCompleteOption : Button

    lateinit var downloadFrame : ViewGroup
    lateinit var downloadOption : Button
    lateinit var downloadingOption : Button
    lateinit var unDownloadOption : Button
    lateinit var updateOption : Button

    lateinit var folderFrame : ViewGroup
    lateinit var folderOption : Button
    lateinit var productOption : Button


    lateinit var fileTypeFrame : ViewGroup
    lateinit var pdfOption : Button
    lateinit var epubOption : Button
    lateinit var videoOption : Button
    lateinit var audioOption : Button

    lateinit var channelFrame : ViewGroup
    lateinit var channelWrapper : ViewGroup

    /**
     * Listener codes used in this class: 0 close, 1 clear all, 2 fixed option buttons, 3 channel
     * buttons.
     */
    val optionClickListener = BookcaseFilterClickListener(this, 2)
    val channelClickListener = BookcaseFilterClickListener(this, 3)

    /**
     * Each list is picked by ordinal position in FilterCategory, so reordering that enum changes
     * which section gets which list. The lazy delays the lookup until onStart forces it on an IO
     * thread, and Kotlin's default synchronized lazy keeps that cross-thread first access
     * consistent.
     */
    val readStates = lazy { FilterCategory.values()[0].states }
    val downloadStates = lazy { FilterCategory.values()[1].states }
    val productStates = lazy { FilterCategory.values()[2].states }
    val folderStates = lazy { FilterCategory.values()[3].states }
    val fileTypeStates = lazy { FilterCategory.values()[4].states }

    // Apply filter constraint on hiding/showing each section
    fun updateFrameVisibility(){
        // A section stays visible when nothing is selected, when one of its own flags is set, or
        // when its option list has more than one entry. For example, with only bestSeller set and
        // a one-entry read list, countSelected() is 1 and none of free, discounted or newArrival
        // holds, so the read section is hidden.
        readFrame.visibility = if(filterSet.countSelected()==0 || filterSet.free || filterSet.discounted || filterSet.newArrival || readStates.value.size>1) View.VISIBLE else View.GONE
        // With filterType 2 the download section is hidden whatever the selection.
        downloadFrame.visibility = if (filterType == 2) View.GONE else if(filterSet.countSelected()==0 || filterSet.bestSeller || filterSet.ebook || filterSet.audiobook || filterSet.series|| downloadStates.value.size>1) View.VISIBLE else View.GONE
        folderFrame.visibility = if(filterSet.countSelected()==0 || filterSet.ongoing || filterSet.finished || folderStates.value.size>1) View.VISIBLE else View.GONE
        fileTypeFrame.visibility = if(filterSet.countSelected()==0 || filterSet.offline || filterSet.downloaded || filterSet.favorite || filterSet.exclusive || fileTypeStates.value.size>1 ) View.VISIBLE else View.GONE

        // Only entries whose value equals true count, so channels stored as false do not keep the
        // section open.
        val channels = (filterSet.extraOptions as Map<*, *>).entries.filter { it.value == true }
        // For example, no true channel entries but two selected channels still shows the section,
        // while a single selected channel with nothing true hides it.
        channelFrame.visibility = if(channels.size>0 || selectedChannels.size>1 ) View.VISIBLE else View.GONE
    }

    // Apply filter constraint on button selection/deselection
    fun updateOptionStates(){
        // Reading progress related
        readOption.isSelected = filterSet.free
        unreadOption.isSelected = filterSet.discounted
        readCompleteOption.isSelected = filterSet.newArrival
        if(filterType == 2) {
            readCompleteOption.visibility = View.GONE
        }

        // Download progress related
        downloadOption.isSelected = filterSet.bestSeller
        downloadingOption.isSelected = filterSet.ebook
        unDownloadOption.isSelected = filterSet.audiobook
        updateOption.isSelected = filterSet.series

        // Folder and media types
        folderOption.isSelected = filterSet.ongoing
        productOption.isSelected = filterSet.finished
        pdfOption.isSelected = filterSet.offline
        epubOption.isSelected = filterSet.downloaded
        audioOption.isSelected = filterSet.exclusive
        videoOption.isSelected = filterSet.favorite

        // Channels
        channelWrapper.removeAllViews()
        // All channel buttons are cleared first and rebuilt here, so repeated calls do not stack
        // duplicates.
        for (channel in selectedChannels){
            LayoutInflater.from(channelWrapper.context).inflate(R.layout.view_filter_btn, channelWrapper, false).apply {
                this as Button
                this.layoutParams = this.layoutParams?.apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Height is 48 times the device density; when the inflated view has no layout
                    // params, fresh WRAP_CONTENT params with the same height are used instead.
                    height = DeviceUtils.getDensity(context) * 48
                } ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.getDensity(context) * 48)
                // The channel id is kept in the tag, since every channel button shares the one
                // channelClickListener.
                tag = channel
                val context = channelWrapper.context
                // "1" and the ids "" or "0" map to fixed strings; any other id is searched in the
                // cached channel list and falls back to the id itself when no entry matches.
                text = when (channel) {
                    "1" -> { getString(R.string.IssueBuffet) }
                    "","0" -> { getString(R.string.DrawerStore) }
                    else -> {
                        // Fall back to the raw channel id when the channel is not in the cached list
                        val detail = BookListRepository(ProxySettings.getDomain(context)).getChannelsCached(context).find{ (it as ChannelListDetail).id == channel } as ChannelListDetail?
                        if (detail != null) detail.chineseName else channel
                    }
                }
                setOnClickListener(channelClickListener)
                isSelected = filterSet.extraOptions[channel] as Boolean? ?: false
                channelWrapper.addView(this)
                // A channel missing from extraOptions is stored as false, so every displayed
                // channel has an entry; the selection is then read again from the stored value.
                if (!filterSet.extraOptions.containsKey(channel))
                    filterSet.setOption(channel, false)
                isSelected = filterSet.extraOptions[channel] == true
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookcase_filter)
        // Must run before updateOptionStates below, which reads filterSet.
        filterSet = FontCacheHelper.loadFilterSet(filterType)

        findViewById<ImageButton>(R.id.vClose).setOnClickListener(BookcaseFilterClickListener(this, 0))
        findViewById<Button>(R.id.vClearAll).setOnClickListener(BookcaseFilterClickListener(this, 1))
        val readTitle = findViewById<TextView>(R.id.vReadTitle)
        readFrame = findViewById<ViewGroup>(R.id.vReadFrame)
        val downloadTitle = findViewById<TextView>(R.id.vDownloadTitle)
        downloadFrame = findViewById<ViewGroup>(R.id.vDownloadFrame).apply {
            // Initial visibility only; updateFrameVisibility in onStart recomputes it from
            // filterType and the selection.
            visibility = if(filterType == 1) View.VISIBLE else View.GONE
        }

        val folderTitle = findViewById<TextView>(R.id.vFolderTitle)
        folderFrame = findViewById<ViewGroup>(R.id.vFolderFrame)
        val fileTypeTitle = findViewById<TextView>(R.id.vFileTypeTitle)
        fileTypeFrame = findViewById<ViewGroup>(R.id.vFileTypeFrame)
        val channelTitle = findViewById<TextView>(R.id.vChannelTitle)
        channelFrame = findViewById<ViewGroup>(R.id.vChannelFrame)

        readOption = findViewById<Button>(R.id.vReadOption).apply { setOnClickListener(optionClickListener) }
        unreadOption = findViewById<Button>(R.id.vUnreadOption).apply { setOnClickListener(optionClickListener)  }
        readCompleteOption = findViewById<Button>(R.id.vReadCompleteOption).apply { setOnClickListener(optionClickListener) }
        downloadOption = findViewById<Button>(R.id.vDownloadOption).apply { setOnClickListener(optionClickListener) }
        downloadingOption = findViewById<Button>(R.id.vDownloadingOption).apply{ setOnClickListener(optionClickListener) }
        unDownloadOption = findViewById<Button>(R.id.vUnDownloadOption).apply{ setOnClickListener(optionClickListener)  }
        updateOption = findViewById<Button>(R.id.vUpdateOption).apply{ setOnClickListener(optionClickListener)  }

        folderOption = findViewById<Button>(R.id.vFolderOption).apply{ setOnClickListener(optionClickListener)  }
        productOption = findViewById<Button>(R.id.vProductOption).apply{ setOnClickListener(optionClickListener)  }
        // PDF and EPUB show only for filterType 1, while video and audio below show for every
        // other type.
        pdfOption = findViewById<Button>(R.id.vPdfOption).apply{ visibility = if (filterType == 1) View.VISIBLE else View.GONE ; setOnClickListener(optionClickListener) }
        epubOption = findViewById<Button>(R.id.vEpubOption).apply{ visibility = if (filterType == 1) View.VISIBLE else View.GONE ; setOnClickListener(optionClickListener)  }
        videoOption = findViewById<Button>(R.id.vVideoOption).apply{ visibility = if (filterType == 1) View.GONE else View.VISIBLE ; setOnClickListener(optionClickListener)  }
        audioOption = findViewById<Button>(R.id.vAudioOption).apply{ visibility = if (filterType == 1) View.GONE else View.VISIBLE ; setOnClickListener(optionClickListener)  }

        channelWrapper = findViewById<ViewGroup>(R.id.vChannelWrapper)

        if(filterType == 2) {
            productOption.text = resources.getString(R.string.CatMedia)
        }else {
            productOption.text = resources.getString(R.string.book1)
        }

        // Runs last because it touches every lateinit button and the filter set assigned above.
        updateOptionStates()
    }

    override fun onStart() {
        super.onStart()
        GlobalScope.launch(Dispatchers.IO) {
            // Resolve the option sets off the main thread, then refresh the sections
            readStates.value
            downloadStates.value
            folderStates.value
            fileTypeStates.value
            BookcaseFilterLoader(this@BookcaseFilterActivity).load()
            // View visibility is changed only after the loader returns, and on the main thread
            // because it touches views.
            withContext(Dispatchers.Main) { updateFrameVisibility() }
        }
    }
}
