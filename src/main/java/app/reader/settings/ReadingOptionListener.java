/*
 * Handles radio-group changes for four reading options, chosen by mode: 0 for context level, 1 for
 * bold level, 2 for text direction and any other value for spine direction. Each mode maps the
 * checked button id to a small number and stores it in its own SharedPreferences file with apply,
 * which writes in the background. Every mode except spine direction then refreshes the fragment's
 * preview.
 */
package app.reader.settings;

import android.widget.RadioGroup;
import android.content.Context;

import com.example.pubushow.R;

import app.text.StringFormatter;

public final class ReadingOptionListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final ReadingSettingsFragment fragment;

    public ReadingOptionListener(ReadingSettingsFragment readingSettingsFragment, int n) {
        this.mode = n;
        this.fragment = readingSettingsFragment;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int n) {
        // value starts at 3 and direction at 1, so the branches that leave them untouched (widest,
        // bolder, horizontal, left-to-right) keep those numbers.
        int value = 3;
        int direction = 1;
        ReadingSettingsFragment readingSettingsFragment = this.fragment;
        switch (this.mode) {
            case 0: {
                int n2 = ReadingSettingsFragment.NO_VALUE;
                switch (n) {
                    // Wide gives 2, widest keeps 3, and any other id gives 1. The number stored is
                    // whatever StringFormatter.contextLevelValue returns for it.
                    case R.id.rb_context_level_wide:
                        value = 2;
                        break;
                    case R.id.rb_context_level_widest:
                        break;
                    default:
                        value = 1;
                        break;
                }
                readingSettingsFragment.context.getSharedPreferences("BookContextLevel", Context.MODE_PRIVATE).edit().putInt("GlobalContextLevel", StringFormatter.contextLevelValue(value)).apply();
                readingSettingsFragment.updatePreview();
                return;
            }
            case 1: {
                int n2 = ReadingSettingsFragment.NO_VALUE;
                // rb_bold gives 2, rb_bolder keeps 3 and any other id gives 1; the result goes
                // through StringFormatter.boldLevelValue before it is saved.
                if (n != R.id.rb_bold) {
                    if (n != R.id.rb_bolder) {
                        value = 1;
                    }
                } else {
                    value = 2;
                }
                readingSettingsFragment.context.getSharedPreferences("BookBoldLevel", Context.MODE_PRIVATE).edit().putInt("GlobalBoldLevel", StringFormatter.boldLevelValue(value)).apply();
                readingSettingsFragment.updatePreview();
                return;
            }
            case 2: {
                int n2 = ReadingSettingsFragment.NO_VALUE;
                // rb_direction_none comes from a different resource class than the other ids. None
                // and unknown ids give 0, horizontal keeps 1 and vertical gives 2, and the number
                // is stored without conversion.
                if (n != com.caldenor.prisaria.R.id.rb_direction_none) {
                    if (n != R.id.rb_horizontal) {
                        if (n == R.id.rb_vertical) {
                            direction = 2;
                        } else {
                            direction = 0;
                        }
                    }
                } else {
                    direction = 0;
                }
                readingSettingsFragment.context.getSharedPreferences("BookDirection", Context.MODE_PRIVATE).edit().putInt("GlobalDirection", direction).apply();
                readingSettingsFragment.updatePreview();
                return;
            }
            default: {
                int n2 = ReadingSettingsFragment.NO_VALUE;
                // The default button gives 1, ltr keeps 3, rtl gives 2 and unknown ids give 0. No
                // preview refresh follows this save.
                switch (n) {
                    case R.id.rb_spine_direction_default:
                        value = 1;
                        break;
                    case R.id.rb_spine_direction_ltr:
                        break;
                    case R.id.rb_spine_direction_rtl:
                        value = 2;
                        break;
                    default:
                        value = 0;
                        break;
                }
                readingSettingsFragment.context.getSharedPreferences("BookSpineDirection", Context.MODE_PRIVATE).edit().putInt("GlobalSpineDirection", value).apply();
                return;
            }
        }
    }
}
