/*
 * Runs one of several book-detail network or setup jobs off the main thread, then applies the
 * outcome to the owning BookDetailActivity. The caller passes a HashMap whose "taskName" entry
 * selects the job. doInBackground copies that map, performs the matching call and stores the
 * outcome in that job's field, and onPostExecute reads the same taskName to choose the UI update.
 * The activity is the shared state: background calls read its ids and bookListType, and results
 * are written back into its fields and views. When no series is found, the getGroup handler may
 * start a second instance for getLike.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldenor.bookInfo.CommentAPIModel;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookHighLightListResultBean;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.ReservationResultBean;
import com.caldenor.network.beans.sub.HighLightList;
import com.caldenor.network.beans.sub.QueryResultDetail;

import account.ui.ActionDispatcher;
import app.account2.LoginManager;
import app.crashreport.CrashReporter;
import app.digest.Dispatcher;
import app.log.DebugUtils;
import app.models.CollectionEntity;
import app.network.api.ApiService;
import app.network.api.CommentApi;
import app.support.AnalyticsTracker;
import app.support.BookSyncUtils;
import app.support.CategoryLookup;
import app.support.DialogHelper;
import app.util2.AppUtils;
import app.work.AppConfig;
import tasks.LockStateRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance handles one taskName. Results pass from the background phase to onPostExecute
 * through the instance fields below; the return value carries only a success flag.
 */
public final class BookDetailTask2 extends io.branch.referral.BranchAsyncTask {
    public final BookDetailActivity activity;
    /**
     * Replaced in doInBackground by a copy of the caller's map; both phases read its "taskName"
     * entry to choose a branch.
     */
    public Map params = new HashMap();
    /**
     * Each result field is filled only by the branch matching taskName. It stays null otherwise,
     * including when that branch throws before assigning it.
     */
    public Result likeResult;
    public Result commentResult;
    public Result highLightResult;
    public Result reserveResult;
    public Result groupResult;
    public Result subscribeResult;
    /**
     * Raw status strings from the collection and track calls, compared in onPostExecute with codes
     * such as "0".
     */
    public String collectionAPIResult;
    public String trackAPIResult;

