/*
 * Panel showing a point balance with a redeem button and an expandable terms text. initView
 * inflates the panel, swaps a point view into fl_own_store_pt, and wires the redeem button and the
 * see-detail frame to click listeners. toggleTerm switches between six lines of terms with a
 * gradient and all lines without it, changes the arrow icon and then runs the optional mClick
 * callback. isOpenTerm records which state the next tap switches away from; updatePoint and
 * updatePointTerm set the texts once initView has run.
 */
package com.caldenor.prisaria.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenor.RedeemNowActivity;
import com.caldenor.prisaria.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class OwnPTStoreView extends LinearLayout {
    /**
     * These public fields are set in initView; their getters throw
     * UninitializedPropertyAccessException while they are still null.
     */
    public Button btnRedeem;
    public FrameLayout flOwnStorePt;
    public FrameLayout flPointTerm;
    public FrameLayout flPtSeeDetailRecommend;
    /**
     * Starts false; toggleTerm reads it to choose a branch, then flips it. setOpenTerm changes it
     * without touching the views.
     */
    private boolean isOpenTerm;
    private Function0 mClick;
    public TextView tvPoint;
    public TextView tvPointTerm;
    private TextView tv_pt_seeDetailRecommend;
    private View v_hide_gradient;

    public OwnPTStoreView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        initView();
    }

    public static void onRedeemClicked(OwnPTStoreView ownPTStoreView, View view) {
        openRedeemNow(ownPTStoreView, view);
    }

    public static void onTermToggleClicked(OwnPTStoreView ownPTStoreView, View view) {
        toggleTerm(ownPTStoreView, view);
    }

    /**
     * Launches RedeemNowActivity with an explicit intent from this view's context; no extras are
     * passed.
     */
    private static final void openRedeemNow(OwnPTStoreView ownPTStoreView, View view) {
        Intrinsics.checkNotNullParameter(ownPTStoreView, "this$0");
        Intent intent = new Intent();
        intent.setClass(ownPTStoreView.getContext(), RedeemNowActivity.class);
        ownPTStoreView.getContext().startActivity(intent);
    }

    private static final void toggleTerm(OwnPTStoreView ownPTStoreView, View view) {
        Intrinsics.checkNotNullParameter(ownPTStoreView, "this$0");
        boolean z = ownPTStoreView.isOpenTerm;
        View view2 = ownPTStoreView.v_hide_gradient;
        if (view2 != null) {
            view2.setVisibility(z ? android.view.View.VISIBLE : android.view.View.GONE);
            if (ownPTStoreView.isOpenTerm) {
                ownPTStoreView.getTvPointTerm().setMaxLines(6);
                TextView textView = ownPTStoreView.tv_pt_seeDetailRecommend;
                if (textView != null) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_more, 0, 0, 0);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tv_pt_seeDetailRecommend");
                    throw null;
                }
            } else {
                ownPTStoreView.getTvPointTerm().setMaxLines(Integer.MAX_VALUE);
                TextView textView2 = ownPTStoreView.tv_pt_seeDetailRecommend;
                if (textView2 != null) {
                    textView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_more_close, 0, 0, 0);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tv_pt_seeDetailRecommend");
                    throw null;
                }
            }
            ownPTStoreView.isOpenTerm = !ownPTStoreView.isOpenTerm;
            // The callback runs after the views and the flag change, so it sees the new
            // isOpenTerm.
            if (ownPTStoreView.mClick != null) {
                Function0 voidCallback = ownPTStoreView.mClick;
                Intrinsics.checkNotNull(voidCallback);
                voidCallback.invoke();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("v_hide_gradient");
        throw null;
    }

    /**
     * Returns the bound button or throws UninitializedPropertyAccessException; each view getter
     * below follows the same pattern.
     */
    public final Button getBtnRedeem() {
        Button button = this.btnRedeem;
        if (button != null) {
            return button;
        }
        Intrinsics.throwUninitializedPropertyAccessException("btnRedeem");
        throw null;
    }

    public final FrameLayout getFlOwnStorePt() {
        FrameLayout frameLayout = this.flOwnStorePt;
        if (frameLayout != null) {
            return frameLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("flOwnStorePt");
        throw null;
    }

    public final FrameLayout getFlPointTerm() {
        FrameLayout frameLayout = this.flPointTerm;
        if (frameLayout != null) {
            return frameLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("flPointTerm");
        throw null;
    }

    public final FrameLayout getFlPtSeeDetailRecommend() {
        FrameLayout frameLayout = this.flPtSeeDetailRecommend;
        if (frameLayout != null) {
            return frameLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("flPtSeeDetailRecommend");
        throw null;
    }

    public final Function0 getMClick() {
        return this.mClick;
    }

    public final TextView getTvPoint() {
        TextView textView = this.tvPoint;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvPoint");
        throw null;
    }

    public final TextView getTvPointTerm() {
        TextView textView = this.tvPointTerm;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvPointTerm");
        throw null;
    }

    /**
     * Must run before any view getter or update call. Binds views from own_pt_store_view, then
     * replaces the children of fl_own_store_pt with a fresh own_pt_store_point_view, from which
     * tvPoint and btnRedeem are taken.
     */
    public final void initView() {
        View.inflate(getContext(), R.layout.own_pt_store_view, this);
        View findViewById = findViewById(R.id.v_hide_gradient);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.v_hide_gradient)");
        this.v_hide_gradient = findViewById;
        View findViewById2 = findViewById(R.id.tv_pt_seeDetailRecommend);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.tv_pt_seeDetailRecommend)");
        this.tv_pt_seeDetailRecommend = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.fl_own_store_pt);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.fl_own_store_pt)");
        setFlOwnStorePt((FrameLayout) findViewById3);
        View findViewById4 = findViewById(R.id.tv_point_term);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.tv_point_term)");
        setTvPointTerm((TextView) findViewById4);
        View findViewById5 = findViewById(R.id.fl_pt_seeDetailRecommend);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.fl_pt_seeDetailRecommend)");
        setFlPtSeeDetailRecommend((FrameLayout) findViewById5);
        View findViewById6 = findViewById(R.id.fl_point_term);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.fl_point_term)");
        setFlPointTerm((FrameLayout) findViewById6);
        getFlOwnStorePt().removeAllViews();
        // Inflating with a null parent means layout_* attributes on that layout's root are
        // ignored, and addView gives it default layout params instead.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.own_pt_store_point_view, null);
        getFlOwnStorePt().addView(inflate);
        View findViewById7 = inflate.findViewById(R.id.tv_point);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.tv_point)");
        setTvPoint((TextView) findViewById7);
        View findViewById8 = inflate.findViewById(R.id.btn_redeem);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById(R.id.btn_redeem)");
        setBtnRedeem((Button) findViewById8);
        getBtnRedeem().setOnClickListener(new OwnPTStoreClickListener(this, 0));
        getFlPtSeeDetailRecommend().setOnClickListener(new OwnPTStoreClickListener(this, 1));
    }

    public final boolean isOpenTerm() {
        return this.isOpenTerm;
    }

    /**
     * Returns the same flag as isOpenTerm.
     */
    public final boolean isOpenTermValue() {
        return this.isOpenTerm;
    }

    /**
     * Binds the views after XML inflation; the attribute constructors rely on this.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public final void setBtnRedeem(Button button) {
        Intrinsics.checkNotNullParameter(button, "<set-?>");
        this.btnRedeem = button;
    }

    public final void setFlOwnStorePt(FrameLayout frameLayout) {
        Intrinsics.checkNotNullParameter(frameLayout, "<set-?>");
        this.flOwnStorePt = frameLayout;
    }

    public final void setFlPointTerm(FrameLayout frameLayout) {
        Intrinsics.checkNotNullParameter(frameLayout, "<set-?>");
        this.flPointTerm = frameLayout;
    }

    public final void setFlPtSeeDetailRecommend(FrameLayout frameLayout) {
        Intrinsics.checkNotNullParameter(frameLayout, "<set-?>");
        this.flPtSeeDetailRecommend = frameLayout;
    }

    public final void setMClick(Function0 voidCallback) {
        this.mClick = voidCallback;
    }

    public final void setMoreTermClickListener(Function0 voidCallback) {
        Intrinsics.checkNotNullParameter(voidCallback, "click");
        this.mClick = voidCallback;
    }

    /**
     * Does not update the views; it only changes which branch the next toggle takes.
     */
    public final void setOpenTerm(boolean z) {
        this.isOpenTerm = z;
    }

    public final void setTvPoint(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tvPoint = textView;
    }

    public final void setTvPointTerm(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tvPointTerm = textView;
    }

    /**
     * Throws UninitializedPropertyAccessException if initView has not run.
     */
    public final void updatePoint(String str) {
        Intrinsics.checkNotNullParameter(str, "point");
        getTvPoint().setText(str);
    }

    public final void updatePointTerm(String str) {
        Intrinsics.checkNotNullParameter(str, "term");
        getTvPointTerm().setText(str);
    }

    /**
     * Leaves view binding to onFinishInflate.
     */
    public OwnPTStoreView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
    }

    public OwnPTStoreView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
    }
}
