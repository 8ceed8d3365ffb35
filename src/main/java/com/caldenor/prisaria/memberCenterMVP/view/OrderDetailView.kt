/*
 * Builds an order detail screen by inflating one layout and filling it from a MyOrderDetailBean.
 * The data-taking constructor first looks up each child view into fields, then calls one private
 * setter per section of the bean: item list, price summary, payment, invoice, paper invoice,
 * convenience store, ATM and recipient. Most setters take only their own slice of the bean and do
 * nothing when it is null; otherwise they make that section's group visible and copy values into
 * its text views. The setters read the lateinit fields, so every lookup must finish before the
 * first setter runs.
 */
package com.caldenor.prisaria.memberCenterMVP.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caldenor.prisaria.R
import com.caldenor.prisaria.memberCenterMVP.MyOrderActivity
import com.caldenor.network.beans.MyOrderDetailBean

import app.account.PaymentStringMapper
import app.bookcase.model.DeviceUtils
import app.bookshop.CartAdapter

/**
 * A FrameLayout holding the inflated order detail layout; only the four-argument constructor
 * inflates it and binds data, so the three standard view constructors leave every lateinit field
 * unset, and calling any setter after them would throw UninitializedPropertyAccessException.
 */
class OrderDetailView : FrameLayout {
    private lateinit var recipientGroup:ViewGroup
    private lateinit var recipientNameView:TextView
    private lateinit var recipientAddressView:TextView
    private lateinit var recipientTelephoneView:TextView

    /**
     * Group and text views for convenience store payment; both setMarketPaymentInfo and
     * setConvenienceStoreInfo can make this group visible.
     */
    private lateinit var marketPaymentGroup:ViewGroup
    private lateinit var marketPaymentNoticeView:TextView
    private lateinit var marketPaymentIdView:TextView
    private lateinit var marketPaymentPendingView:TextView
    private lateinit var marketOrderIdView:TextView

    private lateinit var scrollView:ScrollView

    private lateinit var atmPaymentGroup: ViewGroup
    private lateinit var atmPaymentNoticeView:TextView
    private lateinit var atmBankCodeView:TextView
    private lateinit var atmBankAccountView:TextView

    /**
     * Group for the paper invoice section, filled only by setPaperInvoiceInfo from the invoice
     * shipping slice of the bean.
     */
    private lateinit var paperInvoiceGroup: ViewGroup
    private lateinit var paperInvoiceAmountView:TextView
    private lateinit var paperInvoiceNumberView:TextView
    private lateinit var paperInvoiceRandomNumberView:TextView

    /**
     * Recipient, address, title, telephone and uniform number shown inside the paper invoice
     * section, separate from the shipping recipient views above.
     */
    private lateinit var paperRecipientView:TextView
    private lateinit var paperAddressView:TextView
    private lateinit var invoiceTitleView:TextView
    private lateinit var paperTelephoneView:TextView
    private lateinit var invoiceUniSnView:TextView

    private lateinit var invoiceGroup:ViewGroup
    private lateinit var invoiceAmountView:TextView
    private lateinit var invoiceNumberView:TextView
    private lateinit var invoiceRandomNumberView:TextView

    private lateinit var paymentMethodView:TextView
    private lateinit var paymentStatusView:TextView
    private lateinit var paymentPriceView:TextView

