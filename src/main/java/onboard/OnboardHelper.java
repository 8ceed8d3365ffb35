/*
 * Drives a step-by-step onboarding tutorial shown as full-screen dialogs, plus a bookcase
 * long-press tip. showStep maps the step id through BitUtils.ordinal; each branch inflates a
 * layout, sizes its views from MainApp's screen metrics and wires buttons to listener objects that
 * are handed this helper. All callers share one mutable singleton: the inflater set by step 0 or
 * the bookcase tip, the Dialog that prepareDialog rebuilds for every step, and the skip flag that
 * swallows the next request. Progress flags are kept in the "onboard_exp" shared preferences file.
 */
package onboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account2.LoginManager;
import app.bookcase3.BookcaseItemsListener;
import app.log.DebugUtils;
import app.support.AnalyticsTracker;
import app.support.DensityUtils;
import work.MediaItem;

import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.ChapterListener;
import com.caldenor.prisaria.MultiActionClickListener2;
import com.caldenor.view.CommonDialogBuilder;

import util.BitUtils;

public final class OnboardHelper {
    /**
     * Single shared instance built in the static block; every field below is state shared by all
     * callers of that instance.
     */
    public static final OnboardHelper INSTANCE;
    /**
     * Created only by step 0 and by showBookcaseTip when it is still null; steps 6 to 14 use it
     * without a check, so one of those must run first.
     */
    public LayoutInflater inflater;
    /**
     * Holds the first-run dialog that the builder returns in step 0; it is separate from the
     * per-step dialog field.
     */
    public AlertDialog alertDialog;
    public BasePubuActivity activity;
    public CommonDialogBuilder builder;
    /**
     * The view most recently inflated for a step or for the bookcase tip; each new step replaces
     * it.
     */
    public View stepView;
    // When set, the next requested step is only remembered instead of shown
    public boolean skipNextStep;
    /**
     * Receives the step id that was swallowed while skipNextStep was set; it is written only in
     * that path.
     */
    public int pendingStep;
    /**
     * Rebuilt by prepareDialog on every step, so each step gets a fresh Dialog and this field
     * holds only the newest one.
     */
    public Dialog dialog;
    /**
     * One listener instance shared by both buy buttons of step 13, created once with the code 3.
     */
    public ClickListener clickListener;

    static {
        // The listener needs the helper reference, so the helper is built first and the listener
        // is attached before INSTANCE is published.
        OnboardHelper helper = new OnboardHelper();
        helper.clickListener = new ClickListener(helper, 3);
        INSTANCE = helper;
    }

    public static void setLbsMatchViewShow(Context context, boolean show) {
        // Uses apply(), which writes in the background, while step 0 uses commit() for its own
        // flag.
        context.getSharedPreferences("onboard_exp", Context.MODE_PRIVATE).edit().putBoolean("lbsMatchViewShow", show).apply();
    }

