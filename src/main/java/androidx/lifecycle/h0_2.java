package androidx.lifecycle;

import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;

import app.account.DeviceBindingAdapter;
import app.bookdetail.ReferenceProductDialog;
import app.download2.BackgroundTask2;
import app.network.api.ApiService;
import app.network.api.CommentApi;
import app.text.PrisaRiaHelper;

import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BindingDeviceListBean;
import com.caldenor.network.beans.sub.BindingDeviceDetail;
import com.caldenor.prisaria.BookDetailCallback2;
import com.caldenor.prisaria.DispatchLambda;
import com.caldenor.prisaria.SettingActivity;
import com.caldenor.prisaria.fragment.settings.SettingsManageInterestFragment;
import com.caldenor.prisaria.memberCenterMVP.DeviceBindingActivity;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.view.FinishBookRatingDialogActivity;

/** A job whose action is chosen by kind; target is cast to the type each kind expects. */
public final class h0_2 implements Runnable {
    public final Object target;
    public final int kind;

    public h0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // Looks the book up and has message 777 lay out the action buttons for it.
                BookDetailActivity activity = (BookDetailActivity) target;
                Message message = activity.sessionListener.obtainMessage(777);
                BookDetailBean bean = activity.bookDetail;
                if (bean != null) {
                    PrisaRiaHelper.loadElement(activity.bookListType, activity.activity, bean.getProductId(), new BookDetailCallback2(activity, message));
                }
                return;
            }
            case 7: {
                // Sends the star rating (submit is enabled only once one is chosen), then posts the
                // comment with the photo if one was picked, as CommentPostRunnable does;
                // BackgroundTask2 kind 5 closes the progress dialog and shows the outcome.
                FinishBookRatingDialogActivity activity = (FinishBookRatingDialogActivity) target;
                String productId = activity.book.getProductId();
                CommentApi.rateProduct(((Number) activity.getStarScore()).intValue(), productId);
                String content = activity.commentInput.getText().toString();
                String result = CommentApi.getInstance().addComment(productId, content, null, activity.photoPath, activity.dialogListener);
                activity.runOnUiThread(new BackgroundTask2(result, activity, activity, productId));
                return;
            }
            case 29: {
                // The member centre's header: the iGold balance is fetched again and shown under tvUserDeposit, as
                // onResume shows the stored one (the profile, permission and channels load beside it).
                PubuMemberCenterActivity activity = (PubuMemberCenterActivity) ((fcmtoken.MultiTaskHelper) target).handler;
                app.account2.LoginManager.getInstance().loginConfig.refreshStoredValue();
                activity.runOnUiThread(() -> activity.userDepositText.setText(app.support.TextHelper.formatIntWithCommas(app.account2.LoginManager.getInstance().userState.storedValue)));
                return;
            }
            case 4:
                // The book is not blocked, so reading may go on.
                ((kotlin.jvm.functions.Function1) target).invoke(Boolean.TRUE);
                return;
            case 10:
                // ReaderPollTask found the reader's page view at its last position: show it.
                ((com.caldenor.quadero.view.QuadeRo) target).onPageReady();
                return;
            case 14:
                // The first page of results has changed, so the adapter callback runs.
                ((DispatchLambda) target).invoke();
                return;
            case 18: {
                // The product is now in the cart, so the button reads as the dialog labels an in-cart product.
                ReferenceProductDialog dialog = (ReferenceProductDialog) target;
                dialog.btnAddToShoppingCart.setText(dialog.context.getString(R.string.DeterminedPurchase));
                return;
            }
            case 19: {
                // Loads the bound devices and lists them, or shows the empty state, as a delete does.
                DeviceBindingActivity activity = (DeviceBindingActivity) target;
                Result<BindingDeviceListBean> result = ApiService.getInstance().getBindingDeviceList();
                activity.runOnUiThread(() -> {
                    ArrayList<BindingDeviceDetail> devices = new ArrayList<>();
                    if (result.isSuccess() && result.getResultBean() != null && result.getResultBean().getData() != null) {
                        devices.addAll(Arrays.asList(result.getResultBean().getData()));
                    }
                    if (devices.isEmpty()) {
                        activity.statusView.showEmpty(activity.getString(R.string.txt_account_binding_manager_null), false);
                    }
                    activity.mediaList.setAdapter(new DeviceBindingAdapter(activity, devices));
                });
                return;
            }
            case 8: {
                // The chosen interests are saved and the categories fetched again: the settings page shows itself
                // afresh, as it does after a member change (DispatchingLambda kind 4).
                SettingsManageInterestFragment fragment = (SettingsManageInterestFragment) target;
                if (fragment.getActivity() instanceof SettingActivity) {
                    ((SettingActivity) fragment.getActivity()).showFragment(new SettingsManageInterestFragment());
                }
                return;
            }
            default:
                return;
        }
    }
}
