package androidx.appcompat.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.base.contracts.WorkTask;
import app.account2.LoginManager;
import app.digest.BuffetFragment;
import app.digest.ChannelListFragment;
import app.digest.Dispatcher;
import app.digest.HomeFragment;
import app.digest.LibraryFragment;
import app.digest.NewspaperFragment;
import app.digest.ReadingProgressFragment;
import app.digest.ReserveClickListener;
import app.digest.StoreFragment;
import app.digest.TabbedFragment;
import app.init.AppStartup;
import app.support.AppLifecycleObserver;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.BookDetailTask;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MessageAnsActivity;
import com.caldenor.prisaria.ReserveListActivity;
import com.caldenor.prisaria.SearchActivity;
import com.caldenor.prisaria.SettingActivity;
import com.caldenor.prisaria.base.BasePubuActivity;

/** A broadcast receiver whose action is chosen by kind; b is the object each kind works on. */
public final class MultiActionReceiver extends BroadcastReceiver {
    public final int kind;
    public Object b;

    public MultiActionReceiver(Object b, int kind) {
        this.b = b;
        this.kind = kind;
    }

    /** The connectivity receiver of a WorkTask; the caller puts the task in b. */
    public MultiActionReceiver() {
        this.kind = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0: {
                // Once the network is back the waiting task runs again and the receiver is dropped.
                WorkTask task = (WorkTask) b;
                if (task != null && task.isConnected()) {
                    new Thread(task).start();
                    context.unregisterReceiver(this);
                    b = null;
                }
                return;
            }
            case 4: {
                // The member state changed, so the side menu is rebuilt for it.
                BaseGlobalActivity activity = (BaseGlobalActivity) b;
                activity.refreshMenuContent();
                activity.updateMenuStatus();
                return;
            }
            case 5:
                // A comment screen (BaseCommentActivity): a member who signs out leaves it with RESULT_OK and the
                // display mode under "setroot", as BookCommentActivity's MemberStateReceiver does.
                if ("action_member_state_change".equals(intent.getAction()) && !LoginManager.getInstance().isLoggedIn(context)) {
                    Activity activity = (Activity) b;
                    activity.setResult(-1, new Intent().putExtra("setroot", BasePubuActivity.getDisplayMode(context)));
                    activity.finish();
                }
                return;
            case 6: {
                // BookDetailActivity, as MediaDetailActivity's receiver: the member changed, so the detail loads
                // again (as the "refresh" result does); the publisher's follow state changed elsewhere; a
                // highlight's like changed; reading finished or a library book went back: the buttons are laid out again.
                BookDetailActivity activity = (BookDetailActivity) b;
                String action = intent.getAction();
                if ("action_member_state_change".equals(action)) {
                    if (activity.detailLoadExecutor != null) {
                        activity.detailLoadExecutor.shutdown();
                    }
                    activity.detailLoadExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
                    activity.detailLoadExecutor.submit(new BookDetailTask(activity, 2));
                } else if (activity.bookDetail == null) {
                    return;
                } else if ("action_track_status_change".equals(action)) {
                    if (java.util.Objects.equals(activity.bookDetail.getOwnerId(), intent.getStringExtra("ownerId"))) {
                        activity.bookDetail.setTrack(intent.getBooleanExtra("tracked", false));
                        activity.updateTrackState(activity.bookDetail.isTrack());
                    }
                } else if ("action_book_high_light_like_change".equals(action)) {
                    BookDetailActivity.loadHighLightList(activity);
                } else {
                    activity.scheduleBackgroundTask();
                }
                return;
            }
            case 7:
                // The purchase is over (finish_shopping or finish_shopping_download_books), so checkout closes.
                ((Activity) b).finish();
                return;
            case 8: {
                // MainActivity: an expired session that was signed out shows the login screen; "close_app" closes
                // it; the network came or went, so the side menu follows it (as onResume does).
                MainActivity activity = (MainActivity) b;
                String action = intent.getAction();
                if ("action_eslite_show_login".equals(action)) {
                    activity.launchLoginActivity();
                } else if ("close_app".equals(action)) {
                    activity.finish();
                } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    activity.refreshMenuState(activity.context, activity.menuShown, false);
                }
                return;
            }
            case 10: {
                // As BookCommentActivity's MemberStateReceiver: logged in, the answers are shown again;
                // logged out, the screen closes with RESULT_OK and the display mode under "setroot".
                MessageAnsActivity activity = (MessageAnsActivity) b;
                if (!"action_member_state_change".equals(intent.getAction())) {
                    return;
                }
                if (LoginManager.getInstance().isLoggedIn(context)) {
                    activity.comment = Dispatcher.getInstance().findComment(activity.comment.getId());
                    activity.initCommentView();
                } else {
                    Intent result = new Intent();
                    result.putExtra("setroot", BasePubuActivity.getDisplayMode(context));
                    activity.setResult(-1, result);
                    activity.finish();
                }
                return;
            }
            case 14: {
                // Reading finished or the member state changed: the reservations load again; a
                // logged-out user leaves the screen, as onResume does.
                ReserveListActivity activity = (ReserveListActivity) b;
                if (LoginManager.getInstance().isLoggedIn(context)) {
                    activity.reloadList();
                } else {
                    activity.finish();
                }
                return;
            }
            case 16: {
                // SettingActivity: reading finished or the member changed, so the page is bound again for the
                // member now signed in (or none), as onCreate binds it; an open sub-page is left as it is.
                SettingActivity activity = (SettingActivity) b;
                if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    activity.initViews();
                }
                return;
            }
            case 18: {
                // The screen went off (or on) while the app is shown: the app goes to the background (or comes
                // back), as AppLifecycleObserver announces it when the last screen stops (or the first starts).
                AppLifecycleObserver observer = (AppLifecycleObserver) b;
                if (observer.startedCount > 0 && observer.appHolder != null) {
                    Intent state = new Intent("android.intent.action.SCREEN_OFF".equals(intent.getAction()) ? "ENTER_BACKGROUND" : "ENTER_FOREGROUND");
                    state.setPackage(context.getPackageName());
                    context.sendBroadcast(state);
                }
                return;
            }
            case 21:
                // BuffetFragment: reading finished or the member changed, so the cart button follows the member.
                ((BuffetFragment) b).updateFabVisibility();
                return;
            case 25: {
                // TabbedFragment: reading finished or the member changed, so the cart button shows while payment
                // is open, as onViewCreated shows it.
                TabbedFragment fragment = (TabbedFragment) b;
                fragment.fab.setVisibility(AppStartup.isPaymentOpen(context) ? View.VISIBLE : View.INVISIBLE);
                return;
            }
            case 26: {
                // ReadingProgressFragment: reading finished or the member changed, so the records load again
                // (or the sign-in prompt shows).
                ReadingProgressFragment fragment = (ReadingProgressFragment) b;
                fragment.records = null;
                fragment.setupViews();
                return;
            }
            case 15: {
                // SearchActivity: reading finished or the member state changed, so the cart button and
                // badge are redrawn for the member now signed in (or none).
                SearchActivity activity = (SearchActivity) b;
                activity.isLoggedIn = AppStartup.isPaymentOpen(activity);
                activity.updateCartButton();
                return;
            }
            case 27:
                // Reading finished or the member state changed: the cart button and badge are redrawn.
                ((StoreFragment) b).refreshCartBadge();
                return;
            case 22: {
                // ChannelListFragment: the member state or buffet permission changed, so the subscribe
                // buttons are labelled for the member now signed in (or none).
                ChannelListFragment fragment = (ChannelListFragment) b;
                fragment.isMember = AppStartup.isPaymentOpen(context);
                fragment.adapter6.notifyDataSetChanged();
                return;
            }
            case 23: {
                // HomeFragment: reading finished, so the reading row loads again; the member state
                // changed, so the lists load again for the member now signed in (or none).
                HomeFragment fragment = (HomeFragment) b;
                if ("finish_reading".equals(intent.getAction())) {
                    fragment.loadReadingList();
                } else {
                    fragment.loadData(Boolean.FALSE);
                }
                return;
            }
            case 28:
                // LibraryFragment: the member, the library permission or the network changed, so the categories
                // load again, as the offline view's reload does (after reading, the shown tab stays).
                if (!"finish_reading".equals(intent.getAction())) {
                    new ReserveClickListener((LibraryFragment) b, 0).onClick(null);
                }
                return;
            case 24:
                // NewspaperFragment: reading finished or the member state changed, so the issues load again.
                NewspaperFragment.loadData((NewspaperFragment) b);
                return;
            default:
                return;
        }
    }
}
