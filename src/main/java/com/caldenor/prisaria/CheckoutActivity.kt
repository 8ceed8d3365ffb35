/*
 * Runs a checkout screen. It reads the checkout type and cart from the starting intent, wires a
 * CheckoutManager to its data store, binds the views and starts a BookItem worker thread. Every
 * amount change goes through updateAmount. That method stores signed values in the amount fields
 * and then calls updateTotal and refreshAmountViews, so coupon, stored-value and fee changes all
 * follow one path. Results from the coupon, invoice and address screens arrive in onActivityResult
 * under request code 800 and update the CheckoutData held in presenter.dataStore.appInfo.
 * submitOrder checks the invoice carrier, builds a fresh CheckoutData and hands it to a background
 * WorkTask, while onDestroy interrupts the worker, unregisters the finish receiver and dismisses
 * open dialogs.
 */
package com.caldenor.prisaria

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import account.ui.ActionDispatcher
import app.account2.LoginManager
import app.base.contracts.WorkTask
import app.bookdetail.ui.StyleUtils
import app.dialog.CheckoutDialog
import app.log.DebugUtils
import app.payment.CheckoutManager
import app.payment.CheckoutType
import app.payment.BookFolderMoveTask as SaveAddressTask
import app.payment.UserDataSubmitter
import app.reader.ReaderCallbackAdapter
import app.support.AnalyticsTracker
import app.support.CategoryLookup
import app.support.LinkSpan
import app.support.TextHelper
import app.support.ToastHelper
import app.util.CartCipherHolder
import app.util.MultiRoleHolder
import util.LifecycleHelper
import app.work.AppConfig
import checkout.CheckoutSession
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.caldenor.base.BaseGlobalToolBar
import com.caldenor.prisaria.base.BasePubuActivity
import com.caldenor.network.beans.RedeemBean
import com.caldenor.network.beans.sub.ActionData
import com.caldenor.shopping.CheckoutData
import com.caldenor.shopping.CouponBean
import com.caldenor.shopping.PaymentBean
import com.caldenor.shopping.PaymentInfoBean
import com.caldenor.shopping.ShoppingBean
import com.caldenor.view.CommonDialogBuilder
import deeplink.BranchSessionCallback
import io.branch.referral.Branch
import compat.CheckoutSender as CheckoutRepository
import app.util4.CommonUtils
import tasks.BookItem
import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder
import java.text.ParseException
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * onClick reacts to two view ids, the coupon row and the highlighted terms text; taps on any other
 * view that uses this listener do nothing.
 */
