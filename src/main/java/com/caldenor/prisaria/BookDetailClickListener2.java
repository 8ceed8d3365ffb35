package com.caldenor.prisaria;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import app.account2.LoginManager;
import app.library.ContentType;
import dialog.LoginRequiredDialog;
import login.LoginHelper;
import app.analytics2.PermissionChecker;
import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import app.support.DialogHelper;
import ui.DialogResultListener;

import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.RatingDialogFragment;

import java.util.HashMap;

public final class BookDetailClickListener2 implements View.OnClickListener {
    public final int action;
    public final BookDetailActivity activity;

    public BookDetailClickListener2(BookDetailActivity bookDetailActivity, int i) {
        this.action = i;
        this.activity = bookDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BookDetailActivity activity = this.activity;
        switch (action) {
            case 0:
                if (activity.fromInlineTag) {
                    activity.loginHelper.getClass();
                    yj.k_2.e(activity, "activity");
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("fromInlineTag", true);
                    activity.startActivity(intent);
                } else {
                    activity.navigateBack();
                }
                return;
            case 1:
                {
                    Intent intent = new Intent();
                    intent.setClass(activity.thisActivity, SearchActivity.class);
                    intent.putExtra("bookListType", activity.bookListType);
                    intent.putExtra("channelId", activity.channelId);
                    intent.putExtra("searchContentType", ContentType.BOOK);
                    intent.addFlags(65536);
                    activity.thisActivity.startActivityForResult(intent, 100);
                    return;
                }
            case 2:
                {
                    int id = view.getId();
                    if (id != R.id.btnAddToShoppingCart) {
                        if (id != R.id.btnSubscribePrisaRia) {
                            if (id == R.id.btnToBookCase) {
                                AnalyticsTracker.getInstance()
                                        .trackEvent(activity, CategoryLookup.getInstance().getCategoryName(activity.bookDetail.getCategoryId()), "\u52a0\u5165\u66f8\u6ac3",
                                        activity.bookDetail.getTitle());
                                activity.addToBookcase(Boolean.FALSE);
                            }
                        } else if (!activity.isLoggedIn) {
                            LoginRequiredDialog.show(activity.thisActivity, activity.getSupportFragmentManager());
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(activity.thisActivity, SubscribeChannelActivity.class);
                            if (!activity.channelId.equals("1")) {
                                intent.putExtra("channelId", activity.channelId);
                                intent.putExtra("channelName", activity.channelName);
                                intent.putExtra("channelIconUrl", activity.channelIconUrl);
                            }
                            activity.startActivityForResult(intent, 100);
                        }
                    } else {
                        BookDetailBean bean = activity.bookDetail;
                        if (bean != null) {
                            if (!activity.isLoggedIn && bean.getPrice() != null && !BookDetailActivity.isFree(activity.bookListType, activity.bookDetail.getPrice())) {
                                LoginRequiredDialog.show(activity.thisActivity, activity.getSupportFragmentManager());
                            } else {
                                activity.addToShoppingCart(activity.bookDetail);
                            }
                        }
                    }
                    return;
                }
            case 3:
                activity.pendingAction = 1;
                if (PermissionChecker.isGranted(activity.thisActivity)) {
                    activity.startRead();
                } else {
                    BookDetailActivity.requestPermission(activity);
                }
                return;
            case 4:
                activity.pendingAction = 2;
                if (activity.bookDetail != null && PermissionChecker.isGranted(activity.thisActivity)) {
                    activity.startTrialRead(activity.bookDetail);
                } else {
                    BookDetailActivity.requestPermission(activity);
                }
                return;
            case 5:
                activity.pendingAction = 3;
                if (PermissionChecker.isGranted(activity.thisActivity)) {
                    activity.downloadBook();
                } else {
                    BookDetailActivity.requestPermission(activity);
                }
                return;
            case 6:
                {
                    int instanceCount = BookDetailActivity.instanceCount;
                    activity.getClass();
                    Boolean locked = LoginManager.getInstance().borrowManager.getBorrowInfo().getLocked();
                    Boolean lockEnabled = LoginManager.getInstance().borrowManager.isLockEnabled();
                    if (locked && lockEnabled) {
                        DialogHelper dialogHelper = DialogHelper.getInstance();
                        Context context = activity.thisActivity;
                        dialogHelper.showAlert(context, "\u60a8\u7684\u501f\u95b1\u6b0a\u9650\u5df2\u505c\u7528",
                                "\u7531\u65bc\u60a8\u501f\u95b1\u5f8c\u6c92\u6709\u95b1\u8b80\u5df2\u7d2f\u8a08 5 \u6b21\uff0c\u7cfb\u7d71\u5df2\u66ab\u505c\u60a8\u7684\u501f\u95b1\u6b0a\u9650",
                                context.getResources().getString(R.string.OK), null, null, null, true);
                    } else {
                        activity.handler.sendEmptyMessage(555);
                        AsyncTask task = new BorrowBookTask(activity);
                        try {
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            case 7:
                {
                    activity.reserveButton.setEnabled(false);
                    HashMap map = new HashMap<>();
                    map.put("taskName", "reserve");
                    io.branch.referral.BranchAsyncTask task = new ReserveBookTask(activity);
                    activity.pendingTasks.add(task);
                    task.a(map);
                    return;
                }
            case 8:
                if (LoginManager.getInstance().isLoggedIn(activity.thisActivity)) {
                    Intent intent = new Intent(activity.thisActivity, BookCommentActivity.class);
                    intent.putExtra("Book", activity.bookDetail);
                    activity.startActivityForResult(intent, 100);
                } else {
                    LoginHelper loginHelper = activity.loginHelper;
                    BookDetailActivity thisActivity = activity.thisActivity;
                    loginHelper.getClass();
                    LoginHelper.showLogin(activity, thisActivity);
                }
                return;
            case 9:
                if (LoginManager.getInstance().isLoggedIn(activity.thisActivity)) {
                    BookDetailBean bean = activity.bookDetail;
                    if (bean != null) {
                        ElementDetail detail = new ElementDetail(bean);
                        new RatingDialogFragment(detail, activity.bookDetail.getCoverImageUrl(), true, new DialogResultListener(this, 18))
                                .show(activity.getSupportFragmentManager(), null);
                    }
                } else {
                    LoginHelper loginHelper = activity.loginHelper;
                    BookDetailActivity thisActivity = activity.thisActivity;
                    loginHelper.getClass();
                    LoginHelper.showLogin(activity, thisActivity);
                }
                return;
            case 10:
                if (activity.bookListType == 8) {
                    Intent intent = new Intent();
                    intent.setClass(activity.thisActivity, ReserveListActivity.class);
                    activity.startActivityForResult(intent, 100);
                } else {
                    activity.startActivityForResult(new Intent().setClass(activity.thisActivity, ShoppingCartActivity.class), 100);
                }
                return;
            case 11:
                activity.sortType = 0;
                activity.sortChanged = true;
                activity.applySort();
                return;
            case 12:
                activity.sortDialog.dismiss();
                return;
            case 13:
                activity.sortType = 1;
                activity.sortChanged = true;
                activity.applySort();
                return;
            case 14:
                activity.sortType = 2;
                activity.sortChanged = true;
                activity.applySort();
                return;
            case 15:
                activity.sortType = 3;
                activity.sortChanged = true;
                activity.applySort();
                return;
            case 16:
                activity.sortType = 4;
                activity.sortChanged = true;
                activity.applySort();
                return;
            case 17:
                activity.finish();
                return;
            default:
                {
                    // Open this app's system settings page
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.fromParts("package", activity.getPackageName(), null));
                    intent.addFlags(268435456);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                    return;
                }
        }
    }
}
