/*
 * A dialog fragment that asks for an email address, with subscription and privacy checkboxes,
 * continue and close buttons, and a sliding drawer. onViewCreated binds the views and routes their
 * clicks through EmailDialogClickListener modes 0 to 2. One CheckBoxChangeListener mirrors both
 * checkboxes into the public subscribeNews and privacyAccepted fields that the continue handler
 * reads. The method also builds the terms-and-privacy line, whose two phrases are tied to
 * LinkClickableSpan handlers.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;

import com.caldenor.prisaria.R;

import app.support.LinkSpan;
import app.support.TextHelper;

import java.util.ArrayList;
import java.util.Arrays;

public final class EmailInputDialog extends AppCompatDialogFragment {

    public AppCompatImageView closeButton;
    public Button continueButton;
    public EditText emailInput;
    public CheckBox subscribeCheckBox, privacyCheckBox ;
    public RelativeLayout slidingCloseButton;
    public TextView infoText;
    public SlidingDrawer slidingDrawer;
    /**
     * Kept in sync by checkBoxListener and read when continue is clicked.
     */
    public boolean subscribeNews;
    /**
     * The initial true is overwritten in onViewCreated with the checkbox's state, so the layout's
     * initial check decides it.
     */
    public boolean privacyAccepted = true;
    public final CheckBoxChangeListener checkBoxListener = new CheckBoxChangeListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the standard dialog frame; the look comes from the inputEmailDialog
        // theme.
        setStyle(STYLE_NO_FRAME, R.style.inputEmailDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches the view to container when container is non-null.
        return inflater.inflate(R.layout.fragment_fb_add_mailto_dialog, container);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View findViewById = view.findViewById(R.id.button_close);
        closeButton = (AppCompatImageView) findViewById;

        findViewById = view.findViewById(R.id.input_email);
        emailInput = (EditText) findViewById;

        findViewById = view.findViewById(R.id.checkBox_subscribe_news);
        subscribeCheckBox = (CheckBox) findViewById;

        findViewById = view.findViewById(R.id.checkBox_privacy_policy);
        privacyCheckBox = (CheckBox) findViewById;

        findViewById = view.findViewById(R.id.button_continue);
        continueButton = (Button) findViewById;

        findViewById = view.findViewById(com.caldenor.library.R.id.slidingDrawer);
        slidingDrawer = (SlidingDrawer) findViewById;

        findViewById = view.findViewById(com.caldenor.library.R.id.btnClose);
        slidingCloseButton = (RelativeLayout) findViewById;

        findViewById = view.findViewById(com.caldenor.library.R.id.txtSlidingTitle);

        findViewById = view.findViewById(com.caldenor.library.R.id.slidingContent);

        findViewById = view.findViewById(R.id.slidingScroll);

        findViewById = view.findViewById(com.example.pubushow.R.id.txtInfoAll);
        infoText = (TextView) findViewById;

        RelativeLayout slidingClose = slidingCloseButton;
        // The mode numbers select EmailDialogClickListener's branches: 1 closes the drawer, 2
        // submits, and 0 closes the dialog.
        slidingClose.setOnClickListener(new EmailDialogClickListener(this, 1));

        Button continueBtn = continueButton;
        continueBtn.setOnClickListener(new EmailDialogClickListener(this, 2));

        AppCompatImageView closeBtn = closeButton;
        closeBtn.setOnClickListener(new EmailDialogClickListener(this, 0));

        CheckBox privacyBox = privacyCheckBox;
        privacyBox.setOnCheckedChangeListener(checkBoxListener);

        CheckBox subscribeBox = subscribeCheckBox;
        subscribeBox.setOnCheckedChangeListener(checkBoxListener);

        // The listener does not fire for the state already set, so the initial states are read
        // explicitly; without this the fields would keep their defaults.
        CheckBox privacyState = privacyCheckBox;
        privacyAccepted = privacyState.isChecked();

        CheckBox subscribeState = subscribeCheckBox;
        subscribeNews = subscribeState.isChecked();

        String termsString = getResources().getString(com.caldenor.library.R.string.TermofUse);
        String privacyString = getResources().getString(com.example.pubushow.R.string.Privacy);

        // Each LinkSpan pairs a string resource id, stored in position, with a click span: mode 0
        // opens the terms page and mode 1 the privacy page.
        ArrayList linkSpanArrayList = new ArrayList();
        LinkSpan linkSpan1 = new LinkSpan();
        linkSpan1.position = com.caldenor.library.R.string.TermofUse;
        linkSpan1.clickSpan = new LinkClickableSpan(this, 0);
        linkSpanArrayList.add(linkSpan1);

        LinkSpan linkSpan2 = new LinkSpan();
        linkSpan2.position = com.example.pubushow.R.string.Privacy;
        linkSpan2.clickSpan = new LinkClickableSpan(this, 1);
        linkSpanArrayList.add(linkSpan2);

        String termsOfUserAndPrivacyFormat = getString(com.caldenor.library.R.string.termsOfUseAndPrivacyFormat);

        // Fills the format with the two phrases in order: terms first, then privacy. Arrays.copyOf
        // with length 2 only makes a same-length copy for the varargs.
        String str = String.format(termsOfUserAndPrivacyFormat, Arrays.copyOf(new Object[]{getString(com.caldenor.library.R.string.TermofUse), getString(com.example.pubushow.R.string.Privacy)}, 2));
        Context context = getContext();
        TextView textView = infoText;
        textView.setText(str);

        // The two LinkSpans go to TextHelper.highlightKeywords along with a dark-gray base colour
        // and an orange highlight colour.
        TextHelper.highlightKeywords(context, textView, com.caldenor.library.R.color.dark_gray, R.color.txt_orange, linkSpanArrayList);
    }
}
