/*
 * Text watcher for the bug-report form that refreshes the send state after every edit. The mode
 * tells which field it is attached to. However, every mode runs the same updateSendState call, and
 * the before and during callbacks do nothing. As a result, the send state is updated only once
 * each edit has been applied.
 */
package com.caldenor.prisaria;

import android.text.Editable;
import android.text.TextWatcher;

public final class ReportTextWatcher implements TextWatcher {
  /**
   * All branches run the same code, so any int gives the same behaviour.
   */
  public final int mode;
  public final BugReportActivity activity;

  public ReportTextWatcher(BugReportActivity activity, int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
  }

  private final void beforeFirstFieldChanged(int start, int before, int count, CharSequence text) {}

  private final void beforeSecondFieldChanged(int start, int before, int count, CharSequence text) {}

  private final void beforeThirdFieldChanged(int start, int before, int count, CharSequence text) {}

  private final void onFirstFieldChanged(int start, int before, int count, CharSequence text) {}

  private final void onSecondFieldChanged(int start, int before, int count, CharSequence text) {}

  private final void onThirdFieldChanged(int start, int before, int count, CharSequence text) {}

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int before, int count) {
    switch(mode) {
      case 0:

        break ;

      case 1:

        break ;

      default:

        break ;
    }
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {
    switch (mode){
      case 0:

        break;

      case 1:

        break;

      default:

        break;

    }

  }

  @Override
  public final void afterTextChanged(Editable editable) {
    BugReportActivity activity = this.activity;
    int none;
    switch (mode) {
      case 0:


        none = BugReportActivity.resultNone;
        activity.updateSendState();
        break ;
      case 1:



        none = BugReportActivity.resultNone;
        activity.updateSendState();

        break;
      default:


        none = BugReportActivity.resultNone;
        activity.updateSendState();


        break ;
    }

  }
}
