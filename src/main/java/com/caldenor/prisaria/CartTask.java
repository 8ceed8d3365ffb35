/*
 * Background work for the shopping-cart screen, chosen by mode. Mode 0 shows an alert that the
 * cart's items changed, with a ShoppingCartClickListener in mode 1 as the OK action. Mode 1
 * fetches and parses a bookcase list and posts a Result back through runOnUiThread. Any other mode
 * fetches paper product IDs, caches the raw string in private preferences, and posts the split
 * list back the same way. In modes 1 and default the views are touched only in the posted
 * DispatchRunnable, not on the thread that runs this task.
 */
package com.caldenor.prisaria;

import app.constraints.DispatchRunnable;
import android.content.Context;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.support.DialogHelper;
import app.support.TextHelper;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookcaseListBean;

import java.util.ArrayList;

public final class CartTask implements Runnable {
  public final int mode;
  public final ShoppingCartActivity activity;

  public CartTask(ShoppingCartActivity activity, int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch(mode){

      case 0: {
        int position = ShoppingCartActivity.DEFAULT_POSITION;
        ShoppingCartActivity cartActivity = this.activity;
        DialogHelper dialogHelper = DialogHelper.getInstance();
        String title = cartActivity.getString(R.string.ItemsInCartChanged);
        String message = cartActivity.getString(R.string.outdatedInformationWillBeRemovedOrChanged);
        String okText = cartActivity.getString(R.string.OK);
        dialogHelper.showAlert(cartActivity, title, message, okText, null, new ShoppingCartClickListener(cartActivity, 1), null, true);

        return;
      }

      case 1: {
        int position = ShoppingCartActivity.DEFAULT_POSITION;
        ShoppingCartActivity activity1 = this.activity;
        BaseApi api = ApiService.getInstanceOfType11();
        api.getClass();
        Result result = new Result();
        String json = ApiService.getElementList("B");
        BookcaseListBean bookcaseList = (BookcaseListBean) api.jsonParser.parser(json, BookcaseListBean.class);
        // A null parse gives a failed Result with no bean, so the UI side always receives a Result
        // and must check its success flag.
        if (bookcaseList != null) {
          result.setSuccess(true);
          result.setResultBean(bookcaseList);
        } else {
          result.setSuccess(false);
          result.setResultBean(null);
        }
        activity1.runOnUiThread(new DispatchRunnable(7, result, activity1));
        return ;
      }
      default: {
        int position = ShoppingCartActivity.DEFAULT_POSITION;
        ShoppingCartActivity activity2 = this.activity;
        ApiService.getInstanceOfType11().getClass();
        String productIds = ApiService.getPaperProductIds();

        // The unsplit string goes into the physicalProducts preferences under apiResult before
        // splitting; apply() writes asynchronously and does not block this thread.
        activity2.getApplicationContext().getSharedPreferences("physicalProducts", Context.MODE_PRIVATE).edit().putString("apiResult", productIds).apply();
        ArrayList productIdList = TextHelper.splitCommaList(productIds);

        activity2.runOnUiThread(new DispatchRunnable(6, productIdList, activity2));
        return ;
      }

    }



  }
}
