/*
 * Shows the in-app gold store. It connects the app-wide billing lifecycle object and a billing
 * view model to this screen, lists purchasable items in a RecyclerView and fills in localized
 * notices. Each billing LiveData gets observers registered against this Activity: a logging lambda
 * and a BuyGoldObserver chosen by a small integer kind. The UI reactions live in those observers,
 * while this class supplies the fields they use, such as goldText, adapter and progressDialog. All
 * lateinit fields are assigned in onCreate, so they can only be read after it has run.
 */
package com.caldenor.prisaria.memberCenterMVP

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DispatchingLambda
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingViewModel
import app.billing.StoreListAdapter
import app.billing.processPurchases
import app.account.BuyGoldObserver
import com.android.billingclient.api.BillingClient
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.R
import com.caldenor.prisaria.base.BasePubuActivity
import com.tool.BillingClientLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.CartCipherHolder
import app.util.MultiRoleHolder

class BuyGoldActivity : BasePubuActivity() {

    lateinit var billingClientLifecycle: BillingClientLifecycle
    lateinit var iapViewModel: BillingViewModel
    lateinit var goldText: TextView
    private lateinit var iapBuyRecyclerView: RecyclerView
    lateinit var adapter: StoreListAdapter
    var alertDialog: AlertDialog? = null
    lateinit var progressDialog: MultiRoleHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_gold)

        // The BillingClientLifecycle is an observer that takes care of the BillingClient connection,
        // it is bound to this Activity's lifecycle
        billingClientLifecycle = (application as MainApp).billingClientLifecycle
        // The lifecycle object is shared through MainApp, so this assignment changes it for every
        // user of that instance. It is set before addObserver so the in-app product type is
        // already in place when this Activity's lifecycle events reach the observer.
        billingClientLifecycle.productType = BillingClient.ProductType.INAPP
        lifecycle.addObserver(billingClientLifecycle)

        iapViewModel = CartCipherHolder(this).getViewModel(BillingViewModel::class.java)

        // Refresh the purchases on the IO dispatcher
        iapViewModel.viewModelScope.launch (Dispatchers.IO) {
            // The coroutine runs in viewModelScope, so it is cancelled when the view model is
            // cleared, not when this Activity stops.
            iapViewModel.processPurchases()
        }


        // Subscribe to the Activity-specific LiveData from the Billing Library
        billingClientLifecycle.billingResult.observe(this) {
            billingResult -> Log.d(
                MainApp.DBG_TAG,
                "BuyGoldActivity >>> billingClientLifecycle.billingResult.observe >>> billingResult:$billingResult")
        }
        // LiveData delivers to observers in registration order, so the logging lambda above runs
        // before BuyGoldObserver kind 0. The same log-then-handle pairing is used for kinds 1 to 4
        // below. All these observers are removed automatically when this Activity is destroyed.
        billingClientLifecycle.billingResult.observe(this, BuyGoldObserver(this, 0))

        billingClientLifecycle.productDetails.observe(this) {
            subs ->  Log.d(
                MainApp.DBG_TAG,
                "BuyGoldActivity >>> billingClientLifecycle.productDetails.observe >>> subs:$subs")
        }
        billingClientLifecycle.productDetails.observe(this, BuyGoldObserver(this, 1))

        billingClientLifecycle.purchases.observe(this) { purchases ->
            // Observe purchases from BillingLifecycle
            Log.d(MainApp.DBG_TAG,
                  "BuyGoldActivity >>> billingClientLifecycle.purchases.observe >>> ${(purchases as List<*>).size}")
        }
        billingClientLifecycle.purchases.observe(this, BuyGoldObserver(this, 2))

        // Subscribe to the purchase results managed by the BillingViewModel
        iapViewModel.purchaseResult.observe(this) {
            purchases ->  Log.d(
                MainApp.DBG_TAG,
            "BuyGoldActivity >>> billingClientLifecycle.productDetails.observe >>> subs:$purchases")
        }
        iapViewModel.purchaseResult.observe(this, BuyGoldObserver(this, 3))

        // The dialog is built once as a non-cancelable loading dialog. It therefore stays up until
        // it is dismissed, for example by calling showProgressDialog with a mode other than
        // DIALOG_IN.
        progressDialog = MultiRoleHolder(26, false).apply {

            initProgressDialog(this@BuyGoldActivity, getString(R.string.loading))
            setDialogCancelable(false)
        }


        goldText = findViewById(R.id.goldText)
        val appName = getString(R.string.app_name)
        val platform = "Android"
        // Notice 1 receives a single argument that joins name and platform with a space, so an app
        // name Foo yields "Foo Android". Notice 2 takes three positional arguments: name, platform
        // and name again. Notice 3 takes only the name.
        findViewById<TextView>(R.id.iGoldNoticeText_1).apply {
            text = String.format(getString(R.string.iGoldNotice01), "$appName $platform" )
        }

        findViewById<TextView>(R.id.iGoldNoticeText_2).apply {
            text =  getString(R.string.iGoldNotice02, appName, platform, appName )
        }
        findViewById<TextView>(R.id.iGoldNoticeText_3).apply {
            text = String.format(getString(R.string.iGoldNotice03), appName)
        }
        iapViewModel.restoreResult.observe(this
            ,object : Observer<String> {
                override fun onChanged(purchaseInfo: String) {

                    Log.d(MainApp.DBG_TAG,
                        "Bill Complete.")

                }
            }
        )
        iapViewModel.restoreResult.observe(this, BuyGoldObserver(this, 4))

        iapBuyRecyclerView = findViewById(R.id.iapBuyRecyclerView)
        val divider =
            ContextCompat.getDrawable(this@BuyGoldActivity, R.drawable.list_divider)
        // If the divider drawable cannot be resolved, the list is shown without item separators
        // rather than failing.
        divider?.let {
            DividerItemDecoration(this@BuyGoldActivity,
                                  DividerItemDecoration.VERTICAL).apply {
                setDrawable(it)
                iapBuyRecyclerView.addItemDecoration(this)
            }
        }

        // A row tap launches the billing flow for the row's StoreItem (DispatchingLambda kind 7);
        // purchaseResult then shows and hides the progress dialog (BuyGoldObserver kind 3).
        adapter = StoreListAdapter(DispatchingLambda(this, 7))
        iapBuyRecyclerView.adapter = adapter

        // Hide the progress dialog once loading has finished. loadingStatus also carries the
        // product list, which BuyGoldObserver kind 5 hands to the adapter.
        iapViewModel.loadingStatus.observe(this, BuyGoldObserver(this, 5))
        iapViewModel.loadingStatus.observe(this
                ,object : Observer<Any?> {
                                          override fun onChanged(isLoading: Any?) {
                                              // loadingStatus emits values of more than one type,
                                              // so the equality test against false acts as the
                                              // filter. True, null or a product list leave the
                                              // dialog alone; only a Boolean false dismisses it.
                                              if(isLoading == false){
                                                  showProgressDialog(MainApp.DIALOG_OUT)
                                              }
                                          }
                                         }
        )

    }

    // DIALOG_IN shows the progress dialog, DIALOG_OUT dismisses it.
    fun showProgressDialog(mode: Int) {
        if (mode == MainApp.DIALOG_IN) progressDialog.showDialog() else progressDialog.dismissDialog()
    }

}
