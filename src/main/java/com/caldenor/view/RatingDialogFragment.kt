/*
 * Shows a dialog where the user rates a book with one to five stars, writes a comment and may
 * attach a photo from the gallery or the camera, then sends it. Star clicks go through
 * updateStarScore to starScore, whose observer enables the send button once a score above zero is
 * set. Attaching a photo asks for the camera permission, shows a chooser, starts the gallery or
 * camera activity and, in onActivityResult, decodes the file on a new thread; showPhoto posts the
 * result back to the main thread. submit uploads on uploadThread and reports success through the
 * listener, while the later and don't buttons report codes 0 and 1 instead. A copy re-created
 * through the empty constructor dismisses itself in onCreate.
 */
package com.caldenor.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.caldenor.library.R
import com.caldenor.network.beans.sub.ElementDetail
import app.analytics2.DeviceUtils
import app.util.MultiRoleHolder
import java.io.File
import kotlin.properties.Delegates
import permissions.PermissionCallbacks
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import app.prisaria.storage.AppConstants
import app.digest.Dispatcher
import app.network.api.CommentApi

/**
 * cancelOnly swaps the later and don't buttons for a single cancel button; listener, if set,
 * receives finishRateClose with 0, 1 or 5.
 */
class RatingDialogFragment(private val book: ElementDetail, private val imageUrl: String?, private val cancelOnly: Boolean, private val listener: ElementDetailCallback?) : DialogFragment(), PermissionCallbacks {
    private lateinit var rootView: View
    private lateinit var vStar1: ImageButton
    private lateinit var vStar2: ImageButton
    private lateinit var vStar3: ImageButton
    private lateinit var vStar4: ImageButton
    private lateinit var vStar5: ImageButton
    private lateinit var commentInput: TextInputEditText
    /**
     * The starScore observer writes to this button, so starScore must not be set before
     * onCreateDialog has assigned it, or the lateinit access throws.
     */
    lateinit var vSummit: Button
    private lateinit var vLater: Button
    private lateinit var vDont: Button
    private lateinit var vCancel: Button
    private lateinit var vTitle: TextView
    private lateinit var vImage: ImageView
    private lateinit var vSelectPhoto: LinearLayout
    private lateinit var addPhotoLayout: RelativeLayout
    private lateinit var addPhotoImage: ImageView
    private lateinit var vDelPhoto: ImageView

    private lateinit var photoChooserBuilder: AlertDialog.Builder

    private lateinit var sendingDialog: ProgressDialog
    /**
     * Kept so that a second tap on send while an upload is running starts no second upload.
     */
    private var uploadThread: Thread? = null
    /**
     * Last decoded photo, written on the decoding thread; it is only displayed, as the upload
     * sends photoPath.
     */
    @JvmField var bitmap: Bitmap? = null
    /**
     * Values 1 to 5 come from updateStarScore; 0 means no rating yet.
     */
    var starScore: Int by Delegates.observable(0) { _, _, newValue ->
        // a rating has to be chosen before the comment can be sent
        vSummit.isEnabled = newValue > 0
    }
        private set

    private var photoChooserDialog: AlertDialog? = null
    /**
     * File sent with the comment; null means a comment without a photo. Set by a gallery result or
     * just before the camera starts, cleared when the capture is cancelled or the photo is
     * deleted.
     */
    @JvmField var photoPath: String? = null
    /**
     * Both codes are matched in onActivityResult; the camera permission request uses its own code
     * 1.
     */
    private val selectRequestCode = 301
    private val takePhotoRequestCode = 302
    @JvmField val maxFileSize = 1024L * 1024L
    @JvmField val bufferSize = 1024

    /**
     * Camera photos are written here, see takePhoto.
     */
    @JvmField val tempDir = AppConstants.dataRoot + "/Comment_Temp/"

    /**
     * Message 0 comes after DispatchRunnable kind 21 decoded a photo off the main thread: a
     * decoded bitmap is shown as showPhoto shows one; a failed one leaves the dialog unchanged.
     */
    @JvmField val handler = Handler(Looper.getMainLooper()) {
        val decoded = bitmap
        if (decoded != null) {
            addPhotoImage.setImageBitmap(decoded)
            addPhotoLayout.visibility = View.VISIBLE
            vSelectPhoto.visibility = View.GONE
        }
        true
    }
    private val imageCompressor = MultiRoleHolder(26, false)
    private var restored = false

