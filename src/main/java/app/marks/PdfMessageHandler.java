/*
 * One Handler class serves several roles for SegPDFActivity, and the role is fixed by the type
 * given at construction, not by the message. Type 1 sends a "Read PDF" analytics event with the
 * book's id, title and current page. Type 2 treats message.what as a page and passes it to
 * resolvePage. Type 3 shows or dismisses the activity's busy dialog. Type 0 handles a
 * document-open message that carries a path and orientation. Any other type builds the selection
 * bar's buttons in code and stores them on the activity.
 */
package app.marks;

import android.graphics.Color;
import android.view.ViewGroup;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.bookcase.model.AppState;
import app.log.DebugUtils;
import app.network.api.QuadeRoUtils;
import app.support.AnalyticsTracker;
import app.util3.AppUtils;
import com.caldenor.library.R;
import com.caldenor.segpdf.SegPDFActivity;

public final class PdfMessageHandler extends Handler {

    /**
     * Role selector: 0 to 3 each pick a branch, and any other value builds the buttons.
     */
    public final int type;

    public final SegPDFActivity activity;

    public PdfMessageHandler(SegPDFActivity activity, int i) {
        super();
        this.type = i;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        SegPDFActivity act = activity;
        switch (type) {
            case 0: {
                // The sender passes the path in the bundle under "path" and the orientation in
                // arg1.
                String errorInfo = message.getData().getString("path");
                int orientation = message.arg1;
                // A non-null payload fails the cast to the expected document type
                if (message.obj != null) {
                    throw new ClassCastException();
                }
                boolean enabled = SegPDFActivity.enabled;
                act.getPageIndex();
                try {
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On the error path the activity is finished before orientation is checked.
                    act.finish();
                    if (orientation == 0) {
                        throw null;
                    }
                    throw null;
                }
            }
            case 1:
                super.handleMessage(message);
                // No analytics event is sent while no book is attached.
                if (!(act.book == null)) {
                    // Example label: document id 42 with title Atlas gives "Read PDF-(42)Atlas".
                    // The current page goes to QuadeRoUtils.appendToBuilder with a new
                    // StringBuilder.
                    AnalyticsTracker.getInstance().sendAsync(1, "Read PDF-(" + act.book.getDocumentId() + ")" + act.book.getTitle(),
                            QuadeRoUtils.appendToBuilder(new StringBuilder(), act.currentPage, ""));
                }
                return;
            case 2:
                super.handleMessage(message);
                // For this type, what holds a page number rather than a command code.
                int i = message.what;
                DebugUtils.applyDeviceWorkaround("thumb");
                final boolean isEnabled = SegPDFActivity.enabled;
                act.resolvePage(i);
                DebugUtils.applyDeviceWorkaround("thumb");
                // Channel "1" stops after resolving the page; any other channel also calls
                // DebugUtils.ensureLoaded.
                if (AppState.defaultChannel.equals("1")) {
                    return;
                }
                DebugUtils.ensureLoaded();
                return;
            case 3:
                super.handleMessage(message);
                switch (message.what) {
                    // what 0 hides the busy dialog and what 1 shows it; both check for a null
                    // busyState first.
                    case 0:
                        DebugUtils.ensureReady();
                        if (act.busyState != null) {
                            act.busyState.dismissDialog();
                            return;
                        }
                        return;
                    case 1:
                        DebugUtils.ensureReady();
                        try {
                            if (act.busyState != null) {
                                act.busyState.showDialog();
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    default:
                        return;
                }
            default:
                super.handleMessage(message);
                boolean enabled = SegPDFActivity.enabled;
                int value;
                // Scale factor is 2 when AppUtils.pageSize or AppUtils.pageIndex exceeds 1280, and
                // 1 otherwise. For example, 1920 gives buttons 70 × 2 = 140 px high.
                if (AppUtils.pageSize > 1280 || AppUtils.pageIndex > 1280) {
                    value = 2;
                } else {
                    value = 1;
                }
                RelativeLayout.LayoutParams prevNextLayout = new RelativeLayout.LayoutParams(80, 70 * value);
                // Rules 12 and 14 are RelativeLayout.ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL,
                // placing prevButton bottom-centre.
                prevNextLayout.addRule(12);
                prevNextLayout.addRule(14);
                // prevButton has no text or listener. Its id 3 is the anchor the confirm and
                // cancel buttons are placed against.
                act.prevButton = new Button(act);
                act.prevButton.setBackgroundColor(Color.parseColor("#000000"));
                act.prevButton.setLayoutParams(prevNextLayout);
                // Every button starts GONE, so nothing shows until the activity changes its
                // visibility.
                act.prevButton.setVisibility(View.GONE);
                // Ids 3, 2 and 5 are set by hand so later addRule calls can point at them, and
                // they must differ from each other.
                act.prevButton.setId(3);

                prevNextLayout = new RelativeLayout.LayoutParams(120 * value, 70 * value);
                prevNextLayout.addRule(12);
                prevNextLayout.addRule(14);
                // Rule 0 (LEFT_OF) places the confirm button just left of prevButton.
                prevNextLayout.addRule(0, act.prevButton.getId());
                act.nextButton = new Button(act);
                act.nextButton.setBackgroundColor(Color.parseColor("#000000"));
                act.nextButton.setText(act.getResources().getString(R.string.sureselect));
                act.nextButton.setTextColor(Color.parseColor("#ffffff"));
                act.nextButton.setId(2);
                // Confirm opens the share dialog through action 0 of ActionButtonListener.
                act.nextButton.setOnClickListener(new ActionButtonListener(act, 0));
                act.nextButton.setLayoutParams(prevNextLayout);
                act.nextButton.setVisibility(View.GONE);

                // The popup show and hide animations are kept on the activity as fadeIn and
                // fadeOut.
                act.fadeIn = AnimationUtils.loadAnimation(act, R.anim.popup_show);
                act.fadeOut = AnimationUtils.loadAnimation(act, R.anim.popup_hide);

                prevNextLayout = new RelativeLayout.LayoutParams(120 * value, 70 * value);
                prevNextLayout.addRule(12);
                // Rule 1 (RIGHT_OF) puts cancel right of prevButton, so confirm, prevButton and
                // cancel line up along the bottom.
                prevNextLayout.addRule(1, act.prevButton.getId());
                act.zoomInButton = new Button(act);
                act.zoomInButton.setBackgroundColor(Color.parseColor("#000000"));
                act.zoomInButton.setText(act.getResources().getString(R.string.Cancel));
                act.zoomInButton.setTextColor(Color.parseColor("#ffffff"));
                // Cancel uses action 1, which ActionButtonListener routes to resolveCurrentPage.
                act.zoomInButton.setOnClickListener(new ActionButtonListener(act, 1));
                act.zoomInButton.setId(5);
                act.zoomInButton.setLayoutParams(prevNextLayout);
                act.zoomInButton.setVisibility(View.GONE);

                RelativeLayout.LayoutParams sideLayout = new RelativeLayout.LayoutParams(70, 70 * value);
                prevNextLayout.addRule(1, act.prevButton.getId());
                sideLayout.addRule(2, act.zoomInButton.getId());
                // zoomOutButton gets a full-width strip 80 px high, or 160 when scaled, along the
                // parent's bottom.
                prevNextLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80 * value);
                prevNextLayout.addRule(12);
                sideLayout.addRule(3, act.zoomInButton.getId());
                act.zoomOutButton = new Button(act);
                act.zoomOutButton.setBackgroundColor(Color.parseColor("#000000"));
                act.zoomOutButton.setLayoutParams(prevNextLayout);
                act.zoomOutButton.setVisibility(View.GONE);
                throw null;
        }
    }
}
