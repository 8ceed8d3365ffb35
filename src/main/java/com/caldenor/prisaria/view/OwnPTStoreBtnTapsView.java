/*
 * Two-button switch between gain history and redeem history. A tap restyles both buttons so the
 * tapped one looks selected, then runs that button's callback if one is set. Buttons are bound in
 * initView, which runs from the one-argument constructor or from onFinishInflate; the attribute
 * constructors leave it to onFinishInflate. The gain side starts selected.
 */
package com.caldenor.prisaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caldenor.prisaria.R;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class OwnPTStoreBtnTapsView extends LinearLayout {
    /**
     * Bound in initView; setTapButtons throws UninitializedPropertyAccessException if either is
     * still null.
     */
    private Button btnPtGainHistory;
    private Button btnPtRedeemHistory;
    /**
     * Optional; when null, a tap only restyles the buttons.
     */
    private Function0 mGainHistory;
    private Function0 mRedeemHistory;

    public OwnPTStoreBtnTapsView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        initView();
    }

    public static void onGainHistoryClicked(OwnPTStoreBtnTapsView ownPTStoreBtnTapsView, View view) {
        showGainHistory(ownPTStoreBtnTapsView, view);
    }

    public static void onRedeemHistoryClicked(OwnPTStoreBtnTapsView ownPTStoreBtnTapsView, View view) {
        showRedeemHistory(ownPTStoreBtnTapsView, view);
    }

    /**
     * The style is updated before the callback, so the selection shows even when no callback is
     * set.
     */
    private static final void showGainHistory(OwnPTStoreBtnTapsView ownPTStoreBtnTapsView, View view) {
        Intrinsics.checkNotNullParameter(ownPTStoreBtnTapsView, "this$0");
        ownPTStoreBtnTapsView.setTapButtons(true);
        if (ownPTStoreBtnTapsView.mGainHistory != null) {
            Function0 voidCallback = ownPTStoreBtnTapsView.mGainHistory;
            Intrinsics.checkNotNull(voidCallback);
            voidCallback.invoke();
        }
    }

    private static final void showRedeemHistory(OwnPTStoreBtnTapsView ownPTStoreBtnTapsView, View view) {
        Intrinsics.checkNotNullParameter(ownPTStoreBtnTapsView, "this$0");
        ownPTStoreBtnTapsView.setTapButtons(false);
        if (ownPTStoreBtnTapsView.mRedeemHistory != null) {
            Function0 voidCallback = ownPTStoreBtnTapsView.mRedeemHistory;
            Intrinsics.checkNotNull(voidCallback);
            voidCallback.invoke();
        }
    }

    /**
     * i is a drawable resource and i2 a color resource, resolved against this view's context.
     */
    private final void setTxtColorandBg(Button button, int i, int i2) {
        button.setBackgroundResource(i);
        button.setTextColor(ContextCompat.getColor(getContext(), i2));
    }

    public final Function0 getMGainHistory() {
        return this.mGainHistory;
    }

    public final Function0 getMRedeemHistory() {
        return this.mRedeemHistory;
    }

    /**
     * Inflates the layout into this view, binds both buttons, selects gain history and attaches
     * click listeners 0 for gain and 1 for redeem.
     */
    public final void initView() {
        View.inflate(getContext(), R.layout.own_pt_store_choose_btn_view, this);
        View findViewById = findViewById(R.id.btn_pt_gainHistory);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.btn_pt_gainHistory)");
        this.btnPtGainHistory = (Button) findViewById;
        View findViewById2 = findViewById(R.id.btn_pt_redeemHistory);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.btn_pt_redeemHistory)");
        this.btnPtRedeemHistory = (Button) findViewById2;
        setTapButtons(true);
        Button button = this.btnPtGainHistory;
        if (button != null) {
            button.setOnClickListener(new OwnPTStoreBtnTapsClickListener(this, 0));
            Button button2 = this.btnPtRedeemHistory;
            if (button2 != null) {
                button2.setOnClickListener(new OwnPTStoreBtnTapsClickListener(this, 1));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnPtRedeemHistory");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnPtGainHistory");
            throw null;
        }
    }

    /**
     * Runs after this view is inflated from XML, which is how the attribute constructors get their
     * buttons bound.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public final void setMGainHistory(Function0 voidCallback) {
        this.mGainHistory = voidCallback;
    }

    public final void setMRedeemHistory(Function0 voidCallback) {
        this.mRedeemHistory = voidCallback;
    }

    /**
     * true gives gain history the selected left shape with white text, false gives redeem history
     * the selected right shape with white text; the other button gets its plain shape and gray
     * text. Throws if initView has not bound the buttons.
     */
    public final void setTapButtons(boolean z) {
        if (z) {
            Button button = this.btnPtGainHistory;
            if (button != null) {
                setTxtColorandBg(button, R.drawable.btn_shape_switch_left_selected, R.color.white);
                Button button2 = this.btnPtRedeemHistory;
                if (button2 != null) {
                    setTxtColorandBg(button2, R.drawable.btn_shape_switch_right, R.color.txt_gray_tabs);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnPtRedeemHistory");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnPtGainHistory");
                throw null;
            }
        } else {
            Button button3 = this.btnPtRedeemHistory;
            if (button3 != null) {
                setTxtColorandBg(button3, R.drawable.btn_shape_switch_right_selected, R.color.white);
                Button button4 = this.btnPtGainHistory;
                if (button4 != null) {
                    setTxtColorandBg(button4, R.drawable.btn_shape_switch_left, R.color.txt_gray_tabs);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnPtGainHistory");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnPtRedeemHistory");
                throw null;
            }
        }
    }

    /**
     * Sets both callbacks together and rejects null; the single setters can clear one.
     */
    public final void setTapsButtonListener(Function0 voidCallback, Function0 voidCallback2) {
        Intrinsics.checkNotNullParameter(voidCallback, "gainHistory");
        Intrinsics.checkNotNullParameter(voidCallback2, "redeemHistory");
        this.mGainHistory = voidCallback;
        this.mRedeemHistory = voidCallback2;
    }

    /**
     * Does not call initView; binding waits for onFinishInflate.
     */
    public OwnPTStoreBtnTapsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
    }

    public OwnPTStoreBtnTapsView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
    }
}
