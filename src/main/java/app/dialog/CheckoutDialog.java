/*
 * Shows a checkout dialog whose texts, list and confirm button depend on mode: mode 1 is a
 * book-voucher flow that starts with the grey confirm style, and mode 2 a donation flow that adds
 * three fixed list rows. loadCoupons turns a PaymentBean's coupons into DigestMeta rows in the
 * entries list, and the CouponAdapter built in onCreate renders that same list object, so a
 * refresh only needs notifyDataSetChanged. CouponUpdater and this class both switch the button
 * through setConfirmButtonState. Views are bound only in onCreate, so any method touching them
 * needs the dialog created first.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.WindowManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.DelayedAction;
import androidx.appcompat.widget.GlobalLayoutListener;

import com.facebook.login.ProxySettings;
import com.caldenor.prisaria.ChapterListener;
import com.caldenor.prisaria.CheckoutActivity;
import com.caldenor.prisaria.R;
import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.PaymentBean;

import account.ui.ActionDispatcher;

import app.bookshop.CouponAdapter;

import app.payment.CheckoutManager;

import app.support.TaggedCallbackHolder;

import digest.DigestMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CheckoutDialog extends AlertDialog {

    public final CheckoutActivity activity;
    public final Handler handler;
    /**
     * Selects the flow; onCreate checks only 1 and 2, and any other value keeps the layout's own
     * texts and list.
     */
    public int mode = 0;
    public PaymentBean payment;
    public ActionDispatcher callback;
    /**
     * Shared with the adapter by reference; loadCoupons clears and refills it in place, so the
     * adapter keeps seeing the same list.
     */
    public ArrayList entries = new ArrayList();
    public final CheckoutManager presenter = new CheckoutManager();

    public ImageView closeButton;
    public TextView titleView;
    public ListView listView;
    public LinearLayout codeLayout;
    public Button confirmButton;
    public RelativeLayout alertView;
    public View gradientLine;
    public TextView enterCodeText;
    public EditText codeInput;
    public TextView errorText;
    public CouponAdapter adapter;

    public CheckoutDialog(CheckoutActivity activity, int mode){super(activity, R.style.customDialog);
        handler = new Handler();
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Each coupon becomes one row: the title holds the campaign name, link holds the amount as
     * String.valueOf text, and summary holds the end date formatted yyyy/MM/dd. Rows are built in
     * a separate list, so entries stays untouched until every conversion has run.
     */
    public final void loadCoupons(PaymentBean payment) {
        this.payment = payment;
        ArrayList<CouponBean> list = payment.getCoupons();
        ArrayList list2 = new ArrayList();
        CouponBean couponInformation;
        DigestMeta couponData;

        // The row is appended in the loop's update clause, after the body has filled its fields.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); list2.add(couponData)) {
            couponInformation = (CouponBean) iterator.next();
            couponData = new DigestMeta();
            couponData.title = couponInformation.getCampaignName();
            couponData.link = String.valueOf(couponInformation.getAmount());
            couponData.summary = ProxySettings.formatTime(couponInformation.getEndDate(), "yyyy/MM/dd");
        }

        // Clearing drops earlier coupons and any mode-2 rows; a payment with no coupons leaves
        // entries empty.
        if (entries.size() != 0) {
            entries.clear();
        }

        entries.addAll(list2);
        // adapter is null until onCreate runs; rows loaded before that are still kept and are
        // shown by the adapter created there.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The enabled state wires the listener and applies the orange shape with white text. The
     * disabled state removes the click listener, so taps do nothing, and applies the grey style.
     * confirmButton must already be bound by onCreate.
     */
    public final void setConfirmButtonState(boolean isConfirmable, ChapterListener listener, Context context) {
        if (isConfirmable) {
            confirmButton.setOnClickListener(listener);
            confirmButton.setBackground(context.getResources().getDrawable(com.caldenor.library.R.drawable.btn_shape_orange2));
            confirmButton.setTextColor(context.getResources().getColor(com.example.pubushow.R.color.white));
        } else {
            confirmButton.setOnClickListener(null);
            confirmButton.setBackground(context.getResources().getDrawable(com.example.pubushow.R.drawable.btn_shape_gray));
            confirmButton.setTextColor(context.getResources().getColor(com.caldenor.library.R.color.button_gray));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_checkout);
        getWindow().clearFlags(131072);
        // Pan mode shifts the window so the focused code input stays visible above the soft
        // keyboard, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        closeButton = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        listView = findViewById(R.id.listview_checkout);
        codeLayout = findViewById(R.id.ll_enter_code);
        confirmButton = findViewById(com.caldenor.library.R.id.btn_comfirm);
        alertView = findViewById(R.id.rl_alert_view);
        gradientLine = findViewById(R.id.line_gradent);
        enterCodeText = findViewById(R.id.tv_entercode);
        codeInput = findViewById(R.id.et_entercode);
        errorText = findViewById(R.id.tv_error_coupon);

        int mod = mode;

        List entryList;
        DigestMeta loveEntry;

        if (mod == 1) {
            enterCodeText.setText(com.caldenor.library.R.string.PleaseEnterTheCodeBookVoucher);
            titleView.setText(com.caldenor.library.R.string.UseBookVoucher);
        }

        if (mod == 2) {
            enterCodeText.setText(com.caldenor.library.R.string.LoveCode);
            titleView.setText(com.caldenor.library.R.string.invoice_donation);
        }

        // Voucher mode starts with the grey style; CouponUpdater switches it to the enabled style
        // once a coupon is valid.
        if (mod == 1) {
            setConfirmButtonState(false, null, getContext());
        }

        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor("#969696"), PorterDuff.Mode.MULTIPLY);

        closeButton.setColorFilter(colorFilter);
        closeButton.setOnClickListener(new DialogClickListener(this, 0));

        // The activity supplies the strings and serves as the adapter's context.
        Context context = this.activity;
        // Donation mode appends three fixed rows without clearing the list. The reassignments
        // store the same list object back into entries.
        if (mod == 2) {
            entryList = this.entries;

            loveEntry = new DigestMeta();
            loveEntry.title = context.getString(com.caldenor.library.R.string.RedirectCheckOutFinancialGroup);
            entryList.add(loveEntry);
            this.entries = (ArrayList)entryList;

            loveEntry = new DigestMeta();
            loveEntry.title = context.getString(com.caldenor.library.R.string.invoice_donation_institutions_2);
            entryList.add(loveEntry);
            this.entries = (ArrayList)entryList;

            loveEntry = new DigestMeta();
            loveEntry.title = context.getString(com.caldenor.library.R.string.RedirectCheckOutFinancialGroup2);
            entryList.add(loveEntry);
            this.entries = (ArrayList)entryList;
        }

        // This runs after the mode-1 disable, so the button ends up with this click handler in
        // every mode.
        confirmButton.setOnClickListener(new DialogClickListener(this, 1));
        codeInput.addTextChangedListener(new DelayedAction(this, 4));
        // The adapter gets entries by reference together with the mode, so later loadCoupons calls
        // reach it.
        adapter = new CouponAdapter(context, this.entries, mod, new TaggedCallbackHolder(this, 7));
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        codeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, 12));
    }
}
