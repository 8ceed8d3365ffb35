/*
 * The PDF reader activity. onCreate reads the book from the "BookCaseModel" extra and shows a
 * non-cancelable file-updated dialog that offers a fresh download. resolvePage turns a page number
 * into an index according to mode, and it runs on the menu key and before every touch dispatch.
 * saveProgress stores the current page and a timestamp in the "progress" preferences and updates
 * BookcaseCache. onActivityResult forwards a chosen "GoPage" to pageHandler.
 */
package com.caldenor.segpdf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.Button;

import androidx.appcompat.widget.ListItemClickListener;

import app.util.MultiRoleHolder;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.prisaria.BackgroundTaskRunner;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

import app.marks.DialogHandler;
import app.marks.DownloadStatusHandler;
import app.marks.ExportClickListener;
import app.marks.MenuFadeHandler;
import app.marks.PdfHandler;
import app.marks.PdfLoadTask;
import app.marks.PdfMessageHandler;
import app.marks.ToolbarClickListener;
import app.marks.ViewModeClickListener;

import app.bookcase2.BookcaseCache;
import app.log.DebugUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SegPDFActivity extends BaseThemeActivity {
   public static boolean enabled = true;
   public AlertDialog.Builder dialogBuilder = null;
   public ElementDetail book = null;
   public Button zoomInButton;
   public Button zoomOutButton;
   public Button prevButton;
   public Button nextButton;
   public Animation fadeIn;
   public Animation fadeOut;
   public boolean locked;
   /**
    * Picks the mapping that resolvePage uses. It starts at 1, one index per page.
    */
   public int mode = 1;
   public int currentPage;

   /**
    * One thread, so submitted tasks run one at a time in order.
    */
   public final ExecutorService executor = Executors.newFixedThreadPool(1);
   public AlertDialog updateDialog;

   /**
    * Starts empty. resolvePage and onActivityResult throw IllegalStateException if it holds any
    * element when they check it.
    */
   public final ArrayList pendingItems;

   public final MenuFadeHandler pageNavigator;

   public final PdfMessageHandler saveHandler;

   public final PdfMessageHandler pageHandler;

   public final boolean readOnly;

   public final MultiRoleHolder busyState;

   public SegPDFActivity() {
      new ArrayList();
      pendingItems = new ArrayList();
      dialogBuilder = null;
      busyState = new MultiRoleHolder(26, false);
      locked = false;
      readOnly = false;
      new DialogHandler(this);
      pageNavigator = new MenuFadeHandler(this);
      new PdfMessageHandler(this, 4);
      new PdfHandler(this);
      new BackgroundTaskRunner(this, 27);
      new ToolbarClickListener(this);
      new ViewModeClickListener(this);
      new ArrayList();
      new Handler();
      new PdfLoadTask(this, 0);
      new PdfLoadTask(this, 1);
      new DownloadStatusHandler(this);
      new PdfMessageHandler(this, 0);
      saveHandler = new PdfMessageHandler(this, 1);
      new ListItemClickListener(this, 9);
      pageHandler = new PdfMessageHandler(this, 2);
      new PdfMessageHandler(this, 3);
      new androidx.appcompat.app.MultiActionReceiver(this, 17);
   }

   public static void resolveCurrentPage(SegPDFActivity activity) {
      activity.resolvePage(activity.getPageIndex());
   }

   /**
    * Always returns 0.
    */
   public final int getPageIndex() {
      return 0;
   }

   /**
    * Mode 1 gives page-1, so 5 becomes 4. Mode 2 gives ceil(page/2)-1, so 5 and 6 both become 2.
    * Mode 3 keeps page 1 at 0 and otherwise gives floor(page/2), so 4 and 5 both become 2. Any
    * other mode gives 0.
    */
   public final int resolvePage(int page) {
      int result;
      switch (this.mode) {
         case 1:
            result = page - 1;
            break;
         case 2: {
            Iterator iterator = this.pendingItems.iterator();
            if (iterator.hasNext()) {
               throw new IllegalStateException("Unexpected element: " + iterator.next());
            }
            page = (int)Math.ceil((double)page / 2.0D);
            result = page - 1;
            break;
         }
         case 3: {
            if (page == 1) {
               return page - 1;
            }
            Iterator iterator = this.pendingItems.iterator();
            if (!iterator.hasNext()) {
               result = (int)Math.floor((double)page / 2.0D);
               break;
            }
            throw new IllegalStateException("Unexpected element: " + iterator.next());
         }
         default:
            result = 0;
            break;
      }
      DebugUtils.applyDeviceWorkaround("shopping");
      DebugUtils.applyDeviceWorkaround("shopping");
      return result;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.segpdf_activity);
      DebugUtils.uploadInBackground(this, "user", "SegPDFActivity onCreate");
      book = (ElementDetail)this.getIntent().getSerializableExtra("BookCaseModel");

      //Open the book, but it's been modified
      if (updateDialog == null || !updateDialog.isShowing()) {
         AlertDialog.Builder builder = (new AlertDialog.Builder(this))
                       .setTitle(R.string.app_name)
                       .setMessage(R.string.FileUpdated)
                       .setCancelable(false)
                       .setPositiveButton(R.string.DownloadAgain,
                          new ExportClickListener(this, book));
         updateDialog = builder.show();
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Actions for time ticks, time and timezone changes, battery changes and the app's own
      // "finish_reading" broadcast.
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.TIME_TICK");
      filter.addAction("android.intent.action.TIMEZONE_CHANGED");
      filter.addAction("android.intent.action.TIME_SET");
      filter.addAction("android.intent.action.BATTERY_CHANGED");
      filter.addAction("finish_reading");
   }

   /**
    * Signals saveHandler first, then writes "<identifyId>_MTime" as the "yyyy/MM/dd HH:mm"
    * timestamp and "<identifyId>" as the page number text. Example: id "abc" at page 12 stores
    * "abc" = "12". commit() writes synchronously at the end.
    */
   public final void saveProgress() {
      this.saveHandler.sendEmptyMessage(0);
      SharedPreferences mLastReader = this.getSharedPreferences("progress", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = mLastReader.edit();
      Calendar cal = Calendar.getInstance();
      SimpleDateFormat modifiedDate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
      String now = modifiedDate.format(cal.getTime());
      editor.putString((new StringBuilder()).append(this.book.getIdentifyId()).append("_MTime").toString(), now);
      editor.putString(this.book.getIdentifyId(), (new StringBuilder()).append(this.currentPage).toString());
      this.book.setModified(now);
      BookcaseCache.instance.updateBook(this, this.book, false);
      editor.commit();
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_MENU) {
         DebugUtils.applyDeviceWorkaround("morgan");
         this.resolvePage(this.getPageIndex());
         // Returning true consumes the menu key, so the system's default handling does not run.
         return true;
      }

      return super.onKeyDown(keyCode, event);
   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {

      // An exception from resolvePage, such as its IllegalStateException, is printed, and the
      // event is reported unhandled instead of crashing.
      try {
         this.resolvePage(this.getPageIndex());
         return super.dispatchTouchEvent(event);
      } catch (Exception ec) {
         ec.printStackTrace();
         return false;
      }
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (data != null) {
         if (!this.readOnly) {
            if (data.hasExtra("GoPage")) {
               int newPage = data.getIntExtra("GoPage", 1);
               DebugUtils.applyDeviceWorkaround("toc");
               if (newPage >= 9000) {
                  Iterator iterator = this.pendingItems.iterator();
                  if (iterator.hasNext()) {
                     throw new IllegalStateException("Unexpected element: " + iterator.next());
                  }
               }

               DebugUtils.applyDeviceWorkaround("morgan");


               //Send new page.
               if (newPage != this.getPageIndex()) {
                  // The target page travels as the message's what code.
                  this.pageHandler.sendEmptyMessage(newPage);
               }
            }
         }
      }
   }
}