    public BookDetailTask2(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        // Copies the caller's map, so later edits by the caller do not change which task runs. The
        // cast sits outside the try, so a first argument that is not a HashMap throws
        // ClassCastException that the handler below does not catch.
        params = (Map) ((HashMap) objects[0]).clone();
        try {
            String s = (String) this.params.get("taskName");
            // A missing taskName makes this equals call throw NullPointerException. That lands in
            // the catch block, where the log text uses "empty taskName" instead.
            if (s.equals("getLike")) {
                // Guest users get a failed Result without any network call, so onPostExecute falls
                // back to an empty related list.
                if (AppConfig.isGuestMode()) {
                    this.likeResult = new Result();
                    this.likeResult.setSuccess(false);
                } else {
                    // bookListType 1 and 7 share the type-2 service, and 2 uses the type-11
                    // service. getGroup repeats the same split and adds the library endpoint for
                    // type 3.
                    if (this.activity.bookListType == 1 || this.activity.bookListType == 7) {
                        this.likeResult = ApiService.getInstanceOfType2().getBookLikes(0, 50, this.activity.productId);
                    } else if (this.activity.bookListType == 2) {
                        this.likeResult = ApiService.getInstanceOfType11().getBookLikes(0, 50, this.activity.productId);
                    }
                }
            } else if (s.equals("getGroup")) {
                if (this.activity.bookListType == 1 || this.activity.bookListType == 7) {
                    this.groupResult = ApiService.getInstanceOfType2().getMagazineSeries(this.activity.magazineSeries);
                } else if (this.activity.bookListType == 2) {
                    this.groupResult = ApiService.getInstanceOfType11().getMagazineSeries(this.activity.magazineSeries);
                } else if (this.activity.bookListType == 3) {
                    this.groupResult = ApiService.getInstanceOfType8().getLibraryMagazineSeries(this.activity.magazineSeries);
                }
            } else if (s.equals("getComment")) {
                this.commentResult = CommentApi.getInstance().getComments(this.activity.productId);
            } else if (s.equals("getHighLightList")) {
                this.highLightResult = ApiService.getInstanceOfType10().getHighlightList(0, 100, this.activity.productId);
            } else if (s.equals("getLongTimeSubscribe")) {
                this.subscribeResult = ApiService.getInstanceOfType11().getMagazinePrograms(this.activity.magazineId);
            } else if (s.equals("getTimes")) {
                // Multiplies the app-wide interval by 1000 into milliseconds, e.g. "30" gives
                // 30000. A null or non-numeric value makes parseInt throw and falls back to 60000.
                // The exception is handled here, so getTimes still returns true.
                try {
                    activity.autoScrollIntervalMs = Integer.parseInt(MainApp.instance.interval) * 1000;
                } catch (Exception e) {
                    activity.autoScrollIntervalMs = 60000;
                    e.printStackTrace();
                }
            } else if (s.equals("reserve")) {
                // Uses the library id from the logged-in user state. The returned bean's result
                // code is interpreted in onPostExecute.
                this.reserveResult = ApiService.getInstanceOfType8().reserveBook(this.activity.productId, LoginManager.getInstance().userState.libraryId);
            } else if (s.equals("addTrack")) {
                // Track add and remove return a plain status string rather than a Result.
                this.trackAPIResult = ApiService.getInstanceOfType13().addTrack(this.activity.bookDetail.getProductId());
            } else if (s.equals("deleteTrack")) {
                this.trackAPIResult = ApiService.getInstanceOfType13().removeTrack(this.activity.bookDetail.getProductId());
            } else if (s.equals("addCollection")) {
                // The local flag sync and the analytics event run as soon as the request returns,
                // whatever status string came back. They are skipped only if the request throws.
                this.collectionAPIResult = ApiService.getInstanceOfType11().addTrackProduct(this.activity.bookDetail.getProductId(), this.activity.bookDetail.getPrice());
                BookSyncUtils.getInstance().syncBookDetailFlag(this.activity.bookDetail, true);
                AnalyticsTracker.getInstance().sendEvent(this.activity.activity, CategoryLookup.getInstance().getChinesePathById(this.activity.bookDetail.getCategoryId()), "收藏商品", this.activity.bookDetail.getTitle());
            } else if (s.equals("deleteCollection")) {
                this.collectionAPIResult = ApiService.getInstanceOfType11().deleteTrackProduct(this.activity.bookDetail.getProductId());
                // Clears the same local flag that addCollection sets to true.
                BookSyncUtils.getInstance().syncBookDetailFlag(this.activity.bookDetail, false);
            }
            // true only means no exception was thrown; onPostExecute checks per task whether the
            // server accepted the request.
            return true;
        } catch (Exception exception) {
            // Records the failure locally, then uploads a line such as " BookDetailActivity
            // DoBackgroundTask taskName ::getLike Exception ::" followed by the exception text.
            CrashReporter.logMessage("catch exception!! 3581");
            CrashReporter.saveCrashLog(this.activity.activity, exception);
            String s = (String) this.params.get("taskName");
            if (s == null) s = "empty taskName";
            String s1 = new StringBuilder(" BookDetailActivity DoBackgroundTask")
                    .append(" ")
                    .append("taskName")
                    .append(" :").append(":").append(s).append(" ").append("Exception")
                    .append(" :").append(":").append(exception.toString()).toString();
            DebugUtils.uploadInBackground(this.activity, "user", s1);
        }
        // Reached only after an exception; onPostExecute then treats every result as failed.
        return false;
    }