    /** Used by the fragment manager to re-create the dialog, which closes as it has no book. */
    constructor() : this(ElementDetail(), null, true, null) {
        restored = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With showsDialog off no dialog is built for the placeholder ElementDetail before dismiss
        // removes the fragment.
        if (restored) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val style = R.style.CoreAlertOrange
        val view: View = LayoutInflater.from(requireContext()).inflate(R.layout.view_book_rating_popupwindow, null)

        vStar1  = view.findViewById(R.id.star1)
        vStar2  = view.findViewById(R.id.star2)
        vStar3  = view.findViewById(R.id.star3)
        vStar4  = view.findViewById(R.id.star4)
        vStar5  = view.findViewById(R.id.star5)

        commentInput = view.findViewById(R.id.comment)

        vSummit = view.findViewById(R.id.summit)
        vLater = view.findViewById(R.id.later)
        vDont = view.findViewById(R.id.dont)
        vCancel = view.findViewById(R.id.cancel)

        vTitle = view.findViewById(R.id.title)
        vImage = view.findViewById(R.id.image)

        vSelectPhoto   = view.findViewById(R.id.llSelectPhoto)
        addPhotoLayout = view.findViewById(R.id.rlAddPhoto)
        addPhotoImage  = view.findViewById(R.id.ivAddPhoto)
        vDelPhoto      = view.findViewById(R.id.ivDelPhoto)

        vStar1.setOnClickListener(ratingClickListener)
        vStar2.setOnClickListener(ratingClickListener)
        vStar3.setOnClickListener(ratingClickListener)
        vStar4.setOnClickListener(ratingClickListener)
        vStar5.setOnClickListener(ratingClickListener)

        // Stays disabled until the starScore observer sees a score above zero.
        vSummit.isEnabled = false
        vSummit.setOnClickListener(ratingClickListener)
        vLater.setOnClickListener(ratingClickListener)
        vDont.setOnClickListener(ratingClickListener)
        vCancel.setOnClickListener(ratingClickListener)

        vSelectPhoto.setOnClickListener(ratingClickListener)
        vDelPhoto.setOnClickListener(ratingClickListener)

        if (cancelOnly) {
            vLater.visibility = View.GONE
            vDont.visibility = View.GONE
            vCancel.visibility = View.VISIBLE
        } else {
            vLater.visibility = View.VISIBLE
            vDont.visibility = View.VISIBLE
            vCancel.visibility = View.GONE
        }

        vTitle.text = book.title

        // default_book is shown until the cover has loaded.
        Glide.with(requireActivity()).load(imageUrl).placeholder(R.drawable.default_book).into(vImage)

        rootView = view

        // The photo chooser is built once here and reused; its two entries share the fragment's
        // click listener plus a touch listener that highlights them.
        photoChooserBuilder = AlertDialog.Builder(requireContext())
        val selectLayout = LayoutInflater.from(requireContext()).inflate(R.layout.select_intent_dialog, null)
        val selectPicTextView = selectLayout.findViewById<TextView>(R.id.txtSelectPic)
        val takePicTextView = selectLayout.findViewById<TextView>(R.id.txtTakePic)

        selectPicTextView.setOnTouchListener(imageButtonTouchListener)
        takePicTextView.setOnTouchListener(imageButtonTouchListener)

        selectPicTextView.setOnClickListener(ratingClickListener)
        takePicTextView.setOnClickListener(ratingClickListener)

        photoChooserBuilder.setView(selectLayout)
        photoChooserDialog = photoChooserBuilder.create()

        // Back and outside touches cannot close it; its Cancel button only closes the progress
        // dialog and leaves uploadThread running.
        sendingDialog = ProgressDialog(requireContext(), style)
        sendingDialog.setMessage(resources.getString(R.string.comment_Sending))
        sendingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        sendingDialog.setProgress(0)
        sendingDialog.max = 100
        sendingDialog.setCancelable(false)
        sendingDialog.setButton(resources.getString(R.string.Cancel), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })

