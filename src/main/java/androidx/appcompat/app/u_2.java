package androidx.appcompat.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.base.contracts.WorkTask;
import app.account2.LoginManager;
import app.digest.ChannelListFragment;
import app.digest.Dispatcher;
import app.digest.HomeFragment;
import app.digest.NewspaperFragment;
import app.digest.StoreFragment;
import app.init.AppStartup;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.prisaria.MessageAnsActivity;
import com.caldenor.prisaria.ReserveListActivity;
import com.caldenor.prisaria.SearchActivity;
import com.caldenor.prisaria.base.BasePubuActivity;

/** A broadcast receiver whose action is chosen by kind; b is the object each kind works on. */
public final class u_2 extends BroadcastReceiver {
    public final int kind;
    public Object b;

    public u_2(Object b, int kind) {
        this.b = b;
        this.kind = kind;
    }

    /** The connectivity receiver of a WorkTask; the caller puts the task in b. */
    public u_2() {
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
            case 7:
                // The purchase is over (finish_shopping or finish_shopping_download_books), so checkout closes.
                ((Activity) b).finish();
                return;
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
            case 24:
                // NewspaperFragment: reading finished or the member state changed, so the issues load again.
                NewspaperFragment.loadData((NewspaperFragment) b);
                return;
            default:
                return;
        }
    }
}
