/*
 * A dialog fragment that shows a title and a message, with an OK button that dismisses it. The
 * caller must set the public title and message fields before the view is created, because
 * onCreateView copies them into the text views only once; changing them later does not update the
 * display. Both onAttach overloads store the host as context.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class DigestSubscribeDialog extends DialogFragment {
    public Context context;
    public String message;
    public TextView messageView;
    public TextView okButton;
    public String title;
    public TextView titleView;

    public DigestSubscribeDialog() {
    }

    /**
     * The int argument is ignored, so this behaves the same as the no-argument constructor.
     */
    public DigestSubscribeDialog(int i) {
    }

    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_digest_subscribe_dialog, container);
        this.okButton = (TextView) view.findViewById(R.id.btnOK);
        this.okButton.setVisibility(View.VISIBLE);
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        this.titleView = (TextView) view.findViewById(R.id.txtTitle);
        this.messageView = (TextView) view.findViewById(R.id.txtMessage);
        // OK only dismisses the dialog; no result is passed back to the caller.
        this.okButton.setOnClickListener(v -> dismiss());
        TextView txtTitle = this.titleView;
        TextView txtMessage = this.messageView;
        txtTitle.setText(this.title);
        txtTitle.setVisibility(View.VISIBLE);
        txtMessage.setText(this.message);
        txtMessage.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
