/*
 * Offline notice view. Every constructor inflates the unconnect_view layout into this
 * RelativeLayout, sets the no-network title and keeps the message and reload text views, which
 * setReloadListener then uses to attach a click action.
 */
package com.caldenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenor.library.R;

public class UnconnectView
  extends RelativeLayout
{
  public TextView contentText;
  public TextView reloadButton;
  
  public UnconnectView(Context context)
  {
    super(context);
    initViews();
  }
  
  public UnconnectView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews();
  }
  
  public UnconnectView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initViews();
  }
  
  public final void initViews()
  {
    inflate(getContext(), R.layout.unconnect_view, this);
    RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.rl_unconnect_view);
    ((TextView)findViewById(R.id.tv_title)).setText(getResources().getString(R.string.dialog_nonetwork_title));
    this.contentText = ((TextView)findViewById(R.id.tv_content));
    this.reloadButton = ((TextView)findViewById(R.id.btn_reload));
  }
  
  @Override
  public final void onFinishInflate()
  {
    super.onFinishInflate();
    // initViews re-runs only when contentText is still unset, so a view a constructor has already
    // set up is not inflated a second time.
    if (this.contentText == null) {
      initViews();
    }
  }
  
  /**
   * reloadButton is null until initViews has run, so this must be called after construction.
   */
  public void setReloadListener(View.OnClickListener listener)
  {
    this.reloadButton.setClickable(true);
    this.reloadButton.setOnClickListener(listener);
  }
}
