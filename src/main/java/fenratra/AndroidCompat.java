/*
 * Static wrappers around single framework calls: building a StaticLayout, a notification action
 * and a media description, querying audio output devices and the UiModeManager, clearing popup
 * transitions, and resolving a themed colour. Each method makes one call on its argument and,
 * where there is one, returns the result unchanged.
 */
package fenratra;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Icon;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaDescription;
import android.net.Uri;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

import androidx.appcompat.widget.MenuPopupWindow;

import com.caldenor.library.R;

public abstract class AndroidCompat {

    public static StaticLayout.Builder obtainStaticLayoutBuilder(
            CharSequence text, int end, TextPaint textPaint, int width) {
        // Lays out text from index 0 up to end, which is exclusive, at the given width in pixels.
        return android.text.StaticLayout.Builder.obtain(text, 0, end, textPaint, width);
    }

    public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }

    public static Notification.Action.Builder createActionBuilder(Icon icon, CharSequence title, PendingIntent pendingIntent) {
        return new Notification.Action.Builder(icon, title, pendingIntent);
    }

    public static Object getUiModeManager(Context context) {
        // The typed getSystemService returns null when the service is not available; the result is
        // returned as a plain Object.
        return context.getSystemService(UiModeManager.class);
    }

    public static AudioDeviceInfo[] getOutputDevices(AudioManager manager) {
        // Returns output devices only, as an empty array when none are found.
        return manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    public static void clearEnterTransition(MenuPopupWindow target) {
        // Null removes the popup's enter transition, so the popup appears without one.
        target.setEnterTransition(null);
    }

    public static void clearExitTransition(MenuPopupWindow target) {
        // Null removes the exit transition in the same way.
        target.setExitTransition(null);
    }

    public static int getOrangeColor(Resources resources, Resources.Theme theme) {

        // Resolves the colour against the given theme; a null theme uses the resources' defaults.
        return resources.getColor(R.color.orange_ff7a22, theme);
    }

}
