/*
 * A settings panel built by the static create method, which inflates the layout into a new
 * vertical view, adds a brightness view wired to the given listener, hooks the page style group to
 * a RadioCheckedListener that holds this view, and passes the reader type to the ad view. Screens
 * then set the page style listener and the ad callbacks, and call setDoublePageButtonStatus to
 * show the current style. The constructors leave pageStyleGroup and adxView null, so those later
 * calls need a view made by create.
 */
package com.caldenor.quadero.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.quadero.toolbar.DoublePagesListener;
import functions.AdSwitchCallback;
import paging.PageType;
import quadero.AdxQuestionClickListener;

import com.caldenor.library.R;
import com.caldenor.prisaria.view.RadioCheckedListener;
import com.caldenor.view.BrightnessCommitListener;
import com.caldenor.view.ReaderAdxView;
import com.caldenor.view.ReaderLightView;

/**
 * The picture reader's settings panel, shown in the bottom toolbar's popup: brightness, the page
 * style (single, single then double, double; RadioCheckedListener tells the listener) and the ad
 * switch.
 */
public class QuadeRoSettingView extends LinearLayout {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Set through setDoublePagesListener; it stays null until then.
     */
    public DoublePagesListener listener;
    /** False while setDoublePageButtonStatus checks a button, so that check is not taken for a choice. */
    public boolean fromUser = true;
    public RadioGroup pageStyleGroup;
    public ReaderAdxView adxView;
    public AdxQuestionClickListener adxQuestionClickListener;
    public AdSwitchCallback adSwitchCallback;

    public QuadeRoSettingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public QuadeRoSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static QuadeRoSettingView create(Context context, Activity activity, int readerType, int readerMode, BrightnessCommitListener lightChangeListener) {
        QuadeRoSettingView view = new QuadeRoSettingView(context);
        // Inflating with the new view as root attaches the layout's children to it, so the
        // findViewById calls below search that layout.
        View.inflate(context, R.layout.quadero_setting_view, view);
        ReaderLightView lightView = new ReaderLightView(context, activity, readerMode);
        lightView.setLightChangeListener(lightChangeListener);
        ((ViewGroup) view.findViewById(R.id.ll_light)).addView(lightView);
        view.pageStyleGroup = view.findViewById(R.id.radio_group_page_style);
        view.pageStyleGroup.setOnCheckedChangeListener(new RadioCheckedListener(view, 3));
        view.adxView = view.findViewById(R.id.reader_adx_view);
        view.adxView.setMReaderType(readerType);
        return view;
    }

    public final void setDoublePagesListener(DoublePagesListener listener) {
        this.listener = listener;
    }

    /**
     * A null or any other page type checks the single button. RadioGroup.check reports the change
     * to its listener at once, and does not report it when that button is already checked.
     */
    public final void setDoublePageButtonStatus(PageType pageType) {
        this.fromUser = false;
        if (pageType == PageType.DOUBLE) {
            pageStyleGroup.check(R.id.rb_double);
        } else if (pageType == PageType.SINGLEFIRST_DOUBLE) {
            pageStyleGroup.check(R.id.rb_hybrid);
        } else {
            pageStyleGroup.check(R.id.rb_single);
        }
        this.fromUser = true;
    }

    /** The ad switch is shown once the toolbar has a listener for its question mark. */
    public final void setAdxQuestionClickView(AdxQuestionClickListener listener) {
        this.adxQuestionClickListener = listener;
        adxView.setVisibility(View.VISIBLE);
    }

    public final void setClickAdSwitchView(AdSwitchCallback callback) {
        this.adSwitchCallback = callback;
    }
}
