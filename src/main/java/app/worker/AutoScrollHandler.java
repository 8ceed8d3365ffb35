/*
 * Drives banner auto-scrolling for a BaseFragment's ViewPager by handling numbered messages.
 * Message 1 advances currentPage, moves the pager and schedules the next message 1 on
 * fragment.adapter five seconds later, which makes a self-renewing chain. Message 3 restarts the
 * chain, 4 sets currentPage from arg1 and 5 only refreshes the pager. The fragment is held weakly,
 * and a message does nothing once the fragment is gone or its pager or adapter is null.
 */
package app.worker;

import app.crashreport.CrashReporter;
import android.view.View;
import app.digest.BaseFragment;
import tasks.TaskRunnable;
import app.util2.AppUtils;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AutoScrollHandler extends Handler {

    /**
     * Held weakly so pending messages do not keep a destroyed fragment alive.
     */
    public final WeakReference ownerRef;
    public int currentPage = 0;
    /**
     * Posted to the shown image 200 ms after a page jump that skips smooth scrolling.
     */
    public final TaskRunnable scrollTask = new TaskRunnable(this, 1);

    public AutoScrollHandler(WeakReference ownerRef) {
        this.ownerRef = ownerRef;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseFragment fragment = (BaseFragment) ownerRef.get();
        if (fragment != null) {
            ViewPager viewPager = fragment.viewPager;
            if (viewPager != null && viewPager.getAdapter() != null) {
                ViewPager vp2 = fragment.viewPager;
                if (vp2 == null) {
                    return;
                }
                if (vp2.getAdapter() == null) {
                    return;
                }
                // Drops a pending message 1 before handling, so the advance that case 1 or 3
                // reschedules does not sit beside an earlier one.
                if (fragment.adapter.hasMessages(1) || fragment.adapter.hasMessages(2)) {
                    fragment.adapter.removeMessages(1);
                }

                switch (msg.what) {
                    case 1:
                        ++currentPage;
                        try {
                            ViewPager pager = fragment.viewPager;
                            if (pager == null || pager.getAdapter() == null) {
                                return;
                            }
                            // The chain ends when the next page reaches the pager's child count:
                            // with currentPage 2 and 3 children it becomes 3 and returns without
                            // rescheduling, leaving currentPage incremented.
                            if (fragment.viewPager.getChildCount() <= currentPage) {
                                return;
                            }
                            ViewPager refreshPager = fragment.viewPager;
                            if (refreshPager != null) {
                                refreshPager.getAdapter().notifyDataSetChanged();
                            }

                            if (fragment.viewPager != null && fragment.getActivity() != null) {
                                if (AppUtils.isLowRefreshRate(fragment.getActivity())) {
                                    // Show the page without animation and reveal the image after a short delay
                                    ArrayList images = ((BannerPagerAdapter) fragment.viewPager.getAdapter()).images;
                                    if (images.size() > currentPage) {
                                        ((ImageView) images.get(currentPage)).setVisibility(View.INVISIBLE);
                                        fragment.viewPager.setCurrentItem(currentPage, false);
                                        ImageView image = (ImageView) images.get(currentPage);
                                        // Removing the callbacks first keeps only one delayed
                                        // scrollTask pending on that image.
                                        image.removeCallbacks(scrollTask);
                                        ((ImageView) images.get(currentPage)).postDelayed(scrollTask, 200L);
                                    }
                                } else {
                                    fragment.viewPager.setCurrentItem(currentPage, true);
                                }
                            }
                            ViewPager currentPager = fragment.viewPager;
                            if (currentPager != null) {
                                currentPager.getAdapter().notifyDataSetChanged();
                            }

                            // Schedules the next advance in 5 s; an exception earlier in the try
                            // skips this line, so the chain stops after a failure.
                            fragment.adapter.sendEmptyMessageDelayed(1, 5000L);
                        } catch (Exception e) {
                            // Failures are printed and saved as a crash log instead of propagating
                            // out of the handler.
                            e.printStackTrace();
                            CrashReporter.logMessage("ImageHandler catch exception!! 92");
                            CrashReporter.saveCrashLog(fragment.getContext(), e);
                        }
                        break;
                    default:
                        break;
                    case 3:
                        fragment.adapter.sendEmptyMessageDelayed(1, 5000L);
                        break;
                    case 4:
                        try {
                            // Syncs the counter to a page chosen elsewhere, so the next advance
                            // continues from it.
                            currentPage = msg.arg1;
                            ViewPager pager = fragment.viewPager;
                            if (pager != null) {
                                pager.getAdapter().notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReporter.logMessage("catch exception!!");
                            CrashReporter.saveCrashLog(fragment.context, e);
                        }
                        break;
                    // Refreshes the adapter without touching currentPage or the schedule.
                    case 5:
                        try {
                            ViewPager pager = fragment.viewPager;
                            if (pager != null) {
                                pager.getAdapter().notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReporter.logMessage("catch exception!!");
                            CrashReporter.saveCrashLog(fragment.context, e);
                        }
                }
            }
        }
    }
}
