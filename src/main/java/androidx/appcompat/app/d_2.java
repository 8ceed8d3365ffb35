/*
 * Maps one click to a screen action chosen by kind, casting target to the type that kind expects.
 * The intro branch resizes the media detail web view and swaps its icon. Two branches open the
 * comment editor for a result, and the others go back, finish the activity or dismiss a dialog
 * found through the target's fields.
 */
package androidx.appcompat.app;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.caldenor.prisaria.AccountClickListener;
import com.caldenor.prisaria.AiInfoClickListener;
import com.caldenor.prisaria.AllMessageActivity;
import com.caldenor.prisaria.BaseCommentActivity;
import com.caldenor.prisaria.BookChooseClickListener;
import com.caldenor.prisaria.CommentPostActivity;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.prisaria.MessageAnsActivity;
import com.caldenor.prisaria.PanoramaFragment;
import com.caldenor.prisaria.PrivateBookcaseClickListener;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.ReserveCancelClick;
import com.caldenor.prisaria.StorageMigrationTask;
import com.caldenor.prisaria.SubscriptionClickSpan;

/**
 * A click listener whose action is chosen by kind; target is cast to the type each kind expects.
 * The three-argument form is the media detail screen's show-intro button.
 */
public final class d_2 implements View.OnClickListener {
    /**
     * -1 matches no other case label, so the intro branch is reached through the three-argument
     * constructor unless a caller passes -1 as kind.
     */
    private static final int SHOW_INTRO = -1;

    public final Object target;
    public final int kind;
    public final Object value;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
        this.value = null;
    }

    public d_2(Object target, Object owner, Object value) {
        // target is taken from owner, which the intro branch casts to MediaDetailActivity, so
        // owner must be that activity.
        this.target = owner;
        this.kind = SHOW_INTRO;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        // The cast in each branch must match what the constructor received for that kind; a
        // mismatch throws ClassCastException at click time.
        switch (kind) {
            case SHOW_INTRO: {
                // Toggles the intro between its full measured height and the 250 dp cap, as the
                // book detail screen's show-description button does.
                MediaDetailActivity activity = (MediaDetailActivity) target;
                float density = activity.getResources().getDisplayMetrics().density;
                // A visible gradient marks the collapsed state, so this branch expands it. With
                // density 2 and a content height of 300, the height becomes (300 + 44) * 2 = 688
                // px, keeping the current width.
                if (activity.contentIntroGradient.getVisibility() == View.VISIBLE) {
                    activity.contentWebView.setLayoutParams(new LinearLayout.LayoutParams(activity.contentWebView.getWidth(),
                            (int) ((activity.getWebContentHeight() + 44.0F) * density)));
                    activity.contentIntroGradient.setVisibility(View.GONE);
                    activity.showContentIntroIcon.setImageResource(R.drawable.icon_more_close);
                } else {
                    // Collapsing fixes the height at 250 dp; the int cast truncates, so at density
                    // 2.625 it is 656 px, not 656.25.
                    activity.contentWebView.setLayoutParams(new LinearLayout.LayoutParams(activity.contentWebView.getWidth(),
                            (int) (density * 250.0F)));
                    activity.contentIntroGradient.setVisibility(View.VISIBLE);
                    activity.showContentIntroIcon.setImageResource(R.drawable.icon_more);
                }
                return;
            }
            case 13: {
                // Writes a new comment; request 100 reloads the list and result 1 shows the toast.
                AllMessageActivity activity = (AllMessageActivity) target;
                // Both comment branches use request code 100 and pass the book detail under
                // "Book"; hasParent false marks a top-level comment.
                Intent intent = new Intent(activity, CommentPostActivity.class);
                intent.putExtra("Book", activity.bookDetail);
                intent.putExtra("hasParent", false);
                activity.startActivityForResult(intent, 100);
                return;
            }
            // Going back here follows the comment screen's own back handling rather than simply
            // finishing.
            case 14:
                ((BaseCommentActivity) target).onBackPressed();
                return;
            // Kinds 15, 16, 23, 24, 25, 28 and 29 each dismiss a dialog reached through the
            // target's fields; if that field is null the click throws.
            case 15:
                ((AiInfoClickListener) target).activity.infoDialog.dismiss();
                return;
            case 16:
                ((BookChooseClickListener) target).activity.comboFullDialog.dismiss();
                return;
            case 20:
                // A tap on the full-screen picture closes it, as the back key does (the screen has no other control).
                ((PanoramaFragment) target).getActivity().finish();
                return;
            case 22: {
                // Replies to the shown comment.
                MessageAnsActivity activity = (MessageAnsActivity) target;
                Intent intent = new Intent(activity, CommentPostActivity.class);
                intent.putExtra("Book", activity.bookDetail);
                intent.putExtra("hasParent", true);
                // parentId is read from the comment now shown, so comment must be non-null when
                // this button is tapped.
                intent.putExtra("parentId", activity.comment.getId());
                activity.startActivityForResult(intent, 100);
                return;
            }
            case 23:
                ((ReserveCancelClick) target).adapter.activity.dialog.dismiss();
                return;
            case 24:
                ((AccountClickListener) target).dialog.dismiss();
                return;
            case 25:
                ((PrivateBookcaseClickListener) target).activity.errorDialog.dismiss();
                return;
            case 28:
                ((StorageMigrationTask) target).owner.activity.loadingAlert.dismiss();
                return;
            case 29:
                ((SubscriptionClickSpan) target).dialog.dismiss();
                return;
            // A kind with no case here does nothing on click.
            default:
                return;
        }
    }
}
