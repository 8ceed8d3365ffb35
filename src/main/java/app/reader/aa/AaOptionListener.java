/*
 * Saves a choice from one of three radio groups in the reader's appearance panel and then tells
 * the view's listener about it. The mode fixed at construction picks the group: 0 is bold level, 1
 * is context level, and any other value is direction. Bold and context levels go under one global
 * key each, while direction is stored under the view's element id, so each element keeps its own
 * value. Every branch writes with apply() before calling the listener, and apply() updates the
 * in-memory preferences at once, so a listener that reads them right away sees the new value.
 */
package app.reader.aa;

import android.content.SharedPreferences;
import android.content.Context;
import android.widget.RadioGroup;

import com.caldenor.epubreader.view.EpubReaderAaView;
import com.caldenor.library.R;

import app.text.StringFormatter;

public final class AaOptionListener implements RadioGroup.OnCheckedChangeListener {

    public final int mode;
    public final EpubReaderAaView view;

   public AaOptionListener(EpubReaderAaView view, int i) {
       this.mode = i;
       // Every branch stores the view the same way; only mode changes what onCheckedChanged does.
       switch (i){
           case 0: {
               this.view = view;
               break;
           }
           case 1: {
               this.view = view;
               break;
           }
           default: {
               this.view = view;
           }
       }
    }


    @Override
    public final void onCheckedChanged(RadioGroup controlGroup, int actionChecked) {
        // Starts at 1 so that, in modes 0 and 1, a button id that matches none of the three
        // buttons falls back to level 1.
        int i = 1;
        EpubReaderAaView epubReaderAaView;
        switch (mode) {
            case 0: {
                int i2 = EpubReaderAaView.ZERO;
                epubReaderAaView = this.view;
                // Example: checking rb_bold gives i = 2, and the number stored is
                // StringFormatter.boldLevelValue(2), not 2 itself.
                i = actionChecked == R.id.rb_bold_default ? 1 : (actionChecked == R.id.rb_bold ? 2 : actionChecked == R.id.rb_bolder ? 3 : i);
                SharedPreferences controls = epubReaderAaView.getContext().getSharedPreferences("BookBoldLevel", Context.MODE_PRIVATE);
                controls.edit().putInt("GlobalBoldLevel", StringFormatter.boldLevelValue(i)).apply();
                epubReaderAaView.getMListener().onBoldLevelChanged();
                break;
        }
            case 1: {
                int i3 = EpubReaderAaView.ZERO;
                epubReaderAaView = this.view;
                // Same mapping as the bold group: default 1, wide 2, widest 3, anything else 1,
                // converted by contextLevelValue before storing.
                i = actionChecked == R.id.rb_context_level_default ? 1 : (actionChecked == R.id.rb_context_level_wide ? 2 : R.id.rb_context_level_widest == actionChecked ? 3 : i);
                SharedPreferences controls = epubReaderAaView.getContext().getSharedPreferences("BookContextLevel", Context.MODE_PRIVATE);
                controls.edit().putInt("GlobalContextLevel", StringFormatter.contextLevelValue(i)).apply();
                epubReaderAaView.getMListener().onContextLevelChanged();
                break;
        }
            default: {
                int i4 = EpubReaderAaView.ZERO;
                epubReaderAaView = this.view;
                // Direction is keyed by element id, so with a null or empty id nothing is saved
                // and the listener is not called.
                boolean z = epubReaderAaView.elementId == null || epubReaderAaView.elementId.length() == 0;
                if (z) {
                    break;
                }
                // rb_none and any unrecognised id both store 0; horizontal stores 1 and vertical
                // 2.
                if (actionChecked == R.id.rb_none) {
                    i = 0;
                } else if (actionChecked == R.id.rb_horizontal){
                    i = 1;
                } else if(actionChecked==R.id.rb_vertical) {
                    i = 2;
                } else {
                    i = 0;
                }
                SharedPreferences controls = epubReaderAaView.getContext().getSharedPreferences("BookDirection", Context.MODE_PRIVATE);
                controls.edit().putInt(epubReaderAaView.elementId, i).apply();
                epubReaderAaView.getMListener().onDirectionChanged();
            }
        }
    }
}
