/*
 * Builds the rows of a font-size picker list. Each row shows the same sample text at one of seven
 * pixel sizes taken from the FontSize screen, and its radio button is checked only when the row's
 * position equals that screen's selectedIndex. After the row is prepared, SimpleAdapter binds the
 * row's mapped data into it.
 */
package com.caldenor.prisaria;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.log.DebugUtils;

public final class FontSizeAdapter extends SimpleAdapter {
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    DebugUtils.ensureSetup();
    View view = convertView;
    // A recycled row is reused as it is, and a new one is inflated only when none is given.
    if(view == null) {
      view = inflater.inflate(R.layout.lv_fontsize, null);
    }
    RadioButton radioButton = (RadioButton)view.findViewById(R.id.RB_fontsize);
    // The radio button is set in both branches because a recycled row may still carry the checked
    // state of another position.
    if(fontSize.selectedIndex == position) {
      radioButton.setChecked(true);
    } else {
      radioButton.setChecked(false);
    }
    TextView defaultLevel = (TextView)view.findViewById(R.id.TV_fontsize);
    defaultLevel.setText(R.string.text_present);

    // Unit 0 is pixels (TypedValue.COMPLEX_UNIT_PX). Position 0 uses minSize and positions 1 to 6
    // use sizeLevel1 to sizeLevel6; any other position keeps whatever size the recycled view last
    // had.
    switch(position) {
      case 0:
        defaultLevel.setTextSize(0, fontSize.minSize);
        break;
      case 1:
        defaultLevel.setTextSize(0, fontSize.sizeLevel1);
        break;
      case 2:
        defaultLevel.setTextSize(0, fontSize.sizeLevel2);
        break;
      case 3:
        defaultLevel.setTextSize(0, fontSize.sizeLevel3);
        break;
      case 4:
        defaultLevel.setTextSize(0, fontSize.sizeLevel4);
        break;
      case 5:
        defaultLevel.setTextSize(0, fontSize.sizeLevel5);
        break;
      case 6:
        defaultLevel.setTextSize(0, fontSize.sizeLevel6);
        break;
      default:
        break;
    }

    // The prepared view is passed on as convertView, so SimpleAdapter binds into it instead of
    // inflating another.
    return super.getView(position, view, parent);
  }

  public final LayoutInflater inflater;

  public final FontSize fontSize;

  /**
   * Both of the first two parameters are FontSize; the second serves as the Context for
   * SimpleAdapter and for the inflater.
   */
  public FontSizeAdapter(FontSize fontSize, FontSize context, ArrayList list, String[] from, int[] to) {
    super(context, list, R.layout.lv_fontsize, from, to);
    this.fontSize = fontSize;
    inflater = LayoutInflater.from(context);
  }

}
