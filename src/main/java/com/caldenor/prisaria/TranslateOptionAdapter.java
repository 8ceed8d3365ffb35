/*
 * List adapter for the translate choice: rows 0, 1 and 2 show the three translate option strings
 * at 18sp, and the radio button is checked on the row whose position equals
 * TranslateSetting.selectedSize.
 */
package com.caldenor.prisaria;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.log.DebugUtils;

public final class TranslateOptionAdapter extends SimpleAdapter {
    public final TranslateSetting translateSetting;
    public final LayoutInflater inflater;

    public TranslateOptionAdapter(TranslateSetting translateSetting, TranslateSetting context, ArrayList data,
                                  String[] from, int[] to) {
        // Rows use the lv_fontsize layout, both here and when getView inflates.
        super(context, data, R.layout.lv_fontsize, from, to);
        this.translateSetting = translateSetting;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        DebugUtils.ensureSetup();
        // A recycled row keeps its views and is only rebound below; a new one is inflated without
        // a parent.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.lv_fontsize, null);

        RadioButton radio_btn = (RadioButton) convertView
                .findViewById(R.id.RB_fontsize);
        // Checked state is set on every row, so a recycled row never keeps an old check.
        if (translateSetting.selectedSize == position) {
            radio_btn.setChecked(true);
        } else {
            radio_btn.setChecked(false);
        }
        TextView tv_fontsize = (TextView) convertView
                .findViewById(R.id.TV_fontsize);

        // Positions past 2 keep whatever text and size the row view already had.
        switch (position) {
            case 0:
                tv_fontsize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv_fontsize.setText(R.string.txt_translate_no_trans);
                break;
            case 1:
                tv_fontsize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv_fontsize.setText(R.string.EPUBAutoTranslateOptionTranslateCH_S);
                break;
            case 2:
                tv_fontsize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv_fontsize.setText(R.string.EPUBAutoTranslateOptionTranslateCH_T);
                break;
        }

        // SimpleAdapter reuses this non-null row and binds each from key into its to view, which
        // can replace values set above.
        return super.getView(position, convertView, parent);
    }
}
