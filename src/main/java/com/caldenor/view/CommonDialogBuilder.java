/*
 * Builds a white-backed AlertDialog around one inflated template, with helpers that fill its
 * title, message, extra content and up to three buttons. The AlertDialog is created once in the
 * constructor, so the helpers change views already inside it rather than building a new one. All
 * buttons share one highlight touch listener and are wired through DialogButtonListener, which
 * dismisses the dialog before running the caller's listener.
 */
package com.caldenor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenor.library.R;

public class CommonDialogBuilder
  extends AlertDialog.Builder
{
  /**
   * Type 0 pressed-state tint; one instance is shared by all three buttons.
   */
  public BackgroundTouchListener touchListener;
  public View contentView;
  public AlertDialog dialog;
  
  public CommonDialogBuilder(Context context)
  {
    super(context);
    this.touchListener = new BackgroundTouchListener(0);
    LayoutInflater inflater = LayoutInflater.from(context);
    int layoutId = R.layout.pubu_dialog_template;
    
    // The view is inflated without a parent and handed over with setView before create(), so the
    // dialog built here owns this view tree.
    this.contentView = inflater.inflate(layoutId, null, false);
    setView(this.contentView);
    // This runs the create() override below, which reads the title's visibility as the template
    // first lays it out, before any showTitle call.
    this.dialog = create();
    this.dialog.getWindow().setBackgroundDrawableResource(R.drawable.white);
  }
  
  public final void addContent(View content)
  {
    // Null is ignored. Reveals the divider and the content container, then appends the view; each
    // call adds another child to the same RelativeLayout.
    if (content != null)
    {
      View lineViewTop = this.contentView.findViewById(R.id.lineViewTop);
      lineViewTop.setVisibility(View.VISIBLE);
      RelativeLayout contentContainer = (RelativeLayout)this.contentView.findViewById(R.id.dialog_content);
      contentContainer.setVisibility(View.VISIBLE);
      contentContainer.addView(content);
    }
  }
  
  public final void addContentWithoutPadding(View content)
  {
    if (content != null)
    {
      View lineViewTop = this.contentView.findViewById(R.id.lineViewTop);
      lineViewTop.setVisibility(View.VISIBLE);
      RelativeLayout contentContainer = (RelativeLayout)this.contentView.findViewById(R.id.dialog_content);
      contentContainer.setVisibility(View.VISIBLE);
      // The padding is cleared on the shared container, so it also stays zero for any later
      // addContent call.
      contentContainer.setPadding(0, 0, 0, 0);
      
      contentContainer.addView(content);
    }
  }
  
  public final void showTitle(String event_props)
  {
    // Null and the empty string both hide the title and its divider; any other text shows both. A
    // LocaleTextView title gets its smaller overflow text size before the text is set.
    if (event_props != null) {
      if (!event_props.equals(""))
      {
        View sharerLink = this.contentView.findViewById(R.id.txtTitle);
        if ((sharerLink instanceof LocaleTextView)) {
          sharerLink = this.contentView.findViewById(R.id.txtTitle);
          ((LocaleTextView)sharerLink).setSmallTextSizeWithOverFlowed();
        }
        int ele = R.id.txtTitle;
        ((TextView)this.contentView.findViewById(ele)).setText(event_props);
        this.contentView.findViewById(ele).setVisibility(View.VISIBLE);
        this.contentView.findViewById(R.id.lineViewTop).setVisibility(View.VISIBLE);
      }
      else
      {
        this.contentView.findViewById(R.id.txtTitle).setVisibility(View.GONE);
        this.contentView.findViewById(R.id.lineViewTop).setVisibility(View.GONE);
      }
    }
    else
    {
      this.contentView.findViewById(R.id.txtTitle).setVisibility(View.GONE);
      this.contentView.findViewById(R.id.lineViewTop).setVisibility(View.GONE);
    }
  }

  public final void showMessage(String msg)
  {
    // Null leaves the message view as it is, so a message shown earlier is not hidden.
    if (msg != null)
    {
      ((TextView)this.contentView.findViewById(R.id.txtMessage)).setText(msg);
      this.contentView.findViewById(R.id.txtMessage).setVisibility(View.VISIBLE);
    }
  }
  
  public final void showOkButton(String text, View.OnClickListener listener)
  {
    // Any non-null text reveals the shared button row and this button; null hides only this button
    // and leaves the row as it was. The type passed (0 here, 2 for other, 1 for cancel) does not
    // change what DialogButtonListener does.
    if (text != null)
    {
      this.contentView.findViewById(R.id.buttonView).setVisibility(View.VISIBLE);
      this.contentView.findViewById(R.id.txtOK).setVisibility(View.VISIBLE);
      TextView txtOK = (TextView)this.contentView.findViewById(R.id.txtOK);
      txtOK.setText(text);
      txtOK.setOnTouchListener(this.touchListener);
      txtOK.setOnClickListener(new DialogButtonListener(this, listener, 0));
    }
    else
    {
      this.contentView.findViewById(R.id.txtOK).setVisibility(View.GONE);
    }
  }
  
  public final void showOtherButton(String text, View.OnClickListener listener)
  {
    if (text != null)
    {
      this.contentView.findViewById(R.id.buttonView).setVisibility(View.VISIBLE);
      this.contentView.findViewById(R.id.txtOther).setVisibility(View.VISIBLE);
      TextView txtOK = (TextView)this.contentView.findViewById(R.id.txtOther);
      txtOK.setText(text);
      txtOK.setOnTouchListener(this.touchListener);
      txtOK.setOnClickListener(new DialogButtonListener(this, listener, 2));
    }
    else
    {
      this.contentView.findViewById(R.id.txtOther).setVisibility(View.GONE);
    }
  }
  
  public final void showCancelButton(String text, View.OnClickListener listener)
  {
    if (text != null)
    {
      this.contentView.findViewById(R.id.buttonView).setVisibility(View.VISIBLE);
      this.contentView.findViewById(R.id.txtCancel).setVisibility(View.VISIBLE);
      TextView txtOK = (TextView)this.contentView.findViewById(R.id.txtCancel);
      txtOK.setText(text);
      txtOK.setOnTouchListener(this.touchListener);
      txtOK.setOnClickListener(new DialogButtonListener(this, listener, 1));
    }
    else
    {
      this.contentView.findViewById(R.id.txtCancel).setVisibility(View.GONE);
    }
  }
  
  @Override
  public final AlertDialog create()
  {
    // Hides the divider when the title is GONE at build time; showTitle later sets both views
    // itself.
    if (this.contentView.findViewById(R.id.txtTitle).getVisibility() == View.GONE) {
      this.contentView.findViewById(R.id.lineViewTop).setVisibility(View.GONE);
    }
    return super.create();
  }
  
  /**
   * lineViewTop is cast to a ProgressBar, so the layout must use one for that id. While loading,
   * the button row goes INVISIBLE and keeps its space. setLoading(false) makes the row VISIBLE
   * even if no button was ever shown.
   */
  public final void setLoading(boolean isLoading)
  {
    ((ProgressBar)this.contentView.findViewById(R.id.lineViewTop)).setIndeterminate(isLoading);
    if (isLoading)
    {
      this.contentView.findViewById(R.id.buttonView).setVisibility(View.INVISIBLE);
    }
    else
    {
      this.contentView.findViewById(R.id.buttonView).setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Does not use themeResId and builds no view or dialog. contentView and dialog therefore start
   * null, and every helper above reads contentView.
   */
  public CommonDialogBuilder(Context context, int themeResId)
  {
    super(context);
  }
}
