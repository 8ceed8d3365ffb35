/*
 * Shows a rating dialog after a book is finished, where the user picks a score from one to five
 * stars, writes a comment and can attach a photo. onCreate reads the book, cover URL and origin
 * flag from the intent extras, binds the views and gives each clickable view a
 * FinishBookRatingClickListener built with its own integer code. The first star tap reveals the
 * rating details and buttons with an animated constraint change, and showCompletion sets rated,
 * which freezes the stars. Photo results come back through onActivityResult and go to a background
 * thread, while the permission callbacks reopen the photo picker or offer the app settings screen.
 */
package com.caldenor.view

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookcase2.BookcaseCache
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.material.textfield.TextInputEditText
import com.caldenor.library.R
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.view.ActivityPhotoHandler
import com.caldenor.view.BookListAdapter
import com.caldenor.view.CancelDownloadClickListener
import com.caldenor.view.DislikeClickListener
import com.caldenor.view.FinishBookRatingClickListener
import com.caldenor.view.HighlightTouchListener2
import app.prisaria.storage.AppConstants
import app.util.MultiRoleHolder
import java.io.File
import java.util.ArrayList
import permissions.PermissionCallbacks
import pub.devrel.easypermissions.helper.PermissionHelper
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.R as EasyPermissionsR
import app.constraints.DispatchRunnable
import androidx.transition.TransitionManager
import app.analytics2.DeviceUtils

/**
 * Activity that also receives the permission result callbacks declared by PermissionCallbacks, so
 * it can react when the storage or camera permission needed for a photo is granted or denied.
 */
class FinishBookRatingDialogActivity : Activity(), PermissionCallbacks {
    /**
     * A fixed 1024-unit size kept on the activity and exposed as a field.
     */
    @JvmField val bufferSize = 1024
    /**
     * Path of the chosen or captured photo; onActivityResult fills it for gallery picks and clears
     * it when the camera returns a failure.
     */
    @JvmField var photoPath: String? = null
    /**
     * Temporary folder under AppConstants.dataRoot, built once when the activity is created.
     */
    @JvmField val commentTempPath = (AppConstants.dataRoot + "/Comment_Temp/")
    @JvmField var photoBitmap: Bitmap? = null
    private var pickerDialogBuilder: AlertDialog.Builder? = null
    @JvmField var pickerDialog: AlertDialog? = null
    var progressDialog: ProgressDialog? = null

    /**
     * Built with the fixed arguments 26 and false and exposed as a field.
     */
    @JvmField val dataHelper = MultiRoleHolder(26, false)
    @JvmField var workerThread: Thread? = null

    lateinit var book: ElementDetail
    var imageUrl: String? = null
    private var fromDetail = false
    /**
     * Once true (set by showCompletion), updateStars returns at once, so the chosen score can no
     * longer change.
     */
    var rated = false

    private lateinit var _adapter: BookListAdapter
    /**
     * Delegated property: every read and write goes through the DislikeClickListener instance, so
     * the assignment in updateStars calls its setter rather than writing a plain field.
     */
    var starScore by DislikeClickListener(this)
    lateinit var vStar1: ImageButton
    lateinit var vStar2: ImageButton
    lateinit var vStar3: ImageButton
    lateinit var vStar4: ImageButton
    lateinit var vStar5: ImageButton
    lateinit var commentInput: TextInputEditText

    lateinit var vSummit: Button
    private lateinit var vLater: Button
    private lateinit var vDont: Button
    private lateinit var vCancel: Button
    lateinit var vTitle: TextView
    private lateinit var vImage: ImageView
    private lateinit var vSelectPhoto: LinearLayout
    lateinit var addPhotoLayout: RelativeLayout
    lateinit var addPhotoView: ImageView
    private lateinit var vDelPhoto: ImageView
    lateinit var vInfoWrapper: ConstraintLayout
    lateinit var vButtons: ViewGroup
    private lateinit var vComplete: TextView
    lateinit var vRateDetial: ViewGroup

    /**
     * One mebibyte: 1024 * 1024 = 1,048,576 bytes.
     */
    @JvmField val maxFileSize = 1024 * 1024L
    /**
     * One shared listener with code 11 serves all five star buttons; the other buttons each get
     * their own instance with a different code.
     */
    private val clickListener = FinishBookRatingClickListener(this, 11)

