/*
 * Drives a bookcase item's reading-state choice. Type 0 builds a dialog with unread, read,
 * complete and cancel options, shows it and stores it as the adapter's confirm dialog. Unread and
 * complete go to BookItemMenuClickListener codes 12 and 13, read goes to a type-1 instance of this
 * class and cancel goes to ItemClickListener code 2. Type 1 closes both dialogs and marks the book
 * as read unless its state label already shows the read string.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldenor.prisaria.R;
import shelf.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class ReadingStateClickListener implements View.OnClickListener {
   // 0 shows the reading state dialog, 1 marks the book as read
   public final int type;
   public final MyContentItemsAdapter adapter;
   public final int position;
   public final TextView stateText;

   /**
    * The two constructors take the same arguments in a different order, and that order alone
    * chooses the type: position before stateText gives 0.
    */
   public ReadingStateClickListener(MyContentItemsAdapter adapter, int position, TextView stateText) {
      this.type = 0;
      this.adapter = adapter;
      this.position = position;
      this.stateText = stateText;
   }

   /**
    * stateText before position gives type 1, the read action.
    */
   public ReadingStateClickListener(MyContentItemsAdapter adapter, TextView stateText, int position) {
      this.type = 1;
      this.adapter = adapter;
      this.stateText = stateText;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch (this.type) {
      case 0: {
         MyContentItemsAdapter adapter = this.adapter;
         Context context = adapter.getContext();
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         View stateView = View.inflate(context, R.layout.change_reading_state, null);
         stateView.setBackgroundResource(com.example.pubushow.R.drawable.comment_ans_bg);
         TextView unreadView = (TextView) stateView.findViewById(R.id.tv_unread);
         TextView readView = (TextView) stateView.findViewById(R.id.tv_read);
         TextView completeView = (TextView) stateView.findViewById(R.id.tv_reading_complete);
         TextView cancelView = (TextView) stateView.findViewById(R.id.tv_cancel);
         int position = this.position;
         unreadView.setOnClickListener(new BookItemMenuClickListener(adapter, position, 12));
         // The same stateText is passed on, so the read action can compare the item's current
         // label.
         readView.setOnClickListener(new ReadingStateClickListener(adapter, this.stateText, position));
         completeView.setOnClickListener(new BookItemMenuClickListener(adapter, position, 13));
         cancelView.setOnClickListener(new ItemClickListener(adapter, 2));
         builder.setView(stateView);
         builder.setCancelable(true);
         AlertDialog dialog = builder.create();
         dialog.show();
         // The dialog is stored so the unread, read and complete handlers can close it through
         // getConfirmDialog.
         adapter.setConfirmDialog(dialog);
         return;
      }
      default: {
         MyContentItemsAdapter adapter = this.adapter;
         Dialog confirmDialog = adapter.getConfirmDialog();
         if (confirmDialog != null) {
            confirmDialog.dismiss();
         }

         Dialog moreActionDialog = adapter.getMoreActionDialog();
         if (moreActionDialog != null) {
            moreActionDialog.dismiss();
         }

         // only change the state when the book is not already marked as read
         if (!Intrinsics.areEqual(this.stateText.getText(), adapter.getContext().getString(com.caldenor.library.R.string.read))) {
            adapter.changeReadingState(this.position, MyContentItemsAdapter.ReadingState.READ);
         }

         return;
      }
      }
   }
}
