/*
 * A bottom edit bar for the bookcase screens that shows select, add-folder and lock buttons
 * according to a mode, and routes their taps through one shared listener to onBarClick in the
 * companion. Folder work is split across threads: a single-thread executor reads the folder lists,
 * then posts a runnable so the label or the choice between adding and editing is applied on the UI
 * thread. The lock button either opens the unlock screen when a password is stored, or shows a
 * dialog whose OK handler saves a four-character password; that dialog is kept in alert so it can
 * be dismissed later. The view fields are filled by onFinishInflate, which must run before any
 * method that dereferences them with !!.
 */
package com.caldenor.prisaria.view

import app.account2.BookcaseSync
import app.account2.LoginManager
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.os.AsyncTask
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import account.ui.BookcaseUtils
import app.cache2.ElementDetailHolder
import com.facebook.login.ProxySettings
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.R
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.network.Result
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.network.beans.sub.FolderListBean
import com.caldenor.view.CommonDialogBuilder
import androidx.core.content.ContextCompat as DrawableHelper
import app.bookdetail.ui.FolderManager
import java.util.concurrent.Executors
import app.bookcase3.PasswordUnlockFragment
import database.LocalDatabase
import app.storage.LocalStore
import app.support.AnalyticsTracker
import app.support.ToastHelper

class BookcaseEditBar : RelativeLayout {
    /**
     * Helper whose splitBookcaseFolders result is a Pair of two folder lists. The first list is
     * checked for book type 1 and the second for book type 2, both for the title label and on the
     * folder-click path.
     */
    private val controller: BookcaseUtils = BookcaseUtils()

    /**
     * 我的書櫃資料暫存
     */
    var allBookList: ArrayList<ElementDetail>? = null
    /**
     * Label of the add-folder button. updateEditFolderTitleLabel switches it between the add and
     * edit strings, and skips the update while this is null.
     */
    private var txtEditFolder: TextView? = null
    private var rlCloseSlidingdrawerBar: RelativeLayout? = null
    private var editBar: RelativeLayout? = null
    private var rlBookcaseSelect: RelativeLayout? = null
    private var imgBookcaseSelect: ImageView? = null
    private var rlBookcaseAddFolder: RelativeLayout? = null
    private var imgBookcaseAddFolder: ImageView? = null
    private var rlBookcaseLock: RelativeLayout? = null
    private var imgBookcaseLock: ImageView? = null
    /**
     * Gets refreshAll(false, false) once startFolderListTask receives a folder result. It may stay
     * null, and then no refresh happens.
     */
    private var bookcaseModuleFragment: BookcaseItemsModuleFragment? = null
    internal var mOnCloseListener: OnCloseListener? = null
    /**
     * Passed as the book type to the folder flows and to the create-folder dialog; its values
     * match the mode constants in the companion. Changing it does not redraw the buttons, because
     * only setEditButtonMode does that.
     */
    private var currentContentType: Int = BOOKCASE_MODE
    private var mOnPrivateView: OnPrivateView? = null
    private var mOnSelectListener: OnSelectListener? = null
    /**
     * Holds the password dialog built by setPassWordDialog, so the OK and cancel handlers in the
     * companion can dismiss it. It stays null until that dialog has been created once.
     */
    var alert: AlertDialog? = null
    /**
     * Gets noFolder just before the create-folder dialog opens, and setFolder when the chosen book
     * type already has folders.
     */
    var folderSetting: FolderSetting? = null
    /**
     * Set only by setBookcaseBarOpen and closeSlidingDrawer. slidingDrawerControl and
     * setRlCloseSlidingdrawerBar leave it unchanged, so it can differ from isOpenEditBar.
     */
    var isOpen: Boolean = false

    // 建構子
    constructor(context: Context, mode: Int) : super(context) {
        // A bar built in code is not inflated from XML, so the framework never calls
        // onFinishInflate for it; calling it here fills the child view fields. The click property
        // already holds its listener by this point, because secondary constructor bodies run after
        // all property initializers.
        currentContentType = mode
        onFinishInflate()
    }