    @Override
    public final void onPostExecute(Object obj) {
        boolean booleanValue = (Boolean) obj;
        super.onPostExecute(booleanValue);
        // All UI work is skipped once the activity is destroyed, so the views of a closed screen
        // are not touched.
        if (! this.activity.isDestroyed()) {
        BookDetailActivity activity1 = this.activity;
        String s = (String) this.params.get("taskName");
        if (s.equals("getGroup")) {
            // booleanValue is tested first so that a result left null by an exception is not
            // dereferenced.
            if (booleanValue && this.groupResult.isSuccess()) {
                QueryResultBean qr = (QueryResultBean) this.groupResult.getResultBean();
                if (qr.getData() != null) {
                    // A series holding only this book counts as no series
                    if (qr.getData().length == 1 && qr.getData()[0].getProductId().equals(this.activity.productId)) {
                        this.activity.queryResults = new QueryResultDetail[0];
                    } else {
                        this.activity.queryResults = qr.getData();
                    }
                } else {
                    this.activity.queryResults = new QueryResultDetail[0];
                }
            } else {
                this.activity.queryResults = new QueryResultDetail[0];
            }
            // When the series has entries, the related list shows them. Otherwise, types other
            // than 3 start a follow-up getLike task that fills the list instead, and type 3 shows
            // the empty list.
            if (this.activity.queryResults.length > 0) {
                this.activity.setupRelatedList();
                this.activity.likeProgressBar.setVisibility(View.GONE);
            } else if (this.activity.bookListType != 3) {
                HashMap map = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "getLike"));
                io.branch.referral.BranchAsyncTask task = new BookDetailTask2(this.activity);
                // The follow-up task is added to the activity's pendingTasks before it starts.
                this.activity.pendingTasks.add(task);
                task.executeTask(map);
            } else {
                this.activity.setupRelatedList();
                this.activity.likeProgressBar.setVisibility(View.GONE);
            }
        } else if (s.equals("getLike")) {
            // Any failure or null data yields an empty array. The list setup and progress-bar
            // hiding run in every case.
            if (booleanValue && this.likeResult.isSuccess()) {
                QueryResultBean qr = (QueryResultBean) this.likeResult.getResultBean();
                if (qr.getData() != null) {
                    this.activity.queryResults = qr.getData();
                } else {
                    this.activity.queryResults = new QueryResultDetail[0];
                }
            } else {
                this.activity.queryResults = new QueryResultDetail[0];
            }
            this.activity.setupRelatedList();
            this.activity.likeProgressBar.setVisibility(View.GONE);
        } else if (s.equals("getComment")) {
            if (booleanValue && this.commentResult.isSuccess()) {
                // A single CommentAPIModel supplies the list, the current-user id kept as
                // commentFilter, and the flag deciding whether comments appear. The same model is
                // also published as the Dispatcher target.
                this.activity.commentList = (ArrayList) ((CommentAPIModel) this.commentResult.getResultBean()).getComments();
                this.activity.commentFilter = ((CommentAPIModel) this.commentResult.getResultBean()).getCurrentUserId();
                this.activity.commentEnabled = ((CommentAPIModel) this.commentResult.getResultBean()).isComment();
                Dispatcher.getInstance().target = (CommentAPIModel) this.commentResult.getResultBean();
                ActionDispatcher dispatcher = new ActionDispatcher(this, 19);
                // By default the "cannot post" layout is shown. Only a logged-in user with a
                // non-null elementDetail gets the comment button instead.
                if (this.activity.commentEnabled) {
                    this.activity.commentButton.setVisibility(View.GONE);
                    this.activity.notPostCommentLayout.setVisibility(View.VISIBLE);
                    if (LoginManager.getInstance().isLoggedIn(this.activity.activity) && this.activity.elementDetail != null) {
                        MainApp.instance.getClass();
                        this.activity.commentButton.setVisibility(View.VISIBLE);
                        this.activity.notPostCommentLayout.setVisibility(View.GONE);
                    }
                    // Binding needs a loaded bookDetail; without it the tab keeps its earlier
                    // state. A false commentEnabled hides the tab in the else branch.
                    if (this.activity.bookDetail != null) {
                        this.activity.prisaRiaHelper.bindComments(this.activity.activity, this.activity, this.activity.bookDetail, this.activity.commentList, this.activity.commentGrid, this.activity.gridSpanCount, this.activity.allCommentLayout, this.activity.noCommentText, this.activity.commentFilter, this.activity.gridColumnCount, this.activity.comboItemWidth, this.activity.commentTabText, dispatcher);
                        this.activity.commentTab.setVisibility(View.VISIBLE);
                        if (this.activity.commentList.size() <= 0) {
                            this.activity.noCommentText.setVisibility(this.activity.commentList.size() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                } else {
                    this.activity.commentTab.setVisibility(View.GONE);
                }
                // A book type of "4" hides the comment tab even when comments are enabled and were
                // bound above.
                if (this.activity.bookDetail != null && this.activity.bookDetail.getType() != null && this.activity.bookDetail.getType().equals("4")) {
                    this.activity.commentTab.setVisibility(View.GONE);
                }
                // Server rating values override bookDetail only when present. For example, count
                // 12 with an empty average updates just the count, while count 0 with an empty
                // average skips bindRating entirely.
                String averageRating = ((CommentAPIModel) this.commentResult.getResultBean()).getRatingAvg();
                int count = ((CommentAPIModel) this.commentResult.getResultBean()).getRatingCount();
                if (this.activity.bookDetail != null && (count != 0 || ! averageRating.isEmpty())) {
                    if (count != 0) {
                        this.activity.bookDetail.setRatingCount(String.valueOf(count));
                    }
                    if (! averageRating.isEmpty()) {
                        this.activity.bookDetail.setRating(averageRating);
                    }
                    this.activity.bindRating(this.activity.bookDetail);
                }
            }
            // Tabs are rebuilt even when the comment request failed.
            this.activity.setupTabs(this.activity.bookDetail);
        } else if (s.equals("getHighLightList")) {
            // On failure, highlightLists keeps whatever it held before.
            if (booleanValue && this.highLightResult.isSuccess()) {
                this.activity.highlightLists = ((BookHighLightListResultBean) this.highLightResult.getResultBean()).getHighLightList();
            }
            // The tab label caps the count: 42 entries give the HL string followed by "(42)", and
            // 130 entries give "(99+)".
            if (this.activity.highlightLists != null && this.activity.highlightLists.length > 0) {
                String size = "";
                if (this.activity.highlightLists.length > 99) {
                    size = "99+";
                } else {
                    size = new StringBuilder().append(activity.highlightLists.length).toString();
                }
                String resourceId = activity1.getString(R.string.HL) + "(" + size + ")";
                activity1.highlightTabText.setText(resourceId);
                activity1.highlightListLayout.removeAllViews();
                // At most five highlights are listed. For example, with 3 entries rows 0 to 2 are
                // built, and row 2, the last, hides its divider.
                int maxLimit = Math.min(5, activity1.highlightLists.length);
                int topMargin = 0;
                for (int i = 0; i < maxLimit; i++) {
                    View itemView = activity1.inflater.inflate(R.layout.high_light_list_item, null);
                    activity1.highlightListLayout.addView(itemView);
                    TextView highlightText = itemView.findViewById(R.id.tv_high_light);
                    ConstraintLayout likeLayout = itemView.findViewById(R.id.cl_like);
                    TextView chapterIndex = itemView.findViewById(R.id.tv_index);
                    View divider = itemView.findViewById(R.id.v_bottom_line);
                    // Inflating with a null root leaves the view without layout params, so they
                    // are read after addView, which supplies the parent's defaults. The cast
                    // relies on highlightListLayout producing LinearLayout params.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                    if (params != null) {
                        topMargin = (int) AppUtils.dpToPxBySystemDensity(12.0f);
                        params.setMargins(0, topMargin, 0, 0);
                        itemView.setLayoutParams(params);
                    }
                    if (i == maxLimit - 1) {
                        divider.setVisibility(View.INVISIBLE);
                    }
                    HighLightList item = activity1.highlightLists[i];
                    // Removes the "PubuNewline" markers, then cuts text longer than 150 characters
                    // to its first 150 plus "...". A 200-character selection therefore shows 153
                    // characters.
                    String highlightTextStr = item.getSelectText().replace("PubuNewline", "");
                    if (highlightTextStr.length() > 150) {
                        highlightTextStr = highlightTextStr.substring(0, Math.min(150, highlightTextStr.length())) + "...";
                    }
                    highlightText.setText(highlightTextStr);
                    String chapterText = String.format(activity1.getString(R.string.epub_chapter), String.valueOf(item.getChapterIndex()));
                    chapterIndex.setText(chapterText);
                    activity1.bindHighLightLike(itemView, item);
                    // Each like area carries its row index as a string tag, e.g. "0" for the first
                    // row. Every row gets its own BookDetailClickListener on the same activity.
                    likeLayout.setTag("" + i);
                    likeLayout.setOnClickListener(new BookDetailClickListener(activity1));
                }
                // A closing "all" entry follows the rows with a smaller 6 dp top margin. Its taps
                // go to an OpenProductFragmentClick.
                View allItem = activity1.inflater.inflate(R.layout.high_light_all, null);
                activity1.highlightListLayout.addView(allItem);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) allItem.getLayoutParams();
                if (params != null) {
                    topMargin = (int) AppUtils.dpToPxBySystemDensity(6.0f);
                    params.setMargins(0, topMargin, 0, 0);
                    allItem.setLayoutParams(params);
                }
                android.view.View.OnClickListener listener2 = new OpenProductFragmentClick(activity1);
                allItem.setOnClickListener(listener2);
            }
            // Runs whether or not the highlight request succeeded, using whatever list an earlier
            // load left behind.
            this.activity.setupTabs(this.activity.bookDetail);
        } else if (s.equals("getLongTimeSubscribe")) {
            // The list is rebuilt from scratch and sorted by QueryResultDetail's natural order
            // before display. A failure leaves the previous list untouched.
            if (booleanValue && this.subscribeResult.isSuccess() && ((QueryResultBean) this.subscribeResult.getResultBean()).getData() != null) {
                ((QueryResultBean) this.subscribeResult.getResultBean()).getData();
                this.activity.longTimeSubscribeList = new ArrayList();
                for (QueryResultDetail detail : ((QueryResultBean) this.subscribeResult.getResultBean()).getData()) {
                    this.activity.longTimeSubscribeList.add(detail);
                }
                Collections.sort(this.activity.longTimeSubscribeList);
                this.activity.showLongTimeSubscribes();
            }
            // scheduleBackgroundTask runs after every getLongTimeSubscribe, successful or not.
            this.activity.scheduleBackgroundTask();
        } else if (s.equals("getTimes")) {
            // The timer starts only after doInBackground has set autoScrollIntervalMs, so the
            // interval is in place when the timer begins.
            this.activity.startAutoScrollTimer();
        } else if (s.equals("reserve")) {
            BookDetailActivity activity2 = this.activity;
            if (booleanValue && this.reserveResult.isSuccess()) {
                // A result code of "0" counts as a reservation. The dialog shows the expected
                // arrival date, the reservation is stored on bookDetail, and the button turns grey
                // and disabled so it cannot be pressed again.
                if (((ReservationResultBean) this.reserveResult.getResultBean()).getResult().equals("0")) {
                    MainApp app = MainApp.instance;
                    String first = activity2.getString(R.string.library_resevation_success);
                    String sc = activity2.getString(R.string.library_resevation_ondate)
                            + ((ReservationResultBean) this.reserveResult.getResultBean()).getReservation().getExpectedArrivalDate();
                    String btnStr = activity2.activity.getResources().getString(R.string.OK);
                    activity2.reserveDialog = app.createMessageDialog(activity2.activity, first, sc, btnStr, new DialogDismissListener2(this, 0), "", null);
                    activity2.bookDetail.setReservation(((ReservationResultBean) this.reserveResult.getResultBean()).getReservation());
                    activity2.reserveDialog.show();
                    activity2.reserveButton.setBackgroundResource(R.drawable.btn_shape_gray);
                    activity2.reserveButton.setTextColor(activity2.activity.getResources().getColor(R.color.txt_newspaper_gray2));
                    activity2.reserveButton.setText(R.string.actionAlreadyReserve);
                    activity2.reserveButton.setEnabled(false);
                } else {
                    // Any other code from a successful call shows the failure dialog and
                    // re-enables the button for another try.
                    MainApp app2 = MainApp.instance;
                    String first2 = activity2.getString(R.string.library_resevation_fault);
                    String sf = activity2.getString(R.string.library_resevation_fault);
                    String btnStr2 = activity2.activity.getResources().getString(R.string.OK);
                    activity2.reserveDialog = app2.createMessageDialog(activity2.activity, first2, sf, btnStr2, new DialogDismissListener2(this, 1), "", null);
                    activity2.reserveDialog.show();
                    activity2.reserveButton.setEnabled(true);
                }
            } else if (this.reserveResult != null && this.reserveResult.getResultBean() != null) {
                boolean loggedIn = LoginManager.getInstance().isLoggedIn(activity2.activity);
                if (loggedIn && ((ReservationResultBean) this.reserveResult.getResultBean()).getResult().equals("-7")) {
                    DialogHelper dialogHelper = DialogHelper.getInstance();
                    Context ctx = activity2.activity;
                    String warn7 = "超過借閱數量，不可借閱!";
                    String btnStr3 = ctx.getResources().getString(R.string.OK);
                    dialogHelper.showAlert(ctx, "", warn7, btnStr3, null, null, null, true);
                } else if (loggedIn && ((ReservationResultBean) this.reserveResult.getResultBean()).getResult().equals("-12")) {
                    DialogHelper dialogHelper = DialogHelper.getInstance();
                    Context ctx = activity2.activity;
                    String warn12 = "由於您借閱後沒有閱讀已累計 5 次，系統已暫停您的借閱權限";
                    String btnStr3 = ctx.getResources().getString(R.string.OK);
                    dialogHelper.showAlert(ctx, "您的借閱權限已停用", warn12, btnStr3, null, null, null, true);
                }
            }
        } else if (s.equals("addTrack") && this.trackAPIResult != null) {
            // Status "0" refreshes the lock state on a one-off single-thread executor, whose
            // shutdown lets its thread end once that job finishes. It then marks the book tracked,
            // updates the button and broadcasts the change. Status "3" applies the same tracked
            // state along with a message. "1", "6" and "9" only show messages, and any other code
            // does nothing.
            if (this.trackAPIResult.equals("0")) {
                BookDetailActivity context = this.activity.activity;
                ExecutorService service = Executors.newSingleThreadExecutor();
                service.submit(new LockStateRunnable(context, 2));
                service.shutdown();
                this.activity.bookDetail.setTrack(true);
                this.activity.updateTrackState(true);
                this.activity.sendTrackStatusBroadcast();
            } else if (this.trackAPIResult.equals("1")) {
                BookDetailActivity.showMessageDialog(this.activity, this.activity.activity, "追蹤失敗");
            } else if (this.trackAPIResult.equals("3")) {
                BookDetailActivity.showMessageDialog(this.activity, this.activity.activity, "已追蹤該書店");
                this.activity.bookDetail.setTrack(true);
                this.activity.updateTrackState(true);
                this.activity.sendTrackStatusBroadcast();
            } else if (this.trackAPIResult.equals("6")) {
                BookDetailActivity.showMessageDialog(this.activity, this.activity.activity, "該出版社不可追蹤");
            } else if (this.trackAPIResult.equals("9")) {
                BookDetailActivity.showMessageDialog(this.activity, this.activity.activity, "超過設定的20個追蹤數量限制");
            }
        } else if (s.equals("deleteTrack") && this.trackAPIResult != null) {
            // Mirrors addTrack with tracking set to false; only codes "0" and "1" are handled.
            if (this.trackAPIResult.equals("0")) {
                BookDetailActivity context = this.activity.activity;
                ExecutorService service = Executors.newSingleThreadExecutor();
                service.submit(new LockStateRunnable(context, 2));
                service.shutdown();
                this.activity.bookDetail.setTrack(false);
                this.activity.updateTrackState(false);
                this.activity.sendTrackStatusBroadcast();
            } else if (this.trackAPIResult.equals("1")) {
                BookDetailActivity.showMessageDialog(this.activity, this.activity.activity, "取消追蹤失敗");
            }
        } else if (s.equals("addCollection")) {
            // Comparing from the "0" side keeps a null result, left by a failed background call,
            // on the failure branch instead of throwing.
            if ("0".equals(this.collectionAPIResult)) {
                // On success the content view model is refreshed, the collection button is
                // activated, and a collection-status broadcast is sent.
                this.activity.contentViewModel.refreshContent(this.activity.activity, new CollectionEntity(this.activity.bookDetail));
                this.activity.collectionLayout.setActivated(true);
                this.activity.sendCollectionStatusBroadcast();
                this.activity.showMessage(this.activity.activity, this.activity.getString(R.string.savedTheProductSuccessful));
            } else {
                BookDetailActivity.showMessageDialog(this.activity, this.activity.activity, "收藏失敗");
            }
        } else if (s.equals("deleteCollection")) {
            if ("0".equals(this.collectionAPIResult)) {
                // Removal uses fetchContent rather than refreshContent, then deactivates the
                // button and sends the same broadcast.
                this.activity.contentViewModel.fetchContent(this.activity.activity, new CollectionEntity(this.activity.bookDetail));
                this.activity.collectionLayout.setActivated(false);
                this.activity.sendCollectionStatusBroadcast();
                this.activity.showMessage(this.activity.activity, this.activity.getString(R.string.unsaveSuccess));
            } else {
                BookDetailActivity.showMessageDialog(this.activity, this.activity.activity, "取消收藏失敗");
            }
        }
        }
    }
}
