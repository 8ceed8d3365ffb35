/*
 * Lets the user choose book vouchers for a payment or type a coupon code. onCreate reads a
 * PaymentBean from the "payment" extra, builds the coupon list from it unless AppConfig reports
 * limited mode, and hands that list to a CouponAdapter. It also attaches a text watcher to the
 * code field and a global layout listener to the entry bar. The confirm button starts disabled,
 * and setConfirmEnabled switches its click listener and its look together. adjustListLayout
 * decides whether the list gets a fixed height with the entry bar pinned to the bottom, or wraps
 * its content with the bar directly below it.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.view.ViewGroup;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bookshop.CouponAdapter;
import app.payment.CheckoutManager;
import app.util2.AppUtils;
import app.work.AppConfig;
import account.ui.ActionDispatcher;
import androidx.core.content.ContextCompat;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.shopping.PaymentBean;

import java.text.ParseException;
import java.util.ArrayList;

public class UseCouponActivity extends BasePubuActivity {
    public LinearLayout enterCodeLayout;
    public ListView couponListView;
    public Button confirmButton;
    public BaseGlobalToolBar titleBar;
    public EditText couponCodeEdit;
    public TextView couponErrorText;

    /**
     * Starts empty, so the adapter still gets a list when there is no payment extra, limited mode
     * is on, or parsing fails.
     */
    public ArrayList coupons = new ArrayList();
    public int selectedCount = 0;
    public CouponAdapter couponAdapter;
    public PaymentBean payment;

    public final CheckoutManager keyboardHelper = new CheckoutManager();
    public final androidx.appcompat.widget.GlobalLayoutListener layoutListener = new androidx.appcompat.widget.GlobalLayoutListener(this, 8);

    public int pendingCount = 0;

    /**
     * The click listener and the look change together; a disabled button has no listener at all,
     * so passing null is fine in that case.
     */
    public final void setConfirmEnabled(final boolean enabled, final ChapterListener listener) {
        if (enabled) {
            this.confirmButton.setOnClickListener(listener);
            this.confirmButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.btn_shape_orange2));
            this.confirmButton.setTextColor(this.getResources().getColor(R.color.white));
        } else {
            this.confirmButton.setOnClickListener(null);
            this.confirmButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.btn_shape_gray));
            this.confirmButton.setTextColor(this.getResources().getColor(R.color.button_gray));
        }
    }

    /**
     * When n + n2 plus the title bar height reaches n3, the list gets a fixed height of n3 minus
     * the entry bar height, the bar's top padding, the title bar height and 8 dp. For example, n3
     * = 1800, a bar of 200, padding 20, a title of 150 and 8 dp = 16 px give 1414 px; otherwise
     * the list wraps its content.
     */
    public static void adjustListLayout(final UseCouponActivity activity, final int n, final int n2, final int n3) {
        if (n + n2 + activity.titleBar.getHeight() >= n3) {
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, n3 - activity.enterCodeLayout.getHeight() - activity.enterCodeLayout.getPaddingTop() - activity.titleBar.getHeight() - (int)AppUtils.dpToPx(activity.context, 8.0f));
            // Rule 3 is RelativeLayout.BELOW, which places the list under the title bar.
            layoutParams.addRule(3, activity.titleBar.getId());
            activity.couponListView.setLayoutParams(layoutParams);
            ((RelativeLayout.LayoutParams)activity.enterCodeLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(3, activity.titleBar.getId());
            activity.couponListView.setLayoutParams(layoutParams2);
            final RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)activity.enterCodeLayout.getLayoutParams();
            // In the short case, the entry bar follows directly after the list.
            layoutParams3.addRule(3, activity.couponListView.getId());
            // 12 is ALIGN_PARENT_BOTTOM, and 0 removes the rule that an earlier fixed-height pass
            // may have added.
            layoutParams3.addRule(12, 0);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_use_coupon);
        this.context = this;
        (this.titleBar = (BaseGlobalToolBar)this.findViewById(R.id.title_bar)).setBtnBackMode(this.getString(R.string.UseBookVoucher));
        this.enterCodeLayout = (LinearLayout)this.findViewById(R.id.ll_enter_code);
        this.couponListView = this.findViewById(R.id.lv_coupon);
        this.confirmButton = this.findViewById(R.id.btn_comfirm);
        this.couponCodeEdit = this.findViewById(R.id.et_coupon_code);
        this.couponErrorText = this.findViewById(R.id.tv_error_coupon);
        // The button starts gray and has no click listener.
        this.setConfirmEnabled(false, null);
        final Intent intent = this.getIntent();
        try {
            if (intent.hasExtra("payment")) {
                this.payment = (PaymentBean)intent.getSerializableExtra("payment");
                if (!AppConfig.isLimitedMode()) {
                    // In limited mode the list stays empty, although payment is still kept.
                    this.coupons = CouponAdapter.couponsFromPayment(this.payment);
                }
            }
        }
        catch (ParseException ex) {
            // A ParseException from couponsFromPayment leaves coupons as the empty list while
            // payment stays set.
            ex.printStackTrace();
        }
        this.couponCodeEdit.addTextChangedListener(new CouponCodeWatcher(this));
        this.couponAdapter = new CouponAdapter(this.context, this.coupons, 1, new ActionDispatcher(this, 24));
        this.couponListView.setAdapter(this.couponAdapter);
        // Heights such as the entry bar's are only known after a layout pass, which is when this
        // listener is called.
        this.enterCodeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new CouponLayoutListener(this));
    }
}
