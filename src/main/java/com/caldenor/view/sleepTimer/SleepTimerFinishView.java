/*
 * Shows the view offered when a sleep timer ends, with close, extend and reset buttons. The
 * one-argument constructor inflates the layout, looks up the three buttons, fills the extend label
 * from a format string resource with the value 30, and attaches a click listener to each. The
 * AttributeSet constructors skip all of this, so their button fields stay null unless set through
 * the setters.
 */
package com.caldenor.view.sleepTimer;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldenor.library.R;

import java.util.Arrays;

import oh.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class SleepTimerFinishView extends ConstraintLayout {
   public static final int STABILITY = 0;
   public TextView btnExtend;
   public ImageButton btnClose;
   public TextView btnReset;

   public SleepTimerFinishView(Context context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      View.inflate(this.getContext(), R.layout.sleep_timer_finish_view, this);
      this.btnClose = this.findViewById(R.id.btn_close);
      this.btnExtend = this.findViewById(R.id.btn_extend);
      this.btnReset = this.findViewById(R.id.btn_reset);
      // This stays null when the context or its resources are missing, and then the label from the
      // layout is left unchanged.
      String extendText = null;
      Context viewContext = this.getContext();
      if (viewContext != null) {
         Resources resources = viewContext.getResources();
         if (resources != null) {
            extendText = resources.getString(R.string.extendXMinutes);
         }
      }

      if (extendText != null) {
         TextView extendButton = this.btnExtend;
         if (extendButton != null) {
            // Substitutes "30" into the resource's first placeholder; String.format ignores the
            // extra argument if the string has none.
            extendButton.setText(String.format(extendText, Arrays.copyOf(new Object[]{"30"}, 1)));
         }
      }

      ImageButton closeButton = this.btnClose;
      if (closeButton != null) {
         // The three buttons share the ItemClickListener class and differ only by the integer
         // passed: 0 for close, 1 for extend, 2 for reset.
         closeButton.setOnClickListener(new ItemClickListener(this, 0));
      }

      TextView textButton = this.btnExtend;
      if (textButton != null) {
         textButton.setOnClickListener(new ItemClickListener(this, 1));
      }

      textButton = this.btnReset;
      if (textButton != null) {
         textButton.setOnClickListener(new ItemClickListener(this, 2));
      }

   }

   public final ImageButton getBtnClose() {
      return this.btnClose;
   }

   public final TextView getBtnExtend() {
      return this.btnExtend;
   }

   public final TextView getBtnReset() {
      return this.btnReset;
   }

   /**
    * The setters only replace the reference; a button set here gets no click listener or label
    * from this class.
    */
   public final void setBtnClose(ImageButton btnClose) {
      this.btnClose = btnClose;
   }

   public final void setBtnExtend(TextView btnExtend) {
      this.btnExtend = btnExtend;
   }

   public final void setBtnReset(TextView btnReset) {
      this.btnReset = btnReset;
   }

   /**
    * Neither of these constructors inflates the layout or finds the buttons, so the getters return
    * null until the setters are used.
    */
   public SleepTimerFinishView(Context context, AttributeSet attrs) {
      super(context, attrs);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
   }

   public SleepTimerFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
   }
}