    @JvmField val lifecycleListener = androidx.lifecycle.h0_2(this, 7)
    @JvmField val dialogListener = androidx.appcompat.app.l_2(this, 7)
    @JvmField val resultListener = ActivityPhotoHandler(this)
    /**
     * Request codes matched in onActivityResult to tell a gallery pick (301) from a camera capture
     * (302).
     */
    @JvmField val requestSelectImage = 301
    @JvmField val requestCamera = 302

    /**
     * Only request code 1 is handled: when the first result is a grant, the photo picker dialog
     * that onCreate built is shown. Denials and other request codes do nothing here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pickerDialog != null) {
                pickerDialog!!.show()
            }
        }
    }

    // Offers the app settings screen for the first permission whose rationale can no longer be shown
    override fun onPermissionsDenied(perms: ArrayList<String>) {
        val rationaleChecker = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PermissionHelper.newInstance(this)
        } else {
            PermissionHelper.newInstance(this)
        }
        // Permissions whose rationale can still be shown are skipped; the first one that cannot
        // ends the loop with the settings dialog. An empty list, or a list where every rationale
        // can still be shown, returns without showing anything.
        val iterator = perms.iterator()
        while (true) {
            if (iterator.hasNext()) {
                if (rationaleChecker.shouldShowRequestPermissionRationale(iterator.next())) {
                    continue
                }
            } else {
                return
            }
            // Each of these checks passes null, which TextUtils treats as empty, so the default
            // strings from the permissions library and the platform ok and cancel labels are used.
            val rationale = if (TextUtils.isEmpty(null)) {
                getString(EasyPermissionsR.string.rationale_ask_again)
            } else {
                null
            }
            val title = if (TextUtils.isEmpty(null)) {
                getString(EasyPermissionsR.string.title_settings_dialog)
            } else {
                null
            }
            val positiveButton = if (TextUtils.isEmpty(null)) {
                getString(android.R.string.ok)
            } else {
                null
            }
            val negativeButton = if (TextUtils.isEmpty(null)) {
                getString(android.R.string.cancel)
            } else {
                null
            }
            AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title)
                .setPositiveButton(positiveButton)
                .setNegativeButton(negativeButton).setRequestCode(16061)
                .build().show()
            // At most one settings dialog is shown per call, whatever the number of denied
            // permissions.
            return
        }
    }

    /**
     * Hides the rating details in both cases; on success it also sets rated and swaps the button
     * row for the completion message.
     */
    fun showCompletion(complete: Boolean) {
        vRateDetial.visibility = View.GONE
        if (complete) {
            rated = true
            vComplete.visibility = View.VISIBLE
            vButtons.visibility = View.GONE
        } else {
            vComplete.visibility = View.GONE
        }
    }

