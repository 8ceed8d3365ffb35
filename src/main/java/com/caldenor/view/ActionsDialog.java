/*
 * Builds the same white-backed AlertDialog as CommonDialogBuilder but with the actions-on-top
 * layout. The superclass constructor first builds its template dialog, then this replaces
 * contentView and dialog, so the inherited helpers search the new layout.
 */
package com.caldenor.view;

import android.view.LayoutInflater;
import android.view.View;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.library.R;

public final class ActionsDialog extends CommonDialogBuilder
{
  public ActionsDialog(BaseThemeActivity activity)
  {
    super(activity);
    LayoutInflater inflater = LayoutInflater.from(activity);
    int layoutId = R.layout.pubu_dialog_template_actions_ontop;
    View view = inflater.inflate(layoutId, null);
    this.contentView = view;
    
    setView(this.contentView);
    this.dialog = create();
    this.dialog.getWindow().setBackgroundDrawableResource(R.drawable.white);
  }
}
