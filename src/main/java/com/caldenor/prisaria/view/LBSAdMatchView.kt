/*
 * A full-screen location-based ad prompt built from a DigestLBSBeanSingleData: it inflates its
 * layout, sizes a mask view from the screen's density bucket, shows the description and loads the
 * ad image with Glide. Skip hides the prompt and records through OnboardHelper that it should not
 * show again. Get It Now also hides it, then either records the same flag for a logged-in user or
 * starts LoginActivity for a result, carrying the data. The Activity passed to the constructor is
 * kept only inside the click closure for that launch.
 */
package com.caldenor.prisaria.view

import app.account2.LoginManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.caldenor.prisaria.LoginActivity
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.R
import com.caldenor.network.beans.sub.DigestLBSBeanSingleData
import app.support.DensityUtils
import app.analytics2.DeviceUtils
import onboard.OnboardHelper
import app.sync.AppUtils

class LBSAdMatchView : FrameLayout {
    private lateinit var btSkip : TextView
    private lateinit var tvGetItNow : TextView
    private lateinit var tvLBSDescription : TextView
    private lateinit var ivFakePhoneFrame: ImageView
    private lateinit var ivLBSAdImage : ImageView
    private lateinit var vFakePhoneMask : View
    private lateinit var rlLBSMatchView : RelativeLayout
    private lateinit var lbsProgressBar : ProgressBar

    /**
     * Order matters: views must be bound before the data step touches the lateinit fields.
     */
    constructor(context: Context, lbsBeanSingleData: DigestLBSBeanSingleData, activity: Activity) : super(context) {
        val view = inflate(context, R.layout.lbs_ad_view, this)
        findViewByIds(view)
        setLBSAdViewDataAndClickEvent(lbsBeanSingleData, activity)
    }

    private fun onSkipClick(view: View) {
        OnboardHelper.setLbsMatchViewShow(context, false)
        rlLBSMatchView.visibility = View.GONE
    }

    /**
     * The prompt is hidden before the login check, so it disappears in both branches.
     */
    fun onGetItNowClick(activity: Activity, data: DigestLBSBeanSingleData, view: View) {
        rlLBSMatchView.visibility = View.GONE
        if(LoginManager.getInstance().isLoggedIn(context)) {
            OnboardHelper.setLbsMatchViewShow(context, false)
            if (activity is MainActivity) {
            }
        }else {
            // The data travels to LoginActivity under the "lbs_match_data" key, and the result
            // returns to the activity's onActivityResult with request code 999.
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("lbs_match_data", data)
            activity.startActivityForResult(intent, 999)
        }
    }

    private fun findViewByIds(view:View) {
        btSkip = view.findViewById(R.id.btSkip)
        tvGetItNow = view.findViewById(R.id.tvGetItNow)
        tvLBSDescription = view.findViewById(R.id.tvLBSDescription)
        ivFakePhoneFrame = view.findViewById(R.id.ivFakePhoneFrame)
        ivLBSAdImage = view.findViewById(R.id.ivLBSAdImage)
        vFakePhoneMask = view.findViewById(R.id.vFakePhoneMask)
        rlLBSMatchView = view.findViewById(R.id.rlLBSMatchView)
        lbsProgressBar = view.findViewById(R.id.lbsProgressBar)

        val params = vFakePhoneMask.layoutParams as RelativeLayout.LayoutParams
        val fake_height = getRightFakeCoverHeight(this.context)
        // The mask height is the bucket's base value multiplied by DeviceUtils.getDensity. For
        // example, an xxhdpi device gives 200 times that factor.
        params.height = fake_height * DeviceUtils.getDensity(this.context)
        vFakePhoneMask.layoutParams = params
    }

    /**
     * Lower density buckets get larger base values, from 600 for mdpi down to 150 for xxxhdpi. Any
     * bucket string not listed, including an unrecognized one, falls back to 300, the same as
     * xhdpi.
     */
    private fun getRightFakeCoverHeight(context: Context): Int {
        val density = DensityUtils.getDensityBucket(context)
        return when (density) {
            "drawable-mdpi" -> {
                600
            }
            "drawable-hdpi" -> {
                400
            }
            "drawable-xhdpi" -> {
                300
            }
            "drawable-xxhdpi" -> {
                200
            }
            "drawable-xxxhdpi" -> {
                150
            }
            else -> 300
        }
    }

    private fun setLBSAdViewDataAndClickEvent(data: DigestLBSBeanSingleData, activity: Activity) {
        tvLBSDescription.text = data.description

        //点击跳过按钮
        btSkip.setOnClickListener { view -> onSkipClick(view) }

        //点击Get Now
        tvGetItNow.setOnClickListener { view -> onGetItNowClick(activity, data, view) }

        showLBSAdImage(data.imageUrl_L)
    }

    /**
     * A null URL loads nothing and leaves the progress bar as it is.
     */
    private fun showLBSAdImage(url: String?) {
        if(url != null) {
            val context: Context? = context
            val requestListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide handle the failure itself. The progress bar is
                    // hidden only on success, so it stays visible after a failed load.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false here also lets Glide set the drawable into the ImageView as
                    // usual.
                    if (lbsProgressBar.isShown) lbsProgressBar.visibility = View.GONE
                    return false
                }
            }
            if (context != null) {
                val hasStorage = (AppUtils.checkAppPermission(
                    context,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) == PackageManager.PERMISSION_GRANTED
                        && AppUtils.checkAppPermission(
                    context,
                    "android.permission.READ_EXTERNAL_STORAGE"
                ) == PackageManager.PERMISSION_GRANTED)
                val helper = Glide.with(context).load(url).listener(requestListener)
                // With both storage permissions granted, the image skips the memory cache and its
                // decoded resource is cached on disk. Otherwise no disk caching is done.
                if (hasStorage) {
                    helper.skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(ivLBSAdImage)
                } else {
                    helper.diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivLBSAdImage)
                }
            }
        }
    }
}