    /**
     * Fills stars up to the score. For example, score 3 selects stars 1 to 3 and clears 4 and 5. A
     * score outside 1..5 leaves the stars as they were, but it is still stored and the details are
     * still revealed.
     */
    fun updateStars(score: Int) {
        if (rated) {
            return
        }
        starScore = score

        when (score) {
            1 -> {
                vStar1.isSelected = true
                vStar2.isSelected = false
                vStar3.isSelected = false
                vStar4.isSelected = false
                vStar5.isSelected = false
            }
            2 -> {
                vStar1.isSelected = true
                vStar2.isSelected = true
                vStar3.isSelected = false
                vStar4.isSelected = false
                vStar5.isSelected = false
            }
            3 -> {
                vStar1.isSelected = true
                vStar2.isSelected = true
                vStar3.isSelected = true
                vStar4.isSelected = false
                vStar5.isSelected = false
            }
            4 -> {
                vStar1.isSelected = true
                vStar2.isSelected = true
                vStar3.isSelected = true
                vStar4.isSelected = true
                vStar5.isSelected = false
            }
            5 -> {
                vStar1.isSelected = true
                vStar2.isSelected = true
                vStar3.isSelected = true
                vStar4.isSelected = true
                vStar5.isSelected = true
            }
        }

        // The constraints are cloned from the current layout, so only the visibility of
        // vRateDetial changes when the set is applied.
        val set = ConstraintSet()
        set.clone(vInfoWrapper)

        // Reveal the rating details with an animated layout change
        if (vRateDetial.visibility != View.VISIBLE) {
            set.getConstraint(R.id.vRateDetial).propertySet.visibility = ConstraintSet.VISIBLE

            val changeBounds = androidx.transition.ChangeBounds()
            changeBounds.setInterpolator(DecelerateInterpolator(1f))
            changeBounds.setDuration(600)
            TransitionManager.beginDelayedTransition(vInfoWrapper, changeBounds)
            set.applyTo(vInfoWrapper)
        }

        // The action buttons are shown on every accepted tap, including a repeat tap after the
        // details are already visible.
        vButtons.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For a gallery pick only a non-null data intent counts; resultCode is not checked. A null
        // resolved path becomes File(""), which does not exist, so the user sees the cannot-choose
        // toast.
        if (requestCode == requestSelectImage) {
            if (data != null) { // Success
                photoPath = DeviceUtils.getFilePath(this, data.data)
                val imgPath = File(photoPath ?: "")
                if (imgPath.exists()) {
                    // The file is handed off on a new thread, so onActivityResult returns without
                    // waiting for the photo to be processed.
                    Thread(DispatchRunnable(22, imgPath, this)).start()
                } else {
                    Toast.makeText(this, getString(R.string.comment_cantChoose), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else if (requestCode == requestCamera) {
            // The camera path relies on photoPath having been set before the capture was started;
            // on failure it is cleared so a stale path is not reused.
            if (resultCode == Activity.RESULT_OK) { // Success
                val imgPath = File(photoPath)
                if (imgPath.exists()) {
                    Thread(DispatchRunnable(22, imgPath, this)).start()
                }
            } else { // Failed
                photoPath = null
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_book_rating_popupwindow)
        // book is lateinit and is only assigned when the extra is present, yet book.title is read
        // further down, so callers must always supply extra_book.
        if (intent.hasExtra("extra_book")) {
            book = intent.getSerializableExtra("extra_book") as ElementDetail
        }
        imageUrl = intent.getStringExtra("extra_image_url")
        fromDetail = intent.getBooleanExtra("extra_from_detail", false)

        // Prefers the list held in BookcaseCache.lock and falls back to BookcaseCache.pendingList
        // when that list is empty.
        val pendingList = if ((BookcaseCache.lock as List<*>).isEmpty()) {
            BookcaseCache.pendingList
        } else {
            BookcaseCache.lock as List<*>
        }

        _adapter = BookListAdapter(this, pendingList)

        vStar1 = findViewById(R.id.star1)
        vStar2 = findViewById(R.id.star2)
        vStar3 = findViewById(R.id.star3)
        vStar4 = findViewById(R.id.star4)
        vStar5 = findViewById(R.id.star5)
        commentInput = findViewById(R.id.comment)
        vSummit = findViewById(R.id.summit)
        vLater = findViewById(R.id.later)
        vLater.visibility = View.GONE
        vDont = findViewById(R.id.dont)
        vCancel = findViewById(R.id.cancel)
        vCancel.visibility = View.VISIBLE
        vTitle = findViewById(R.id.title)
        vImage = findViewById(R.id.image)
        vSelectPhoto = findViewById(R.id.llSelectPhoto)
        addPhotoLayout = findViewById(R.id.rlAddPhoto)
        addPhotoView = findViewById(R.id.ivAddPhoto)
        vDelPhoto = findViewById(R.id.ivDelPhoto)
        vComplete = findViewById(R.id.vComplete)

        vStar1.setOnClickListener(clickListener)
        vStar2.setOnClickListener(clickListener)
        vStar3.setOnClickListener(clickListener)
        vStar4.setOnClickListener(clickListener)
        vStar5.setOnClickListener(clickListener)

        // Submit starts disabled; something else has to enable it before the user can send.
        vSummit.isEnabled = false
        vSummit.setOnClickListener(FinishBookRatingClickListener(this, 0))
        vLater.setOnClickListener(FinishBookRatingClickListener(this, 3))
        vDont.setOnClickListener(FinishBookRatingClickListener(this, 4))
        vCancel.setOnClickListener(FinishBookRatingClickListener(this, 5))
        vSelectPhoto.setOnClickListener(FinishBookRatingClickListener(this, 6))
        vDelPhoto.setOnClickListener(FinishBookRatingClickListener(this, 7))

        // In both branches the later button stays hidden and cancel stays visible; only the dont
        // button depends on whether the dialog was opened from the detail screen.
        if (fromDetail) {
            vLater.visibility = View.GONE
            vDont.visibility = View.GONE
            vCancel.visibility = View.VISIBLE
        } else {
            vLater.visibility = View.GONE
            vDont.visibility = View.VISIBLE
            vCancel.visibility = View.VISIBLE
        }

        vTitle.text = book.title

        // Loads the cover from imageUrl and shows the default book drawable until the image
        // arrives.
        val request = Glide.with(this).load(imageUrl)
            .placeholder(R.drawable.default_book) as RequestBuilder<*>
        request.into(vImage)

        vInfoWrapper = findViewById(R.id.vInfoWrapper)
        vButtons = findViewById(R.id.buttons)
        // The button row and the rating details start hidden; updateStars reveals them on the
        // first star tap.
        vButtons.visibility = View.GONE
        vRateDetial = findViewById(R.id.vRateDetial)
        vRateDetial.visibility = View.GONE

        val nextSection = findViewById<CardView>(R.id.vNextSection)
        // The next-books card appears only when the adapter's list has at least one book.
        nextSection.visibility = if (_adapter.books.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        val nextBooks = findViewById<RecyclerView>(R.id.vNextBooks)
        nextBooks.layoutManager = LinearLayoutManager(nextBooks.context, LinearLayoutManager.HORIZONTAL, false)
        nextBooks.adapter = _adapter

        val series = findViewById<Button>(R.id.vSeries)
        // The series button needs at least two pending books with the same book_series. For
        // example, one match hides it, while two matches show it and attach the code 8 listener. A
        // null or empty series hides it too.
        if (book.book_series != null && book.book_series!!.isNotEmpty()) {
            val seriesBooks = ArrayList<ElementDetail>()
            for (mBook2 in BookcaseCache.pendingList) {
                if (mBook2.book_series == book.book_series) {
                    seriesBooks.add(mBook2)
                }
            }
            if (seriesBooks.size <= 1) {
                series.visibility = View.GONE
            } else {
                series.visibility = View.VISIBLE
                series.setOnClickListener(FinishBookRatingClickListener(this, 8))
            }
        } else {
            series.visibility = View.GONE
        }


        val bookcase = findViewById<Button>(R.id.vBookcase)
        bookcase.setOnClickListener(FinishBookRatingClickListener(this, 9))

        val close = findViewById<ImageButton>(R.id.vClose)
        close.visibility = View.VISIBLE
        close.setOnClickListener(FinishBookRatingClickListener(this, 10))

        findViewById<TextView>(R.id.dont).visibility = View.GONE

        // The photo picker dialog is built once here and reused; the permission callback only
        // calls show on it.
        pickerDialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.select_intent_dialog, null)
        val selectPic = view.findViewById<TextView>(R.id.txtSelectPic)
        val takePic = view.findViewById<TextView>(R.id.txtTakePic)
        // Both options get a highlight touch listener and a click listener; codes 1 and 2 separate
        // choosing a picture from taking one.
        selectPic.setOnTouchListener(HighlightTouchListener2(this, 0))
        takePic.setOnTouchListener(HighlightTouchListener2(this, 1))
        selectPic.setOnClickListener(FinishBookRatingClickListener(this, 1))
        takePic.setOnClickListener(FinishBookRatingClickListener(this, 2))
        pickerDialogBuilder!!.setView(view)
        pickerDialog = pickerDialogBuilder!!.create()

        // Horizontal progress from 0 to 100 that cannot be dismissed by back or an outside tap;
        // the cancel button is the only way out.
        progressDialog = ProgressDialog(this, R.style.CoreAlertOrange)
        progressDialog!!.setMessage(resources.getString(R.string.comment_Sending))
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog!!.progress = 0
        progressDialog!!.max = 100
        progressDialog!!.setCancelable(false)
        progressDialog!!.setButton(
            resources.getString(R.string.Cancel),
            CancelDownloadClickListener(1)
        )
    }
}
