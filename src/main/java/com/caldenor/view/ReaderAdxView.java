/*
 * A row of open and close radio buttons and a question icon for the reader. Binding happens in
 * initViews. The one-argument constructor calls initViews right after inflating, and the XML
 * constructors reach it through onFinishInflate. The initial selection comes from a per-user
 * preferences file. Only after the selection is set does initViews attach the RadioCheckedListener
 * and the question icon's ViewClickListener, so the restored state does not count as a user
 * change. Callers store callbacks and a reader type through the setters; this file never invokes
 * them.
 */
package com.caldenor.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.account2.LoginManager;
import kotlin.jvm.functions.Function0;
import com.caldenor.prisaria.ViewClickListener;
import com.caldenor.prisaria.view.RadioCheckedListener;
import com.caldenor.library.R;
import prefs.ReaderPrefs;
import kotlin.jvm.internal.Intrinsics;

public final class ReaderAdxView extends LinearLayout {
    /**
     * A ReaderPrefs is created in every constructor, so this is never null after construction.
     */
    public final ReaderPrefs pref;
    public RadioGroup rgAdxChange;
    public ImageView ivAdxQuestion;
    public RadioButton rbAdxClose;
    public RadioButton rbAdxOpen;
    /**
     * Set together with mClickCallBack by setClickAdQuestionView, or on its own by setMReaderType.
     */
    public int mReaderType;
    public Function0 mClickCallBack;
    public Function0 mOpenADClickCallBack;
    public Function0 mCloseADClickCallBack;
    public static final int DEFAULT_READER_TYPE = 0;

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The XML path inflates here; the one-argument constructor inflates for itself.
        View.inflate(this.getContext(), R.layout.reader_adx_view, this);
        this.initViews();
    }

    public final void initViews() {
        View view = this.findViewById(R.id.rg_adx_change);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.rg_adx_change)");
        this.rgAdxChange = (RadioGroup) view;
        view = this.findViewById(R.id.iv_adx_question);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_adx_question)");
        this.ivAdxQuestion = (ImageView) view;
        view = this.findViewById(R.id.rb_adx_close);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.rb_adx_close)");
        this.rbAdxClose = (RadioButton) view;
        view = this.findViewById(R.id.rb_adx_open);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.rb_adx_open)");
        this.rbAdxOpen = (RadioButton) view;
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Fails with NullPointerException if the logged-in state has no user id. Each user gets a
        // separate file, for example "pubu_user_ad_pref42" for user id "42".
        String userId = LoginManager.getInstance().userState.userId;
        Intrinsics.checkNotNullExpressionValue(userId, "getInstance().userData.userId");
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("pubu_user_ad_pref" + userId, Context.MODE_PRIVATE);
        // A missing flag counts as false, so the close button is checked by default.
        if (sharedPreferences.getBoolean("is_user_ad_on", false)) {
            RadioButton openButton = this.rbAdxOpen;
            if (openButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rbAdxOpen");
                throw null;
            }

            openButton.setChecked(true);
        } else {
            RadioButton closeButton = this.rbAdxClose;
            if (closeButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rbAdxClose");
                throw null;
            }

            closeButton.setChecked(true);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not fire it.
        RadioGroup radioGroup = this.rgAdxChange;
        if (radioGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rgAdxChange");
            throw null;
        }
        radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 2));
        View questionView = this.ivAdxQuestion;
        if (questionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivAdxQuestion");
            throw null;
        }

        // The ViewClickListener is built with this view and 11.
        questionView.setOnClickListener(new ViewClickListener(this, 11));
    }

    public final Function0 getMClickCallBack() {
        return this.mClickCallBack;
    }

    public final Function0 getMCloseADClickCallBack() {
        return this.mCloseADClickCallBack;
    }

    public final Function0 getMOpenADClickCallBack() {
        return this.mOpenADClickCallBack;
    }

    public final int getMReaderType() {
        return this.mReaderType;
    }

    public final ReaderPrefs getPref() {
        return this.pref;
    }

    /**
     * Stores the callback and the reader type together; the callback must not be null.
     */
    public final void setClickAdQuestionView(int readerType, Function0 clickCallBack) {
        Intrinsics.checkNotNullParameter(clickCallBack, "clickCallBack");
        this.mClickCallBack = clickCallBack;
        this.mReaderType = readerType;
    }

    public final void setCloseADClickAdView(Function0 closeADClickCallBack) {
        Intrinsics.checkNotNullParameter(closeADClickCallBack, "closeADClickCallBack");
        this.mCloseADClickCallBack = closeADClickCallBack;
    }

    /**
     * Unlike setOpenADClickAdView and setCloseADClickAdView, the setMXxx setters accept null.
     */
    public final void setMClickCallBack(Function0 clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    public final void setMCloseADClickCallBack(Function0 closeADClickCallBack) {
        this.mCloseADClickCallBack = closeADClickCallBack;
    }

    public final void setMOpenADClickCallBack(Function0 openADClickCallBack) {
        this.mOpenADClickCallBack = openADClickCallBack;
    }

    public final void setMReaderType(int readerType) {
        this.mReaderType = readerType;
    }

    public final void setOpenADClickAdView(Function0 openADClickCallBack) {
        Intrinsics.checkNotNullParameter(openADClickCallBack, "openADClickCallBack");
        this.mOpenADClickCallBack = openADClickCallBack;
    }

    public ReaderAdxView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.pref = new ReaderPrefs(this.getContext());
        // A view built in code gets no onFinishInflate call, so it is inflated and bound here.
        View.inflate(this.getContext(), R.layout.reader_adx_view, this);
        this.initViews();
    }

    public ReaderAdxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        // No inflation happens here; onFinishInflate builds and binds the children after the XML
        // is inflated.
        this.pref = new ReaderPrefs(this.getContext());
    }

    public ReaderAdxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.pref = new ReaderPrefs(this.getContext());
    }
}
