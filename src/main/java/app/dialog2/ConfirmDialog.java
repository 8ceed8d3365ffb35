/*
 * Builds a notice dialog in code with a title, a message and up to three buttons. The buttons are
 * laid out twice, once in a row and once stacked, and only the row is visible at first. The show
 * methods store the texts before the fragment is shown, and onCreateView reads them when it builds
 * the views. Each button passes its own action code to NoticeClickListener.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import app.bookdetail.ui.TaskRunner;

/**
 * A notice with up to three buttons. The first button confirms, the second cancels and the third
 * only closes; listener hears the first two. The buttons sit in one row, and are stacked instead
 * when a label does not fit (TaskRunner kind 26 checks after layout).
 */
public class ConfirmDialog extends DialogFragment {
    public NoticeListener listener;
    /**
     * The fields start empty rather than null because onCreateView calls isEmpty on them.
     */
    public String title = "";
    public String message = "";
    public String firstText = "";
    public String secondText = "";
    public String thirdText = "";
    public View inlineButtons;
    public View stackedButtons;
    public TextView stackedFirstButton;
    public TextView stackedSecondButton;
    public TextView stackedThirdButton;

    /**
     * Null texts become empty, and an empty text hides its title or button.
     */
    public void show(String title, String message, String firstText, String secondText, String thirdText,
                     FragmentManager fragmentManager, boolean cancelable) {
        this.title = title == null ? "" : title;
        this.message = message == null ? "" : message;
        this.firstText = firstText == null ? "" : firstText;
        this.secondText = secondText == null ? "" : secondText;
        this.thirdText = thirdText == null ? "" : thirdText;
        setCancelable(cancelable);
        // This runs after the fields are set, since onCreateView reads them once the fragment
        // manager creates the view.
        show(fragmentManager, "ConfirmDialog");
    }

    public void showWithAllButtons(String title, String message, String firstText, String secondText, String thirdText,
                                   FragmentManager fragmentManager, boolean cancelable) {
        show(title, message, firstText, secondText, thirdText, fragmentManager, cancelable);
    }

    /** A confirm and a cancel button. */
    public void showConfirm(String title, String message, String confirmText, String cancelText, FragmentManager fragmentManager) {
        // Not cancelable, and there is no third button because its text is empty.
        show(title, message, confirmText, cancelText, "", fragmentManager, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        // 20 dp in pixels: at density 3 the padding is 60 px, and 30 px at the bottom.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageView);

        LinearLayout inline = new LinearLayout(context);
        inline.setOrientation(LinearLayout.HORIZONTAL);
        inline.setGravity(Gravity.END);
        // With END gravity and this add order, the first button ends up rightmost and the third
        // leftmost. The inline codes are 0, 2 and 1 and the stacked ones 3, 5 and 4, so each copy
        // of a button sends a distinct code.
        Button inlineThird = addButton(inline, thirdText, 1);
        Button inlineSecond = addButton(inline, secondText, 2);
        Button inlineFirst = addButton(inline, firstText, 0);
        inlineButtons = inline;
        root.addView(inline);

        LinearLayout stacked = new LinearLayout(context);
        stacked.setOrientation(LinearLayout.VERTICAL);
        // Hidden at first, while the inline row is shown.
        stacked.setVisibility(View.GONE);
        stackedFirstButton = addButton(stacked, firstText, 3);
        stackedSecondButton = addButton(stacked, secondText, 5);
        stackedThirdButton = addButton(stacked, thirdText, 4);
        stackedButtons = stacked;
        root.addView(stacked);

        // After layout, a label that had to be cut switches the dialog to the stacked buttons.
        for (Button button : new Button[]{inlineFirst, inlineSecond, inlineThird}) {
            if (button.getVisibility() == View.VISIBLE) {
                // Posting defers the check until the button has been laid out and has its width.
                // Hidden buttons are skipped.
                button.post(new TaskRunner(26, button, this));
            }
        }
        return root;
    }

    private Button addButton(LinearLayout parent, String text, int action) {
        Button button = new Button(parent.getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        // A label too long for one line is cut with an ellipsis instead of wrapping.
        button.setSingleLine(true);
        button.setEllipsize(TextUtils.TruncateAt.END);
        // GONE rather than INVISIBLE, so an absent button takes no space in either row.
        button.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new NoticeClickListener(this, action));
        parent.addView(button);
        return button;
    }
}