    public final void showStep(Context mainActivity, int stepId) {
        // A skip request from step 4 consumes exactly one later call: that call stores its id and
        // shows nothing, and the call after it behaves normally again.
        if (this.skipNextStep) {
            this.skipNextStep = false;
            this.pendingStep = stepId;
            return;
        }
        // The switch runs on the converted index, not on the raw stepId, and any index not listed
        // falls through to default and does nothing.
        int stepIndex = BitUtils.ordinal(stepId);
        // Horizontal margin in dp used by steps 8 and 13 to size the buy button; those steps raise
        // it to 152 on large screens in portrait.
        int sideMarginDp = 42;
        switch (stepIndex) {
            case 0: {
                this.inflater = LayoutInflater.from(mainActivity);
                boolean onboardShown;
                // The tutorial counts as already seen when MediaItem.isEnabled() is true, or when
                // the user is logged in (the flag is also saved then). Otherwise the saved flag
                // decides, and it defaults to false on a first run.
                if (!MediaItem.isEnabled()) {
                    if (!LoginManager.getInstance().isLoggedIn(mainActivity)) {
                        onboardShown = mainActivity.getSharedPreferences("onboard_exp", Context.MODE_PRIVATE).getBoolean("OnboardShow", false);
                    } else {
                        mainActivity.getSharedPreferences("onboard_exp", Context.MODE_PRIVATE).edit().putBoolean("OnboardShow", true).commit();
                        onboardShown = true;
                    }
                } else {
                    onboardShown = true;
                }

                if (!onboardShown) {
                    // The flag is committed synchronously before the dialog is built, so the
                    // first-run dialog is not offered again on a later call even if the user never
                    // finishes it.
                    mainActivity.getSharedPreferences("onboard_exp", Context.MODE_PRIVATE).edit().putBoolean("OnboardShow", true).commit();
                    AnalyticsTracker.getInstance().trackScreen("第一次教學");
                    this.builder = new CommonDialogBuilder(mainActivity);
                    View onboardView = this.inflater.inflate(R.layout.onboard_dialog_1, null);
                    // The three buttons of the first dialog each get a listener built with this
                    // helper and the context; the skip button's listener carries the code 4.
                    onboardView.findViewById(R.id.onboard_nothx).setOnClickListener(new OnboardSkipListener(this, mainActivity, 4));
                    onboardView.findViewById(R.id.btn_retail_ob_start).setOnClickListener(new RetailStartListener(this, mainActivity));
                    onboardView.findViewById(R.id.btn_buffet_ob_start).setOnClickListener(new BuffetStartListener(this, mainActivity));
                    this.builder.setView(onboardView);
                    this.alertDialog = this.builder.show();
                }
                // Runs whether or not the dialog was shown, so the LBS match flag is set on every
                // step-0 call.
                setLbsMatchViewShow(mainActivity, true);
                break;
            }
            case 3:
                ((LoginActionListener) this.activity).onLoginAction();
                break;
            case 4:
                // Only arms the flag; the effect comes on the next showStep call (see the check at
                // the top).
                this.skipNextStep = true;
                break;
            case 6:
                // prepareDialog must run before setContentView, because window features can only
                // be requested before content is set.
                this.prepareDialog(mainActivity);
                this.stepView = this.inflater.inflate(R.layout.onboard_step2, null);
                this.stepView.findViewById(R.id.btn_retail_buy).setOnClickListener(new ClickListener(this, 2));
                this.stepView.findViewById(R.id.oe_skip).setOnClickListener(new OnboardSkipListener(this, mainActivity, 3));
                this.dialog.setCancelable(true);
                this.dialog.setContentView(this.stepView);
                // Each step dialog is cancelable, so the user can back out of any step; every
                // step's skip button gets its own listener code.
                this.dialog.show();
                break;
            case 7: {
                this.prepareDialog(mainActivity);
                this.stepView = this.inflater.inflate(R.layout.onboard_step3, null);
                View demoBook = this.stepView.findViewById(R.id.btn_oe_demobook);
                // The demo book is half the screen width minus 32dp and twice as tall as it is
                // wide. For example, with a 1080px screen and dpToPx(32)=96: width 444, height
                // 888.
                int bookWidth = MainApp.instance.screenWidth / 2 - MainApp.dpToPx(32);
                View infoView = (Button) this.stepView.findViewById(R.id.img_step_3_info);
                RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                MainApp app = MainApp.instance;
                // Centres the info view horizontally over the book. With the numbers above:
                // (1080-444)/2 = 318px from the left.
                infoParams.leftMargin = (app.screenWidth - bookWidth) / 2;
                int screenHeight = app.screenHeight;
                int bookHeight = bookWidth * 2;
                // Puts the info view 32dp above the book's bottom edge, with the book centred
                // vertically. With a 1920px screen height: (1920-888)/2 + 888 - 96 = 1308.
                infoParams.topMargin = (screenHeight - bookHeight) / 2 + bookHeight - MainApp.dpToPx(32);
                infoView.setLayoutParams(infoParams);
                demoBook.getLayoutParams().width = bookWidth;
                demoBook.getLayoutParams().height = bookHeight;
                MainApp tabletApp = MainApp.instance;
                if (tabletApp.isXLargeScreen || tabletApp.isLargeScreen) {
                    // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. On tablets in
                    // landscape the book shrinks to a quarter of the screen width, and in portrait
                    // to a third; the height stays at twice the width.
                    if (mainActivity.getResources().getConfiguration().orientation == 2) {
                        DebugUtils.ensureReady();
                        demoBook.getLayoutParams().width = MainApp.instance.screenWidth / 4;
                        ViewGroup.LayoutParams demoParams = demoBook.getLayoutParams();
                        int screenWidth = MainApp.instance.screenWidth;
                        int tabletWidth = screenWidth / 4;
                        demoParams.height = tabletWidth * 2;
                        int centerLeft = (screenWidth - tabletWidth) / 2;
                        // The info view is shifted 22dp right of the book's left edge. For a
                        // 2560px landscape tablet: book 640 wide and 1280 tall, left margin 960 +
                        // dpToPx(22).
                        infoParams.leftMargin = MainApp.dpToPx(22) + centerLeft;
                        MainApp sizeApp = MainApp.instance;
                        int height = sizeApp.screenHeight;
                        // Recomputes the book height with integer division of the width first, so
                        // it matches the height set just above exactly.
                        int tabletHeight = sizeApp.screenWidth / 4 * 2;
                        infoParams.topMargin = (height - tabletHeight) / 2 + tabletHeight - MainApp.dpToPx(32);
                    } else {
                        DebugUtils.ensureReady();
                        demoBook.getLayoutParams().width = MainApp.instance.screenWidth / 3;
                        ViewGroup.LayoutParams demoParams = demoBook.getLayoutParams();
                        int screenWidth = MainApp.instance.screenWidth;
                        int tabletWidth = screenWidth / 3;
                        demoParams.height = tabletWidth * 2;
                        int centerLeft = (screenWidth - tabletWidth) / 2;
                        infoParams.leftMargin = MainApp.dpToPx(22) + centerLeft;
                        MainApp sizeApp = MainApp.instance;
                        int height = sizeApp.screenHeight;
                        int tabletHeight = sizeApp.screenWidth / 3 * 2;
                        infoParams.topMargin = (height - tabletHeight) / 2 + tabletHeight - MainApp.dpToPx(32);
                    }
                }
                // The tablet branches change infoParams after they were first applied, so they are
                // applied again here.
                infoView.setLayoutParams(infoParams);
                // The demo book's listener carries code 1, and the step-7 skip button's listener
                // carries code 2.
                demoBook.setOnClickListener(new ClickListener(this, 1));
                this.stepView.findViewById(R.id.oe_skip).setOnClickListener(new OnboardSkipListener(this, mainActivity, 2));
                this.dialog.setCancelable(true);
                this.dialog.setContentView(this.stepView);
                this.dialog.show();
                break;
            }
            case 8: {
                this.prepareDialog(mainActivity);
                this.stepView = this.inflater.inflate(R.layout.onboard_step4, null);
                MainApp app = MainApp.instance;
                // On a large or extra-large screen in portrait the side margin becomes 152dp,
                // which gives each button a narrower share of the width.
                if ((app.isXLargeScreen || app.isLargeScreen) && mainActivity.getResources().getConfiguration().orientation != 2) {
                    sideMarginDp = 152;
                }
                int buttonWidth;
                if (mainActivity.getResources().getConfiguration().orientation != 2) {
                    // In portrait the width is half of what is left after the margin. For example,
                    // a 1080px phone with dpToPx(42)=126 gives (1080-126)/2 = 477px. In landscape
                    // the width is a fixed 152dp.
                    buttonWidth = (MainApp.instance.screenWidth - MainApp.dpToPx(sideMarginDp)) / 2;
                } else {
                    buttonWidth = MainApp.dpToPx(152);
                }
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, MainApp.dpToPx(36));
                if (mainActivity.getResources().getConfiguration().orientation != 2) {
                    buttonParams.weight = 1.0F;
                }
                View buyButton = (Button) this.stepView.findViewById(R.id.btn_oe_retail_buy);
                // The visible buy button is 18dp wider than the computed width, and its height is
                // a quarter of that width plus 9dp. Continuing the example: width 477+54 = 531,
                // height 119+27 = 146.
                buyButton.getLayoutParams().width = MainApp.dpToPx(18) + buttonWidth;
                ViewGroup.LayoutParams buyParams = buyButton.getLayoutParams();
                int quarterWidth = buttonWidth / 4;
                buyParams.height = MainApp.dpToPx(9) + quarterWidth;
                MainApp tabletApp = MainApp.instance;
                // On large screens in portrait the derived height is replaced with a fixed 56dp.
                if ((tabletApp.isXLargeScreen || tabletApp.isLargeScreen) && mainActivity.getResources().getConfiguration().orientation != 2) {
                    buyButton.getLayoutParams().height = MainApp.dpToPx(56);
                }
                buyButton.setOnClickListener(new ClickListener(this, 0));
                this.stepView.findViewById(R.id.oe_skip).setOnClickListener(new OnboardSkipListener(this, mainActivity, 1));
                this.dialog.setCancelable(true);
                this.dialog.setContentView(this.stepView);
                this.dialog.show();
                break;
            }
            case 9:
                this.prepareDialog(mainActivity);
                this.stepView = this.inflater.inflate(R.layout.onboard_step5, null);
                // The final step offers "again" and "close" actions, which get the skip-listener
                // codes 10 and 0.
                this.stepView.findViewById(R.id.txt_oe_again).setOnClickListener(new OnboardSkipListener(this, mainActivity, 10));
                this.stepView.findViewById(R.id.txt_oe_close).setOnClickListener(new OnboardSkipListener(this, mainActivity, 0));
                this.dialog.setCancelable(true);
                this.dialog.setContentView(this.stepView);
                this.dialog.show();
                break;
            case 11:
                this.prepareDialog(mainActivity);
                // The buffet path uses its own layouts for steps 2, 4 and 5, and reuses the retail
                // step-3 layout in step 12.
                this.stepView = this.inflater.inflate(R.layout.onboard_buffet_step2, null);
                this.stepView.findViewById(R.id.btn_buffet).setOnClickListener(new ClickListener(this, 5));
                this.stepView.findViewById(R.id.oe_skip).setOnClickListener(new OnboardSkipListener(this, mainActivity, 9));
                this.dialog.setCancelable(true);
                this.dialog.setContentView(this.stepView);
                this.dialog.show();
                break;
            case 12: {
                this.prepareDialog(mainActivity);
                this.stepView = this.inflater.inflate(R.layout.onboard_step3, null);
                View demoBook = this.stepView.findViewById(R.id.btn_oe_demobook);
                ((TextView) this.stepView.findViewById(R.id.txt_read))
                        .setText(mainActivity.getString(com.caldenor.library.R.string.BBReadNow));
                int bookWidth = MainApp.instance.screenWidth / 2 - MainApp.dpToPx(32);
                View infoView = (Button) this.stepView.findViewById(R.id.img_step_3_info);
                RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                MainApp app = MainApp.instance;
                infoParams.leftMargin = (app.screenWidth - bookWidth) / 2;
                int screenHeight = app.screenHeight;
                int bookHeight = bookWidth * 2;
                infoParams.topMargin = (screenHeight - bookHeight) / 2 + bookHeight - MainApp.dpToPx(32);
                infoView.setLayoutParams(infoParams);
                demoBook.getLayoutParams().width = bookWidth;
                demoBook.getLayoutParams().height = bookHeight;
                MainApp tabletApp = MainApp.instance;
                if (tabletApp.isXLargeScreen || tabletApp.isLargeScreen) {
                    if (mainActivity.getResources().getConfiguration().orientation == 2) {
                        DebugUtils.ensureReady();
                        demoBook.getLayoutParams().width = MainApp.instance.screenWidth / 4;
                        ViewGroup.LayoutParams demoParams = demoBook.getLayoutParams();
                        int screenWidth = MainApp.instance.screenWidth;
                        int tabletWidth = screenWidth / 4;
                        demoParams.height = tabletWidth * 2;
                        int centerLeft = (screenWidth - tabletWidth) / 2;
                        infoParams.leftMargin = MainApp.dpToPx(22) + centerLeft;
                        MainApp sizeApp = MainApp.instance;
                        int height = sizeApp.screenHeight;
                        int tabletHeight = sizeApp.screenWidth / 4 * 2;
                        infoParams.topMargin = (height - tabletHeight) / 2 + tabletHeight - MainApp.dpToPx(32);
                    } else {
                        DebugUtils.ensureReady();
                        demoBook.getLayoutParams().width = MainApp.instance.screenWidth / 3;
                        ViewGroup.LayoutParams demoParams = demoBook.getLayoutParams();
                        int screenWidth = MainApp.instance.screenWidth;
                        int tabletWidth = screenWidth / 3;
                        demoParams.height = tabletWidth * 2;
                        int centerLeft = (screenWidth - tabletWidth) / 2;
                        infoParams.leftMargin = MainApp.dpToPx(22) + centerLeft;
                        MainApp sizeApp = MainApp.instance;
                        int height = sizeApp.screenHeight;
                        int tabletHeight = sizeApp.screenWidth / 3 * 2;
                        infoParams.topMargin = (height - tabletHeight) / 2 + tabletHeight - MainApp.dpToPx(32);
                    }
                }
                // The listener codes differ from step 7 (4 for the book, 8 for skip), so the same
                // layout starts buffet actions.
                demoBook.setOnClickListener(new ClickListener(this, 4));
                this.stepView.findViewById(R.id.oe_skip).setOnClickListener(new OnboardSkipListener(this, mainActivity, 8));
                this.dialog.setCancelable(true);
                this.dialog.setContentView(this.stepView);
                this.dialog.show();
                break;
            }
            case 13: {
                this.prepareDialog(mainActivity);
                this.stepView = this.inflater.inflate(R.layout.onboard_buffet_step4, null);
                // The sizing follows step 8, applied to the buffet buy button.
                View buyButton = this.stepView.findViewById(R.id.btn_oe_buffet_buy);
                MainApp app = MainApp.instance;
                if ((app.isXLargeScreen || app.isLargeScreen) && mainActivity.getResources().getConfiguration().orientation != 2) {
                    sideMarginDp = 152;
                }
                int buttonWidth;
                if (mainActivity.getResources().getConfiguration().orientation != 2) {
                    buttonWidth = (MainApp.instance.screenWidth - MainApp.dpToPx(sideMarginDp)) / 2;
                } else {
                    buttonWidth = MainApp.dpToPx(152);
                }
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, MainApp.dpToPx(36));
                if (mainActivity.getResources().getConfiguration().orientation != 2) {
                    buttonParams.weight = 1.0F;
                }
                buyButton.getLayoutParams().width = MainApp.dpToPx(18) + buttonWidth;
                ViewGroup.LayoutParams buyParams = buyButton.getLayoutParams();
                int quarterWidth = buttonWidth / 4;
                buyParams.height = MainApp.dpToPx(9) + quarterWidth;
                MainApp tabletApp = MainApp.instance;
                if ((tabletApp.isXLargeScreen || tabletApp.isLargeScreen) && mainActivity.getResources().getConfiguration().orientation != 2) {
                    buyButton.getLayoutParams().height = MainApp.dpToPx(56);
                }
                View buyReallyButton = this.stepView.findViewById(R.id.btn_oe_buffet_buy_really);
                // Both buy buttons get the one listener created in the static block, instead of a
                // new listener per step as in the other steps.
                ClickListener listener = this.clickListener;
                buyReallyButton.setOnClickListener(listener);
                buyButton.setOnClickListener(listener);
                this.stepView.findViewById(R.id.oe_skip).setOnClickListener(new OnboardSkipListener(this, mainActivity, 7));
                this.dialog.setCancelable(true);
                this.dialog.setContentView(this.stepView);
                this.dialog.show();
                break;
            }
            case 14:
                this.prepareDialog(mainActivity);
                this.stepView = this.inflater.inflate(R.layout.onboard_buffet_step5, null);
                // Buffet end-of-tour actions: "again" gets code 5 and "close" gets code 6.
                this.stepView.findViewById(R.id.txt_oe_again).setOnClickListener(new OnboardSkipListener(this, mainActivity, 5));
                this.stepView.findViewById(R.id.txt_oe_close).setOnClickListener(new OnboardSkipListener(this, mainActivity, 6));
                this.dialog.setCancelable(true);
                this.dialog.setContentView(this.stepView);
                this.dialog.show();
                break;
            default:
                break;
        }
    }

    public final void showBookcaseTip(Context context, BookcaseItemsListener listener, boolean isLargeScreen) {
        // The tip appears only while "Onboard_bookcase_Show3" is true, which is the default on a
        // fresh install; this method only reads the flag.
        if (context.getSharedPreferences("onboard_exp", Context.MODE_PRIVATE).getBoolean("Onboard_bookcase_Show3", true)) {
            // The dialog is rebuilt first; the inflater is then created lazily because this tip
            // may run before step 0 ever has.
            this.prepareDialog(context);
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(context);
            }

            this.stepView = this.inflater.inflate(R.layout.onboard_bookcase_longclick, null);
            ImageView imageView = (ImageView) this.stepView.findViewById(R.id.tooltip_bookcase);
            // The tooltip image matches the bookcase cell size that MainApp keeps, so it lines up
            // with a real book cell.
            imageView.getLayoutParams().width = MainApp.instance.cellWidth;
            imageView.getLayoutParams().height = MainApp.instance.cellHeight;

            // On screens that are not large, the cell sizing is replaced by fixed density-scaled
            // params: 100 by 160, pushed down 68 and centred horizontally.
            if (!isLargeScreen) {
                RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
                        (int) DensityUtils.scale(context.getResources().getDisplayMetrics().density, 100),
                        (int) DensityUtils.scale(context.getResources().getDisplayMetrics().density, 160));
                rLayoutParams.setMargins(0, (int) DensityUtils.scale(context.getResources().getDisplayMetrics().density, 68), 0, 0);
                rLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(rLayoutParams);
            }

            // Tapping the touch zone and tapping the click text go to different listener objects;
            // both receive the helper and the bookcase listener.
            this.stepView.findViewById(R.id.touch_zone).setOnClickListener(new ChapterListener(23, this, listener));
            this.stepView.findViewById(R.id.txt_oe_click).setOnClickListener(new MultiActionClickListener2(this, listener, context, 9));

            this.dialog.setContentView(this.stepView);
            this.dialog.setCancelable(true);
            this.dialog.show();
        }
    }

    /**
     * Builds a fresh full-screen, transparent Dialog with the library's DialogTheme. Callers must
     * set their content only after this returns, because the window features requested here must
     * come first.
     */
    public final void prepareDialog(Context mainActivity) {
        this.dialog = new Dialog(mainActivity, com.caldenor.library.R.style.DialogTheme);
        // Feature 1 is Window.FEATURE_NO_TITLE, which removes the title bar so the step layout
        // fills the dialog.
        this.dialog.requestWindowFeature(1);
        Window window = this.dialog.getWindow();

        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window = this.dialog.getWindow();

        // Flag 2 is FLAG_DIM_BEHIND; clearing it stops the system dimming the screen behind the
        // dialog.
        window.clearFlags(2);
        window = this.dialog.getWindow();

        // Feature 9 is Window.FEATURE_ACTION_BAR_OVERLAY; like the title feature, it must be
        // requested before setContentView.
        window.requestFeature(9);
        window = this.dialog.getWindow();

        // -1 is MATCH_PARENT for both width and height, so the dialog covers the whole screen; the
        // layout maths in showStep assumes this.
        window.setLayout(-1, -1);
    }
}
