/*
 * Full-screen viewer for one picture whose URL or URI comes from the intent. Web addresses are
 * loaded with a placeholder, other strings are parsed as a URI, and no image is set when memory is
 * low. A static flag reports whether an instance is between onCreate and onDestroy.
 */
package com.caldenor.epubreader;

import android.net.Uri;
import android.view.WindowManager;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.media.ViewActionListener;
import app.support.MediaFileCodec;
import app.util5.AppUtils;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.library.R;
import com.caldenor.view.EpubImageView;

public class PictureViewActivity extends BaseThemeActivity {
    public static boolean isActive;
    public String pictureUrl;

    @Override
    public final void onCreate(Bundle bundle) {
        isActive = true;
        super.onCreate(bundle);
        requestWindowFeature(1);
        enableFullscreen();
        setContentView(R.layout.epub_picture_view);
        ((ImageView) findViewById(R.id.img_close)).setOnClickListener(new ViewActionListener(this, 1));
        if (getIntent().hasExtra("pictureUrl")) {
            this.pictureUrl = getIntent().getStringExtra("pictureUrl");
        }
        // An absent extra becomes the empty string so the prefix check below cannot hit null.
        if (this.pictureUrl == null) {
            this.pictureUrl = "";
        }
        EpubImageView epubImageView = (EpubImageView) findViewById(R.id.picture);
        if (!app.util2.AppUtils.checkLowMemory(this)) {
            // The prefix also matches https addresses.
            if (this.pictureUrl.startsWith("http")) {
                app.util5.AppUtils.loadImageUrlWithPlaceholder(R.drawable.default_book, this, epubImageView, this.pictureUrl);
            } else {
                epubImageView.setImageURI(Uri.parse(this.pictureUrl));
            }
        }
        MediaFileCodec.encode(3, this.pictureUrl);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        ((EpubImageView) findViewById(R.id.picture)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.picture_scale_up));
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Reapplied on each focus change so the fullscreen and keep-screen-on state is set again.
        enableFullscreen();
    }

    public final void enableFullscreen() {
        try {
            // 1024 is the fullscreen window flag; 5894 combines the system UI flags for sticky
            // immersive mode, hidden navigation and status bars, and a stable full-screen layout.
            getWindow().setFlags(1024, 1024);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().getDecorView().setSystemUiVisibility(5894);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
