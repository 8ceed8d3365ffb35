/*
 * Kotlin function callback that always returns Unit after updating a screen chosen by mode. Mode 0
 * posts an element detail to the book-detail screen on the UI thread. Any other mode appends one
 * description line per permitted channel to the member-center due-date text. The stored activity
 * must be the subclass the mode expects or the cast throws.
 */
package com.caldenor.prisaria;

import android.content.Context;

import app.constraints.DispatchRunnable;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.network.beans.MoreChannelListDetail;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChannelInfoCallback implements Function1 {
  public final int mode;
  public final BasePubuActivity activity;

  public ChannelInfoCallback(BasePubuActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object value) {
    Unit unit = Unit.INSTANCE;
    switch (mode){
      case 0:
        ElementDetail detail = (ElementDetail) value;
        int DEFAULT_TYPE = BookDetailActivity.defaultType;
        BookDetailActivity activity = (BookDetailActivity) this.activity;
        activity.runOnUiThread(new DispatchRunnable(2, activity, detail));
        return unit;

      default:
        ArrayList listDetail = (ArrayList) value;
        MemberCenterActivity activity1 = (MemberCenterActivity) this.activity;
        String text = activity1.dueDateView.getText().toString();
        // With a null or empty list, the current text is set back unchanged.
        if (listDetail != null && !listDetail.isEmpty()) {
          Context ctx = activity1.context;
          boolean subChannelEnabled = activity1.subChannelEnabled;
          StringBuilder sb = new StringBuilder(text);
          if (!listDetail.isEmpty()) {

            for (MoreChannelListDetail channel : (ArrayList<MoreChannelListDetail>) listDetail) {
              // Only permitted channels count, and a line is appended only when subChannelEnabled
              // is set. The template gets the channel's Chinese name, then its date. For example,
              // two permitted channels add two newline-led lines after the existing text.
              if ((channel).isChannelPermission()) {
                String chDate = (channel).getDate();
                String template = ctx.getString(R.string.MemberCenterChannelDescription);
                String desc = String.format(template, new Object[]{(channel).getChannelListDetail().getChineseName(), chDate});
                if (subChannelEnabled) {
                  sb.append("\n");
                  sb.append(desc);
                }
              }
            }

            text = sb.toString();
          }
        }

        activity1.dueDateView.setText(text);
        return unit;
    }

  }
}
