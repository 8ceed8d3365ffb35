/*
 * List adapter for the translation setting screen. It shows three language choices in rows with a
 * radio button and checks the row whose position equals the activity's selectedSize.
 */
package com.caldenor.prisaria;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;

public final class TranslateLanguageAdapter extends SimpleAdapter {


    public final TranslateSettingActivity activity;


    public final LayoutInflater inflater;


    /**
     * Two activity parameters are taken. One is kept for reading selectedSize, and the other
     * serves as context for the superclass and the inflater.
     */
    public TranslateLanguageAdapter(TranslateSettingActivity translateSettingActivity, TranslateSettingActivity context, List list, String[] strArr, int[] iArr) {
        super(context, list, R.layout.lv_fontsize, strArr, iArr);
        activity = translateSettingActivity;
        LayoutInflater from = LayoutInflater.from(context);

        inflater = from;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {

        // Recycled rows are reused, and a new row is inflated only when none is passed in.
        if (view == null) {
            view = inflater.inflate(R.layout.lv_fontsize, null);
        }
        RadioButton radioButton = (RadioButton) view.findViewById(R.id.RB_fontsize);

        radioButton.setChecked(activity.selectedSize == i);
        View findViewById = view.findViewById(R.id.TV_fontsize);

        TextView textView = (TextView) findViewById;
        // Position 0 uses the no-translation string and positions 1 and 2 use the ZHS and ZHT
        // strings, all at 18 sp. Other positions keep whatever text the row already had.
        if (i == 0) {
            textView.setTextSize(2, 18.0f);
            textView.setText(R.string.txt_translate_no_trans);
        } else if (i == 1) {
            textView.setTextSize(2, 18.0f);
            textView.setText(R.string.ZHS);
        } else if (i == 2) {
            textView.setTextSize(2, 18.0f);
            textView.setText(R.string.ZHT);
        }

        // The superclass then binds data from the list into the mapped views of this same row.
        View view2 = super.getView(i, view, parent);

        return view2;
    }
}
