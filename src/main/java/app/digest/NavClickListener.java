/*
 * Click handler for BaseFragment's toolbar, chosen by action code. Code 0 scrolls MainActivity's
 * sliding-menu pager to page 0, 1 goes back, 2 searches with empty channel name and icon, 3 calls
 * returnToRoot and 4 calls startSearch. Any other code repeats returnToRoot's logic inline: page
 * 10, or 23 when ProxySettings.hasMenu reports "MyContent".
 */
package app.digest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.view.slidingmenu.SlidingMenu;

public final class NavClickListener implements View.OnClickListener {
    public final int action;
    public final BaseFragment fragment;

    public NavClickListener(BaseFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                Fragment fragment = this.fragment;
                // The slide only happens in MainActivity with a sliding menu present; otherwise
                // the click does nothing.
                if (fragment.getActivity() != null && fragment.getActivity() instanceof MainActivity) {
                    SlidingMenu slider = ((MainActivity) fragment.getActivity()).slidingMenu;
                    if (slider != null) {
                        // Passing true animates the scroll to page 0 instead of jumping.
                        slider.viewPager.setCurrentItem(0, true);
                    }
                }
                break;
            case 1:
                this.fragment.getActivity().onBackPressed();
                break;
            case 2:
                BaseFragment fragment2 = this.fragment;
                fragment2.startSearchWithNames(fragment2.bookListType, BaseFragment.channelId, "", "");
                break;
            case 3:
                this.fragment.returnToRoot();
                break;
            case 4:
                BaseFragment fragment3 = this.fragment;
                fragment3.startSearch(fragment3.bookListType, BaseFragment.channelId);
                break;
            default:
                int rootPage;
                BaseFragment fragment4 = this.fragment;
                if (com.facebook.login.ProxySettings.hasMenu(fragment4.context, "MyContent")) {
                    rootPage = 23;
                } else {
                    rootPage = 10;
                }
                if (fragment4.getActivity() instanceof MainActivity) {
                    MainApp.instance.state.fragmentCode = rootPage;
                    ((MainActivity) fragment4.getActivity()).showMenuPage(MainApp.instance.state, false, false);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("setroot", rootPage);
                    Activity activity = fragment4.getActivity();
                    fragment4.getActivity();
                    // RESULT_OK with "setroot" tells the calling activity which root page to show
                    // once this one finishes.
                    activity.setResult(-1, intent);
                    fragment4.getActivity().finish();
                }
                break;
        }
    }
}
