/*
 * A full-screen activity with no title bar that fills its only container with a PanoramaFragment
 * given an empty arguments bundle.
 */
package com.caldenor.prisaria;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.support.FragmentTransactions;

import com.caldenor.prisaria.base.BasePubuActivity;

public final class ImageFullScreenActivity extends BasePubuActivity {

    @Override
    public final void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Feature 1 is no-title and flag 1024 is full screen. Both are set before super.onCreate
        // and setContentView, because a window feature has to be requested before the content is
        // set.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_img_full_screen);
        View view = this.findViewById(R.id.fl_content);
        FrameLayout layout = (FrameLayout)view;
        PanoramaFragment fragment = new PanoramaFragment();
        fragment.setArguments(new Bundle());
        FragmentTransactions.replaceFragment(R.id.fl_content, fragment, this);
    }
}
