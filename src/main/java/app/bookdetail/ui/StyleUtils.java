/*
 * Static helpers that recolour windows and views on book detail screens: the status bar and window
 * background, enabled or disabled button looks, a checkbox icon, and a floating button icon chosen
 * by mode. Each method works only on the activity or views passed in and keeps no state.
 */
package app.bookdetail.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import fenratra.AndroidCompat;
import app.task.CompatUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.library.R;

public abstract class StyleUtils {
    public static void applyWindowStyle(BasePubuActivity basePubuActivity) {
        // Only API level 30 (Build.VERSION_CODES.R) and above change anything; older devices keep
        // their window as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return;
        basePubuActivity.getWindow().setBackgroundDrawableResource(R.color.app_status_bar_orange);
        CompatUtils.fitSystemWindows(basePubuActivity.getWindow());
        basePubuActivity.getWindow().setStatusBarColor(AndroidCompat.getOrangeColor(basePubuActivity.getResources(), basePubuActivity.getTheme()));
    }

    /**
     * A null button is ignored. True gives a clickable white-on-orange button and false a grey one
     * that no longer takes clicks; styleButtonTheme applies the same looks without touching
     * clickability.
     */
    public static void styleActionButton(Context context, boolean bl, Button button) {
        if (button == null) {
            return;
        }
        if (bl) {
            button.setClickable(true);
            button.setTextColor(Color.WHITE);
            button.setBackground(context.getResources().getDrawable(R.drawable.btn_shape_orange2));
        } else {
            button.setBackground(context.getResources().getDrawable(com.example.pubushow.R.drawable.btn_shape_gray));
            button.setTextColor(context.getResources().getColor(com.example.pubushow.R.color.txt_newspaper_gray2));
            button.setClickable(false);
        }
    }

    /**
     * The tag is set to the same drawable id as the image, so it mirrors the shown state;
     * imageView must not be null.
     */
    public static void setCheckIcon(boolean bl, ImageView imageView) {
        if (bl) {
            imageView.setImageResource(com.example.pubushow.R.drawable.ic_check_box_setting);
            imageView.setTag(Integer.valueOf(com.example.pubushow.R.drawable.ic_check_box_setting));
        } else {
            imageView.setImageResource(com.example.pubushow.R.drawable.ic_check_box_outline_setting);
            imageView.setTag(Integer.valueOf(com.example.pubushow.R.drawable.ic_check_box_outline_setting));
        }
    }

    public static void styleButtonTheme(Context context, boolean bl, Button button) {
        if (button == null) {
            return;
        }
        if (bl) {
            button.setTextColor(Color.WHITE);
            button.setBackground(context.getResources().getDrawable(R.drawable.btn_shape_orange2));
        } else {
            button.setBackground(context.getResources().getDrawable(com.example.pubushow.R.drawable.btn_shape_gray));
            button.setTextColor(context.getResources().getColor(com.example.pubushow.R.color.txt_newspaper_gray2));
        }
    }

    /**
     * Mode 2 shows the cart icon and mode 8 the library list icon. Every other value, 0 and
     * negatives included, shows the default icon.
     */
    public static void setCartIcon(FloatingActionButton floatingActionButton, int n) {
        if (n == 2) {
            floatingActionButton.setImageResource(R.drawable.btn_shoppingcart);
        } else if (n == 8) {
            floatingActionButton.setImageResource(R.drawable.btn_librarylist);
        } else {
            floatingActionButton.setImageResource(com.caldenor.prisaria.R.drawable.btn_prisaria);
        }
    }

    public static void applyStatusBarColor(FragmentActivity fragmentActivity) {
        // Clears one window flag and adds another before setting the colour. The colour comes from
        // the theme's statusBarColor attribute, resolved with references followed, so
        // typedValue.data holds the final value.
        Window window = fragmentActivity.getWindow();
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        TypedValue typedValue = new TypedValue();
        fragmentActivity.getTheme().resolveAttribute(com.example.pubushow.R.attr.statusBarColor, typedValue, true);
        window.setStatusBarColor(typedValue.data);
    }
}