    private lateinit var orderListView:RecyclerView
    /**
     * Nullable, unlike its neighbours, so the safe call in setProductItem skips it when the lookup
     * returns null.
     */
    private var orderIdView:TextView? = null
    private lateinit var totalPriceView:TextView
    private lateinit var amountPriceView:TextView
    private lateinit var handleFeeView:TextView
    private lateinit var handleFeeTextView:TextView
    private lateinit var paymentProcessFeeView:TextView
    private lateinit var paymentProcessFeeTextView:TextView
    private lateinit var voucherDiscountView:TextView
    private lateinit var voucherTextView:TextView
    private lateinit var depositPriceView:TextView
    private lateinit var depositDescribeView:TextView
    /**
     * Turns payment method and status values into string resource ids; a returned 0 means there is
     * no label, and setPaymentInfo hides the view in that case.
     */
    private val paymentLabelMapper = PaymentStringMapper()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The bean must not be null: the first setter call dereferences it with !!, which throws
     * NullPointerException before any data is shown.
     */
    constructor(context: Context, bean: MyOrderDetailBean?, frameLayout: FrameLayout, activity: MyOrderActivity?) : super(context) {
        // Inflation must come first, because each findViewById below searches the children that
        // this call attaches to the view.
        inflate(context, R.layout.order_detail_view, this)

        recipientGroup = findViewById(R.id.clRecipientInformation)
        recipientNameView = findViewById(R.id.tvRecipientName)
        recipientAddressView = findViewById(R.id.tvRecipientAddress)
        recipientTelephoneView = findViewById(R.id.tvRecipientTelephone)
        marketPaymentGroup = findViewById(R.id.clMarketPaymentInfo)
        marketPaymentNoticeView = findViewById(R.id.tvMarketPaymentNotice)
        marketPaymentIdView = findViewById(R.id.tvMarketPaymentId)
        marketPaymentPendingView = findViewById(R.id.tvMarketPaymentPending)
        marketOrderIdView = findViewById(R.id.tvMarketOrderId)
        // These four views are kept only as locals and are not read again in this class.
        val paddingGroup: ViewGroup = findViewById(R.id.clPadding)
        val orderResendGroup: ViewGroup = findViewById(R.id.rlOrderResend)
        val priceView: TextView = findViewById(R.id.tvPrice)
        val resendButton: Button = findViewById(R.id.btOrderReSent)

        scrollView = findViewById(R.id.svOrderDetailView)

        atmPaymentGroup = findViewById(R.id.clATMPaymentInfo)
        atmPaymentNoticeView = findViewById(R.id.tvATMPaymentNotice)
        atmBankCodeView = findViewById(R.id.tvATMPaymentBankCode)
        atmBankAccountView = findViewById(R.id.tvATMPaymentBankAccount)
        paperInvoiceGroup = findViewById(R.id.clInvoicePrintableInformation)
        paperInvoiceAmountView = findViewById(R.id.tvPaperInvoiceAmount)
        paperInvoiceNumberView = findViewById(R.id.tvPaperInvoiceNumber)
        paperInvoiceRandomNumberView = findViewById(R.id.tvPaperInvoiceRandomNumber)
        
        paperRecipientView = findViewById(R.id.tvRecipient)
        paperAddressView = findViewById(R.id.tvAddress)
        invoiceTitleView = findViewById(R.id.tvInvoiceTitle)
        paperTelephoneView = findViewById(R.id.tvTelephone)
        invoiceUniSnView = findViewById(R.id.tvInvoiceUniSN)

        invoiceGroup = findViewById(R.id.clInvoiceInformation)
        invoiceAmountView = findViewById(R.id.tvInvoiceAmount)
        invoiceNumberView = findViewById(R.id.tvInvoiceNumber)
        invoiceRandomNumberView = findViewById(R.id.tvInvoiceRandomNumber)
        paymentMethodView = findViewById(R.id.tvPaymentMethod)
        paymentStatusView = findViewById(R.id.tvPaymentStatus)
        paymentPriceView = findViewById(R.id.tvPaymentPrice)

        orderListView = findViewById(R.id.rvOrderList)
        orderIdView = findViewById(R.id.tvOrderId)
        totalPriceView = findViewById(R.id.tvTotalPrice)
        amountPriceView = findViewById(R.id.tvAmountPrice)
        handleFeeView = findViewById(R.id.tvHandleFee)
        handleFeeTextView = findViewById(R.id.tvHandleFeeText)
        paymentProcessFeeView = findViewById(R.id.tvPaymentProcessFee)
        paymentProcessFeeTextView = findViewById(R.id.tvPaymentProcessFeeText)
        voucherDiscountView = findViewById(R.id.tvVoucherDiscount)
        voucherTextView = findViewById(R.id.tvVoucherText)
        depositPriceView = findViewById(R.id.tvDepositPrice)
        depositDescribeView = findViewById(R.id.tvDepositDescribe)


        // Each setter below gets one part of the bean, so the order among them matters only where
        // two of them write the same views.
        setItemList(bean!!.getOrderitems())
        setProductItem(bean)
        setPaymentInfo(bean.getPayments())
        setInvoiceInfo(bean.getInvoices())

        setPaperInvoiceInfo(bean.getInvoices_shippinginfos())

        // setMarketPaymentInfo and setConvenienceStoreInfo get the same convenience store slice;
        // the second one also makes the group visible, and then fills its notice, payment ID,
        // pending and order ID views.
        setMarketPaymentInfo(bean.getConveniencestore())
        setATMPaymentInfo(bean.getAtm())
        setConvenienceStoreInfo(bean.getConveniencestore())

        setRecipientInfo(bean.getShippinginfos())

        bean.isResend()
        bean.getOrderid()
        bean.getPayments()
        bean.getOrderitems()

        // The cast needs the scroll view's parent in the layout to be a RelativeLayout; a
        // different parent type makes it throw ClassCastException. setLayoutParams is called again
        // so the changed margins take effect.
        val scrollViewParams = scrollView.getLayoutParams() as RelativeLayout.LayoutParams
        scrollViewParams.setMargins(0, 0, 0, 0)
        scrollView.setLayoutParams(scrollViewParams)

    }

