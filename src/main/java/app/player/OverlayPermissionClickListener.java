/*
 * Click handler for a video activity with five behaviours chosen by variant. Variants 0, 3 and any
 * other value set the static MediaSettings.serverMediaData flag and start a video from a fixed
 * string argument. Variants 1 and 2 deal with the permission to draw over other apps, sending the
 * user to the system settings screen when it is not granted.
 */
package app.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.example.pubushow.VideoShowActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayPermissionClickListener implements View.OnClickListener {
    public final int variant;
    public final VideoShowActivity activity;

    public OverlayPermissionClickListener(VideoShowActivity videoShowActivity, int i) {
        this.variant = i;
        this.activity = videoShowActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean canDrawOverlays;
        VideoShowActivity videoShowActivity = this.activity;
        switch (this.variant) {
            case 0:
                int i = VideoShowActivity.DEFAULT_FLAG;
                // The activity must be non-null, otherwise this check throws in every branch.
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                // This flag is static, so it applies to every reader of MediaSettings, not only
                // this activity.
                android.support.v4.media.session.MediaSettings.serverMediaData = true;
                videoShowActivity.startVideoByUrl("118327");
                return;
            case 1:
                int i2 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = false;
                // Below API 23 the overlay permission is treated as granted, because
                // Settings.canDrawOverlays exists only from that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    canDrawOverlays = Settings.canDrawOverlays(videoShowActivity);
                } else {
                    canDrawOverlays = true;
                }
                if (!canDrawOverlays) {
                    // The package URI scopes the settings screen to this app, and the answer
                    // returns to the activity's onActivityResult under its requestCode.
                    videoShowActivity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + videoShowActivity.getPackageName())), videoShowActivity.requestCode);
                    return;
                }
                return;
            case 2:
                int i3 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                // From API 23 the screen opens only when the permission is missing; below 23 the
                // first test is true, so it always opens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !Settings.canDrawOverlays(videoShowActivity)) {
                    try {
                        // No package URI here and a fixed request code of 100; a failure to start,
                        // such as no activity handling the action, is only printed.
                        videoShowActivity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"), 100);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case 3:
                int i4 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = true;
                videoShowActivity.startVideoByUrl("118359");
                return;
            default:
                int i5 = VideoShowActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(videoShowActivity, "this$0");
                android.support.v4.media.session.MediaSettings.serverMediaData = true;
                videoShowActivity.startVideoByUrl("118220");
                return;
        }
    }
}
