/*
 * Handles every click on the checkout screen through one listener class, choosing the branch by an
 * action code fixed at construction. Codes 0 and the default open the address dialog, with true
 * and false respectively. Code 1 opens the password-reset page. Codes 2 and 3 close the screen.
 * Code 5 opens the redeem screen. Code 4 submits the order. It checks the payment, the coupon and
 * the accepted terms, optionally saves a cart snapshot, and then either shows a password dialog
 * whose OK button goes to CheckoutClickListener2 or logs an analytics event and calls submitOrder.
 * The dialog built in code 4 attaches new instances of this class with code 1 to its "forgot
 * password" link.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.caldenor.RedeemNowActivity;
import com.caldenor.shopping.CheckoutData;
import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.PaymentBean;
import com.caldenor.shopping.PaymentInfoBean;
import com.caldenor.shopping.ShoppingBean;
import com.caldenor.view.CommonDialogBuilder;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.account2.LoginManager;
import compat.CheckoutSender;
import app.payment.CheckoutManager;
import app.payment.CheckoutType;
import app.support.AnalyticsTracker;
import app.support.ToastHelper;
import app.analytics2.DeviceUtils;

public final class CheckoutClickListener implements View.OnClickListener {

  /**
   * Values 0 to 5 have their own branch. Any other value falls to the default branch, which opens
   * the address dialog with the flag false.
   */
  public final int action;

  public final CheckoutActivity activity;

  public CheckoutClickListener(CheckoutActivity cA, int i) {
    this.action = i;
    this.activity = cA;
  }

  @Override
  public final void onClick(View view) {

    switch (this.action) {

      // Opens the address dialog with flag true, prefilled from the CheckoutData held by the
      // presenter's dataStore. The default branch uses the same fields with false.
      case 0:
        CheckoutActivity.openAddressDialog(this.activity, true,
          ((CheckoutData) this.activity.presenter.dataStore.appInfo).getAddress(),
          ((CheckoutData) this.activity.presenter.dataStore.appInfo).getTelephone(),
          ((CheckoutData) this.activity.presenter.dataStore.appInfo).getRecipient(),
          ((CheckoutData) this.activity.presenter.dataStore.appInfo).getPostCode());
        break;

      case 1:
        // Opens the password-reset form in an external viewer via ACTION_VIEW. The case 4 dialog
        // attaches this action to its "forgot password" text.
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri
            .parse("https://www.ebookstore.example/user/password/apply-form")));
        break;

      case 2:
        // The dialog is dismissed before finish so that it is not left attached to a window that
        // is going away.
        this.activity.confirmDialog.dismiss();
        this.activity.finish();
        break;

      case 3:
        this.activity.finish();
        break;

      case 4:
        Context aContext = this.activity.context;
        CheckoutManager checkoutManager = this.activity.presenter;
        CheckoutSender checkoutSender = checkoutManager.dataStore;
        CheckoutData checkoutData = (CheckoutData) checkoutSender.appInfo;
        PaymentBean payment = checkoutManager.payment;
        // Without a loaded payment bean there is nothing to submit, so an error toast is shown and
        // no order is sent.
        if (payment == null) {
          ToastHelper.showToast(aContext, 20, this.activity
              .getString(R.string.errorunknow));
          break;
        } else if ((CouponBean) checkoutSender.heartbeatProvider != null
            && payment.getPrice()
            - ((CouponBean) this.activity.presenter.dataStore.heartbeatProvider)
            .getAmount() <= 0.0F) {
          // Reached when a coupon is applied and it leaves a price of zero or less. For example,
          // price 100 with a coupon of 100 gives 0 and is rejected, while a coupon of 80 leaves 20
          // and goes on to the terms check.
          ToastHelper.showToast(aContext, 20, this.activity
              .getResources()
              .getString(R.string.user_data_incomplete_6));
          break;

        } else if (this.activity.ruleCheckBox == null || this.activity.ruleCheckBox.isChecked()) {
          // A null ruleCheckBox counts as accepted terms, so screens without the checkbox proceed.
          // When the checkbox is present, it must be checked; otherwise the final else branch
          // shows a terms toast.
          List<PaymentInfoBean.PaymentMethodDataBean> arrayPaymentMethod =
              this.activity.presenter.payment.getPaymentInfoBean()
                  .getPaymentMethodData();

          // The chosen method name is matched both against "LINE_PAY" and against each entry in
          // the payment method list below.
          String cardType = checkoutData.getMethod();
          if (cardType.equals("LINE_PAY")) {
            ArrayList matchingBooks = this.activity.getMatchingBooks();
            // The cart snapshot is written only for LINE_PAY, only when the checkout type is not
            // BUFFET, and only when DeviceUtils reports unpurchased products among the matching
            // books.
            if (this.activity.checkoutType != CheckoutType.BUFFET
                && DeviceUtils.hasUnpurchasedProducts(
                this.activity.getApplicationContext(), matchingBooks).booleanValue()) {
              String userKey =
                  LoginManager.getInstance().userState
                      .userId;
              ArrayList shoppingBeans = this.activity.getMatchingBooks();
              Gson gson = new Gson();
              String json = gson.toJson(shoppingBeans);
              try {
                // The file name is "line_pay" followed by the user id, so each user has at most
                // one snapshot. Deleting it first removes any earlier snapshot before the new one
                // is written.
                String filename = "line_pay" + userKey;
                aContext.deleteFile(
                    filename);
                FileOutputStream fos =
                    aContext.openFileOutput(
                        filename,
                        Context.MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                // The Gson JSON text is written as a serialized String object, not as plain bytes.
                // A reader must use ObjectInputStream.readObject to get the JSON back.
                oos.writeObject(json);
                oos.close();
                fos.close();
              } catch (Exception e) {
                // A failed write is only printed. Checkout continues without the snapshot.
                e.printStackTrace();
              }
            }
          }

          // The selected payment method may require the account password first
          boolean isShowDialog = false;
          // The first method whose name equals cardType and whose popup-password flag is set turns
          // on the dialog. If nothing matches, the order is submitted directly.
          for (PaymentInfoBean.PaymentMethodDataBean paymentInfoBean : arrayPaymentMethod) {
            if (paymentInfoBean.getMethod().equals(cardType) &&
                paymentInfoBean.getIsPopupPassword()) {
              isShowDialog = true;
              break;
            }
          }

          if (isShowDialog) {
            final Context mContext = aContext;
            final int stepIndex = this.activity.stepIndex;
            if (this.activity.confirmDialog != null &&
                this.activity.confirmDialog.isShowing()) {
              // A dialog that is already showing blocks a second one, so repeated taps do not
              // stack password dialogs.
              return;
            }
            LayoutInflater inflater =
                LayoutInflater.from(mContext);
            View dialogView = inflater.inflate(R.layout.oneclick_password,
                null);

            TextView txtAccount = (TextView) dialogView.findViewById(R.id.txtAccount);
            txtAccount.setText(LoginManager.getInstance()
                .getLoginLabel());

            TextView txtForgetPassword = (TextView) dialogView.findViewById(R.id.txtForgetPassword);
            txtForgetPassword.setOnClickListener(new CheckoutClickListener(this.activity, 1));

            final EditText mEditGetBinding =
                (EditText) dialogView.findViewById(R.id.EditGetBinding);

            CommonDialogBuilder commonDialog =
                new CommonDialogBuilder(mContext);
            commonDialog.addContent(dialogView);
            // The OK handler receives the entered password field along with the same step index,
            // checkout data and payment that the direct path passes to submitOrder.
            commonDialog.showOkButton((this.activity
                .getString(R.string.verify_)), new CheckoutClickListener2(
                this.activity, mEditGetBinding, mContext,
                stepIndex, checkoutData, payment));
            commonDialog.showCancelButton((this.activity
                    .getString(R.string.Cancel)),
                new ChapterListener(5, this.activity, mEditGetBinding));
            // Keeping the shown dialog in confirmDialog feeds the isShowing check above and lets
            // case 2 dismiss it.
            this.activity.confirmDialog = commonDialog.show();
            return;
          } else {
            final CheckoutManager mPresenter = this.activity.presenter;
            final Context mContext = aContext;

            // The add_payment_info event is logged only when a context and presenter exist and the
            // cart in dataStore.installations is non-empty. submitOrder below runs in every case.
            if (mContext != null && mPresenter != null) {
              CheckoutSender mDataStore = mPresenter.dataStore;

              ArrayList<ShoppingBean> details = (ArrayList<ShoppingBean>) mDataStore.installations;

              if (details.size() != 0) {
                final FirebaseAnalytics analytics = FirebaseAnalytics
                    .getInstance(mContext);

                ArrayList<Bundle> arrayList = new ArrayList<>();
                double sumPrice = 0d;
                for (ShoppingBean detail : details) {
                  Bundle items = new Bundle();

                  items.putDouble("price", Double.parseDouble(detail.getPrice()));
                  items.putString("item_id", detail.getProductId());
                  items.putString("item_name", detail.getTitle());
                  items.putString("item_brand", detail.getPublisher());
                  items.putString("item_variant",
                      app.analytics2.AnalyticsTracker.getContentType
                          (detail.getFileType(), detail.getMediaType()));
                  items.putInt("quantity", 1);

                  app.analytics2.AnalyticsTracker.putCategories(items, detail.getCategoryId());

                  arrayList.add(items);

                  // Each price string is parsed and summed into value. For example, items priced
                  // "120" and "80" give 200.0.
                  sumPrice += Double.parseDouble(detail.getPrice());
                }

                Bundle params = new Bundle();
                params.putParcelableArrayList("items", arrayList);
                // Currency and payment_type are constant strings here; they are not taken from the
                // chosen method.
                params.putString("currency", "TWD");
                params.putDouble("value", sumPrice);
                params.putString("payment_type", "STORED_VALUE");

                CouponBean couponBean = (CouponBean) mDataStore.heartbeatProvider;

                // Coupon name and discount amount are added only when a coupon is applied.
                if (couponBean != null) {
                  params.putString("coupon", couponBean.getCampaignName());
                  params.putFloat("discount", ((CouponBean) mDataStore.heartbeatProvider)
                      .getAmount());
                }
                analytics.logEvent("add_payment_info",
                    params);

              }
            }
            this.activity.submitOrder(this.activity.stepIndex, checkoutData,
                payment);
          }
        } else {
          // Terms not accepted. Ordinal 0 shows NeedReadUsingTerm, ordinal 1 shows PleaseReview
          // filled with TermsOfService, and any other type shows nothing. The click then ends
          // without submitting.
          switch (this.activity.checkoutType.ordinal()) {
            case 0:
              ToastHelper.showToast(aContext, 4,
                  this.activity.getResources().getString(
                      R.string.NeedReadUsingTerm));
              break;
            case 1:
              ToastHelper.showToast(aContext, 4, String.format(this.activity
                  .getString(R.string.PleaseReview), this.activity
                  .getString(R.string.TermsOfService)));
              break;
            default:
              break;
          }
          return;
        }
        break;

      case 5:
        // Sends a tracking event with fixed category and action strings before the redeem screen
        // opens.
        AnalyticsTracker.getInstance().sendEvent(
        this.activity.context,
            "P點",
            "快速兌換儲值金",
            ""
        );
        Intent intent = new Intent(this.activity, RedeemNowActivity.class);
        // The extra marks the launch as coming from checkout. The result returns to
        // CheckoutActivity under request code 6363.
        intent.putExtra("isFromCheckoutPage", true);
        this.activity
            .startActivityForResult(intent, 6363);
        break;

      default:
        CheckoutActivity.openAddressDialog(this.activity, false,
          ((CheckoutData) this.activity.presenter.dataStore.appInfo).getAddress(),
          ((CheckoutData) this.activity.presenter.dataStore.appInfo).getTelephone(),
          ((CheckoutData) this.activity.presenter.dataStore.appInfo).getRecipient(),
          ((CheckoutData) this.activity.presenter.dataStore.appInfo).getPostCode());

        break;
    }

  }

}
