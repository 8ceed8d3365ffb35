/*
 * Runs one of several jobs, picked by the kind that its constructor fixes. The jobs are: gathering
 * chapter text that starts at a keyword match, adding a product to the bookcase cache, unbinding a
 * device and refreshing the device list, ticking an audio player's progress, and showing a renewal
 * result dialog. Each constructor stores its arguments in four untyped slots and the index, and
 * run casts them back according to kind. Unbinding takes two steps: a kind 2 task makes the
 * network call and hands the response to a kind 3 task run on the activity's UI thread. A kind 4
 * task reposts the task stored for its position every 100 ms until that player stops.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.memberCenterMVP.DeviceBindingActivity;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookcaseListBean;
import com.caldenor.network.beans.LoanResultBean;
import com.caldenor.network.beans.sub.BindingDeviceDetail;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.CommonDialogBuilder;
import com.caldenor.view.CommonStatusView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account2.LoginManager;
import app.network.api.ApiService;
import app.account.DeviceBindingAdapter;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import app.bookcase3.BookcaseClickListener;
import app.bookcase2.BookcaseCache;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.support.DialogHelper;
import app.digest.PlayIconReset;
import app.text.StringFormatter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import tasks.ReaderUpdateRunnable;
import kotlin.text.StringsKt;
import epub.tts.TextLoadCallback;
import app.util.AudioPlayerHolder;
import app.util.MultiRoleHolder;
import app.util.LoadHandlerHolder;

public final class MultiActionTask implements Runnable {

    /**
     * Selects the branch of run. Kinds 0, 1, 4 and 5 come from their own constructors, while 2 and
     * 3 come through the constructor that takes the kind as an argument; any value other than 0 to
     * 4 runs the renewal dialog branch.
     */
    public final int kind;
    /**
     * Meaning depends on kind: the chapter index for 0, the launch type for 1, the list entry to
     * delete for 2 and 3, the player position for 4, and the adapter position of the renewed book
     * for 5.
     */
    public final int index;
    /**
     * Untyped argument slots. The constructors below fix which object each slot holds per kind and
     * run casts them back, so a constructor and its branch must change together.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Kind 0: the keyword goes to first, the stop page to second, the offset within that page to
     * third and the callback to fourth; page and offset may be null.
     */
    public MultiActionTask(int index, TextLoadCallback callback, Float offset, Integer page, String keyword) {
        super();
        this.kind = 0;
        this.index = index;
        this.first = keyword;
        this.second = page;
        this.third = offset;
        this.fourth = callback;
    }


    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                String keyword = (String) this.first;
                TextLoadCallback callback = (TextLoadCallback) this.fourth;
                int index = this.index;
                // When the chapter text is null, all other work is skipped and the callback
                // receives null.
                String text = EpubTextSearch.getPlainText(index);
                if (text != null) {
                    String kw = keyword;
                    // Only the first 15 characters of the keyword take part in matching.
                    if (kw.length() > 15) {
                        kw = keyword.substring(0, 15);
                    }
                    // Find the longest prefix of the keyword that occurs in the chapter text
                    int i = kw.length();
                    // Tries prefixes from the whole truncated keyword down to the empty string,
                    // which matches at 0, so i ends as the first position of the longest prefix
                    // found. For keyword "hello world" and text "say hello", the prefixes shrink
                    // until "hello" matches, giving i = 4.
                    while (true) {
                        if (-1 >= i) {
                            i = 0;
                            break;
                        }
                        String baseStr = kw.substring(0, i--);
                        // The search is case-sensitive because ignoreCase is false.
                        int foundAt = StringsKt.indexOf(text, baseStr, 0, false);
                        if (foundAt != -1) {
                            i = foundAt;
                            break;
                        }
                    }
                    if (i < 0) {
                        i = 0;
                    }
                    // With a stop page set, the output ends at the position its offset marks;
                    // without one, the rest of the book is gathered.
                    Integer wPage = (Integer) this.second;
                    if (wPage != null) {
                        Float offset = (Float) this.third;
                        float wOffset = 0f;
                        if (offset != null) {
                            wOffset = offset.floatValue();
                        }
                        // Turns the offset into a character position scaled by this chapter's
                        // length: for 1000 characters and offset 0.25, j = 250. A null offset
                        // counts as 0.
                        int j = (int) (((float) text.length()) * wOffset);
                        // When the stop page is this chapter and j does not lie past the match,
                        // the text is taken from the chapter start, not from the match, up to just
                        // before j.
                        if (wPage != null && wPage.intValue() == index && j <= i) {
                            String baseStr2 = text.substring(0, Math.max(j - 1, 0));
                            callback.onResult(baseStr2);
                            return;
                        } else if (wPage != null && wPage.intValue() == index) {
                            // Same chapter with j past the match: returns from the match up to j -
                            // 1, exclusive, so i = 40 and j = 250 give characters 40 to 248.
                            String baseStr3 = text.substring(i, j - 1);
                            callback.onResult(baseStr3);
                            return;
                        } else {
                            String result = "";
                            if (!text.equals("")) {
                                // Takes the chapter from the match to its end, minus the last
                                // character. The clamps keep the end index no smaller than i, so a
                                // match at the very end yields an empty slice rather than an
                                // exception.
                                int l = text.length() - 1;
                                if (l < 0) {
                                    l = i;
                                }
                                if (l < i) {
                                    l = i;
                                }
                                String t = text.substring(i, l);
                                result = t;
                            }
                            // On the last chapter there is nothing further to append.
                            int i2 = EpubTextSearch.chapterCount - 1;
                            if (index == i2) {
                                callback.onResult(result);
                                return;
                            }
                            // Append the following chapters, the saved page only up to its offset
                            int i3 = index + 1;
                            if (i3 <= i2) {
                                while (true) {
                                    // Chapters after the stop page are skipped, although the loop
                                    // still runs to the last chapter; chapters before it are
                                    // appended whole unless their text is null.
                                    if (i3 <= wPage.intValue()) {
                                        if (i3 == wPage.intValue()) {
                                            String tt = EpubTextSearch.getPlainText(i3);
                                            if (tt != null && !tt.equals("")) {
                                                // On the stop page, j, computed from the starting
                                                // chapter's length, is applied to this chapter. Its
                                                // prefix is added only when j - 1 is positive and j
                                                // lies inside the chapter.
                                                if ((j - 1) > 0 && j < tt.length()) {
                                                    String ss = tt.substring(0, j - 1);
                                                    result = result + ss;
                                                }
                                            }
                                        } else {
                                            String tt2 = EpubTextSearch.getPlainText(i3);
                                            if (tt2 != null) {
                                                result = (result + tt2);
                                            }
                                        }
                                    }
                                    if (i3 == i2) {
                                        break;
                                    }
                                    i3++;
                                }
                            }
                            callback.onResult(result);
                            return;
                        }
                    } else {
                        // Without a stop page, the result is the chapter slice from the match plus
                        // every later chapter to the end of the book, with null chapters counted
                        // as empty.
                        String result2 = "";
                        if (!text.equals("")) {
                            int l2 = text.length() - 1;
                            if (l2 < 0) {
                                l2 = i;
                            }
                            if (l2 < i) {
                                l2 = i;
                            }
                            String t2 = text.substring(i, l2);
                            result2 = t2;
                        }
                        int i4 = EpubTextSearch.chapterCount - 1;
                        if (index == i4) {
                            callback.onResult(result2);
                            return;
                        }
                        int i5 = index + 1;
                        if (i5 <= i4) {
                            while (true) {
                                result2 = (result2 + Objects.toString(EpubTextSearch.getPlainText(i5), ""));
                                if (i5 == i4) {
                                    break;
                                }
                                i5 = i5 + 1;
                            }
                        }
                        callback.onResult(result2);
                        return;
                    }
                } else {
                    callback.onResult((String) null);
                    return;
                }
            }
            // Kind 1: looks up the product's status. For status "0" or "3" it fetches the first
            // returned element, adds it to the bookcase cache and sets the shared flag to true;
            // any other status sets the flag to false.
            case 1: {
                BooleanRef added = (BooleanRef) this.second;
                LoadHandlerHolder holder = (LoadHandlerHolder) this.third;
                String str = (String) this.first;
                Function1 mCallback = (Function1) this.fourth;
                int launchType = this.index;
                Application application = (Application) holder.primary;
                boolean z = false;
                // Launch type 2 uses one API instance and types 1, 7 and 12 use another; for any
                // other type no request is made and the flag keeps its previous value.
                if (launchType == 2) {
                    String status = ApiService.getInstanceOfType2().getElementInfo(str);
                    if (Objects.equals(status, "0") || Objects.equals(status, "3")) {
                        ElementDetail detail = (ElementDetail) ((BookcaseListBean) ApiService.getInstanceOfType2().getElementsByProduct(str)
                                .getResultBean()).getData().get(0);
                        BookcaseCache.INSTANCE.addBook(application, detail);
                        z = true;
                    }
                    added.element = z;
                } else if (launchType == 1 || launchType == 7 || launchType == 12) {
                    String status = ApiService.getInstanceOfType11().getElementInfo(str);
                    if (Objects.equals(status, "0") || Objects.equals(status, "3")) {
                        ElementDetail detail = (ElementDetail) ((BookcaseListBean) ApiService.getInstanceOfType11().getElementsByProduct(str)
                                .getResultBean()).getData().get(0);
                        BookcaseCache.INSTANCE.addBook(application, detail);
                        z = true;
                    }
                    added.element = z;
                }
                ((Handler) holder.secondary).post(new ReaderUpdateRunnable(mCallback, added));
                break;
            }
            // Kind 2: sends the unbind request for the entry's device. It wraps the response
            // string in an ObjectRef and passes it, with the same list, index and device code, to
            // a kind 3 task run on the activity's UI thread.
            case 2: {
                BindingDeviceDetail bindingDetail = (BindingDeviceDetail) this.second;
                DeviceBindingActivity activity = (DeviceBindingActivity) this.third;
                List bindingDeviceList = (List) this.fourth;
                int entryDeleteIndex = this.index;
                String deviceCode = (String) this.first;
                String deviceId = bindingDetail.getDeviceId();
                String deviceType = bindingDetail.getType();
                ObjectRef deleteDeviceResponse = new ObjectRef();
                deleteDeviceResponse.element = "";
                deleteDeviceResponse.element = ApiService.unbindDevice(deviceId, deviceType);
                // Argument order follows the generic constructor: the activity goes in second and
                // the response in third.
                activity.runOnUiThread(new MultiActionTask(activity, deleteDeviceResponse, entryDeleteIndex, bindingDeviceList, deviceCode, 3));
                break;
            }
            // Kind 3, on the UI thread: closes the progress dialog and shows a toast for any
            // response that maps to a non-zero message resource. It updates the list only for
            // responses "10", "6" and "0".
            case 3: {
                DeviceBindingActivity activity = (DeviceBindingActivity) this.second;
                ObjectRef deleteDeviceResponse = (ObjectRef) this.third;
                List bindingDeviceList = (List) this.fourth;
                int entryDeleteIndex = this.index;
                String deviceCode = (String) this.first;
                MultiRoleHolder progressDialog = activity.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismissDialog();
                }
                if (DeviceBindingActivity.getDeleteResultMessage((String) deleteDeviceResponse.element) != 0) {
                    Toast.makeText(activity.context, DeviceBindingActivity.getDeleteResultMessage((String) deleteDeviceResponse.element), Toast.LENGTH_SHORT).show();
                }
                if (Objects.equals(deleteDeviceResponse.element, "10") || Objects.equals(deleteDeviceResponse.element, "6") || Objects.equals(deleteDeviceResponse.element, "0")) {
                    String response = (String) deleteDeviceResponse.element;
                    // The size check stops an out-of-range index from throwing; the adapter is
                    // still rebuilt afterwards.
                    if (bindingDeviceList.size() != 0 && bindingDeviceList.size() > entryDeleteIndex) {
                        // Removing the binding of this device itself
                        if (response.equals("0") && Objects.equals(((BindingDeviceDetail) bindingDeviceList.get(entryDeleteIndex)).getDeviceId(), deviceCode)) {
                            // Marks the user as unbound (1) only for response "0" when the removed entry
                            // is this device's own code.
                            LoginManager.getInstance().userState.setBindingStatus(1);
                        }
                        bindingDeviceList.remove(entryDeleteIndex);
                    }
                    // Once the last entry is gone, the status view shows the empty message.
                    if (bindingDeviceList.isEmpty()) {
                        CommonStatusView statusView = activity.statusView;
                        if (statusView != null) {
                            statusView.showEmpty(activity.getString(R.string.txt_account_binding_manager_null), false);
                        }
                    }
                    RecyclerView recyclerView = activity.mediaList;
                    // A new adapter over the same list replaces the old one rather than being
                    // notified of the removal.
                    recyclerView.setAdapter(new DeviceBindingAdapter(activity, bindingDeviceList));
                }
                break;
            }
            // Kind 4: one tick of the progress loop for the player at this position.
            case 4: {
                AudioPlayerHolder holder = (AudioPlayerHolder) this.first;
                SeekBar seekBar = (SeekBar) this.second;
                PlayIconReset complete = (PlayIconReset) this.third;
                TextView nowText = (TextView) this.fourth;
                int position = this.index;
                HashMap players = (HashMap) holder.players;
                if (players.get(position) != null) {
                    // A stopped player ends the loop: the player is reset, the seek bar and
                    // playback position go back to 0, the completion action runs, and no further
                    // tick is posted.
                    if (!((MediaPlayer) players.get(position)).isPlaying()) {
                        holder.resetPlayer(position);
                        seekBar.setProgress(0);
                        ((MediaPlayer) players.get(position)).seekTo(0);
                        complete.invoke();
                        return;
                    }
                    // Progress is measured in whole seconds.
                    int current = ((MediaPlayer) players.get(position)).getCurrentPosition() / 1000;
                    // The seek bar shows progress only when its tag equals this position;
                    // otherwise it is set to zero because it belongs to another item.
                    if (seekBar.getTag() != null && Objects.equals(seekBar.getTag(), position)) {
                        seekBar.setProgress(current);
                        long seconds = (long) ((MediaPlayer) players.get(position)).getCurrentPosition() / 1000;
                        long secondsPerMinute = 60;
                        long remainder = seconds % secondsPerMinute;
                        // Formats minutes and seconds with two digits each, so 125 seconds shows
                        // as 02:05.
                        nowText.setText(String.format("%02d:%02d",
                                Arrays.copyOf(new Object[]{Long.valueOf(seconds / secondsPerMinute), Long.valueOf(remainder)}, 2)));
                    } else {
                        seekBar.setProgress(0);
                        nowText.setText("00:00");
                    }
                }
                // Schedule the next progress update
                HashMap tasks = (HashMap) holder.tasks;
                Integer key = position;
                // The task for this position must already be in the map, or requireNonNull throws.
                // This step also runs when no player exists for the position, so polling
                // continues.
                Object task = Objects.requireNonNull(tasks.get(position));
                tasks.put(key, task);
                Handler handler = (Handler) holder.handler;
                Object nextTask = Objects.requireNonNull(tasks.get(position));
                // Posts the task stored for this position, which need not be this object, 100 ms
                // later.
                handler.postDelayed((Runnable) nextTask, 100L);
                break;
            }
            // Kind 5 and any other kind: shows the renewal outcome once the refreshed book list
            // has arrived.
            default: {
                ObjectRef resourceIds = (ObjectRef) this.first;
                MyContentItemsAdapter adapter = (MyContentItemsAdapter) this.second;
                Context context = (Context) this.fourth;
                int position = this.index;
                // A null list skips everything, including dismissing the loading dialog.
                if (resourceIds.element != null) {
                    adapter.getLoadingDialog().dismissDialog();
                    Result renewResponse = (Result) this.third;
                    // For consumption-based users, results "-7" and "-12" show an alert and stop
                    // before the book list is refreshed. Other failures continue to the loan
                    // dialog, which then says that the book could not be renewed.
                    if (!renewResponse.isSuccess() && renewResponse.getResultBean() != null) {
                        Boolean isConsumptionBased = LoginManager.getInstance().userState.isConsumptionBased();
                        if (isConsumptionBased && Objects.equals(((LoanResultBean) renewResponse.getResultBean()).getResult(), "-7")) {
                            DialogHelper.getInstance().showAlert(context, "", "超過借閱數量，不可借閱!",
                                    context.getResources().getString(com.caldenor.prisaria.R.string.OK), null, null, null, true);
                            return;
                        }
                        if (isConsumptionBased && Objects.equals(((LoanResultBean) renewResponse.getResultBean()).getResult(), "-12")) {
                            DialogHelper.getInstance().showAlert(context, "您的借閱權限已停用", "由於您借閱後沒有閱讀已累計 5 次，系統已暫停您的借閱權限",
                                    context.getResources().getString(com.caldenor.prisaria.R.string.OK), null, null, null, true);
                            return;
                        }
                    }
                    // The new list is set before the book at position is read, so the title and
                    // dates come from the refreshed data.
                    adapter.setBooks((ArrayList) resourceIds.element);
                    CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(context);
                    // The title is the book's title followed by the success or failure text,
                    // chosen by isSuccess.
                    dialogBuilder.showTitle(((ElementDetail) adapter.getAllBookList().get(position)).getTitle()
                            + context.getResources().getString(renewResponse.isSuccess() ? R.string.library_renew_success : R.string.library_renew_fault));
                    dialogBuilder.showOkButton(context.getResources().getString(com.caldenor.prisaria.R.string.OK), new BookcaseClickListener(adapter, 4));

                    // Keep only the date part (before the first space) of the loan date
                    String loanDate = ((ElementDetail) adapter.getAllBookList().get(position)).getLoan().getLoanDate();
                    // A value with no space is kept whole. An empty or all-space value leaves no
                    // parts, and the text falls back to an empty string.
                    Pattern pattern = Pattern.compile(" ");
                    StringsKt.requireNonNegativeLimit(0);
                    Matcher matcher = pattern.matcher(loanDate);
                    List loanDateSplit;
                    if (!matcher.find()) {
                        loanDateSplit = CollectionsKt.listOf(loanDate.toString());
                    } else {
                        ArrayList parts = new ArrayList<>(10);
                        loanDateSplit = parts;
                        int start = 0;
                        do {
                            parts.add(loanDate.subSequence(start, matcher.start()).toString());
                            start = matcher.end();
                        } while (matcher.find());
                        parts.add(loanDate.subSequence(start, loanDate.length()).toString());
                    }
                    List emptyList = EmptyList.INSTANCE;
                    List loanDateParts = emptyList;
                    // Scans from the end for the last non-empty part and keeps everything up to
                    // it, so trailing empty strings are dropped as a split with limit 0 does.
                    if (!loanDateSplit.isEmpty()) {
                        ListIterator iterator = loanDateSplit.listIterator(loanDateSplit.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                loanDateParts = CollectionsKt.take(loanDateSplit, iterator.nextIndex() + 1);
                                break;
                            }
                        }
                    }
                    String[] loanDateArray = (String[]) loanDateParts.toArray(new String[0]);
                    String loanDateText = loanDateArray.length != 0 ? loanDateArray[0] : "";

                    // The due date goes through the same split and trim, and its first remaining
                    // part is shown.
                    String dueDate = ((ElementDetail) adapter.getAllBookList().get(position)).getLoan().getDueDate();
                    Pattern duePattern = Pattern.compile(" ");
                    StringsKt.requireNonNegativeLimit(0);
                    Matcher dueMatcher = duePattern.matcher(dueDate);
                    List dueDateSplit;
                    if (!dueMatcher.find()) {
                        dueDateSplit = CollectionsKt.listOf(dueDate.toString());
                    } else {
                        ArrayList parts = new ArrayList<>(10);
                        int start = 0;
                        do {
                            parts.add(dueDate.subSequence(start, dueMatcher.start()).toString());
                            start = dueMatcher.end();
                        } while (dueMatcher.find());
                        parts.add(dueDate.subSequence(start, dueDate.length()).toString());
                        dueDateSplit = parts;
                    }
                    List dueDateParts = emptyList;
                    if (!dueDateSplit.isEmpty()) {
                        ListIterator iterator = dueDateSplit.listIterator(dueDateSplit.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                dueDateParts = CollectionsKt.take(dueDateSplit, iterator.nextIndex() + 1);
                                break;
                            }
                        }
                    }
                    String dueDateText = ((String[]) dueDateParts.toArray(new String[0]))[0];
                    // The message is the loan label, the loan day, a line break, the due label and
                    // the due day, joined by StringFormatter.
                    dialogBuilder.showMessage(StringFormatter.format(context.getResources().getString(R.string.LoanDate), loanDateText, "\n",
                            context.getResources().getString(R.string.library_loan_due), dueDateText));
                    // The dialog that was shown is stored on the adapter.
                    adapter.setNetworkDialog(dialogBuilder.show());
                }
                break;
            }
        }
    }

    /**
     * Kind 1: index is the launch type, and added is the flag that receives the outcome. The
     * holder supplies the Application and the Handler, productId is the product looked up, and
     * callback goes to the runnable posted back.
     */
    public MultiActionTask(int index, BooleanRef added, LoadHandlerHolder holder, String productId, Function1 callback) {
        this.kind = 1;
        this.index = index;
        this.second = added;
        this.third = holder;
        this.first = productId;
        this.fourth = callback;
    }

    /**
     * Kind 4: the holder supplies the player, task and handler maps, keyed by position.
     */
    public MultiActionTask(AudioPlayerHolder holder, int index, SeekBar seekBar, PlayIconReset complete, TextView nowText) {
        this.kind = 4;
        this.first = holder;
        this.index = index;
        this.second = seekBar;
        this.third = complete;
        this.fourth = nowText;
    }

    /**
     * Used for kinds 2 and 3, which fill second and third differently: kind 2 passes the binding
     * detail and the activity, kind 3 the activity and the response ref.
     */
    public MultiActionTask(Object second, Object third, int index, List list, String deviceCode, int kind) {
        this.kind = kind;
        this.second = second;
        this.third = third;
        this.index = index;
        this.fourth = list;
        this.first = deviceCode;
    }

    /**
     * Kind 5: resourceIds holds the refreshed book list and renewResponse the renewal result.
     */
    public MultiActionTask(ObjectRef resourceIds, MyContentItemsAdapter adapter, Result renewResponse, Context context, int index) {
        this.kind = 5;
        this.first = resourceIds;
        this.second = adapter;
        this.third = renewResponse;
        this.fourth = context;
        this.index = index;
    }

}
