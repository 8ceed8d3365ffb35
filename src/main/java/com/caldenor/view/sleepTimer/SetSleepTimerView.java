/*
 * Shows a list of sleep-timer choices in a RecyclerView inside an inflated ConstraintLayout. The
 * one-argument constructor inflates the layout, builds the option list with buildTimerData, then
 * calls setupViews, which hands the list to a TimerOptionAdapter. The order matters because the
 * adapter gets whatever list the field holds at that moment. On extra-large screens setupViews
 * also narrows the content area to a fixed width, while the AttributeSet constructors only set
 * field defaults.
 */
package com.caldenor.view.sleepTimer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtils;

import com.caldenor.prisaria.ViewClickListener;
import com.caldenor.library.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import oh.ActionClickListener;
import timer.TimerOptionAdapter;

import app.analytics.SleepTimerOption;

import kotlin.jvm.internal.Intrinsics;

public final class SetSleepTimerView extends ConstraintLayout {
   public static final int STABILITY = 0;
   public ConstraintLayout contentLayout;
   public TimerOptionAdapter adapter;
   public RecyclerView sleepTimerRecycler;
   public boolean addEndOfChapter;
   /**
    * These are the adapter's rows; each entry pairs a row kind number with an option or null.
    * buildTimerData and setSleepTimerData replace the list object rather than clearing it.
    */
   public ArrayList sleepTimerData;

   public SetSleepTimerView(Context context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      this.sleepTimerData = new ArrayList();
      this.addEndOfChapter = true;
      View.inflate(this.getContext(), R.layout.set_sleep_timer_view, this);
      // The list is built before setupViews so the adapter receives the filled list, not the empty
      // one assigned above.
      this.buildTimerData(this.addEndOfChapter, false);
      this.setupViews();
   }

   public final ArrayList<ActionClickListener> getSleepTimerData() {
      return this.sleepTimerData;
   }

   public final void setupViews() {
      this.sleepTimerRecycler = this.findViewById(R.id.rc_sleep_timer);
      RecyclerView recycler = this.sleepTimerRecycler;
      if (recycler != null) {
         recycler.setLayoutManager(new LinearLayoutManager(this.getContext()));
      }

      Context context = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "context");
      TimerOptionAdapter timerAdapter = new TimerOptionAdapter(context, this.sleepTimerData, new ViewClickListener(this, 24));
      this.adapter = timerAdapter;
      RecyclerView timerRecycler = this.sleepTimerRecycler;
      if (timerRecycler != null) {
         timerRecycler.setAdapter(timerAdapter);
      }

      this.contentLayout = this.findViewById(R.id.cl_content);
      if (AppUtils.isXLarge(this.getContext())) {
         ConstraintLayout content = this.contentLayout;
         ViewGroup.LayoutParams layoutParams;
         if (content != null) {
            layoutParams = content.getLayoutParams();
         } else {
            layoutParams = null;
         }

         if (layoutParams != null) {
            // Limit the content width to 450dp on large screens
            float width = 450;
            float density = this.getContext().getResources().getDisplayMetrics().density;
            // Converts dp to pixels, rounding to the nearest pixel: at density 2.625, 450 * 2.625
            // + 0.5 = 1181.75, which the cast cuts to 1181 px.
            layoutParams.width = (int)(width * density + 0.5F);
         }
      }

   }

   public final void buildTimerData(boolean addEndOfChapter, boolean addFooter) {
      // The list starts with nine entries: eight kind-1 option rows from OFF to CUSTOM, then one
      // kind-2 entry with no option.
      ArrayList list = CollectionsKt.arrayListOf((new ActionClickListener[]{new ActionClickListener(1, SleepTimerOption.OFF), new ActionClickListener(1, SleepTimerOption.FIVE_MINS), new ActionClickListener(1, SleepTimerOption.TEN_MINS), new ActionClickListener(1, SleepTimerOption.FIFTEEN_MINS), new ActionClickListener(1, SleepTimerOption.THIRTY_MINS), new ActionClickListener(1, SleepTimerOption.FORTY_FIVE_MINS), new ActionClickListener(1, SleepTimerOption.ONE_HOUR), new ActionClickListener(1, SleepTimerOption.CUSTOM), new ActionClickListener(2, (SleepTimerOption)null)}));
      this.sleepTimerData = list;
      if (addEndOfChapter) {
         ArrayList data = this.sleepTimerData;
         int size = data.size();
         // Inserting at size - 2 is index 7 of the nine entries, so END_OF_CHAPTER lands after
         // ONE_HOUR and before CUSTOM, pushing CUSTOM to 8 and the kind-2 entry to 9.
         data.add(size - 2, new ActionClickListener(1, SleepTimerOption.END_OF_CHAPTER));
      }

      if (addFooter) {
         // The kind-3 entry always goes last, after any end-of-chapter insert.
         this.sleepTimerData.add(new ActionClickListener(3, (SleepTimerOption)null));
      }

   }

   /**
    * This only stores the flag and rebuilds nothing; the shown code reads it only in the
    * one-argument constructor, where it is always true.
    */
   public final void setAddEndOfChapter(boolean addEndOfChapter) {
      this.addEndOfChapter = addEndOfChapter;
   }

   public final void setSleepTimerData(ArrayList<ActionClickListener> sleepTimerData) {
      Intrinsics.checkNotNullParameter(sleepTimerData, "<set-?>");
      this.sleepTimerData = sleepTimerData;
   }

   /**
    * This constructor inflates nothing and builds no list, so sleepTimerData stays empty and the
    * view fields stay null until buildTimerData and setupViews are called.
    */
   public SetSleepTimerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
      this.sleepTimerData = new ArrayList();
      this.addEndOfChapter = true;
   }

   public SetSleepTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
      this.sleepTimerData = new ArrayList();
      this.addEndOfChapter = true;
   }

   /**
    * Runs only the superclass setup: no layout is inflated and no list is built.
    */
   public SetSleepTimerView(Context context, int defaultsMask) {
      super(context);
   }
}
