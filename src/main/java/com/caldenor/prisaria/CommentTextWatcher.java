/*
 * Recolors the send-comment label whenever the comment box changes: one color while the box is
 * empty and white once it holds text.
 */
package com.caldenor.prisaria;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.log.DebugUtils;


import java.util.Objects;

public final class CommentTextWatcher implements TextWatcher {
   public final CommentPostActivity activity;

   public CommentTextWatcher(CommentPostActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      CommentPostActivity postActivity = this.activity;
      Objects.toString(postActivity.postContent.getText());
      DebugUtils.ensureReady();
      // Length is read from the edit box itself rather than the passed editable; after the change
      // both hold the same text.
      if (postActivity.postContent.length() == 0) {
         ((TextView) postActivity.findViewById(R.id.txtSendComment)).setTextColor(Color.parseColor("#FFC266"));
      } else {
         ((TextView) postActivity.findViewById(R.id.txtSendComment)).setTextColor(Color.parseColor("#FFFFFF"));
      }

   }

   /**
    * Only the final text matters, so the before and during callbacks do nothing.
    */
   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
