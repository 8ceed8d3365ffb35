/*
 * Adapts one wrapped object to many unrelated callback interfaces. Most methods cast the single
 * delegate field to the type they expect and forward the event to it: a reservation list activity,
 * an EPUB preview activity, a page holder, a byte buffer, a menu presenter, a referrer client, a
 * billing activity, a like controller and others. So which methods may be called depends on what
 * the constructor received, and calling one whose cast does not match throws ClassCastException.
 * Several methods reach library members that are not public through reflection and rethrow lookup
 * failures as IllegalStateException. The subtitle methods describe one cue list that starts at
 * time zero.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

import app.cardboard.view.TextureReadyListener;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.FacebookException;
import com.facebook.share.internal.LikeActionController;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.vr.cardboard.ExternalSurfaceManager;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.CelcomWebSubscribeActivity;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.ReserveListActivity;
import com.caldenor.prisaria.UseCouponActivity;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.PaymentMethodClickListener;
import com.caldenor.prisaria.CompletionCallback;
import com.caldenor.prisaria.ReserveTask;
import com.caldenor.prisaria.SubscribeWebViewClient;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.prisaria.PreviewButtonUpdater;
import com.caldenor.prisaria.NoPreviewRunnable;
import com.caldenor.prisaria.TaskDispatcher;
import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.shopping.CouponBean;
import com.caldenor.view.PreviewHost;

import account.ui.LoginCallback;

import io.branch.referral.InstallReferrerStore;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import k.MenuPresenterCallback;
import androidx.appcompat.view.menu.SubMenuBuilder;

import app.reader.CompletedListener;
import app.reader.OnCompleteListener;

public final class DelegateAdapter implements z6.SubtitleSource, MenuBuilder.Callback, MenuPresenterCallback, TextureReadyListener,
        ActivityResultCallback, OnCompleteListener, com.google.android.material.button.Size, k.MenuModelCallback,
        LoginCallback, CompletionCallback, app.dialog2.BindCallback, m1.AdapterCallback, app.payment.CouponCallback, d8.OffsetProvider,
        PreviewHost, f9.BillingListener, InstallReferrerStateListener, CompletedListener,
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    /**
     * The no-arg constructor fills this with a 10-byte ParsableByteArray. The int constructor leaves it
     * null.
     */
    public Object delegate;

    /**
     * Stores the target without any type check, so a wrong type only fails later, when a method
     * casts it.
     */
    public DelegateAdapter(Object obj) {
        this.delegate = obj;
    }

    // Pulling the reservation list down loads it again
    @Override
    public void onRefresh() {
        ((com.caldenor.prisaria.ReserveListActivity) this.delegate).reloadList();
    }

    // towardLeft moves to the next chapter in right-to-left books and to the previous one otherwise
    public boolean turnPreviewPage(EpubReaderPreviewActivity activity, boolean towardLeft) {
        // The delegate must be an EpubReaderPreviewActivity. The activity argument is used only
        // for resetPageState; all chapter navigation goes through the delegate's controller and
        // its host activity.
        EpubReaderPreviewActivity previewActivity = (EpubReaderPreviewActivity) this.delegate;
        EpubReaderPreviewActivity hostActivity = previewActivity.activity;
        // With no host activity or no controller, the method returns false and changes nothing.
        if (hostActivity != null) {
            app.epub.preview.PreviewPageController controller = previewActivity.controller;
            if (controller != null) {
                NAEpubbook book = controller.epubBook;
                if (book != null) {
                    EpubReaderPreviewActivity bookActivity = controller.hostActivity;
                    // First guard: a move toward the book's beginning (right in right-to-left
                    // books, left otherwise) is refused when the current chapter index is 0 or
                    // less. Example: a left-to-right book, towardLeft true and index 0 returns
                    // false before any state changes.
                    if ((book.isReadingDirectionRightToLeft(bookActivity) && !towardLeft
                            || !book.isReadingDirectionRightToLeft(bookActivity) && towardLeft)
                            && book.getPreviewWebviewCurrentChapterIndex() <= 0) {
                        return false;
                    }
                }
                // Second guard: a move toward the end is refused in a preview already at its
                // maximum preview chapter, or in any book at or past the last chapter (total - 1).
                // Example: 12 chapters, index 11 and a rightward turn in a left-to-right book
                // return false. When epubBook is null, both guards are skipped.
                app.epub.preview.PreviewPageController controller2 = previewActivity.controller;
                NAEpubbook book2 = controller2.epubBook;
                if (book2 != null) {
                    EpubReaderPreviewActivity bookActivity = controller2.hostActivity;
                    if ((book2.isReadingDirectionRightToLeft(bookActivity) && towardLeft
                            || !book2.isReadingDirectionRightToLeft(bookActivity) && !towardLeft)
                            && (book2.isPreview()
                            && book2.getPreviewWebviewCurrentChapterIndex() == book2.getEpubPreviewMaxChapter()
                            || book2.getPreviewWebviewCurrentChapterIndex() >= book2.getTotalChapters() - 1)) {
                        return false;
                    }
                }
                // Page state is reset only after both guards pass, so a refused turn leaves the
                // current page as it was.
                previewActivity.controller.resetPageState(activity);
                app.epub.preview.PreviewPageController controller3 = previewActivity.controller;
                NAEpubbook book3 = controller3.epubBook;
                // A null book still returns true after the reset, but no chapter is opened.
                if (book3 != null) {
                    EpubReaderPreviewActivity bookActivity = controller3.hostActivity;
                    // Right-to-left and toward the left means the next chapter. Each of the four
                    // branches re-reads the reading direction from the controller's book.
                    if (book3.isReadingDirectionRightToLeft(bookActivity) && towardLeft) {
                        NAEpubbook current = controller3.epubBook;
                        if (current != null) {
                            int chapterIndex = current.getPreviewWebviewCurrentChapterIndex();
                            // The index advances by one unless it already exceeds
                            // getTotalChapters(). Example: 10 chapters and index 4 give index 5.
                            int atEnd = current.getTotalChapters() < chapterIndex ? 1 : 0;
                            int nextIndex = chapterIndex + 1;
                            if (atEnd == 0) {
                                current.setPreviewWebviewCurrentChapterIndex(nextIndex);
                            }
                            controller3.epubBook = current;
                        }
                    }
                    // Right-to-left and toward the right steps back one chapter and stops at 0.
                    if (controller3.epubBook.isReadingDirectionRightToLeft(bookActivity) && !towardLeft) {
                        NAEpubbook current = controller3.epubBook;
                        if (current != null) {
                            int chapterIndex = current.getPreviewWebviewCurrentChapterIndex();
                            int previousIndex = chapterIndex - 1;
                            if ((chapterIndex <= 0 ? 1 : 0) == 0) {
                                current.setPreviewWebviewCurrentChapterIndex(previousIndex);
                            }
                            controller3.epubBook = current;
                        }
                    }
                    // Left-to-right and toward the left steps back in the same way: index 3
                    // becomes 2, and index 0 stays 0.
                    if (!controller3.epubBook.isReadingDirectionRightToLeft(bookActivity) && towardLeft) {
                        NAEpubbook current = controller3.epubBook;
                        if (current != null) {
                            int chapterIndex = current.getPreviewWebviewCurrentChapterIndex();
                            int previousIndex = chapterIndex - 1;
                            if ((chapterIndex <= 0 ? 1 : 0) == 0) {
                                current.setPreviewWebviewCurrentChapterIndex(previousIndex);
                            }
                            controller3.epubBook = current;
                        }
                    }
                    // Left-to-right and toward the right advances by the same rule as the first
                    // branch.
                    if (!controller3.epubBook.isReadingDirectionRightToLeft(bookActivity) && !towardLeft) {
                        NAEpubbook current = controller3.epubBook;
                        if (current != null) {
                            int chapterIndex = current.getPreviewWebviewCurrentChapterIndex();
                            int atEnd = current.getTotalChapters() < chapterIndex ? 1 : 0;
                            int nextIndex = chapterIndex + 1;
                            if (atEnd == 0) {
                                current.setPreviewWebviewCurrentChapterIndex(nextIndex);
                            }
                            controller3.epubBook = current;
                        }
                    }
                    // Opens whatever index the branches left, through the controller's host
                    // activity rather than through the delegate itself.
                    int previewWebviewCurrentChapterIndex = controller3.epubBook.getPreviewWebviewCurrentChapterIndex();
                    controller3.hostActivity.openChapter(previewWebviewCurrentChapterIndex);
                }
                // True means the turn passed both guards.
                return true;
            }
        }
        return false;
    }

    /**
     * Delegate must be a JsonDataEncoderBuilder. A fresh encoder context is built on every call, so
     * no state carries over between calls.
     */
    public String toJson(Object value) {
        // An in-memory writer collects the encoded text so it can be returned as one string.
        StringWriter writer = new StringWriter();
        try {
            // The encoder closes open objects and arrays and flushes, so the writer holds the
            // complete text.
            ((com.google.firebase.encoders.json.JsonDataEncoderBuilder) this.delegate).build().encode(value, writer);
        } catch (IOException e) {
            // a StringWriter does not fail; whatever was written is returned
        }
        return writer.toString();
    }

    /**
     * The state goes through BitUtils.ordinal, and the delegate BookDetailActivity's previewing
     * flag is set from the result: ordinal 0 sets it true, 1 to 3 set it false, and any other
     * value leaves it alone. The button update runs on the UI thread, and only when
     * readBeforePayButton exists. Each case posts a different runnable built around this adapter.
     */
    public void onPreviewStateChanged(int state) {
        int ordinal = util.BitUtils.ordinal(state);
        BookDetailActivity activity = (BookDetailActivity) this.delegate;
        if (ordinal != 0) {
            // Ordinals 1 and 2 share the PreviewButtonUpdater path, 3 uses NoPreviewRunnable, and
            // other non-zero values do nothing.
            if (ordinal != 1 && ordinal != 2) {
                if (ordinal == 3) {
                    activity.previewing = false;
                    if (activity.readBeforePayButton != null) {
                        activity.runOnUiThread(new NoPreviewRunnable(this));
                    }
                }
            } else {
                activity.previewing = false;
                if (activity.readBeforePayButton != null) {
                    activity.runOnUiThread(new PreviewButtonUpdater(this));
                }
            }
        } else {
            // Ordinal 0 starts previewing, and its button update is a TaskRunnable built with this
            // adapter and the code 24.
            activity.previewing = true;
            if (activity.readBeforePayButton != null) {
                activity.runOnUiThread(new tasks.TaskRunnable(this, 24));
            }
        }
    }

    /**
     * Merges one loaded page into the delegate PageHolder's PageList. resultType 0 replaces
     * everything, 1 appends at the end, 2 prepends at the front, and any other value throws
     * IllegalArgumentException. A LOADING result only raises the holder's loading flag. While that
     * flag is set, every later result is dropped, and this method never clears it.
     */
    public void applyPageResult(int resultType, c1.PageResult pageResult) {
        boolean isLoading = pageResult == c1.PageResult.LOADING;
        c1.PageHolder pageHolder = (c1.PageHolder) this.delegate;
        if (isLoading) {
            pageHolder.loading.set(true);
            return;
        }
        if (pageHolder.loading.get()) {
            return;
        }
        c1.PageList pageList = pageHolder.pageList;
        List list = pageResult.items;
        // Initial load: the single page becomes the whole list. Offset, both skips and both
        // counters go back to zero, and lastSize records the page size for later size checks.
        if (resultType == 0) {
            pageList.offset = 0;
            ArrayList pages = pageList.pages;
            pages.clear();
            pages.add(list);
            pageList.headSkip = 0;
            pageList.tailSkip = 0;
            pageList.count = list.size();
            pageList.lastSize = list.size();
            pageList.prependedCount = 0;
            pageList.appendedCount = 0;
            // Announces the full range from 0, sized by pageList.size().
            pageHolder.notifyRangeChanged(0, pageList.size());
            // centerIndex is set only while it is still -1, to the middle of this page. Example:
            // 21 items give 10.
            if (pageHolder.centerIndex == -1) {
                pageHolder.centerIndex = list.size() / 2;
            }
        } else if (resultType == 1) {
            int size = list.size();
            if (size != 0) {
                int lastSize = pageList.lastSize;
                ArrayList pages = pageList.pages;
                // lastSize holds one shared page size. It becomes -1 when the page read by
                // getFromEnd(1, pages) differs from it or when the new page is larger. Example:
                // lastSize 20, that page 20 items and a new page of 25 give -1; a new page of 15
                // keeps 20.
                if (lastSize > 0) {
                    int lastPageSize = ((List) app.text.StringFormatter.getFromEnd(1, pages)).size();
                    int currentLastSize = pageList.lastSize;
                    if (lastPageSize != currentLastSize || size > currentLastSize) {
                        pageList.lastSize = -1;
                    }
                }
                pages.add(list);
                pageList.count += size;
                // Up to headSkip of the new items are taken out of headSkip, and the rest count as
                // added. Example: headSkip 3 and a page of 10 give min 3, added 7 and headSkip 0.
                int min = Math.min(pageList.headSkip, size);
                int added = size - min;
                if (min != 0) {
                    pageList.headSkip -= min;
                }
                pageList.appendedCount += size;
                // count already includes this page, so startIndex equals offset plus the count
                // before the append, which is the position of the first new item.
                int startIndex = pageList.offset + pageList.count - size;
                // pendingTail drops by the whole page (min + added). appending is cleared before
                // flushAppend runs, and flushAppend runs only if some pending tail remains.
                int pendingTail = pageHolder.pendingTail = pageHolder.pendingTail - min - added;
                pageHolder.appending = false;
                if (pendingTail > 0) {
                    pageHolder.flushAppend();
                }
                // The first min positions go to notifyShifted, and the following added positions
                // go to notifyRangeChanged.
                pageHolder.notifyShifted(startIndex, min);
                pageHolder.notifyRangeChanged(startIndex + min, added);
            }
        } else {
            // Only type 2, prepend, gets past this check.
            if (resultType != 2) {
                throw new IllegalArgumentException(app.text.StringFormatter.concat(resultType, "unexpected resultType "));
            }
            int size = list.size();
            if (size != 0) {
                int lastSize = pageList.lastSize;
                ArrayList pages = pageList.pages;
                // When the new size differs from lastSize, lastSize grows to the new size if there
                // is exactly one existing page and the new page is bigger; otherwise it becomes
                // -1. Example: one page with lastSize 10 and a new page of 20 set lastSize to 20.
                if (lastSize > 0 && size != lastSize) {
                    if (pages.size() == 1 && size > pageList.lastSize) {
                        pageList.lastSize = size;
                    } else {
                        pageList.lastSize = -1;
                    }
                }
                pages.add(0, list);
                pageList.count += size;
                // Up to offset items fill positions before the current start and lower offset; the
                // rest count as added and also reduce tailSkip. Example: offset 4 and a page of 10
                // give min 4, added 6, offset 0, and tailSkip lower by 6.
                int min = Math.min(pageList.offset, size);
                int added = size - min;
                if (min != 0) {
                    pageList.offset -= min;
                }
                pageList.tailSkip -= added;
                pageList.prependedCount += size;
                // Taken after offset is lowered, so startIndex is the new first position.
                int startIndex = pageList.offset;
                // pendingHead drops by the whole page, and flushPrepend runs only while some
                // remains, after prepending is cleared.
                int pendingHead = pageHolder.pendingHead = pageHolder.pendingHead - min - added;
                pageHolder.prepending = false;
                if (pendingHead > 0) {
                    pageHolder.flushPrepend();
                }
                pageHolder.notifyShifted(startIndex, min);
                // Added items are announced at position 0. centerIndex, headShift and tailShift
                // all move by added, the number of items placed in front.
                pageHolder.notifyRangeChanged(0, added);
                pageHolder.centerIndex += added;
                pageHolder.headShift += added;
                pageHolder.tailShift += added;
            }
        }
    }

    /**
     * Scans consecutive ID3 tags from the current peek position. Each 10-byte header is peeked
     * into the delegate buffer. Only the first tag is decoded, with the given frame predicate;
     * later tags are stepped over. Returns null when no tag is found.
     */
    public Metadata readId3Metadata(com.google.android.exoplayer2.extractor.ExtractorInput extractorInput, com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate framePredicate)
            throws IOException, InterruptedException {
        // The delegate must be a buffer of at least 10 bytes, such as the one the no-arg
        // constructor creates.
        com.google.android.exoplayer2.util.ParsableByteArray byteReader = (com.google.android.exoplayer2.util.ParsableByteArray) this.delegate;
        Metadata metadata = null;
        int peekedBytes = 0;
        while (true) {
            try {
                // End of input while reading a header ends the scan, so input shorter than 10
                // bytes returns null with the peek position unchanged.
                extractorInput.peekFully(byteReader.getData(), 0, 10, false);
            } catch (EOFException e) {
                break;
            }
            byteReader.setPosition(0);
            // 4801587 is the "ID3" tag header
            if (byteReader.readUnsignedInt24() != 4801587) {
                break;
            }
            // Skips the three bytes after the marker, then reads the synchsafe size of the tag
            // body.
            byteReader.skipBytes(3);
            int frameLength = byteReader.readSynchSafeInt();
            // The tag length includes the 10-byte header: a body of 1000 bytes gives 1010.
            int tagLength = frameLength + 10;
            // The first tag's header bytes are copied from the buffer and its body is peeked right
            // after them, so the decoder gets the whole tag in one array.
            if (metadata == null) {
                byte[] bArr = new byte[tagLength];
                System.arraycopy(byteReader.getData(), 0, bArr, 0, 10);
                extractorInput.peekFully(bArr, 10, frameLength, false);
                metadata = new com.google.android.exoplayer2.metadata.id3.Id3Decoder(framePredicate).decode(bArr, tagLength);
            } else {
                extractorInput.advancePeekPosition(frameLength, false);
            }
            peekedBytes += tagLength;
        }
        // The header peek that ended the loop moved the position past that header. Rewinding and
        // then advancing by peekedBytes leaves the position just after the last full tag.
        extractorInput.resetPeekPosition();
        extractorInput.advancePeekPosition(peekedBytes, false);
        return metadata;
    }

    /**
     * The delegate must be an ExtendedFloatingActionButton; its measured height is returned
     * unchanged.
     */
    @Override
    public int getHeight() {
        return ((ExtendedFloatingActionButton) this.delegate).getMeasuredHeight();
    }

    /**
     * Reads the button's non-public extendedPaddingEnd field through fabPadding.
     */
    @Override
    public int getPaddingEnd() {
        return fabPadding(this.delegate, "extendedPaddingEnd");
    }

    /**
     * Closing a submenu first closes its root menu, passing false. Then the presenter's callback,
     * if set, gets the original model and flag.
     */
    @Override
    public void onCloseMenu(MenuBuilder menuModel, boolean allMenusAreClosing) {
        if (menuModel instanceof SubMenuBuilder) {
            menuModel.getRootMenu().close(false);
        }
        MenuPresenter.Callback callback = ((BaseMenuPresenter) this.delegate).getCallback();
        if (callback != null) {
            callback.onCloseMenu(menuModel, allMenusAreClosing);
        }
    }

    /**
     * Handles the Play install referrer connection result. Code 0 fetches the referrer details,
     * stores them in InstallReferrerStore's static fields, ends the connection and reports
     * success. Codes -1, 1, 2 and 3, and any failure while fetching, set erroredOut and report an
     * error. Any other code returns without action.
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        com.android.installreferrer.api.InstallReferrerClient referrerClient = (com.android.installreferrer.api.InstallReferrerClient) this.delegate;
        io.branch.referral.PrefHelper.Debug("Google Play onInstallReferrerSetupFinished, responseCode = " + responseCode);
        if (responseCode != -1) {
            if (responseCode == 0) {
                ReferrerDetails details;
                // A failure while fetching the details is reported as an error before anything is
                // stored.
                try {
                    details = referrerClient.getInstallReferrer();
                } catch (RemoteException e) {
                    io.branch.referral.PrefHelper.Debug("onInstallReferrerSetupFinished() Remote Exception: " + e.getMessage());
                    InstallReferrerStore.erroredOut = true;
                    InstallReferrerStore.onReferrerClientError();
                    return;
                } catch (Exception e) {
                    io.branch.referral.PrefHelper.Debug("onInstallReferrerSetupFinished() Exception: " + e.getMessage());
                    InstallReferrerStore.erroredOut = true;
                    InstallReferrerStore.onReferrerClientError();
                    return;
                }
                try {
                    InstallReferrerStore.installReferrer = details.getInstallReferrer();
                    InstallReferrerStore.referrerClickTimestamp = details.getReferrerClickTimestampSeconds();
                    InstallReferrerStore.installBeginTimestamp = details.getInstallBeginTimestampSeconds();
                    referrerClient.endConnection();
                    // The values are read back from the store fields and passed on, with the
                    // client's class name as the source.
                    String installReferrer = InstallReferrerStore.installReferrer;
                    long referrerClickTimestamp = InstallReferrerStore.referrerClickTimestamp;
                    long installBeginTimestamp = InstallReferrerStore.installBeginTimestamp;
                    InstallReferrerStore.onReferrerClientFinished(referrerClickTimestamp, installReferrer,
                            com.android.installreferrer.api.InstallReferrerClient.class.getName(), installBeginTimestamp);
                    return;
                } catch (Exception e) {
                    io.branch.referral.PrefHelper.Debug("onInstallReferrerSetupFinished() Exception: " + e.getMessage());
                    InstallReferrerStore.erroredOut = true;
                    InstallReferrerStore.onReferrerClientError();
                    return;
                }
            }
            // Codes other than 1, 2 and 3 end here with no call. Code -1 skips this test and goes
            // straight to the error report.
            if (responseCode != 1 && responseCode != 2 && responseCode != 3) {
                return;
            }
        }
        io.branch.referral.PrefHelper.Debug("responseCode: " + responseCode);
        InstallReferrerStore.erroredOut = true;
        InstallReferrerStore.onReferrerClientError();
    }

    /**
     * The timeline has one event, at time 0. A negative time returns index 0, the event still
     * ahead; any time from 0 on returns -1.
     */
    @Override
    public int getNextEventTimeIndex(long timeUs) {
        return timeUs < 0L ? 0 : -1;
    }

    /**
     * Failure ends the same way as onSuccess: finishWithRootResult is called with getDisplayMode
     * of the subscribe activity's own activity field.
     */
    @Override
    public void onFailure() {
        CelcomWebSubscribeActivity celcomWebSubscribeActivity = ((SubscribeWebViewClient) this.delegate).activity;
        celcomWebSubscribeActivity.finishWithRootResult(BasePubuActivity.getDisplayMode(celcomWebSubscribeActivity.activity));
    }

    /**
     * Relays the billing dialog result and then finishes the ProxyBillingActivityV2 delegate in
     * every case. The response code read from the result intent goes to
     * alternativeBillingOnlyDialogResultReceiver, if set, together with the intent's extras, or
     * null when there is no intent. zzb.zzo gets a message unless the result code is -1
     * (RESULT_OK) and the response code is 0.
     */
    @Override
    public void onActivityResult(Object value) {
        ActivityResult activityResult = (ActivityResult) value;
        ProxyBillingActivityV2 billingActivity = (ProxyBillingActivityV2) this.delegate;
        Intent intent = activityResult.getData();
        int responseCode = zzb.zzi(intent, "ProxyBillingActivityV2").getResponseCode();
        ResultReceiver resultReceiver = billingActivity.alternativeBillingOnlyDialogResultReceiver;
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = activityResult.getResultCode();
        if (resultCode != -1 || responseCode != 0) {
            zzb.zzo("ProxyBillingActivityV2",
                    "Alternative billing only dialog finished with resultCode " + resultCode
                    + " and billing's responseCode: " + responseCode);
        }
        billingActivity.finish();
    }

    /**
     * Only index 0 exists, as getEventTimeCount says, so any other index fails the argument check.
     */
    @Override
    public long getEventTime(int index) {
        com.google.android.exoplayer2.util.Assertions.checkArgument(index == 0);
        return 0L;
    }

    /**
     * Applies a like-state reply from the platform bundle to the delegate LikeActionController.
     * Nothing happens unless the bundle has the OBJECT_IS_LIKED key. Each of the five strings
     * comes from the bundle when its key is present and otherwise keeps the controller's current
     * value. All five are then passed with the liked flag to updateState.
     */
    @Override
    public void completed(Bundle bundle) {
        if (bundle != null && bundle.containsKey("com.facebook.platform.extra.OBJECT_IS_LIKED")) {
            boolean isLiked = bundle.getBoolean("com.facebook.platform.extra.OBJECT_IS_LIKED");
            boolean hasCountWithLike = bundle.containsKey("com.facebook.platform.extra.LIKE_COUNT_STRING_WITH_LIKE");
            LikeActionController likeActionController = (LikeActionController) this.delegate;
            // The controller's state fields and updateState are private in the served facebook-common:
            // current holds likeCountStringWithLike, likeCountStringWithoutLike, socialSentenceWithLike,
            // socialSentenceWithoutLike and unlikeToken, in that order.
            String[] stateFields = {"likeCountStringWithLike", "likeCountStringWithoutLike", "socialSentenceWithLike", "socialSentenceWithoutLike", "unlikeToken"};
            String[] current = new String[stateFields.length];
            // All five fields are read before any value is chosen, so a missing field throws
            // IllegalStateException before the controller changes.
            try {
                for (int field = 0; field < stateFields.length; field++) {
                    java.lang.reflect.Field stateField = LikeActionController.class.getDeclaredField(stateFields[field]);
                    stateField.setAccessible(true);
                    current[field] = (String) stateField.get(likeActionController);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // Only containsKey is tested, so a key that is present with a null value yields null,
            // not the current value.
            String string = hasCountWithLike
                    ? bundle.getString("com.facebook.platform.extra.LIKE_COUNT_STRING_WITH_LIKE")
                    : current[0];
            String string2 = bundle.containsKey("com.facebook.platform.extra.LIKE_COUNT_STRING_WITHOUT_LIKE")
                    ? bundle.getString("com.facebook.platform.extra.LIKE_COUNT_STRING_WITHOUT_LIKE")
                    : current[1];
            String string3 = bundle.containsKey("com.facebook.platform.extra.SOCIAL_SENTENCE_WITH_LIKE")
                    ? bundle.getString("com.facebook.platform.extra.SOCIAL_SENTENCE_WITH_LIKE")
                    : current[2];
            String string4 = bundle.containsKey("com.facebook.platform.extra.SOCIAL_SENTENCE_WITHOUT_LIKE")
                    ? bundle.getString("com.facebook.platform.extra.SOCIAL_SENTENCE_WITHOUT_LIKE")
                    : current[3];
            String string5 = bundle.containsKey("com.facebook.platform.extra.UNLIKE_TOKEN")
                    ? bundle.getString("com.facebook.platform.extra.UNLIKE_TOKEN")
                    : current[4];
            // updateState is looked up by its exact six-parameter signature; any other signature
            // throws IllegalStateException.
            try {
                java.lang.reflect.Method updateState = LikeActionController.class.getDeclaredMethod("updateState", boolean.class, String.class, String.class, String.class, String.class, String.class);
                updateState.setAccessible(true);
                updateState.invoke((LikeActionController) this.delegate, isLiked, string, string2, string3, string4, string5);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * If the dialog still has an activity, that activity finishes with result -1 and the bundle as
     * extras, or an empty bundle when it is null. Without an activity nothing happens.
     */
    @Override
    public void onDialogComplete(Bundle bundle, FacebookException facebookException) {
        Activity activity = ((com.facebook.internal.FacebookDialogFragment) this.delegate).getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtras(bundle == null ? new Bundle() : bundle);
            activity.setResult(-1, intent);
            activity.finish();
        }
    }

    /**
     * Consumes one pending frame, and only when the texture is attached and frameCount is above
     * zero. It latches the image, reads its transform matrix and timestamp, and passes them with
     * the stream and texture ids to updateSurface, using the manager's frameTransform pointer.
     */
    @Override
    public void onTextureReady(app.cardboard.view.ExternalSurfaceTexture externalSurfaceTexture) {
        app.download.FrameTransform frameTransform = ((ExternalSurfaceManager) this.delegate).frameTransform;
        if (externalSurfaceTexture.attached && externalSurfaceTexture.frameCount.get() > 0) {
            // Each call takes one frame off the count, so a count of 3 needs three calls to drain.
            externalSurfaceTexture.frameCount.decrementAndGet();
            externalSurfaceTexture.surfaceTexture.updateTexImage();
            externalSurfaceTexture.surfaceTexture.getTransformMatrix(externalSurfaceTexture.textureMatrix);
            long timestamp = externalSurfaceTexture.surfaceTexture.getTimestamp();
            int streamId = externalSurfaceTexture.streamId;
            int textureId = externalSurfaceTexture.textureIdHolder[0];
            float[] textureMatrix = externalSurfaceTexture.textureMatrix;
            ExternalSurfaceManager.updateSurface(frameTransform.nativePointer, streamId, textureId, timestamp, textureMatrix);
        }
    }

    /**
     * Records which submenu is open on the delegate presenter and hands the model to the
     * presenter's callback. Opening the presenter's own menu returns false.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menuModel) {
        BaseMenuPresenter menuPresenter = (BaseMenuPresenter) this.delegate;
        // The presenter's menu and open-submenu id are fields appcompat keeps protected and
        // package-private.
        java.lang.reflect.Field menuField;
        java.lang.reflect.Field openSubMenuIdField;
        MenuBuilder presenterMenu;
        try {
            // mMenu is declared on BaseMenuPresenter and mOpenSubMenuId on ActionMenuPresenter, so
            // setInt succeeds only when the delegate is an ActionMenuPresenter.
            menuField = BaseMenuPresenter.class.getDeclaredField("mMenu");
            menuField.setAccessible(true);
            openSubMenuIdField = Class.forName("androidx.appcompat.widget.ActionMenuPresenter").getDeclaredField("mOpenSubMenuId");
            openSubMenuIdField.setAccessible(true);
            presenterMenu = (MenuBuilder) menuField.get(menuPresenter);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        boolean handled = false;
        // Opening the presenter's own menu is not handled here. Any other model must be a
        // SubMenuBuilder or the cast throws.
        if (menuModel == presenterMenu) {
            return false;
        }
        try {
            // The submenu's item id becomes the open-submenu id. A delegate of another type makes
            // setInt throw IllegalArgumentException, which this catch does not handle.
            openSubMenuIdField.setInt(menuPresenter, ((SubMenuBuilder) menuModel).getItem().getItemId());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        MenuPresenter.Callback callback = menuPresenter.getCallback();
        // Without a callback, false is returned.
        return callback != null ? callback.onOpenSubMenu(menuModel) : handled;
    }

    /**
     * Selections are never consumed here: false reports the item as not handled.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menuModel, MenuItem menuItem) {
        return false;
    }

    /**
     * Derives the extended width from the measured width by removing twice the collapsed padding
     * and adding the original start and end paddings. Example: measured 200, collapsed 16, start
     * 20 and end 24 give 200 - 32 + 44 = 212.
     */
    @Override
    public int getWidth() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.delegate;
        return extendedFloatingActionButton.getMeasuredWidth() - fabPadding(extendedFloatingActionButton, "getCollapsedPadding") * 2
                + fabPadding(extendedFloatingActionButton, "extendedPaddingStart") + fabPadding(extendedFloatingActionButton, "extendedPaddingEnd");
    }

    /**
     * The button's paddings as it was created, and its collapsed padding, are not public in
     * material: they are read by name (a field, or the getter when the name starts with "get").
     */
    private static int fabPadding(Object fab, String name) {
        try {
            // getCollapsedPadding is called as a method; every other name is an int field. Any
            // lookup or access failure becomes IllegalStateException.
            if (name.startsWith("get")) {
                java.lang.reflect.Method method = ExtendedFloatingActionButton.class.getDeclaredMethod(name);
                method.setAccessible(true);
                return (Integer) method.invoke(fab);
            }
            java.lang.reflect.Field field = ExtendedFloatingActionButton.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(fab);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * From time 0 on, the delegate itself is returned as the cue list; before time 0 the list is
     * empty.
     */
    @Override
    public List getCues(long timeUs) {
        return timeUs >= 0L ? (List) this.delegate : Collections.emptyList();
    }

    /**
     * Builds a new wrap-content params object on every call.
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuModel) {
    }

    /**
     * One event, at time 0, matching getEventTime.
     */
    @Override
    public int getEventTimeCount() {
        return 1;
    }

    /**
     * Only logs: the store is not marked as errored and no reconnect is made.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
        io.branch.referral.PrefHelper.Debug("onInstallReferrerServiceDisconnected()");
    }

    @Override
    public void onCouponSelected(CouponBean couponBean) {
        // The coupon is handled on the UseCouponActivity's UI thread through a TaskDispatcher
        // built with code 7, this adapter and the coupon.
        TaskDispatcher taskDispatcher = new TaskDispatcher(7, this, couponBean);
        ((UseCouponActivity) this.delegate).runOnUiThread(taskDispatcher);
    }

    /**
     * Redraws the delegate click listener's whole adapter, not a range.
     */
    @Override
    public void onComplete() {
        ((PaymentMethodClickListener) this.delegate).adapter.notifyDataSetChanged();
    }

    /**
     * Reads the button's non-public extendedPaddingStart field through fabPadding.
     */
    @Override
    public int getPaddingStart() {
        return fabPadding(this.delegate, "extendedPaddingStart");
    }

    /**
     * Sets the refreshing indicator before the task starts, then runs a ReserveTask with a map
     * whose taskName is getReserve.
     */
    @Override
    public void loadReserveList() {
        ReserveListActivity reserveListActivity = (ReserveListActivity) this.delegate;
        reserveListActivity.swipeLayout.setRefreshing(true);
        HashMap hashMap = new HashMap<>();
        hashMap.put("taskName", "getReserve");
        new ReserveTask(reserveListActivity).execute(hashMap);
    }

    /**
     * The holder's activity must be a MainActivity; the member center is launched with request
     * code 100.
     */
    @Override
    public void onGoMemberCenter() {
        ((MainActivity) ((app.holder.ActivityHolder) this.delegate).activity)
                .launchActivityForResult(100, PubuMemberCenterActivity.class);
    }

    /**
     * Only event code 2 emits. The bundle must then be non-null, and its events string goes to the
     * Flowable emitter. Every other code is dropped.
     */
    @Override
    public void onEventsReceived(int i, Bundle bundle) {
        if (i == 2) {
            String events = bundle.getString("events");
            ((io.reactivex.FlowableEmitter) this.delegate).onNext(events);
        }
    }

    /**
     * Success ends the subscribe activity with the same call as onFailure.
     */
    @Override
    public void onSuccess() {
        CelcomWebSubscribeActivity celcomWebSubscribeActivity = ((SubscribeWebViewClient) this.delegate).activity;
        celcomWebSubscribeActivity.finishWithRootResult(BasePubuActivity.getDisplayMode(celcomWebSubscribeActivity.activity));
    }

    /**
     * This buffer is what readId3Metadata peeks each tag header into.
     */
    public DelegateAdapter() {
        this.delegate = new com.google.android.exoplayer2.util.ParsableByteArray(10);
    }

    /**
     * The delegate stays null. getCues then returns null from time 0 on, and methods that
     * dereference the delegate throw NullPointerException.
     */
    public DelegateAdapter(int i) {
    }
}
