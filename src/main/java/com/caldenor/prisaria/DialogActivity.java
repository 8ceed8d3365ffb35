/*
 * Hosts an AddressEditFragment, laid out either as a full screen with the app toolbar or as a
 * fixed-height dialog, depending on MainApp.instance.isLargeScreen. Each branch inflates one
 * ViewStub for its header bar and then places the content frame below that bar. This keeps the
 * fragment in fl_content under the visible header.
 */
package com.caldenor.prisaria;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment;

import app.digest.AddressEditFragment;
import app.support.FragmentTransactions;
import app.util2.AppUtils;

public class DialogActivity extends BasePubuActivity {
    public FrameLayout contentLayout;
    public RelativeLayout dialogBarLayout;
    public ImageView closeIcon;
    public RelativeLayout pubuBarLayout;
    public RelativeLayout allContentLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The phone theme is applied before super.onCreate so that it is already in effect when
        // the window and views are created.
        if (!MainApp.instance.isLargeScreen) {
            setTheme(R.style.AppThemePubu);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        ViewStub dialogBarStub = (ViewStub) findViewById(R.id.vs_dialog_bar);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        allContentLayout = (RelativeLayout) findViewById(R.id.rl_all_content);

        if (!MainApp.instance.isLargeScreen) {
            ViewStub toolBarStub = (ViewStub) findViewById(R.id.vs_tool_bar);
            // The stub has to be inflated before title_bar and rl_pubu_bar can be found, because
            // those views exist only in the inflated layout.
            toolBarStub.inflate();
            BaseGlobalToolBar bottomToolToolBar = (BaseGlobalToolBar) findViewById(R.id.title_bar);
            bottomToolToolBar.setBtnBackMode(getResources().getString(R.string.addressEdit));
            pubuBarLayout = (RelativeLayout) findViewById(R.id.rl_pubu_bar);

            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // Anchors the content below the toolbar bar; without this rule the two would overlap
            // at the top of the RelativeLayout.
            contentLayoutParams.addRule(RelativeLayout.BELOW, pubuBarLayout.getId());
            contentLayout.setLayoutParams(contentLayoutParams);
            contentLayout.setBackgroundColor(Color.WHITE);
        } else {
            dialogBarStub = (ViewStub) findViewById(R.id.vs_dialog_bar);
            dialogBarStub.inflate();
            dialogBarLayout = (RelativeLayout) findViewById(R.id.rl_dialog_bar);
            TextView titleTextView = (TextView) findViewById(R.id.tv_title);
            titleTextView.setText(getResources().getString(R.string.addressEdit));

            closeIcon = (ImageView) findViewById(R.id.iv_close);
            // The grey filter multiplies the icon's pixels by this colour, which tints the close
            // icon.
            int color = Color.parseColor("#969696");
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            closeIcon.setColorFilter(colorFilter);

            // Closing the dialog finishes the activity directly.
            closeIcon.setOnClickListener(v->{
                finish();
            });

            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams.addRule(RelativeLayout.BELOW, dialogBarLayout.getId());
            contentLayout.setLayoutParams(contentLayoutParams);
            contentLayout.setBackgroundColor(getResources().getColor(R.color.alert_bg_gray));

            // The height is changed on the existing params object, and the change is picked up on
            // the first layout pass after onCreate.
            allContentLayout.getLayoutParams().height = (int) AppUtils.dpToPx(this, 667.0F);
        }

        Fragment showFragment = new AddressEditFragment();
        Bundle bundle = new Bundle();
        // The fragment receives an empty argument bundle.
        showFragment.setArguments(bundle);
        FragmentTransactions.replaceFragment(R.id.fl_content, showFragment, this);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling, so the activity closes even when that
        // handling only pops a fragment.
        finish();
    }

    @Override
    public final void showContentFragment(MyPubuContentFragment fragment) {
        // Fragments given here go into R.id.container, not into the fl_content frame used for the
        // address editor.
        FragmentTransactions.replaceFragment(R.id.container, fragment, this);
    }
}