class CheckoutActivity : BasePubuActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate before any view work; code that may run without it, such as
     * clearCoupon, onBackPressed and the address branch of onActivityResult, tests
     * ::presenter.isInitialized first.
     */
    lateinit var presenter: CheckoutManager
    lateinit var scrollView: NestedScrollView
    lateinit var payTypeGrid: HeightGridView
    lateinit var bookListView: RecyclerView
    /**
     * Set to RETAIL in onCreate unless the intent says otherwise; RETAIL shows the point row and
     * keeps a CartCipherHolder, and BUFFET switches the agreement text.
     */
    @JvmField var checkoutType: CheckoutType? = null
    /**
     * Assigned only for RETAIL checkouts, so for other types it stays null and the ?. call in
     * onActivityResult skips loadCart.
     */
    @JvmField var progressDialog: CartCipherHolder? = null
    /**
     * getMatchingBooks reads this with !!, so it must be assigned before that call.
     */
    @JvmField var shoppingBeans: ArrayList<ShoppingBean>? = null
    lateinit var loadingBar: FrameLayout
    lateinit var invoiceLayout: LinearLayout
    lateinit var invoiceResult: TextView
    lateinit var invoiceResultLink: TextView
    lateinit var electronicInvoiceButton: Button
    lateinit var donationInvoiceButton: Button
    lateinit var keepInfoLayout: LinearLayout
    lateinit var keepInfoCheckBox: CheckBox
    lateinit var keepInfoText: TextView
    lateinit var toolBar: BaseGlobalToolBar
    lateinit var couponCheckBox: CheckBox
    lateinit var couponText: TextView
    lateinit var prepaidCheckBox: CheckBox
    lateinit var prepaidText: TextView
    lateinit var couponFeeLayout: LinearLayout
    lateinit var prepaidFeeLayout: LinearLayout
    lateinit var handlingFeeLayout: LinearLayout
    lateinit var serviceFeeLayout: LinearLayout
    lateinit var subtotalText: TextView
    lateinit var couponDiscountText: TextView
    lateinit var prepaidDiscountText: TextView
    lateinit var serviceChargeText: TextView
    lateinit var serviceFeeText: TextView
    lateinit var handlingFeeNameText: TextView
    lateinit var freeOverFiftyText: TextView
    lateinit var totalText: TextView
    lateinit var totalDollarsText: TextView
    lateinit var checkoutButton: Button
    lateinit var ruleCheckBox: CheckBox
    lateinit var gridInfoText: TextView
    lateinit var sendMessageStub: ViewStub
    lateinit var oneClickNoticeText: TextView
    lateinit var ruleHighlightText: TextView
    lateinit var ruleText: TextView
    lateinit var prepaidLayout: LinearLayout
    lateinit var recipientText: TextView
    lateinit var addressText: TextView
    lateinit var telephoneText: TextView
    lateinit var postCodeText: TextView
    lateinit var moreAddressLayout: LinearLayout
    lateinit var moreAddressText: TextView
    lateinit var balanceText: TextView
    lateinit var singleAddressLayout: LinearLayout
    lateinit var redeemLayout: LinearLayout
    lateinit var couponLayout: LinearLayout
    lateinit var quickRedeemText: TextView
    lateinit var ownPointLayout: LinearLayout
    lateinit var ownPointText: TextView
    /**
     * Kept so that onDestroy can dismiss it if it is still showing.
     */
    @JvmField var storedSuccessDialog: AlertDialog? = null
    var errorDialog: AlertDialog? = null
    /**
     * Tablet-mode picker; openPaymentOrActivity checks it so a second dialog is not opened while
     * one is showing.
     */
    var pickerDialog: CheckoutDialog? = null
    var userEmail = ""
    /**
     * Starts true and is set to false the first time the terms link is tapped.
     */
    var termsRead = true
    var selectedPayType: String? = null
    var pendingPaymentMethod: String? = null
    /**
     * Decides what a tap on the coupon row does: true clears the applied coupon, false opens the
     * coupon picker.
     */
    @JvmField var couponApplied = false
    /**
     * Positive coupon amount as text; clearCoupon sets it back to "0".
     */
    var couponAmountValue: String? = null
    @JvmField var voucherCount = 0
    @JvmField var stepIndex = 1
    @JvmField var confirmDialog: AlertDialog? = null
    @JvmField var orderId: String? = null
    /**
     * These amounts feed updateTotal, where discounts are kept negated, so a 30 coupon is stored
     * as couponAmount = -30 and then added.
     */
    var subtotalAmount = 0
    var couponAmount = 0
    var prepaidAmount = 0
    var serviceChargeAmount = 0
    /**
     * Starts at DEFAULT_FEE (0). onPayTypeChecked sets it to 30 for totals under 50, and
     * showPrepaidBalance tests for that same 30 to decide whether freeOverFiftyText stays visible.
     */
    @JvmField var serviceFeeAmount: Int = DEFAULT_FEE
    /**
     * Registered in onCreate for two broadcast actions and unregistered in onDestroy, so those two
     * calls must stay paired.
     */
    val finishReceiver = androidx.appcompat.app.MultiActionReceiver(this, 7)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // RETAIL is the fallback when the intent has no checkoutType extra.
        checkoutType = CheckoutType.RETAIL
        val startIntent = intent
        if (startIntent.hasExtra("checkoutType")) {
            checkoutType = startIntent.getSerializableExtra("checkoutType") as CheckoutType?
        }
        setContentView(R.layout.activity_checkout)
        context = this
        // LoginManager must be initialised before userState is read on the next line.
        LoginManager.getInstance().init(context, Handler())
        userEmail = LoginManager.getInstance().userState.email
        val email = userEmail
        val managerContext = context
        // The manager is wired by hand. status is cleared and then set to the user's email, and
        // the repository is given the manager itself so that it can call back into it.
        val manager = CheckoutManager(0)
        manager.status = ""
        manager.handler = androidx.media.j_2(manager, 9)
        manager.context = managerContext
        manager.status = email
        manager.activity = this
        manager.dataStore = CheckoutRepository(managerContext, manager)
        presenter = manager
        // Each lookup below is cast to a concrete view type, so the layout must contain every one
        // of these ids.
        toolBar = findViewById<BaseGlobalToolBar>(R.id.title_bar) as BaseGlobalToolBar
        scrollView = findViewById<NestedScrollView>(R.id.scrollview) as NestedScrollView
        checkoutButton = findViewById(R.id.checkout) as Button
        couponLayout = findViewById(R.id.ll_use_coupon) as LinearLayout
        balanceText = findViewById(R.id.tv_balance) as TextView
        payTypeGrid = findViewById(R.id.gv_pay_type) as HeightGridView
        bookListView = findViewById(R.id.recyclerview_booklist) as RecyclerView
        loadingBar = findViewById(R.id.fl_loadingbar) as FrameLayout
        invoiceLayout = findViewById(R.id.ll_invoice) as LinearLayout
        invoiceResult = findViewById(R.id.tv_invoice_result) as TextView
        invoiceResultLink = findViewById(R.id.tv_invoice_result_link) as TextView
        electronicInvoiceButton = findViewById(R.id.btn_invoice_electronic) as Button
        donationInvoiceButton = findViewById(R.id.btn_invoice_donation) as Button
        keepInfoLayout = findViewById(R.id.ll_keep_info) as LinearLayout
        keepInfoCheckBox = findViewById(R.id.cb_keep_info) as CheckBox
        keepInfoText = findViewById(R.id.tv_keep_info) as TextView
        couponCheckBox = findViewById(R.id.cb_use_coupon) as CheckBox
        couponText = findViewById(R.id.tv_use_coupon) as TextView
        prepaidCheckBox = findViewById(R.id.cb_use_prepaid) as CheckBox
        prepaidText = findViewById(R.id.tv_use_prepaid) as TextView
        prepaidLayout = findViewById(R.id.ll_use_prepaid) as LinearLayout
        redeemLayout = findViewById(R.id.ll_redeem) as LinearLayout
        redeemLayout.visibility = View.GONE
        couponFeeLayout = findViewById(R.id.ll_coupon_fee) as LinearLayout
        prepaidFeeLayout = findViewById(R.id.ll_prepaid) as LinearLayout
        handlingFeeLayout = findViewById(R.id.ll_handlefee_name) as LinearLayout
        serviceFeeLayout = findViewById(R.id.ll_service_fee) as LinearLayout
        subtotalText = findViewById(R.id.tv_subtotal) as TextView
        couponDiscountText = findViewById(R.id.tv_coupon) as TextView
        prepaidDiscountText = findViewById(R.id.tv_prepaid) as TextView
        serviceChargeText = findViewById(R.id.tv_service_charge) as TextView
        serviceFeeText = findViewById(R.id.tv_service_fee) as TextView
        totalText = findViewById(R.id.tv_total) as TextView
        handlingFeeNameText = findViewById(R.id.tv_handlefee_name) as TextView
        freeOverFiftyText = findViewById(R.id.tv_free_over_fifty) as TextView
        totalDollarsText = findViewById(R.id.total_dollers) as TextView
        val slidingRuleStub = findViewById(R.id.sliding_rule) as ViewStub
        ruleCheckBox = findViewById(R.id.cb_rule) as CheckBox
        gridInfoText = findViewById(R.id.tv_grid_info) as TextView
        sendMessageStub = findViewById(R.id.checkout_send_message_stub) as ViewStub
        oneClickNoticeText = findViewById(R.id.tv_spgateway_oneclick) as TextView
        ruleHighlightText = findViewById(R.id.tv_rule_hilight) as TextView
        ruleText = findViewById(R.id.tv_rule) as TextView
        ownPointText = findViewById(R.id.tv_pt_ownPt_point_show) as TextView
        quickRedeemText = findViewById(R.id.tv_pt_quicklyRedeem) as TextView
        ownPointLayout = findViewById(R.id.ll_pt_ownPt) as LinearLayout
        // Keeps the screen on while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        StyleUtils.applyStatusBarColor(this)
        toolBar.setBtnBackMode(getString(R.string.ConfirmCheckout))
        // Touches on the scroll view are passed to the toolbar's touch listener.
        scrollView.setOnTouchListener(toolBar.titleBarTouchListener)
        StyleUtils.styleActionButton(context, false, checkoutButton)
        keepInfoLayout.setOnClickListener(this)
        ruleHighlightText.setOnClickListener(this)
        prepaidLayout.visibility = View.GONE
        keepInfoCheckBox.setOnCheckedChangeListener(CheckoutTextColorListener(this))
        // RETAIL, and every type other than BUFFET, shows the plain terms text; BUFFET prefixes
        // the review label and links TermsOfService instead.
        if (checkoutType === CheckoutType.RETAIL) {
            showAgreementText()
        } else if (checkoutType === CheckoutType.BUFFET) {
            setAgreementLink(
                R.string.TermsOfService,
                resources.getString(R.string.pubu_review) + " " + resources.getString(
                    R.string.TermsOfService
                )
            )
        } else {
            showAgreementText()
        }

        val currentType = checkoutType
        val pointContext = context
        val userId = LoginManager.getInstance().userState.userId
        val fileContext = context
        var redeemRules: ArrayList<RedeemBean>?
        try {
            val json = CommonUtils.readFileContents(fileContext, "adx_redeem_file")
            @Suppress("UNCHECKED_CAST")
            redeemRules = Gson().fromJson<Any>(
                json,
                object : TypeToken<ArrayList<RedeemBean>>() {}.type
            ) as ArrayList<RedeemBean>
        } catch (e: Exception) {
            e.printStackTrace()
            redeemRules = null
        }
        // Non-retail checkouts hide the own-point row; only RETAIL, or a null type, reads the
        // stored point balance.
        if (currentType != null && currentType !== CheckoutType.RETAIL) {
            ownPointLayout?.setVisibility(if (false) android.view.View.VISIBLE else android.view.View.GONE)
        } else {
            // The balance is stored per user, in a preferences file whose name ends with the user
            // id. The default -1 marks a balance that was never stored and is shown as 0.
            val adPrefName = "pubu_user_ad_pref" + userId
            val userPoint = pointContext.applicationContext.getSharedPreferences(adPrefName, Context.MODE_PRIVATE)
                .getLong("ad_user_balance", -1L)
            ownPointText.text = TextHelper.formatLongWithCommas(if (userPoint < 0L) 0L else userPoint)
            // Quick redeem turns on when at least one redeem rule's price is not above the stored
            // balance, and each matching rule is logged. For example, a balance of 500 with prices
            // 300 and 800 turns it on through the 300 rule.
            var enableQuickRedeem = false
            if (redeemRules != null) {
                for (rule in redeemRules) {
                    if (rule.price.toLong() <= pointContext.applicationContext
                            .getSharedPreferences(adPrefName, Context.MODE_PRIVATE).getLong("ad_user_balance", -1L)
                    ) {
                        DebugUtils.uploadInBackground(
                            pointContext,
                            "user",
                            "redeemBean.getPrice().longValue() " + rule.price.toLong() +
                                    " loadADUserBalance " + pointContext.applicationContext
                                .getSharedPreferences(adPrefName, Context.MODE_PRIVATE).getLong("ad_user_balance", -1L)
                        )
                        enableQuickRedeem = true
                    }
                }
            }
            // A balance of exactly 0 hides the quick-redeem text even when some rule matched.
            val showQuickRedeem = pointContext.applicationContext.getSharedPreferences(adPrefName, Context.MODE_PRIVATE)
                .getLong("ad_user_balance", -1L) != 0L && enableQuickRedeem
            quickRedeemText?.setVisibility(if (showQuickRedeem) android.view.View.VISIBLE else android.view.View.GONE)
            // The point row is shown only when hasOption reports the "p-point" option for this
            // context.
            val pointEnabled = com.facebook.login.ProxySettings.hasOption(pointContext, "p-point")
            ownPointLayout?.setVisibility(if (pointEnabled) android.view.View.VISIBLE else android.view.View.GONE)
        }

        // Builds HTML with the balance label in black, with its %s placeholder removed, followed
        // by the stored value, comma-grouped and in orange.
        val coloredOwnPointText = ("<font color=#000000>" +
                getString(R.string.balance).replace("%s", "") + "</font>") + ' ' +
                ("<font color=#FF5E33>${TextHelper.formatIntWithCommas(
                    LoginManager.getInstance().userState.storedValue)}</font>")
        balanceText.text = Html.fromHtml(coloredOwnPointText)

        // The thread is kept in workerThread so onDestroy can interrupt it and a successful login
        // in onActivityResult can replace it.
        val getBookThread = Thread(BookItem(manager, 11))
        getBookThread.start()
        manager.workerThread = getBookThread
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps do not reach it; older releases take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(finishReceiver, IntentFilter("finish_shopping"), android.content.Context.RECEIVER_NOT_EXPORTED)
            this.registerReceiver(finishReceiver, IntentFilter("finish_shopping_download_books"), android.content.Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(finishReceiver, IntentFilter("finish_shopping"))
            registerReceiver(finishReceiver, IntentFilter("finish_shopping_download_books"))
        }
        // heartbeatProvider holds the applied coupon in the coupon paths of this class; null at
        // start means no coupon.
        presenter.dataStore.heartbeatProvider = null
        val bookIntent = intent
        // The cart passed by the caller becomes the data store's installations list, which
        // getMatchingBooks later filters; a missing or null extra leaves it as it was.
        if (bookIntent.hasExtra("shoppingBeans")) {
            val beans =
                bookIntent.getSerializableExtra("shoppingBeans") as ArrayList<*>?
            if (beans != null) {
                presenter.dataStore.installations = beans
            }
        }
        // Only retail checkouts keep the CartCipherHolder, which is used to reload the cart when
        // login is declined.
        if (checkoutType === CheckoutType.RETAIL) {
            progressDialog = CartCipherHolder.getInstance()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // interrupt only sets the thread's interrupt flag; the worker ends only if its own code
        // checks that flag.
        presenter.workerThread?.let {
            if (it.isAlive) {
                it.interrupt()
            }
        }
        // Removes the receiver registered in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(finishReceiver)
        // Dialogs that are still showing are dismissed so they do not outlive the window.
        confirmDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        errorDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        storedSuccessDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        confirmDialog = null
        errorDialog = null
    }

    override fun onStart() {
        super.onStart()
        // Starts a Branch session each time the activity starts, passing the launching intent's
        // data URI and a BranchSessionCallback that takes the result.
        Branch.getInstance()
        val handler = BranchSessionCallback(this)
        val data = intent.data
        val sessionBuilder = Branch.sessionBuilder(this)
        sessionBuilder.withCallback(handler)
        sessionBuilder.withData(data)
        sessionBuilder.init()
    }

    override fun onResume() {
        super.onResume()
        // Points LoginManager back at this activity each time it comes to the front, so later
        // LoginManager work uses it.
        LoginManager.getInstance().context = this
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is first passed to the Facebook session when one exists, before any code
        // below is checked.
        if (LoginManager.getInstance()
                .facebookSession != null
        ) LoginManager.getInstance().facebookSession.onActivityResult(requestCode, resultCode, data)
        // Result code 6363 recreates the activity, whatever the request code.
        if (resultCode == 6363) {
            recreate()
            return
        }
        // Request 9898 returns from login. On success the BookItem worker is started again;
        // otherwise the cart is reloaded through progressDialog, which exists only for RETAIL, and
        // the screen closes.
        if (requestCode == 9898) {
            if (LoginManager.getInstance().isLoggedIn(this)) {
                val getBookThread = Thread(BookItem(presenter, 11))
                getBookThread.start()
                presenter.workerThread = getBookThread
            } else {
                progressDialog?.loadCart()
                finish()
            }
            return
        }
        // Every branch below belongs to request 800. Both openPaymentOrActivity and
        // openAddressDialog use that code, so the result code alone picks the branch.
        if (requestCode != 800) {
            return
        }
        // Result 300 is a donation invoice. The keys are checked in order and each match
        // overwrites npoban, so the last key present wins; key4 carries the code itself, while
        // key1 to key3 map to fixed codes. data must not be null here, or !! throws.
        if (resultCode == 300) {
            styleSelectedButton(context, donationInvoiceButton, electronicInvoiceButton)
            var npoban: String? = ""
            if (data!!.hasExtra("key1")) {
                val value = data.getStringExtra("key1")
                setInvoiceResult(value, true)
                npoban = "9527"
            }
            if (data.hasExtra("key2")) {
                val value = data.getStringExtra("key2")
                setInvoiceResult(value, true)
                npoban = "0609"
            }
            if (data.hasExtra("key3")) {
                val value = data.getStringExtra("key3")
                setInvoiceResult(value, true)
                npoban = "518066"
            }
            if (data.hasExtra("key4")) {
                val value = data.getStringExtra("key4")
                setInvoiceResult(value, true)
                npoban = value
            }
            (presenter.dataStore.appInfo as CheckoutData).setNpoban(npoban)
        }
        // Result 900 brings a chosen coupon. Its amount fills the coupon row; then the
        // stored-value row is cleared when the payment lists no STORED_VALUE method, or recomputed
        // from the balance when STORED_VALUE is the selected method.
        if (resultCode == 900 && data!!.hasExtra("result_coupon")) {
            val coupon = data.getSerializableExtra("result_coupon") as CouponBean
            updateAmount(2, coupon.getAmount().toInt(), false)
            applyCouponDiscount(coupon, presenter.payment)
            val payBean = presenter.payment
            if (payBean != null && !hasStoredValuePayment(payBean.getPaymentInfoBean())) {
                clearPrepaid()
            } else if (((presenter.dataStore.appInfo as CheckoutData).getMethod()) == "STORED_VALUE") {
                updateAmount(3, presenter.payment.getBalance(), true)
            }
            // With couponApplied set, the next tap on the coupon row clears this coupon.
            couponApplied = true
            presenter.dataStore.heartbeatProvider = coupon
        }
        // Result 1000 is the address form. Each field present in data updates CheckoutData, and
        // recipient, more-address and telephone also update their labels.
        if (resultCode == 1000) {
            val isKeep = data!!.getBooleanExtra("iskeep", false)
            (presenter.dataStore.appInfo as CheckoutData).setKeepAddress(isKeep)
            if (data.hasExtra("recipient")) {
                val recipient = data.getStringExtra("recipient")
                (presenter.dataStore.appInfo as CheckoutData).setRecipient(recipient)
                recipientText.text = TextHelper.stripSpacesForLocale(
                    resources.getString(R.string.recipient_)
                ) + recipient
            }
            if (data.hasExtra("moreAddress")) {
                moreAddressLayout.visibility = View.VISIBLE
                singleAddressLayout.visibility = View.GONE
                val more = data.getStringExtra("moreAddress")
                moreAddressText.text = TextHelper.stripSpacesForLocale(
                    resources.getString(R.string.more_address_)
                ) + more
            }
            if (data.hasExtra("address")) {
                val address = data.getStringExtra("address")
                (presenter.dataStore.appInfo as CheckoutData).setAddress(address)
                // An empty address returns at once, so the post code, telephone and the background
                // save below are skipped and the checkout button keeps its old style.
                if (TextUtils.isEmpty(address)) {
                    return
                }
                StyleUtils.styleActionButton(this, true, checkoutButton)
            }
            if (data.hasExtra("post_code")) {
                val postCode = data.getStringExtra("post_code")
                (presenter.dataStore.appInfo as CheckoutData).setPostCode(postCode)
            }
            if (data.hasExtra("telephone")) {
                val telephone = data.getStringExtra("telephone")
                (presenter.dataStore.appInfo as CheckoutData).setTelephone(telephone)
                telephoneText.text = TextHelper.stripSpacesForLocale(
                    resources.getString(R.string.telephone_)
                ) + telephone
            }
            // The address is saved in the background with all four fields read back from
            // CheckoutData, so values from an earlier result are reused when this result leaves
            // them out.
            if (::presenter.isInitialized) {
                val manager = presenter
                val checkoutData = manager.dataStore.appInfo as CheckoutData?
                if (checkoutData != null) {
                    val ctx = context
                    val email = userEmail
                    val address = checkoutData.getAddress()
                    val recipient = checkoutData.getRecipient()
                    val telephone = checkoutData.getTelephone()
                    val postCode = checkoutData.getPostCode()
                    // only the latest address upload is kept running
                    val addressThread = manager.pollThread
                    if (addressThread != null && addressThread.isAlive) {
                        addressThread.interrupt()
                    }
                    val newThread = Thread(
                        SaveAddressTask(manager, postCode, address, ctx, email, recipient, telephone)
                    )
                    manager.pollThread = newThread
                    newThread.start()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Logs the payment status with the current method, or an empty string when none is set,
        // before closing; the log is skipped when the presenter was never created.
        if (::presenter.isInitialized) {
            val dataStore = presenter.dataStore
            val checkoutData = dataStore.appInfo as CheckoutData?
            var method = ""
            if (checkoutData != null && checkoutData.getMethod() != null) {
                method = checkoutData.getMethod()
            }

            AnalyticsTracker.getInstance()
            AnalyticsTracker.logPaymentStatus(
                this,
                dataStore.appConfig as String?,
                999,
                -1,
                method,
                "",
                false,
                ""
            )
        }
        finish()
    }

    override fun onClick(v: View) {
        val id = v.id
        // With a coupon applied, a tap clears it. The stored-value deduction is then recomputed
        // when STORED_VALUE is selected and the payment lists it, or cleared for other methods.
        // Without a coupon, the tap opens the picker: a dialog on extra-large screens, otherwise
        // UseCouponActivity.
        if (id == R.id.ll_use_coupon) {
            if (couponApplied) {
                couponApplied = false
                clearCoupon()
                if ((presenter.dataStore.appInfo as CheckoutData).getMethod() == "STORED_VALUE") {
                    val hasStoredValue = hasStoredValuePayment(presenter.payment.getPaymentInfoBean())
                    val balance: Int = presenter.payment.getBalance()
                    if (hasStoredValue) {
                        updateAmount(3, balance, hasStoredValue)
                    }
                } else {
                    clearPrepaid()
                }
                presenter.dataStore.heartbeatProvider = null
            } else {
                openPaymentOrActivity(MainApp.instance.isXLargeScreen, 1, UseCouponActivity::class.java)
            }
        } else if (id == R.id.tv_rule_hilight) {
            if (termsRead) {
                termsRead = false
            }
            // The terms address depends on the build: partner builds use termsUrlZizi, store
            // builds a fixed page and all others termsUrl. It is passed to WebviewActivity inside
            // ActionData.
            var termsUrl = resources.getString(R.string.termsUrl)
            if (AppConfig.isPartnerBuild()) {
                termsUrl = resources.getString(R.string.termsUrlZizi)
            } else if (AppConfig.isStoreBuild()) {
                termsUrl = "https://www.bookstore.example/docs/service-rules"
            }
            val termsIntent = Intent()
            termsIntent.setClass(context, WebviewActivity::class.java)
            val actionData = ActionData()
            actionData.setUrl(termsUrl)
            termsIntent.putExtra("actionData", actionData)
            startActivity(termsIntent)
        }
    }

    fun showPrepaidBalance(balance: String, alreadyUsed: Boolean) {
        prepaidLayout.visibility = View.VISIBLE
        // When alreadyUsed is false, the balance is applied at once: the box is checked,
        // CheckoutData.useBalance is set and the amount is shown. balance must parse as an Int, or
        // toInt throws NumberFormatException.
        if (!alreadyUsed) {
            prepaidCheckBox.isChecked = true
            (presenter.dataStore.appInfo as CheckoutData).setUseBalance(true)
            updateAmount(3, balance.toInt(), false)
            prepaidText.text = buildColoredLabel(
                R.string.STORED_VALUE, balance
            )
        }
        prepaidCheckBox.isEnabled = true
        // A service fee of exactly 30, the value onPayTypeChecked sets, keeps freeOverFiftyText
        // visible; any other fee hides it.
        if (serviceFeeAmount != 30) {
            freeOverFiftyText.visibility = View.GONE
        }
        // The listener captures this balance string for later toggles of the box.
        prepaidCheckBox.setOnCheckedChangeListener(BalanceCheckedListener(this, balance))
    }

    /**
     * Colours the space and the value after the label in light green. For example, label "Voucher"
     * (7 characters) and value "50" give the text "Voucher 50", and the span from 7 to 10 covers "
     * 50".
     */
    fun buildColoredLabel(resId: Int, value: String): SpannableString {
        val label = SpannableString(resources.getString(resId) + " " + value)
        val labelLength = resources.getString(resId).length
        val valueStart = resources.getString(resId).length + 1
        if (labelLength != value.length + valueStart) {
            val span = ForegroundColorSpan(resources.getColor(R.color.txt_lightgreen))
            val spanStart = resources.getString(resId).length
            val spanOffset = resources.getString(resId).length + 1
            label.setSpan(span, spanStart, value.length + spanOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return label
    }

    /**
     * position picks the row: 1 subtotal, 2 coupon, 3 stored value, 4 service fee, 5 service
     * charge. Any other value changes no row but still refreshes the total.
     */
    fun updateAmount(position: Int, value: Int, isBalance: Boolean) {
        if (position == 1) {
            subtotalText.text = TextHelper.formatIntWithCommas(value)
            subtotalAmount = value
        }
        if (position == 2) {
            couponDiscountText.text = "-" + TextHelper.formatIntWithCommas(value)
            // Stored negated so updateTotal can add it; a value of 30 gives couponAmount -30 and
            // the text "-30".
            couponAmount = -value
            couponAmountValue = value.toString()
        }
        if (position == 3) {
            prepaidAmount = -value
            // when the whole balance is used, the shown deduction is subtotal plus coupon
            if (isBalance) {
                // For example, a subtotal of 200 and a 50 coupon (couponAmount -50) show -150.
                prepaidDiscountText.text = "-" + TextHelper.formatIntWithCommas(subtotalAmount + couponAmount)
            } else {
                prepaidDiscountText.text = "-" + TextHelper.formatIntWithCommas(value)
            }
        }
        // A zero fee is ignored here, so position 4 can set a fee but never reset it to 0.
        if (position == 4 && value != 0) {
            serviceFeeText.text = TextHelper.formatIntWithCommas(value)
            freeOverFiftyText.visibility = View.VISIBLE
            serviceFeeAmount = value
        }
        if (position == 5) {
            serviceChargeText.text = TextHelper.formatIntWithCommas(value)
            serviceChargeAmount = value
        }
        // Every call recomputes the total and the row visibility, so callers do not have to.
        updateTotal()
        refreshAmountViews()
    }

    fun syncOrderFromUri(uri: String?) {
        try {
            val userEmail = LoginManager.getInstance().userState.email
            // Splitting keeps the empty part before a leading slash, so "/a/b" gives ["", "a",
            // "b"], while a path of just "/" gives an empty array, which the check below skips.
            val uris = Pattern.compile("/").split(URI(uri).path)
            val deviceInfo =
                "[Lumo] SyncOrder Start Email: $userEmail"
            DebugUtils.uploadInBackground(this, "user", deviceInfo)
            // The task runs only when a login email exists and the path has parts. It goes to a
            // one-shot executor, and shutdown lets it finish before the thread ends.
            if (userEmail != null && userEmail.isNotEmpty() && uris.isNotEmpty()) {
                val executor = Executors.newSingleThreadExecutor()
                executor.submit(com.facebook.share.internal.i_2(5, this, uris, userEmail, false))
                executor.shutdown()
            }
        } catch (e: URISyntaxException) {
            DebugUtils.uploadInBackground(this, "user", "[Lumo] SyncOrder Fail Error: $e")
            e.printStackTrace()
        }
    }

    fun openPaymentOrActivity(
        isTabletContext: Boolean,
        optionType: Int,
        targetClass: Class<*>?
    ) {
        // Tablet mode shows a CheckoutDialog and returns early while one is already showing. For
        // optionType 1 it preloads coupons from the current payment; a ParseException there is
        // printed and the dialog still opens.
        if (isTabletContext) {
            if (pickerDialog != null && pickerDialog!!.isShowing) {
                return
            }
            pickerDialog = CheckoutDialog(this, optionType)
            try {
                if (optionType == 1) {
                    pickerDialog!!.loadCoupons(presenter.payment)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            pickerDialog!!.callback = ActionDispatcher(this, 20)
            pickerDialog!!.show()
        } else {
            // Phone mode starts targetClass for request 800, passing the payment only for
            // optionType 1, and the result arrives in onActivityResult.
            val intent = Intent()
            intent.setClass(this, targetClass)
            if (optionType == 1) {
                intent.putExtra("payment", presenter.payment)
            }
            startActivityForResult(intent, 800)
        }
    }

    fun setInvoiceVisible(visible: Boolean) {
        // Hiding returns before any listener is set. Showing gives each invoice button an
        // InvoiceTypeClickListener and resets the result to the mobile-barcode prompt with no
        // result.
        invoiceLayout?.setVisibility(if (visible) android.view.View.VISIBLE else android.view.View.GONE)
        if (!visible) {
            return
        }
        electronicInvoiceButton.setOnClickListener(InvoiceTypeClickListener(this))
        donationInvoiceButton.setOnClickListener(InvoiceTypeClickListener(this))
        setInvoiceResult(getString(R.string.RedirectCheckOutMobileBarcode), false)
    }

    /**
     * hasResult switches between a chosen value (grey, link reads "change") and a prompt (black,
     * link reads "Enter"); the link's listener gets both the flag and the text.
     */
    fun setInvoiceResult(text: String?, hasResult: Boolean) {
        invoiceResult.text = text
        if (hasResult) {
            invoiceResult.setTextColor(resources.getColor(R.color.txt_gray_tabs))
            invoiceResultLink.setText(R.string.change)
        } else {
            invoiceResult.setTextColor(Color.BLACK)
            invoiceResultLink.setText(R.string.Enter)
        }
        invoiceResultLink.setOnClickListener(CheckoutClickListener3(this, hasResult, text))
    }

    fun submitOrder(invoiceType: Int, data: CheckoutData, payment: PaymentBean) {
        val method: String = data.getMethod()
        // Keep-info counts only for NEWEB_CREDIT_CARD with its box checked; the isInitialized test
        // avoids reading the checkbox before onCreate has bound it.
        val hasKeepInfo = ::keepInfoCheckBox.isInitialized && method == "NEWEB_CREDIT_CARD" && keepInfoCheckBox.isChecked
        val useMobileCarrier = invoiceType == 1
        val carrierCode = data.getCarrierId1()
        // With invoiceType 1, a non-empty carrier code must be a slash followed by seven
        // characters from 0-9, A-Z, '.', '+' and '-': "/ABC+123" passes and "ABC1234" fails.
        // CLASSICAL_STORED_VALUE skips the check. On failure a toast is shown and the method
        // returns before any state changes.
        if (useMobileCarrier && !carrierCode.isNullOrEmpty() && method != "CLASSICAL_STORED_VALUE" &&
            !Pattern.compile("/[0-9A-Z\\.\\+-]{7}").matcher(carrierCode).matches()
        ) {
            ToastHelper.showToast(
                this,
                4,
                resources.getString(
                    com.caldenor.library.R.string.PleaseEnter8DigitPhoneBarcode
                )
            )
            return
        }
        // From here the button is disabled and a non-cancelable progress dialog is shown;
        // CheckoutSession gets the dialog holder, the payment and the method.
        checkoutButton.isEnabled = false
        val ctx = context!!
        val holder = MultiRoleHolder(26, false)
        holder.initProgressDialog(ctx, resources.getString(R.string.loading_wait))
        holder.setDialogCancelable(false)
        holder.showDialog()
        val manager = presenter
        val products = payment.getProducts()
        val callbackHandler = CheckoutSession(this, holder, payment, ctx, method, 1)
        AnalyticsTracker.getInstance().trackCheckoutOptions("2", method, "\u8cfc\u7269\u8eca", "2")
        // Each product is sent to analytics on its own; a failure on one product is printed and
        // the loop goes on.
        if (products != null) {
            for (bookDetailBean in products) {
                try {
                    val bookType: String = bookDetailBean.getType()
                    if (bookType != "0" && bookType != "2" && bookType != "4") {
                        bookType == "5"
                    }
                    val bookId: String = bookDetailBean.getProductId()
                    val bookTitle: String = bookDetailBean.getTitle()
                    val categoryPath: String =
                        CategoryLookup.getInstance().getChinesePathById(bookDetailBean.getCategoryId())
                    var price = 0.0
                    price = bookDetailBean.getPrice().toDouble()
                    val publisher: String = bookDetailBean.getPublisher()
                    val type: String = bookDetailBean.getFileType()
                    AnalyticsTracker.getInstance()
                        .trackCheckout(
                            bookId,
                            bookTitle,
                            bookDetailBean.getProductId(),
                            categoryPath,
                            price,
                            publisher,
                            type,
                            "2",
                            method
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        try {
            manager.showCouponNotice(ctx)
            // True only for NEWEB_CREDIT_CARD with keep-info checked, and sent as bOpenOneClick.
            val isNewCheckout = hasKeepInfo && method == "NEWEB_CREDIT_CARD"
            DebugUtils.ensureReady()
            // A new CheckoutData is built instead of sending data, so only the fields set below
            // reach the submission.
            val checkout = CheckoutData()
            val invoiceCode = data.getCarrierId1()
            val npoban = data.getNpoban()
            // Invoice fields: a mobile carrier code is URL-encoded and npoban cleared; otherwise a
            // non-empty npoban is sent with the carrier cleared. CLASSICAL_STORED_VALUE always
            // sends both empty.
            if (useMobileCarrier && invoiceCode!!.isNotEmpty() && method != "CLASSICAL_STORED_VALUE") {
                val matcher: Matcher = Pattern.compile("/[0-9A-Z\\.\\+-]{7}").matcher(invoiceCode)
                if (!matcher.matches()) {
                    ToastHelper.showToast(
                        ctx,
                        4,
                        ctx.resources.getString(
                            com.caldenor.library.R.string.PleaseEnter8DigitPhoneBarcode
                        )
                    )
                    return
                }
                checkout.setCarrierId1(URLEncoder.encode(invoiceCode))
                checkout.setNpoban("")
            } else {
                if (!useMobileCarrier && npoban!!.isNotEmpty() && method != "CLASSICAL_STORED_VALUE") {
                    checkout.setCarrierId1("")
                    checkout.setNpoban(npoban)
                } else {
                    checkout.setCarrierId1("")
                    checkout.setNpoban("")
                }
            }
            checkout.setUseBalance(data.isUseBalance())
            checkout.setMethod(method)
            checkout.setbOpenOneClick(isNewCheckout)
            // Address fields are copied only when all four are non-empty; a single blank field
            // leaves out the whole address.
            if (!TextUtils.isEmpty(data.getAddress()) && !TextUtils.isEmpty(data.getRecipient()) && !TextUtils.isEmpty(data.getPostCode()) && !TextUtils.isEmpty(data.getTelephone())) {
                checkout.setAddress(data.getAddress())
                checkout.setRecipient(data.getRecipient())
                checkout.setPostCode(data.getPostCode())
                checkout.setTelephone(data.getTelephone())
            }
            val dataFetcher = manager.dataStore
            val dataFetcher1 = UserDataSubmitter(ctx, callbackHandler)
            // The WorkTask runs on a single-thread executor; shutdown refuses new work but lets
            // this task finish.
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(WorkTask(dataFetcher, checkout, dataFetcher1))
            executor.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one LinkSpan keyed by resId with an ActionClickableSpan and sets the rule text when
     * text is not null. Both go to highlightKeywords with dark grey and orange colours, and then
     * ruleHighlightText is emptied.
     */
    fun setAgreementLink(resId: Int, text: String?) {
        val links = ArrayList<LinkSpan>()
        val agreementLink = LinkSpan()
        agreementLink.position = resId
        agreementLink.clickSpan = ActionClickableSpan(this, 0)
        links.add(agreementLink)
        val ctx = context
        val ruleView = ruleText
        if (text != null) {
            ruleView.text = text
        }
        TextHelper.highlightKeywords(ctx, ruleView, R.color.dark_gray, R.color.txt_orange, links)
        ruleHighlightText.text = null
    }

    fun showAgreementText() {
        setAgreementLink(R.string.TermofUse, getString(R.string.IHaveReadAndAgree) + " " + getString(R.string.TermofUse))
    }

    fun setGridInfoText(resId: Int, selectedItem: String?) {
        var displayed = false
        // The info line is shown when a resource is given or the method is PAYPAL_WPS or
        // NEWEB_ONECLICK; for those two with resId 0 it stays visible with its earlier text.
        if (resId != 0 || selectedItem == "PAYPAL_WPS" || selectedItem == "NEWEB_ONECLICK") {
            displayed = true
        }
        gridInfoText?.setVisibility(if (displayed) android.view.View.VISIBLE else android.view.View.GONE)
        if (resId == 0) {
            return
        }
        gridInfoText.setText(resId)
    }

    /**
     * Returns the cart entries whose product id matches one in shoppingBeans, in shoppingBeans
     * order. A product repeated in the cart appears once per copy, and shoppingBeans must not be
     * null.
     */
    fun getMatchingBooks(): ArrayList<ShoppingBean> {
        val result = ArrayList<ShoppingBean>()
        val cartBooks = presenter.dataStore.installations as ArrayList<*>
        for (bean in shoppingBeans!!) {
            val productId = bean.getProductId()
            for (item in cartBooks) {
                val book = item as ShoppingBean
                if (productId == book.getProductId()) {
                    result.add(book)
                }
            }
        }
        return result
    }

    /**
     * The dialog cannot be cancelled, so only its OK button, handled by ChapterListener with the
     * email, closes it; the reference is kept for onDestroy.
     */
    fun showStoredSuccessDialog(userEmail: String, prepaidAmount: String) {
        val dialogBuilder = CommonDialogBuilder(context)
        dialogBuilder.showMessage(
            String.format(
                getString(R.string.stored_success),
                prepaidAmount
            ) + getString(R.string.stored_success_1)
        )
        dialogBuilder.showOkButton(
            getString(R.string.OK),
            ChapterListener(6, this, userEmail)
        )
        dialogBuilder.setCancelable(false)
        storedSuccessDialog = dialogBuilder.show()
    }

    /**
     * Checks the coupon box and labels it with the whole-number amount, then submits h_2 with
     * orderId, the payment and a ReaderCallbackAdapter on a one-shot executor.
     */
    fun applyCouponDiscount(coupon: CouponBean, payment: PaymentBean?) {
        couponCheckBox.isChecked = true
        couponText.text = buildColoredLabel(
            R.string.UseBookVoucher,
            coupon.getAmount().toInt().toString()
        )
        val couponId = orderId
        val couponCallback = ReaderCallbackAdapter(this)
        val backgroundExecutor = Executors.newSingleThreadExecutor()
        backgroundExecutor.submit(
            androidx.media.h_2(
                this,
                couponId,
                payment,
                couponCallback,
                2
            )
        )
        backgroundExecutor.shutdown()
    }

    /**
     * All coupon state and the totals are reset first, so the screen is cleared even without a
     * presenter. The background h_2 call, with LifecycleHelper as its callback, runs only when the
     * presenter exists.
     */
    fun clearCoupon() {
        couponAmountValue = "0"
        couponCheckBox.isChecked = false
        couponText.setText(R.string.UseBookVoucher)
        couponDiscountText.text = "-0"
        couponAmount = 0
        couponApplied = false
        updateTotal()
        refreshAmountViews()
        voucherCount = 0
        if (!::presenter.isInitialized) {
            return
        }
        val paymentBean = presenter.payment
        val couponId = orderId
        val paymentId = LifecycleHelper(this, 11)
        val paymentExecutor = Executors.newSingleThreadExecutor()
        paymentExecutor.submit(
            androidx.media.h_2(
                this,
                couponId,
                paymentBean,
                paymentId,
                2
            )
        )
        paymentExecutor.shutdown()
    }

    /**
     * Resets the stored-value row and its amount, then recomputes the total and row visibility.
     */
    fun clearPrepaid() {
        prepaidCheckBox.isChecked = false
        prepaidText.setText(R.string.STORED_VALUE)
        prepaidDiscountText.text = "-0"
        prepaidAmount = 0
        updateTotal()
        refreshAmountViews()
    }

    /**
     * The total is the subtotal plus the negated coupon plus both fees, floored at 0;
     * prepaidAmount is not part of the sum. For example, a subtotal of 20 and a 50 coupon give
     * -30, shown as 0 in both total views.
     */
    fun updateTotal() {
        val total: Int = subtotalAmount + couponAmount + serviceChargeAmount + serviceFeeAmount
        var zero = 0
        if (total >= 0) {
            zero = total
        }
        totalText.text = TextHelper.formatIntWithCommas(zero)
        totalDollarsText.text = TextHelper.formatIntWithCommas(zero)
    }

    /**
     * Passes each amount with its row to o0_2.h. When STORED_VALUE is selected, the invoice block
     * is hidden and the prepaid row gets 0 instead of prepaidAmount. appInfo must already hold a
     * CheckoutData, or the cast throws.
     */
    fun refreshAmountViews() {
        com.facebook.share.internal.o0_2.h(couponAmount, couponFeeLayout)
        com.facebook.share.internal.o0_2.h(prepaidAmount, prepaidFeeLayout)
        com.facebook.share.internal.o0_2.h(serviceChargeAmount, handlingFeeLayout)
        com.facebook.share.internal.o0_2.h(serviceFeeAmount, serviceFeeLayout)
        if ((presenter.dataStore.appInfo as CheckoutData).getMethod() == "STORED_VALUE") {
            setInvoiceVisible(false)
            com.facebook.share.internal.o0_2.h(0, prepaidFeeLayout)
        }
    }

    companion object {
        /**
         * Starting value of serviceFeeAmount.
         */
        const val DEFAULT_FEE = 0

        @JvmStatic
        fun onPayTypeChecked(
            activity: CheckoutActivity,
            checked: Boolean,
            payTypes: ArrayList<*>,
            position: Int,
            total: Int
        ) {
            // Choosing any method other than STORED_VALUE clears the stored-value row, and a total
            // below 50 adds a fee of 30. For example, a total of 40 sets the fee row to 30, while
            // a total of 50 leaves it as it is.
            if (checked && (payTypes[position] as PaymentMethodInfo).methodData.method != "STORED_VALUE") {
                activity.clearPrepaid()
                if (total < 50) {
                    activity.updateAmount(4, 30, false)
                }
            }
        }

        @JvmStatic
        fun onCouponChosen(activity: CheckoutActivity, payment: PaymentBean, amount: Int, coupon: CouponBean) {
            activity.updateAmount(2, amount, false)
            activity.applyCouponDiscount(coupon, payment)
            if (!hasStoredValuePayment(payment.getPaymentInfoBean())) {
                activity.clearPrepaid()
            } else if ((activity.presenter.dataStore.appInfo as CheckoutData).getMethod() == "STORED_VALUE") {
                activity.updateAmount(3, payment.getBalance(), true)
            }
            activity.presenter.dataStore.heartbeatProvider = coupon
        }

        @JvmStatic
        fun openAddressDialog(
            activity: CheckoutActivity,
            hasAddress: Boolean,
            address: String?,
            telephone: String?,
            recipient: String?,
            postCode: String?
        ) {
            // Opens DialogActivity under request 800, so its result goes to onActivityResult; with
            // hasAddress the current four fields are prefilled.
            val intent = Intent()
            intent.setClass(activity, DialogActivity::class.java)
            if (hasAddress) {
                intent.putExtra("recipient", recipient)
                intent.putExtra("address", address)
                intent.putExtra("telephone", telephone)
                intent.putExtra("post_code", postCode)
            }
            activity.startActivityForResult(intent, 800)
        }

        @JvmStatic
        fun getNoticeLabelRes(method: String): Int {
            when (method) {
                "NEWEB_ONECLICK" -> {
                    return R.string.NEWEB_ONECLICK_NoticeLabel
                }
                "PAYPAL_EXPRESS_SUBSCRIPTION", "PAYPAL_WPS" -> {
                    return R.string.PAYPAL_WPS_NoticeLabel
                }
            }
            return 0
        }

        @JvmStatic
        fun hasStoredValuePayment(paymentInfo: PaymentInfoBean): Boolean {
            val options: List<PaymentInfoBean.PaymentMethodDataBean> = paymentInfo.getPaymentMethodData()
            for (info in options) {
                if (info.getMethod() == "STORED_VALUE") {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun styleSelectedButton(context: Context, selected: Button, other: Button) {
            selected.background = context.resources.getDrawable(R.drawable.btn_shape_orange2)
            selected.setTextColor(Color.WHITE)
            other.setTextColor(context.resources.getColor(R.color.button_gray))
            other.background = context.resources.getDrawable(R.drawable.btn_shape_gray)
        }
    }

}