    fun setClickAble(clickAble: Boolean) {

    }

    /**
     * A null list leaves the RecyclerView with no layout manager or adapter, so it shows no rows.
     */
    private fun setItemList(e: List<MyOrderDetailBean.OrderitemsBean?>?) {
        if (e != null) {
            val layoutManager = LinearLayoutManager(context)
            orderListView.layoutManager = layoutManager

            // showOrders is set to true so CartAdapter renders these as order rows, from the
            // orderItems assigned just before.
            val adapter = CartAdapter()
            adapter.orderItems = e
            adapter.showOrders = true
            orderListView.adapter = adapter
        }
    }

    /**
     * Fills the price summary; the local aliases name the same views as the fields, so writing
     * through freePriceView changes depositPriceView.
     */
    private fun setProductItem(bean: MyOrderDetailBean) {
        val freePriceView: TextView = depositPriceView
        val voucherPriceView: TextView = voucherDiscountView
        val paymentProcessFeeView: TextView = paymentProcessFeeView
        val handleFeeView: TextView = handleFeeView

        // The order title is filled only on tablets; elsewhere the view keeps its text from the
        // layout. The OrderListItemTitle format string gets the order id as its argument.
        if (DeviceUtils.isTablet(this.context)) {
            this.orderIdView?.setText(String.format(
                    this.context.getString(R.string.OrderListItemTitle), bean.getOrderid()))
        }

        // Both totals are always written, even when zero: summary 120 shows as "$120", total price
        // 150 as "NT$150".
        totalPriceView.setText("$" + bean.getSummary())
        amountPriceView.setText("NT$" + bean.getTotalprice())

        // Each optional fee row is made visible only for a nonzero amount, together with its label
        // view; nothing here ever hides it again, so a zero leaves the visibility the layout gave
        // it. A handling fee of 30 shows "$30".
        if (bean.getHandlingfee() != 0) {
            handleFeeView.setText("$" + bean.getHandlingfee())
            handleFeeView.setVisibility(View.VISIBLE)
            handleFeeTextView.setVisibility(View.VISIBLE)
        }
        if (bean.getPaymentprocessfee() != 0) {
            paymentProcessFeeView.setText("$" + bean.getPaymentprocessfee())
            paymentProcessFeeView.setVisibility(View.VISIBLE)
            paymentProcessFeeTextView.setVisibility(View.VISIBLE)
        }
        // Voucher and store amounts are discounts, so they get a minus sign: a voucher of 50 shows
        // "-$50".
        if (bean.getVoucher() != 0) {
            voucherPriceView.setText("-$" + bean.getVoucher())
            voucherPriceView.setVisibility(View.VISIBLE)
            voucherTextView.setVisibility(View.VISIBLE)
        }
        if (bean.getStore() != 0) {
            freePriceView.setText("-$" + bean.getStore())
            freePriceView.setVisibility(View.VISIBLE)
            depositDescribeView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The payment method and status rows each go through the mapper: a resource id of 0 hides the
     * row with GONE, any other id sets its text, and a null value leaves the row unchanged.
     */
    private fun setPaymentInfo(bean: MyOrderDetailBean.PaymentsBean?) {
        if(bean != null) {
            if (bean?.method != null) {
                val methodRes = paymentLabelMapper.methodToStringRes(bean?.method)
                if (methodRes == 0){
                    paymentMethodView.visibility = View.GONE
                }
                else {
                    paymentMethodView.text = context.resources.getString(methodRes)
                }
            }
            if (bean?.status != null) {
                val statusRes = paymentLabelMapper.statusToStringRes(bean?.status)
                if (statusRes == 0) {
                    paymentStatusView.visibility = View.GONE
                }
                else {
                    paymentStatusView.text = context.resources.getString(statusRes)
                }
            }
            // A pay amount of 0 leaves the layout's text; 250 shows as "NT$250".
            if (bean.payamount != 0) paymentPriceView.text = "NT$" + bean.payamount
        }
    }

    /**
     * Shows the invoice group and writes its amount with an "NT$" prefix, plus its number and
     * random number as given.
     */
    private fun setInvoiceInfo(invoiceInfoBean: MyOrderDetailBean.InvoicesBean?) {
        if (invoiceInfoBean != null) {
            invoiceGroup.visibility = View.VISIBLE
            invoiceAmountView.text = "NT$" + invoiceInfoBean.amount
            invoiceNumberView.text = invoiceInfoBean.number
            invoiceRandomNumberView.text = invoiceInfoBean.randomnumber
        }
    }

    /**
     * The paper invoice amount uses a plain "$" prefix, unlike the "NT$" used by the invoice
     * section above.
     */
    private fun setPaperInvoiceInfo(shippingInfoBean: MyOrderDetailBean.InvoicesShippinginfosBean?) {
        if (shippingInfoBean != null) {
            paperInvoiceGroup.visibility = View.VISIBLE

            paperInvoiceAmountView.text = "$" + shippingInfoBean.amount
            paperInvoiceNumberView.text = shippingInfoBean.number
            paperInvoiceRandomNumberView.text = shippingInfoBean.randomnumber

            paperRecipientView.text = shippingInfoBean.recipient
            paperAddressView.text = shippingInfoBean.address
            invoiceTitleView.text = shippingInfoBean.invoicetitle
            paperTelephoneView.text = shippingInfoBean.telphone
            invoiceUniSnView.text = shippingInfoBean.unisn
        }
    }

    private fun setMarketPaymentInfo(marketPaymentInfoBean: MyOrderDetailBean.ConveniencestoreBean?) {
        if (marketPaymentInfoBean != null) {
            marketPaymentGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the ATM group once the ATM slice exists, then fills each field only when it has a
     * value, so an absent field keeps the layout's text.
     */
    private fun setATMPaymentInfo(ATMPaymentInfoBean: MyOrderDetailBean.AtmBean?) {
        if (ATMPaymentInfoBean != null) {
            atmPaymentGroup.visibility = View.VISIBLE

            if(ATMPaymentInfoBean?.desc != null){
                atmPaymentNoticeView.text = ATMPaymentInfoBean?.desc
            }
            // The bank number is an Int and 0 counts as absent; any other value, such as 7, is
            // shown as its decimal digits "7".
            if(ATMPaymentInfoBean?.banknumber != 0) {
                atmBankCodeView.text = ATMPaymentInfoBean?.banknumber.toString()
            }
            if(ATMPaymentInfoBean?.transno != null) {
                atmBankAccountView.text = ATMPaymentInfoBean?.transno
            }
        }
    }

    /**
     * Fills the convenience store payment section, which setMarketPaymentInfo has already made
     * visible for the same non-null slice.
     */
    private fun setConvenienceStoreInfo(convenienceStoreInfoBean: MyOrderDetailBean.ConveniencestoreBean?) {
        if (convenienceStoreInfoBean != null) {
            marketPaymentGroup.visibility = View.VISIBLE
            if(convenienceStoreInfoBean?.desc != null){
                marketPaymentNoticeView.text = convenienceStoreInfoBean?.desc
            }
            // Exactly one of the two views is shown: the payment ID view when the parameter
            // exists, otherwise the pending view.
            if(convenienceStoreInfoBean?.parameter != null){
                marketPaymentIdView.text = convenienceStoreInfoBean?.parameter
                marketPaymentIdView.visibility = View.VISIBLE
            } else {
                marketPaymentPendingView.visibility = View.VISIBLE
            }
            if(convenienceStoreInfoBean?.transno != null){
                marketOrderIdView.text = convenienceStoreInfoBean?.transno
            }
        }
    }

    /**
     * Shows the shipping recipient group and copies name, address and telephone, each only when it
     * is not null, so a null field keeps the layout's text.
     */
    private fun setRecipientInfo(recipientInfoBean: MyOrderDetailBean.ShippinginfosBean?) {
        if (recipientInfoBean != null) {
            recipientGroup.visibility = View.VISIBLE
            if(recipientInfoBean?.recipient != null){
                recipientNameView.text = recipientInfoBean?.recipient
            }
            if(recipientInfoBean?.address != null){
                recipientAddressView.text = recipientInfoBean?.address
            }
            if(recipientInfoBean?.telphone != null){
                recipientTelephoneView.text = recipientInfoBean?.telphone
            }
        }
    }
}