        val builder = AlertDialog.Builder(requireContext())
        val dialog = builder.setView(rootView).create()
        // With no title and a transparent background only the inflated layout is visible.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        return dialog
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Code 1 comes from the llSelectPhoto click; the chooser opens only when the camera
        // permission was granted, and a denial leaves the dialog as it was.
        if (requestCode == 1 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoChooserDialog?.show()
            }
        }
    }

    override fun onPermissionsDenied(perms: ArrayList<String>) {
        // permanently denied permissions can only be granted again in the app settings
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    /**
     * Sets DialogFragment's private mDismissed and mShownByMe fields as the base show does, then
     * adds the fragment with commitAllowingStateLoss so the add still goes through after the
     * host's state was saved. Any failure, such as a missing field, is only printed and the dialog
     * is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown.set(this, true)

            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery result is handled whenever data is present, without checking resultCode;
        // DeviceUtils turns the URI into a path, and a null path or missing file shows the toast
        // instead.
        if (requestCode == selectRequestCode && data != null) {
            val uri = data.data
            photoPath = DeviceUtils.getFilePath(requireContext(), uri)
            val photo = File(photoPath ?: "")
            if (!photo.exists())
                Toast.makeText(requireContext(), requireContext().getString(R.string.comment_cantChoose), Toast.LENGTH_SHORT).show()
            else {
                val runnable = Runnable { showPhoto(photo) }
                val thread   = Thread(runnable)
                thread.start()
            }
        } else if (requestCode == takePhotoRequestCode){
            // photoPath was set in takePhoto before the camera started, so it names the file the
            // camera wrote; a cancelled capture clears it so no photo is sent.
            if (resultCode == Activity.RESULT_OK)
            {
                val photo = File(photoPath!!)
                if (photo.exists())
                {
                    val runnable = Runnable { showPhoto(photo) }
                    val thread   = Thread(runnable)
                    thread.start()
                }
            }
            else
                photoPath = null
        }
    }

    /**
     * Shared by the stars, the buttons, the photo views and the chooser entries, and dispatched by
     * view id.
     */
    private val ratingClickListener = View.OnClickListener { view ->
        when(view.id) {
            R.id.star1 -> updateStarScore(1)
            R.id.star2 -> updateStarScore(2)
            R.id.star3 -> updateStarScore(3)
            R.id.star4 -> updateStarScore(4)
            R.id.star5 -> updateStarScore(5)
            R.id.txtTakePic -> {
                // The chooser is closed before the camera or gallery activity starts.
                photoChooserDialog?.dismiss()
                takePhoto()
            }
            R.id.txtSelectPic -> {
                photoChooserDialog?.dismiss()
                selectPhoto()
            }
            R.id.llSelectPhoto -> {
                // the camera permission is asked for before the chooser is shown
                if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.CAMERA)) {
                    photoChooserDialog?.show()
                } else {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
                }
            }
            // The views are switched back and photoPath is cleared; bitmap keeps its value.
            R.id.ivDelPhoto -> {
                photoPath = null
                addPhotoLayout.visibility = View.GONE
                vSelectPhoto.visibility = View.VISIBLE
            }
            // later and don't only report to the listener; the dialog is not dismissed here.
            R.id.later -> {
                listener?.finishRateClose(0)
            }
            R.id.dont -> {
                listener?.finishRateClose(1)
            }
            R.id.cancel -> {
                dismiss()
            }
            R.id.summit -> {
                submit()
            }
        }
    }

    /**
     * Sends the stars and the comment (with the photo, if one was chosen) on the upload thread, as
     * FinishBookRatingDialogActivity's Submit does; once the comment is kept the comments are
     * reloaded into Dispatcher, the dialog closes and the listener gets finishRateClose(5).
     */
    private fun submit() {
        // With no photo the bar is set to 50 percent; no other line in this class moves it.
        if (photoPath == null) sendingDialog.progress = 50
        sendingDialog.show()
        // The progress dialog is shown again on a repeated tap, but a running upload is not
        // started a second time.
        if (uploadThread?.isAlive == true) return
        // Score, text and context are read here on the main thread and captured by the upload
        // thread.
        val productId = book.productId
        val score = starScore
        val text = commentInput.text.toString()
        val context = requireContext()
        uploadThread = Thread {
            CommentApi.rateProduct(score, productId)
            val result = CommentApi.getInstance().addComment(productId, text, null, photoPath, null)
            // A result of "0" counts as success: the comments for productId are fetched again and
            // stored as Dispatcher's target.
            if (result == "0") Dispatcher.getInstance().target = CommentApi.getInstance().getComments(productId).resultBean
            // The dialogs, the toast and the listener are touched only on the main looper; on any
            // other result the rating dialog stays open.
            Handler(Looper.getMainLooper()).post {
                sendingDialog.dismiss()
                Toast.makeText(context, context.getString(if (result == "0") R.string.comment_success else R.string.upload_canceled), Toast.LENGTH_SHORT).show()
                if (result == "0") {
                    dismissAllowingStateLoss()
                    listener?.finishRateClose(5)
                }
            }
        }
        uploadThread!!.start()
    }

    /**
     * Grays a chooser entry on press and whitens it on release; returning false lets the click
     * listener still fire.
     */
    private val imageButtonTouchListener = View.OnTouchListener { view, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            if(view is TextView)
            {
                val textView = view
                textView.setBackgroundColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.gray, resources.newTheme()) else resources.getColor(R.color.gray))
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            if(view is TextView)
            {
                val textView = view
                textView.setBackgroundColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.white, resources.newTheme()) else resources.getColor(R.color.white))
            }
        }
        false
    }

    /**
     * Selects stars 1 through i and clears the rest; for example i = 3 selects stars 1 to 3 and
     * clears 4 and 5. A value outside 1 to 5 still sets starScore but leaves the stars unchanged.
     */
    fun updateStarScore(i: Int) {
        starScore = i
        when (i) {
            1 -> {
                getStar1().isSelected = true
                getStar2().isSelected = false
                getStar3().isSelected = false
                getStar4().isSelected = false
                getStar5().isSelected = false
            }
            2 -> {
                getStar1().isSelected = true
                getStar2().isSelected = true
                getStar3().isSelected = false
                getStar4().isSelected = false
                getStar5().isSelected = false
            }
            3 -> {
                getStar1().isSelected = true
                getStar2().isSelected = true
                getStar3().isSelected = true
                getStar4().isSelected = false
                getStar5().isSelected = false
            }
            4 -> {
                getStar1().isSelected = true
                getStar2().isSelected = true
                getStar3().isSelected = true
                getStar4().isSelected = true
                getStar5().isSelected = false
            }
            5 -> {
                getStar1().isSelected = true
                getStar2().isSelected = true
                getStar3().isSelected = true
                getStar4().isSelected = true
                getStar5().isSelected = true
            }
        }
    }

    // pick a photo from the gallery
    private fun selectPhoto() {
        val intent = Intent()
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, selectRequestCode)
    }

    // take a photo with the camera into the temporary folder
    private fun takePhoto() {
        val dir = File(tempDir)
        if (!dir.exists())
            dir.mkdirs()
        // The file is named after the current time in milliseconds, so each capture gets a new
        // file; photoPath is set now because the camera result does not carry the path.
        val photo = File(dir, System.currentTimeMillis().toString() + ".jpg")
        photoPath = photo.absolutePath
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo))
        startActivityForResult(intent, takePhotoRequestCode)
    }

    // decodes the chosen photo off the main thread and shows it in the dialog
    private fun showPhoto(photo: File) {
        // Runs on the thread started in onActivityResult; a file that cannot be decoded returns
        // here and leaves the dialog unchanged.
        val decoded = BitmapFactory.decodeFile(photo.absolutePath) ?: return
        bitmap = decoded
        Handler(Looper.getMainLooper()).post {
            addPhotoImage.setImageBitmap(decoded)
            addPhotoLayout.visibility = View.VISIBLE
            vSelectPhoto.visibility = View.GONE
        }
    }

    /**
     * Accessors used by updateStarScore; like the fields behind them they throw if called before
     * onCreateDialog.
     */
    fun getStar1(): ImageButton {
        return vStar1
    }

    fun getStar2(): ImageButton {
        return vStar2
    }

    fun getStar3(): ImageButton {
        return vStar3
    }

    fun getStar4(): ImageButton {
        return vStar4
    }

    fun getStar5(): ImageButton {
        return vStar5
    }
}
