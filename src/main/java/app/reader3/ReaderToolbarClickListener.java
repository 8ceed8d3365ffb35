/*
 * Handles toolbar clicks on the reader and on the preview screen, with the action code chosen at
 * construction deciding what a click does. Each constructor leaves either activity or reader null;
 * controller() picks the page controller from whichever is set, and the activity that launches a
 * result screen is chosen the same way. Codes 1 to 3 open search, the thumbnail grid or the table
 * of contents for a result, code 0 closes the preview screen with a result code, and any other
 * code runs the buy-or-open path for the previewed book.
 */
package app.reader3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.caldenor.allreaders.ReaderTocActivity;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.PICGridThumbActivity;
import com.caldenor.quadero.QuadeRoActivity;
import com.caldenor.quadero.QuadeRoPreviewActivity;
import com.caldenor.quadero.ReaderSearchActivity;

import app.base.contracts.PagePreviewController;
import app.bookcase.model.AppState;
import app.book.PagesModel;
import app.util.CartCipherHolder;
import com.caldenor.shopping.ShoppingBean;
import paging.PageType;
import state.PreviewState;
import app.support.AnalyticsTracker;
import app.support.CategoryLookup;

public final class ReaderToolbarClickListener implements View.OnClickListener {

  /**
   * Branch selector for onClick: 0, 1, 2 and 3 have their own cases, and every other value falls
   * through to the default purchase path.
   */
  public final int action;

  public final QuadeRoPreviewActivity activity;

  /** JPGReader's reader, for kinds 1 to 3 of its own toolbar; null on the preview screen. */
  public final QuadeRoActivity reader;

  public ReaderToolbarClickListener(QuadeRoPreviewActivity activity, int i) {
    this.action = i;
    this.activity = activity;
    this.reader = null;
  }

  public ReaderToolbarClickListener(QuadeRoActivity reader, int i) {
    this.action = i;
    this.activity = null;
    this.reader = reader;
  }

  /** The screen's controller, holding its pages: the reader's, or the preview screen's. */
  public final PagePreviewController controller() {
    return reader != null ? reader.pageController : activity.previewController;
  }

  @Override
  public final void onClick(View v) {
    switch (action) {
      case 0:
        {
          Activity a = activity;
          a.setResult(26214);
          a.finish();
          break;
        }
      case 1:
        {
          QuadeRoPreviewActivity activity = this.activity;
          PagePreviewController controller = controller();
          Context context = v.getContext();
          controller.getClass();
          Intent intent = new Intent();
          intent.setClass(context, ReaderSearchActivity.class);
          intent.putExtra("book", ((PagesModel) controller.viewState.model).book);
          // 69905 is also the type value for which SearchResultAdapter shows page numbers and
          // hides titles.
          intent.putExtra("reader_type_key", 69905);
          (reader != null ? reader : activity).startActivityForResult(intent, 2000);
          break;
        }
      case 2:
        {
          QuadeRoPreviewActivity activity2 = this.activity;
          PagePreviewController controller = controller();
          ComponentActivity previewActivity = reader != null ? reader : activity2.previewActivity;
          // The current page comes from the reader's last position, or from the preview screen's
          // currentPage when there is no reader.
          int page = reader != null ? reader.quadeRo.lastPosition : activity2.currentPage;
          controller.getClass();
          Intent intent = new Intent();
          intent.putExtra("thumbs", controller.buildPageList());
          intent.putExtra("book", ((PagesModel) controller.viewState.model).book);
          PreviewState state = controller.viewState;
          int size = ((PagesModel) state.model).pages.size();
          String direction = ((PagesModel) state.model).book.getDirection();
          // The page is clamped against the page count, the page type and the book's direction,
          // then passed through resolvePage to give the nowpage extra.
          int index = controller.clampPage(page, size, (PageType) state.pageType, direction);
          intent.putExtra(
              "nowpage", PagePreviewController.resolvePage((PageType) state.pageType, index, size));
          ComponentActivity host = reader != null ? reader : controller.previewActivity;
          host.getClass();
          // The intent's target is set with previewActivity as its context, and previewActivity is
          // the reader itself when one is present.
          intent.setClass(previewActivity, PICGridThumbActivity.class);
          // Started from controller.previewActivity, so that activity receives the result.
          host.startActivityForResult(intent, 1000);
          break;
        }
      case 3:
        {
          QuadeRoPreviewActivity activity3 = this.activity;
          PagePreviewController controller = controller();
          Context context = v.getContext();
          // The table of contents gets the same current page and page list as the thumbnail grid,
          // plus the model's chapters.
          Intent intent =
              controller.buildTocIntent(
                  reader != null ? reader.quadeRo.lastPosition : activity3.currentPage,
                  controller.buildPageList(),
                  ((PagesModel) controller.viewState.model).chapters);
          ComponentActivity host = reader != null ? reader : controller.previewActivity;
          host.getClass();
          intent.setClass(context, ReaderTocActivity.class);
          host.startActivityForResult(intent, 1000);
          break;
        }
      default:
        // Nothing happens when the clicked view has no context.
        if (v.getContext() != null) {
          PagePreviewController controller = this.activity.previewController;
          Context context = v.getContext();
          boolean loggedIn = AppState.loggedIn;
          ElementDetail book = ((PagesModel) controller.viewState.model).book;
          QuadeRoPreviewActivity host = controller.previewActivity;
          host.getClass();
          // Paid books go to the cart; free ones open when logged in.
          if (book.getPrice() != null && !book.getPrice().equals("0")) {
            // A price such as "0.00" is not equal to "0", so it takes this paid path, while a null
            // price counts as free.
            AnalyticsTracker.getInstance()
                .sendEvent(
                    context,
                    CategoryLookup.getInstance().getCategoryName(book.getCategoryId()),
                    "\u8a66\u95b1\u52a0\u5165\u8cfc\u7269\u8eca",
                    book.getTitle());
            CartCipherHolder.getInstance().addToCart(context, new ShoppingBean(book));
            host.setResult(30583);
            host.finish();
          } else if (loggedIn) {
            // A logged-in user with a free book stays on this screen and is shown the element
            // detail.
            host.showElementDetail(book);
          } else {
            // Logged-out users with a free book get a different result code from the paid path, so
            // the caller can tell the two outcomes apart.
            host.setResult(34952);
            host.finish();
          }
        }
        break;
    }
  }
}
