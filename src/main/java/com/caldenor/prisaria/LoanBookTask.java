/*
 * Borrows the open book on a background thread and reports the outcome with a dialog on the UI
 * thread. doInBackground asks the service to lend the activity's product to the logged-in user's
 * library. On success it also pulls the loan list so the matching entry can be stored in the local
 * bookcase, and it returns the loan bean, or null if anything threw. onPostExecute signals the
 * activity's session listener, picks a dialog from the result, stores it in the activity's
 * loanDialog field, and on some paths calls scheduleBackgroundTask.
 */
package com.caldenor.prisaria;

import android.os.AsyncTask;

import com.caldenor.network.Result;
import com.caldenor.network.beans.BookcaseListBean;
import com.caldenor.network.beans.LoanResultBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.CommonDialogBuilder;

import app.account2.LoginManager;
import app.network.api.ApiService;
import app.bookcase2.BookcaseCache;
import app.crashreport.CrashReporter;
import app.support.DialogHelper;

public final class LoanBookTask extends AsyncTask<Void, Void, LoanResultBean> {
    public final BookDetailActivity activity;

    public LoanBookTask(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final LoanResultBean doInBackground(Void... voids) {
        BookDetailActivity activity = this.activity;
        LoanResultBean loanResultBean;
        try {
            Result loanResult = ApiService.getInstanceOfType8()
                    .borrowBook(activity.bookDetail.getProductId(), LoginManager.getInstance().userState.libraryId);

            if (loanResult.isSuccess()) {
                // The loan list is fetched only after a successful borrow. If that call fails, or
                // the list holds no entry with this product id, nothing is cached and the borrow
                // call's bean is still returned below.
                Result apply_bookcase = ApiService.getInstanceOfType8().getLoanList(LoginManager.getInstance().userState.libraryId);
                if (apply_bookcase.isSuccess()) {
                    BookcaseListBean bookcaseBook = (BookcaseListBean) apply_bookcase.getResultBean();
                    // Add the borrowed book to the local bookcase
                    for (ElementDetail bookcaseDetail : bookcaseBook.getData()) {
                        // Only the first entry whose product id matches is tagged with channel
                        // "library" and cached; the method returns there and skips the rest of the
                        // list.
                        if (bookcaseDetail.getProductId().equals(activity.bookDetail.getProductId())) {
                            bookcaseDetail.setChannelId("library");
                            BookcaseCache.INSTANCE.addBook(activity, bookcaseDetail);
                            return (LoanResultBean) loanResult.getResultBean();
                        }
                    }
                }
            }

            loanResultBean = (LoanResultBean) loanResult.getResultBean();
        } catch (Exception e) {
            CrashReporter.logMessage("catch exception!!");
            CrashReporter.saveCrashLog(activity.activity, e);
            e.printStackTrace();
            loanResultBean = null;
        }
        return loanResultBean;
    }

    @Override
    public final void onPostExecute(LoanResultBean clsLoanReturnData) {
        super.onPostExecute(clsLoanReturnData);
        BookDetailActivity activity = this.activity;
        // This runs before any branch, so the message is sent for every outcome, including a null
        // result.
        activity.sessionListener.sendEmptyMessage(666);

        if (clsLoanReturnData != null) {
            Boolean isPhoneRegister = LoginManager.getInstance().userState.isPhoneRegister();
            // Codes "-7" and "-12" are checked only for phone-registered users. Each shows a fixed
            // alert and returns before scheduleBackgroundTask, so nothing is scheduled in these
            // cases.
            if (isPhoneRegister && clsLoanReturnData.getResult().equals("-7")) {
                DialogHelper.getInstance().showAlert(activity.activity, "",
                        "超過借閱數量，不可借閱!", activity.activity.getResources().getString(R.string.OK), null, null, null, true);
                return;
            } else if (isPhoneRegister && clsLoanReturnData.getResult().equals("-12")) {
                DialogHelper.getInstance().showAlert(activity.activity, "您的借閱權限已停用", "由於您借閱後沒有閱讀已累計 5 次，系統已暫停您的借閱權限",
                        activity.activity.getResources().getString(R.string.OK), null, null, null, true);
                return;
            } else {
                // A result with no loan object shows the failure message and returns without
                // scheduling. The missing-loan-date case below also fails, but it schedules the
                // background task itself before returning.
                if (clsLoanReturnData.getLoan() == null) {
                    CommonDialogBuilder saveFail = new CommonDialogBuilder(activity.activity);
                    saveFail.showMessage(activity.bookDetail.getTitle() + activity.activity.getResources().getString(R.string.library_loan_fault));
                    saveFail.showOkButton(activity.activity.getResources().getString(R.string.OK),
                            new DismissClickListener(this, 0));
                    activity.loanDialog = saveFail.show();
                    return;
                } else if (clsLoanReturnData.getLoan().getLoanDate() == null) {
                    activity.scheduleBackgroundTask();
                    CommonDialogBuilder saveFail = new CommonDialogBuilder(activity.activity);
                    saveFail.showMessage(activity.bookDetail.getTitle() + activity.activity.getResources().getString(R.string.library_loan_fault));
                    saveFail.showOkButton(activity.activity.getResources().getString(R.string.OK),
                            new DismissClickListener(this, 1));
                    activity.loanDialog = saveFail.show();
                    return;
                } else {
                    CommonDialogBuilder successMsg = new CommonDialogBuilder(activity.activity);
                    successMsg.showTitle(activity.bookDetail.getTitle() + activity.activity.getResources().getString(R.string.library_loan_success));
                    successMsg.showOkButton(activity.activity.getResources().getString(R.string.OK),
                            new DismissClickListener(this, 2));
                    // Only the text before the first space is shown; for example, "day time" gives
                    // "day".
                    String loanDate = clsLoanReturnData.getLoan().getLoanDate().split(" ")[0];
                    String dueDate = clsLoanReturnData.getLoan().getDueDate().split(" ")[0];
                    successMsg.showMessage(activity.activity.getResources().getString(R.string.LoanDate) + loanDate
                            + "\n" + activity.activity.getResources().getString(R.string.library_loan_due) + dueDate);
                    activity.loanDialog = successMsg.show();
                }
            }
        } else {
            CommonDialogBuilder saveFail = new CommonDialogBuilder(activity.activity);
            saveFail.showTitle(activity.bookDetail.getTitle() + activity.activity.getResources().getString(R.string.library_loan_fault));
            saveFail.showOkButton(activity.activity.getResources().getString(R.string.OK),
                    new DismissClickListener(this, 3));
            activity.loanDialog = saveFail.show();
        }

        // Reached only by the success path and the null-result path; every other branch has
        // already returned.
        activity.scheduleBackgroundTask();
    }
}
