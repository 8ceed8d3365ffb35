/*
 * Toggles one combo item's checkbox on the book detail screen when its view is clicked. The view's
 * tag is the key into the activity's combo view map and combo selection map. Turning an item on is
 * capped by the book's combo choose count; at the cap a message dialog is shown instead and stored
 * on the activity.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.caldenor.view.CommonDialogBuilder;

import java.util.Map;

public final class BookChooseClickListener implements View.OnClickListener {
   public final BookDetailActivity activity;

   public BookChooseClickListener(BookDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      String tag = view.getTag().toString();
      BookDetailActivity detailActivity = this.activity;
      ImageView checkBox = (ImageView) ((ViewGroup) detailActivity.comboViewMap.get(tag)).findViewById(R.id.imgChkBox);
      // Unchecking is never limited, so a checked item is always turned off and the count text
      // refreshed.
      if ((Boolean) detailActivity.comboSelectionMap.get(tag)) {
         detailActivity.comboSelectionMap.put(tag, Boolean.FALSE);
         checkBox.setImageResource(R.drawable.icon_checkbox_off);
         detailActivity.updateComboCountText();
      } else {
         int checkedCount = 0;

         // Counts the items currently checked, across all tags, not only this one.
         for (Object entry : detailActivity.comboSelectionMap.entrySet()) {
            if ((Boolean) ((Map.Entry) entry).getValue()) {
               ++checkedCount;
            }
         }

         // Example: with a choose count of 3 and 3 items already checked, 3 < 3 fails and the
         // combo-full dialog appears instead of checking.
         if (checkedCount < Integer.parseInt(detailActivity.bookDetail.getComboChooseCount())) {
            detailActivity.comboSelectionMap.put(tag, Boolean.TRUE);
            checkBox.setImageResource(R.drawable.icon_checkbox_on);
            detailActivity.updateComboCountText();
         } else {
            CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(detailActivity.activity);
            dialogBuilder.showMessage(detailActivity.getString(R.string.alert_combo_full));
            dialogBuilder.showOkButton(detailActivity.getString(R.string.OK), new androidx.appcompat.app.d_2(this, 16));
            detailActivity.comboFullDialog = dialogBuilder.show();
         }
      }

   }
}