    // 建構子
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // A bar inflated from XML always starts in BOOKCASE_MODE until setCurrentContentType
        // changes it. The framework calls onFinishInflate once the XML has been inflated.
        currentContentType = BOOKCASE_MODE
    }

    // 建構子
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        currentContentType = BOOKCASE_MODE
    }

    fun setCurrentContentType(contentType: Int) {
        currentContentType = contentType
    }

    /**
     * Picks the add or edit label for the folder button. The local folder count and the split
     * folder lists are read on a new single-thread executor. Calling shutdown right after submit
     * only blocks new submissions, so the queued task still runs and the thread ends afterwards.
     */
    fun checkEditFolderTitle(bookType: Int) {
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            val localFolderSize = LocalDatabase.getFolders().size
            val serverFolderNames = controller.splitBookcaseFolders()

            // Views may only be touched on the UI thread, so the result is posted back.
            post(TaskRunnable(this, localFolderSize, bookType, serverFolderNames, 0))
        }
        executor.shutdown()
    }

    /**
     * Hides both the close strip and the edit area, then notifies the close listener last, so the
     * listener sees the bar already hidden. With no listener set, the method returns after hiding.
     */
    fun closeSlidingDrawer() {
        isOpen = false
        rlCloseSlidingdrawerBar!!.visibility = View.GONE
        editBar!!.visibility = View.GONE

        if (mOnCloseListener == null) {
            return
        } // if
        mOnCloseListener!!.onClose()
    }

    /**
     * Plain accessors for the private-view and select callbacks; each setter replaces any earlier
     * listener.
     */
    fun getmOnPrivateView(): OnPrivateView? {
        return mOnPrivateView
    }

    fun setmOnPrivateView(mOnPrivateView: OnPrivateView) {
        this.mOnPrivateView = mOnPrivateView
    }

    fun getmOnSelectListener(): OnSelectListener? {
        return mOnSelectListener
    }

    fun setmOnSelectListener(mOnSelectListener: OnSelectListener) {
        this.mOnSelectListener = mOnSelectListener
    }

    /**
     * Reads the close strip's visibility, not isOpen, so setRlCloseSlidingdrawerBar also changes
     * this result.
     */
    fun isOpenEditBar(): Boolean {
        return rlCloseSlidingdrawerBar!!.visibility == View.VISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflating with this as the root attaches the layout's views under the bar, so the
        // lookups below find them on the bar itself. The casts throw if an id is missing from the
        // layout or names a view of another type.
        View.inflate(context, R.layout.bookcase_editbar, this)
        rlCloseSlidingdrawerBar = findViewById<View>(R.id.rl_close_slidingdrawer_bar) as RelativeLayout
        editBar = findViewById<View>(R.id.editBar) as RelativeLayout
        rlBookcaseSelect = findViewById<View>(R.id.rl_bookcase_select) as RelativeLayout
        imgBookcaseSelect = findViewById<View>(R.id.imgBookcaseSelect) as ImageView
        rlBookcaseLock = findViewById<View>(R.id.rl_bookcase_lock) as RelativeLayout
        imgBookcaseLock = findViewById<View>(R.id.imgBookcaseLock) as ImageView
        rlBookcaseAddFolder = findViewById<View>(R.id.rl_bookcase_add_folder) as RelativeLayout
        imgBookcaseAddFolder = findViewById<View>(R.id.imgBookcaseAddFolder) as ImageView
        txtEditFolder = findViewById<View>(R.id.txt_edit_folder) as TextView

        // All four share one listener that forwards to onBarClick, which tells them apart by view
        // id.
        rlCloseSlidingdrawerBar!!.setOnClickListener(click)
        rlBookcaseLock!!.setOnClickListener(click)
        rlBookcaseSelect!!.setOnClickListener(click)
        rlBookcaseAddFolder!!.setOnClickListener(click)

        // Must come after the lookups, because it sets layout parameters on editBar.
        setTabletView()
    }

    /**
     * 隱藏所有按鈕
     */
    fun resetButtons() {
        // Uses GONE so the buttons give up their space; the close strip is not touched.
        rlBookcaseSelect!!.visibility = View.GONE
        rlBookcaseAddFolder!!.visibility = View.GONE
        rlBookcaseLock!!.visibility = View.GONE
    }

    /**
     * 設定點擊功能
     *
     */
    fun resetClickListener(click: View.OnClickListener) {
        // Replaces the listener on the close strip and the three buttons. After this, taps reach
        // onBarClick only if the given listener forwards them.
        rlCloseSlidingdrawerBar!!.setOnClickListener(click)
        rlBookcaseLock!!.setOnClickListener(click)
        rlBookcaseSelect!!.setOnClickListener(click)
        rlBookcaseAddFolder!!.setOnClickListener(click)
    }

    /**
     * Shows the edit area and the close strip together and sets isOpen, so isOpenEditBar returns
     * true afterwards.
     */
    fun setBookcaseBarOpen() {
        isOpen = true
        editBar!!.visibility = View.VISIBLE
        isFocusable = true
        rlCloseSlidingdrawerBar!!.visibility = View.VISIBLE
    }

    /**
     * 書櫃上鎖，尚未設定密碼時開啟密碼設定視窗
     *
     * @return 是否已上鎖
     */
    fun setBookcaseLockClick(): Boolean {
        // When the stored shelf password for the account is non-empty, this branch locks at once.
        // It marks the sync helper as running, stores the lock flag under "bookcaseLock" plus the
        // account name, and opens a new unlock fragment through the private-view callback.
        // Otherwise the setup dialog opens and false is returned; the lock is set later only if
        // that dialog's OK handler succeeds.
        if (LocalStore.getShelfPassword(LoginManager.instance.getAccountName()) != "") {
            AnalyticsTracker.getInstance().sendEvent(context, "書櫃", "書櫃上鎖", "書櫃上鎖")

            if (BookcaseSync.instance == null)
                BookcaseSync.instance = BookcaseSync()
            // Creates the shared sync helper on first use, so the running flag can be set on it.
            BookcaseSync.instance!!.running = true

            if (context != null) {
                val settingsLockBookcar = context.getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE)
                // commit writes the flag synchronously before the unlock screen opens. The dialog
                // path in onPasswordOkClick writes the same key with apply instead.
                settingsLockBookcar.edit().putBoolean("bookcaseLock" + LoginManager.instance.getAccountName(), true).commit()
            }

            if (mOnPrivateView != null) {
                mOnPrivateView!!.onPrivateViewOpen(PasswordUnlockFragment())
            } // if
            return true
        } else {
            val ctx = context
            setPassWordDialog(ctx)
            return false
        } // else
    }

    fun setBookcaseModuleFragment(fragment: BookcaseItemsModuleFragment) {
        bookcaseModuleFragment = fragment
    }

    fun setCloseBarListener(onCloseListener: OnCloseListener) {
        mOnCloseListener = onCloseListener
    }

    /* 特殊下拉選單 */
    /**
     * 提供其他頁籤設定下拉選單
     */
    fun setEditButtonMode(type: Int, count: Int, isSharedBook: Boolean) {
        // All three buttons are hidden first, so a type other than the three modes leaves the bar
        // with no buttons.
        resetButtons()
        if (type == BOOKCASE_MODE) {
            // 書櫃編輯書函
            this.rlBookcaseSelect!!.visibility = View.VISIBLE
            this.rlBookcaseAddFolder!!.visibility = View.VISIBLE
            this.rlBookcaseLock!!.visibility = View.VISIBLE
            // Without the "bookshelf-folders" option, the add-folder button becomes INVISIBLE,
            // which keeps its slot in the layout, rather than GONE.
            if (!ProxySettings.hasOption(context, "bookshelf-folders")) {
                rlBookcaseAddFolder!!.visibility = View.INVISIBLE
            }
            /**
             * 書櫃沒有檔案
             */
            if (!(count == 0 && isSharedBook)) {
                // Select is hidden only when count is zero and the book is shared. For example,
                // count 0 with isSharedBook false keeps it visible, and so does count 3 with
                // isSharedBook true.
                rlBookcaseSelect?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
            } else {
                rlBookcaseSelect?.setVisibility(if (false) android.view.View.VISIBLE else android.view.View.GONE)
            }
        }
        else if (type == STORE_STRACK_MODE) {
            // 商店選單
            this.rlBookcaseLock!!.visibility = View.VISIBLE
        }
        else if (type == FAVORITE_MODE) {
            // 收藏
            this.rlBookcaseSelect!!.visibility = View.VISIBLE
            rlBookcaseLock!!.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)

            // Favourite mode shows select and lock but never the add-folder button, and applies
            // the same count and shared-book rule to select as bookcase mode.
            if (!(count == 0 && isSharedBook)) {
                rlBookcaseSelect?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
            } else {
                rlBookcaseSelect?.setVisibility(if (false) android.view.View.VISIBLE else android.view.View.GONE)
            }
        }
    }

    /**
     * Decides between creating a first folder and opening the folder editor. The folder lists are
     * read on a new single-thread executor through ViewTaskRunnable kind 0, and the choice is then
     * posted back to the UI thread by runFolderEditClick and made in deleteViewHistory.
     */
    fun setFolderEditClick(bookType: Int, setting: FolderSetting?, showAddFirstNewFolderAlert: () -> Unit) {
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(ViewTaskRunnable(this, showAddFirstNewFolderAlert, bookType, setting, 0))
        executor.shutdown()
    }

    fun setFolderVisiable(boolean: Boolean) {
        // Uses GONE, unlike the INVISIBLE that setEditButtonMode applies when the folder option is
        // off.
        rlBookcaseAddFolder?.setVisibility(if (boolean) android.view.View.VISIBLE else android.view.View.GONE)
    }

    /**
     * Folder interface
     *
     */
    interface FolderSetting {
        /**
         * Called from deleteViewHistory when the chosen book type already has folders.
         */
        fun setFolder()
        /**
         * Called from showAddFirstNewFolderAlert right before the create-folder dialog is shown.
         */
        fun noFolder()
    } // interface FolderSetting

    /**
     * Open PasswordUnlockFragment
     *
     */
    interface OnPrivateView {
        /**
         * Gets a newly built unlock fragment each time the bookcase is locked, from either
         * setBookcaseLockClick or the password dialog's OK handler.
         */
        fun onPrivateViewOpen(fragment: PasswordUnlockFragment)
    } // interface OnPrivateView

    interface OnSelectListener {
        /**
         * Called from setSelectClick only when the cached book list has at least one entry, before
         * the bar closes.
         */
        fun onSelect()
    } // interface OnSelectListener

    /**
     * Builds the four-character password setup dialog. Two watchers show check marks: the first
     * appears only at exactly four characters, and the second only when both fields are non-empty
     * and equal. Four characters in the first field and a different four in the second therefore
     * show just the first mark. OK goes to onPasswordOkClick; cancel uses EditBarClickListener
     * kind 1 rather than the bar's kind 0.
     */
    fun setPassWordDialog(context: Context) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.passwordset_edittext, null, false)
        val etEnterPassword = v.findViewById(R.id.SetPassword_Edit) as EditText
        val etRecheckPassword = v.findViewById(R.id.etRecheckPassword) as EditText
        val rlChkPassword = v.findViewById(R.id.rlChkPassword) as RelativeLayout
        val rlReChkPassword = v.findViewById(R.id.rlReChkPassword) as RelativeLayout


        val builder = CommonDialogBuilder(context)

        etEnterPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // The length is checked after each edit, so the mark hides again when a fifth
                // character is typed or one is deleted.
                if (etEnterPassword.text.length != 4)
                    rlChkPassword.visibility = View.GONE
                else
                    rlChkPassword.visibility = View.VISIBLE
            }//afterTextChanged
        })
        etRecheckPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // This watcher sits only on the second field, so editing the first field alone
                // does not update this mark.
                if (etEnterPassword.text.toString() != etRecheckPassword.text.toString() || etEnterPassword.text.length == 0 || etRecheckPassword.text.toString().length == 0) {
                    rlReChkPassword.visibility = View.GONE
                } else {
                    rlReChkPassword.visibility = View.VISIBLE
                }
            }//afterTextChanged
        })
        builder.showTitle(Html.fromHtml("<font color='#fd8a00'>" + resources.getString(R.string.ParentControlPasswordTitleLable) + "</font>").toString())
        builder.addContent(v)
        builder.showOkButton(context.getString(R.string.OK), MultiClickListener(this, etEnterPassword, context, etRecheckPassword))
        builder.showCancelButton(context.getString(R.string.Cancel), EditBarClickListener(this, 1))
        // Hides the keyboard for both fields and then for whichever view still has focus. Any
        // exception is printed and dropped, including a context that is not an Activity or an
        // Activity with no focused view.
        builder.setOnCancelListener {
            try {
                // 隱藏鍵盤
                val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(etEnterPassword.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                imm.hideSoftInputFromWindow(etRecheckPassword.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                etRecheckPassword.clearFocus()
                etEnterPassword.clearFocus()
                val view = (context as Activity).currentFocus
                imm.hideSoftInputFromWindow(view!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // The dialog is stored in alert before it is shown, so the companion handlers can dismiss
        // it.
        alert = builder.create()
        // The buttons are colored in the show listener, so they are looked up only after the
        // dialog has been created and shown.
        alert!!.setOnShowListener {
            alert!!.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(DrawableHelper.getColor(context, R.color.txt_orange))
            alert!!.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(DrawableHelper.getColor(context, R.color.txt_orange))
            alert!!.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(DrawableHelper.getColor(context, R.color.txt_orange))
        }
        alert!!.show()
    }

    fun setRlCloseSlidingdrawerBar(size: Boolean) {
        // Toggles only the close strip. Because isOpenEditBar reads this strip, passing false
        // makes it report closed even while editBar stays visible.
        rlCloseSlidingdrawerBar?.setVisibility(if (size) android.view.View.VISIBLE else android.view.View.GONE)
    }

    // interface
    interface OnCloseListener {
        fun onClose()
    } // interface OnCloseListener

    /**
     * Informs folderSetting first, then opens the create dialog for the current content type. The
     * callback given to showCreateDialog reloads the folders in the background, which refreshes
     * the fragment. It also re-reads the folder counts, so the label can change from add to edit.
     */
    fun showAddFirstNewFolderAlert() {
        if (folderSetting != null) {
            folderSetting!!.noFolder()
        }

        val folderManager = FolderManager.getInstance()
        folderManager.showCreateDialog(currentContentType, context) {
            startFolderListTask()
            checkEditFolderTitle(currentContentType)
        }
    }

    /**
     * drawer bar 是否要顯示
     *
     * @param open boolean
     */
    fun slidingDrawerControl(open: Boolean) {
        // Toggles only editBar; the close strip and isOpen keep their state.
        if (!open) {
            editBar!!.visibility = View.GONE
        } else {
            editBar!!.visibility = View.VISIBLE
        } // else
    }

    /**
     * The modes are consecutive: BOOKCASE_MODE 1, STORE_STRACK_MODE 2, FAVORITE_MODE 3. JvmField
     * exposes each one to Java callers as a static field.
     */
    companion object {
        // Static
        @JvmField
        val BOOKCASE_MODE = 1
        @JvmField
        val STORE_STRACK_MODE = BOOKCASE_MODE + 1
        @JvmField
        val FAVORITE_MODE = STORE_STRACK_MODE + 1

        /**
         * Routes a tap by view id. Add-folder and select do nothing while checkSyncInProgress
         * reports a sync. Lock closes the bar before starting the lock flow, so the bar is gone
         * when the unlock screen or password dialog appears. Other ids are ignored.
         */
        @JvmStatic
        fun onBarClick(bar: BookcaseEditBar, v: View) {
            when (v.id) {
                R.id.rl_close_slidingdrawer_bar -> {
                    bar.closeSlidingDrawer()
                }
                R.id.rl_bookcase_add_folder -> {
                    if (BookcaseUtils.checkSyncInProgress(v.context)) {
                        return
                    }

                    bar.setFolderEditClick(bar.currentContentType, bar.folderSetting, { bar.showAddFirstNewFolderAlert() })
                }
                R.id.rl_bookcase_lock -> {
                    bar.closeSlidingDrawer()
                    bar.setBookcaseLockClick()
                }
                R.id.rl_bookcase_select -> {
                    if (BookcaseUtils.checkSyncInProgress(v.context)) {
                        return
                    }

                    // Runs even when allBookList is empty, so the holder is cleared although
                    // setSelectClick then only shows a toast.
                    ElementDetailHolder.getInstance().clear()
                    bar.setSelectClick(bar.allBookList)
                }
            }
        }

        // The UI-thread half of checkEditFolderTitle (TaskRunnable kind 0). Nothing happens if
        // the layout was never inflated.
        @JvmStatic
        fun updateEditFolderTitleLabel(bar: BookcaseEditBar, localFolderSize: Int, bookType: Int, serverFolderNames: Pair<*, *>) {
            // No local folders gives the add label. Otherwise book type 1 checks the first list
            // and type 2 the second, each giving the add label when empty. For example, 3 local
            // folders with type 2 and an empty second list gives add. Any other type looks only at
            // the local count. The element that is checked must be a List, or its cast throws.
            bar.txtEditFolder?.let { txtEditFolder ->
                if (localFolderSize == 0)
                    txtEditFolder.text = bar.resources.getString(R.string.addFolder)
                else if (bookType == 1 && (serverFolderNames.first as List<*>).isEmpty())
                    txtEditFolder.text = bar.resources.getString(R.string.addFolder)
                else if (bookType == 2 && (serverFolderNames.second as List<*>).isEmpty())
                    txtEditFolder.text = bar.resources.getString(R.string.addFolder)
                else
                    txtEditFolder.text = bar.resources.getString(R.string.editFolder)
            }
        }

        // The worker-thread half of setFolderEditClick (ViewTaskRunnable taskType 0).
        @JvmStatic
        fun runFolderEditClick(bar: BookcaseEditBar, showAddFirstNewFolderAlert: Function0<*>, bookType: Int, setting: FolderSetting?) {
            // Runs off the UI thread. The total is the sum of both lists: 2 folders in the first
            // and 1 in the second give 3. The pair is forwarded as well, so the per-type check can
            // be made on the UI thread.
            val bookcaseFolderNames = bar.controller.splitBookcaseFolders()
            var totalFolders = bookcaseFolderNames.first.size

            val list = bookcaseFolderNames.second
            totalFolders += list.size

            bar.post(MultiTaskRunnable(totalFolders, showAddFirstNewFolderAlert, bookType, bookcaseFolderNames, setting))
        }

        // The UI-thread half of setFolderEditClick (MultiTaskRunnable mode 0).
        @JvmStatic
        fun deleteViewHistory(totalFolders: Int, showAddFirstNewFolderAlert: Function0<*>, bookType: Int, bookcaseFolderNames: Pair<*, *>, setting: FolderSetting?) {
            // Same rule as the title label, but using the summed total instead of the local count.
            // A total of zero, or an empty list for book type 1 or 2, opens the create dialog
            // through the lambda. Type 1 with an empty first list and 4 folders in the second
            // still creates. In all other cases setFolder is called on setting, and nothing
            // happens if setting is null.
            when {
                totalFolders == 0 -> showAddFirstNewFolderAlert.invoke()
                bookType == 1 && (bookcaseFolderNames.first as List<*>).isEmpty() -> showAddFirstNewFolderAlert.invoke()
                bookType == 2 && (bookcaseFolderNames.second as List<*>).isEmpty() -> showAddFirstNewFolderAlert.invoke()
                else -> { // 有檔案直接開編輯頁面
                    setting?.setFolder()
                }
            }
        }

        // The password dialog's OK button (MultiClickListener mode 0).
        @JvmStatic
        fun onPasswordOkClick(bar: BookcaseEditBar, etEnterPassword: EditText, context: Context, etRecheckPassword: EditText, v: View) {
            // The dialog closes first, whatever was entered. A length other than four shows the
            // length error and returns, so three characters never reach the comparison. On a
            // match, the lock flag is written with apply, the password is saved for the account,
            // the unlock screen opens and the sync helper is marked running. A mismatch only shows
            // an error toast.
            bar.alert!!.dismiss()

            if (etEnterPassword.text.toString().length != 4) {
                try {
                    // 隱藏鍵盤
                    val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(etEnterPassword.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    imm.hideSoftInputFromWindow(etRecheckPassword.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    etRecheckPassword.clearFocus()
                    etEnterPassword.clearFocus()
                    val view = (context as Activity).currentFocus
                    imm.hideSoftInputFromWindow(view!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                //密碼不符合 長度不為4個字元
                ToastHelper.showToast(context, 2, bar.resources.getString(R.string.enter_password_fault2))
                return
            }

            if (etEnterPassword.text.toString() == etRecheckPassword.text.toString()) {
                val settingsLockBookcar = context.getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE)
                settingsLockBookcar.edit().putBoolean("bookcaseLock" + LoginManager.instance.getAccountName(), true).apply()
                LocalStore.savePassword(LoginManager.instance.getAccountName(), etEnterPassword.text.toString())

                ToastHelper.showToast(context, 2, bar.resources.getString(R.string.bookcaselock_password_reset))

                if (bar.mOnPrivateView != null) {
                    bar.mOnPrivateView!!.onPrivateViewOpen(PasswordUnlockFragment())
                } // if
                if (BookcaseSync.instance == null)
                    BookcaseSync.instance = BookcaseSync()
                BookcaseSync.instance!!.running = true
                AnalyticsTracker.getInstance().sendEvent(context, "書櫃", "書櫃上鎖", "書櫃上鎖")
            } else {
                //密碼不符合
                ToastHelper.showToast(context, 2, bar.resources.getString(R.string.enter_password_fault))
            }
            // Reached on both the match and mismatch paths; the early return above hides the
            // keyboard on its own.
            try {
                // 隱藏鍵盤
                val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(etEnterPassword.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                imm.hideSoftInputFromWindow(etRecheckPassword.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                etRecheckPassword.clearFocus()
                etEnterPassword.clearFocus()
                val view = (context as Activity).currentFocus
                imm.hideSoftInputFromWindow(view!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Only dismisses the dialog. alert must already have been created by setPassWordDialog, or
         * the non-null assertion throws.
         */
        @JvmStatic
        fun onCancelPasswordClick(bar: BookcaseEditBar, v: View) {
            bar.alert!!.dismiss()
        }
    }

    // Taps on the bar's buttons go to onBarClick.
    private val click: View.OnClickListener = EditBarClickListener(this, 0)

    /**
     * 平板版面設定
     */
    private fun setTabletView() {
        // Only extra-large screens get a fixed 450 by 90 dp bar, converted to pixels, with the
        // bottom and center-in-parent rules added. Other screens keep the layout's own parameters.
        if (!MainApp.instance.isXLargeScreen) {
            return
        }
        val param = LayoutParams(MainApp.dpToPx(450), MainApp.dpToPx(90))
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        param.addRule(RelativeLayout.CENTER_IN_PARENT)
        editBar!!.layoutParams = param
    }

    /**
     * 目錄列表
     */
    private fun startFolderListTask() {
        // Runs on THREAD_POOL_EXECUTOR, so it does not wait behind other AsyncTasks on the default
        // serial executor. fetchFolders must return non-null, or the assertion throws on the
        // background thread.
        object : AsyncTask<Void, Void, Result<FolderListBean>>() {

            override fun doInBackground(vararg params: Void): Result<FolderListBean> {
                if (BookcaseSync.instance == null)
                    BookcaseSync.instance = BookcaseSync()
                @Suppress("UNCHECKED_CAST")
                val folderList = BookcaseSync.instance!!.fetchFolders()!! as Result<FolderListBean>
                return folderList
            }

            override fun onPostExecute(result: Result<FolderListBean>?) {
                super.onPostExecute(result)

                // The fragment is refreshed only when a result arrives. Without a fragment,
                // nothing is refreshed.
                if (result != null) {
                    if (bookcaseModuleFragment != null) {
                        bookcaseModuleFragment!!.refreshAll(false, false)
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }//startFolderListTask

    /**
     * bookcase edit bar click listener
     *
     * @param data List<ElementDetail>
     */
    private fun setSelectClick(data: List<ElementDetail>?) {
        // A null or empty list shows the no-book toast instead of calling the select listener.
        // Both paths close the bar, and on the non-empty path the listener runs before the bar
        // closes.
        if (data == null || data.size == 0) {
            ToastHelper.showToast(context, 20, resources.getString(R.string.bookcase_nobook))
            closeSlidingDrawer()
        } else {
            if (mOnSelectListener != null) {
                mOnSelectListener!!.onSelect()
            } // if
            closeSlidingDrawer()
        } // else
    }
}
