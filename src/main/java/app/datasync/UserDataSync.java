/*
 * Routes several unrelated callbacks and jobs through one object whose single field, target, is
 * cast to whatever type each method needs: a comparator for sorting, a Galois field for
 * Reed-Solomon correction, a ByteBuffer for short reads, a Firestore instance for uploads, a
 * Crashlytics settings controller, and various UI hosts. The Firestore methods come in two forms:
 * suspendable bulk uploads, and fire-and-forget sync methods. The bulk uploads write one document
 * per valid bean under user_data_book/{userId}/<collection> and leave completion to shared success
 * and failure listeners. The sync methods build a bean from a local mark and write it only while
 * background auto sync is enabled. Document ids join bean fields with underscores, so equal field
 * values map to the same document and a later set replaces it. Because each method that uses
 * target casts it, an instance works only for the role matching the object it was built with.
 */
package app.datasync;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.fragment.app.g_2;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import app.adapter.AdapterCallback;
import util.BitUtils;
import app.bookcase2.BookcaseCache;
import app.bookcase3.AddFolderViewHolder;
import app.bookcase3.BookcaseFolderFragment;
import app.bookcase3.BookcaseTask2;
import app.bookcase3.FolderAdapter;
import app.bookdetail.ui.FolderCallback;
import kotlin.jvm.internal.Ref.ObjectRef;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.Continuation;
import display.DisplayUtils;
import com.facebook.FacebookCallback;
import app.text.StringFormatter;
import io.reactivex.functions.Function;
import app.book.InkStroke;
import app.book.StrokePoint;
import com.google.firebase.crashlytics.internal.network.HttpGetRequest;
import com.google.firebase.crashlytics.internal.network.HttpResponse;
import ya.ImageLoadListener;
import com.google.firebase.inappmessaging.model.InAppMessage;
import ch.InkType;
import app.log.DebugUtils;
import app.marks.MarkStore;
import app.marks.NoteItem;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.quadero.toolbar.SectionClickListener;
import app.tasks.ActivityRegistry;
import com.google.firebase.crashlytics.internal.settings.CachedSettingsIo;
import com.google.firebase.crashlytics.internal.settings.Settings;
import com.google.firebase.crashlytics.internal.settings.SettingsController;
import com.google.firebase.crashlytics.internal.settings.SettingsJsonParser;
import app.support.TaggedCallbackHolder;
import app.support.TextHelper;
import app.sync2.AwaitFailureListener;
import app.sync2.AwaitSuccessLambda;
import app.task2.BackgroundTask;
import kotlin.text.StringsKt;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.caldenor.prisaria.SortComparator;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.network.beans.EpubBookmarkBean;
import com.caldenor.network.beans.EpubHighLightBean;
import com.caldenor.network.beans.EpubNoteBean;
import com.caldenor.network.beans.PDFBookmarkBean;
import com.caldenor.network.beans.PDFHandWriteNewBean;
import com.caldenor.network.beans.PDFNoteBean;
import com.caldenor.quadero.QuadeRoActivity;
import com.caldenor.quadero.view.JPGView;

import fcmtoken.MultiTaskHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserDataSync implements FacebookCallback, Function, AdapterCallback, FolderCallback, SectionClickListener, SuccessContinuation, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Shared by every role and cast on each use; which constructor built the instance decides
     * which methods can run without a ClassCastException.
     */
    public final Object target;

    /**
     * Accepts any object; a wrong type only surfaces later, at the cast inside whichever method is
     * called.
     */
    public UserDataSync(Object obj) {
        this.target = obj;
    }

    @Override
    public void onLoaded() {
        // An impression is reported only when both the in-app message and the display callbacks
        // are non-null; with either one null, the load finishes without reporting anything.
        com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay display = ((ImageLoadListener) target).display;
        InAppMessage inAppMessage = display.j;
        if (inAppMessage != null) {
            FirebaseInAppMessagingDisplayCallbacks accountManager = display.k;
            if (accountManager != null) {
                Object messageId = inAppMessage.getCampaignMetadata().getCampaignId();
                accountManager.impressionDetected();
            }
        }
    }

    @Override
    public Object apply(Object input) {
        // Sorts the incoming list in place, using target as the comparator, and returns that same
        // list, so the caller's original reference sees the new order.
        List list = (List) input;
        Collections.sort(list, (SortComparator) target);
        return list;
    }

    // Reed-Solomon decoding: fixes the received code words in place
    public void correctErrors(int[] received, int syndromeSize) throws ReedSolomonException {
        // coefficients starts as the received array and is replaced only when leading zeros are
        // trimmed; received itself is the array corrected at the end.
        int[] coefficients = received;
        int errorIndex = 0;
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        // Leading zero coefficients are dropped so the first entry is the highest-degree non-zero
        // term; e.g. [0, 0, 5, 3] becomes [5, 3], and an all-zero word such as [0, 0, 0] becomes
        // [0].
        if (length > 1 && received[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < length && received[firstNonZero] == 0; firstNonZero++) {}
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int remaining = length - firstNonZero;
                coefficients = new int[remaining];
                System.arraycopy(received, firstNonZero, coefficients, 0, remaining);
            }
        }
        // Syndrome i is the received polynomial evaluated at expTable[generatorBase + i]. Results
        // are stored in reverse, so index 0 holds the highest-degree coefficient of the syndrome
        // polynomial.
        int[] syndromeCoefficients = new int[syndromeSize];
        int i = 0;
        int noError = 1;
        GaloisField galoisField;
        while (true) {
            galoisField = (GaloisField) target;
            if (i >= syndromeSize) {
                break;
            }
            int expIndex = galoisField.generatorBase + i;
            int point = galoisField.expTable[expIndex];
            int coefficient;
            // Evaluation at 0 is just the constant term, which is the last coefficient.
            if (point == 0) {
                coefficient = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                int count = coefficients.length;
                coefficient = 0;
                for (int j = 0; j < count; j++) {
                    int num = coefficients[j];
                    coefficient ^= num;
                }
            } else {
                // Horner's rule: multiply the running value by the point and add the next
                // coefficient, working from the highest degree down.
                coefficient = coefficients[0];
                int count = coefficients.length;
                for (int j = 1; j < count; j++) {
                    coefficient = galoisField.multiply(point, coefficient) ^ coefficients[j];
                }
            }
            syndromeCoefficients[syndromeSize - 1 - i] = coefficient;
            if (coefficient != 0) {
                noError = 0;
            }
            i++;
        }
        // All syndromes zero means the word is already a valid codeword, so received is left
        // unchanged.
        if (noError != 0) {
            return;
        }
        // extended Euclidean algorithm on the syndrome polynomial
        GaloisPoly rLast = new GaloisPoly(galoisField, syndromeCoefficients);
        // The Euclidean algorithm starts from x^syndromeSize and the syndrome polynomial, with the
        // higher-degree one held in rLast.
        GaloisPoly r = galoisField.buildMonomial(syndromeSize, 1);
        if (r.degree() >= rLast.degree()) {
            GaloisPoly swap = r;
            r = rLast;
            rLast = swap;
        }
        GaloisPoly zero = galoisField.zero;
        GaloisPoly t = galoisField.one;
        GaloisPoly tLast = zero;
        // Each pass divides the previous remainder by the current one and folds the quotient into
        // t. It stops once the remainder degree falls below syndromeSize / 2 (e.g. below 5 for 10
        // syndromes). At that point t is the unnormalized error locator and rLast the error
        // evaluator.
        while (true) {
            GaloisPoly swap = r;
            r = rLast;
            rLast = swap;
            if (rLast.degree() < syndromeSize / 2) {
                break;
            }
            // A zero divisor means the syndromes cannot be explained by a correctable error
            // pattern.
            if (rLast.isZero()) {
                throw new ReedSolomonException("r_{i-1} was zero");
            }
            int dltInverse = galoisField.inverse(rLast.coefficient(rLast.degree()));
            GaloisPoly quotient = zero;
            int degreeDiff;
            int scale;
            // Long division: each step cancels the leading term of r, using the inverse of rLast's
            // leading coefficient, and adds the matching monomial to the quotient.
            for (; r.degree() >= rLast.degree() && !r.isZero(); r = r.add(rLast.multiplyByMonomial(degreeDiff, scale))) {
                degreeDiff = r.degree() - rLast.degree();
                scale = galoisField.multiply(r.coefficient(r.degree()), dltInverse);
                quotient = quotient.add(galoisField.buildMonomial(degreeDiff, scale));
            }
            GaloisPoly nextT = quotient.multiply(t).add(tLast);
            // After division the remainder must have a lower degree than the divisor; otherwise
            // the outer loop could not make progress.
            if (r.degree() >= rLast.degree()) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
            }
            tLast = t;
            t = nextT;
        }
        // Both polynomials are divided by the locator's constant term so that the locator's
        // constant term becomes 1; a zero constant term cannot be normalized.
        int sigmaTildeAtZero = t.coefficient(0);
        if (sigmaTildeAtZero == 0) {
            throw new ReedSolomonException("sigmaTilde(0) was zero");
        }
        int inverse = galoisField.inverse(sigmaTildeAtZero);
        GaloisPoly[] sigmaOmega = {t.scale(inverse), rLast.scale(inverse)};
        GaloisPoly errorLocator = sigmaOmega[0];
        GaloisPoly errorEvaluator = sigmaOmega[1];
        int numErrors = errorLocator.degree();
        int[] errorLocations;
        // A degree-one locator 1 + c·x has its root at 1/c, so its single error location is c,
        // read straight from the coefficient without a search.
        if (numErrors == 1) {
            errorLocations = new int[]{errorLocator.coefficient(1)};
        } else {
            errorLocations = new int[numErrors];
            int found = 0;
            // Otherwise every nonzero field element is tried as a root (a Chien search), and the
            // inverse of each root is an error location. Finding fewer roots than the degree means
            // more errors than can be corrected.
            for (int candidate = 1; candidate < galoisField.size && found < numErrors; candidate++) {
                if (errorLocator.evaluateAt(candidate) == 0) {
                    errorLocations[found] = galoisField.inverse(candidate);
                    found++;
                }
            }
            if (found != numErrors) {
                throw new ReedSolomonException("Error locator degree does not match number of roots");
            }
        }
        int locationCount = errorLocations.length;
        int[] errorMagnitudes = new int[locationCount];
        // Forney's formula: the magnitude at location X_k is the evaluator at X_k^-1, divided by
        // the product of (1 + X_j·X_k^-1) over every other j.
        for (int k = 0; k < locationCount; k++) {
            int xiInverse = galoisField.inverse(errorLocations[k]);
            int denominator = 1;
            for (int j = 0; j < locationCount; j++) {
                if (k != j) {
                    int term = galoisField.multiply(errorLocations[j], xiInverse);
                    // The conditional flips the lowest bit of term, which equals 1 XOR term, i.e.
                    // 1 + term in the field; e.g. 6 becomes 7 and 7 becomes 6.
                    denominator = galoisField.multiply(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                }
            }
            int magnitude = errorMagnitudes[k] = galoisField.multiply(errorEvaluator.evaluateAt(xiInverse), galoisField.inverse(denominator));
            // With a nonzero generator base, the magnitude is additionally multiplied by X_k^-1.
            if (galoisField.generatorBase != 0) {
                errorMagnitudes[k] = galoisField.multiply(magnitude, xiInverse);
            }
        }
        // A location's log gives its power of x, counted from the end of the array. With 10
        // received words and log 3, the error sits at index 9 - 3 = 6, and that entry is XORed
        // with its magnitude.
        for (; errorIndex < errorLocations.length; errorIndex++) {
            int lastIndex = received.length - 1;
            int location = errorLocations[errorIndex];
            // Zero has no logarithm, so a zero location cannot be placed.
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            int position = lastIndex - galoisField.logTable[location];
            // A log larger than the last index would point before the start of the word.
            if (position < 0) {
                throw new ReedSolomonException("Bad error location");
            }
            received[position] ^= errorMagnitudes[errorIndex];
        }
    }

    @Override
    public void onFolderCreated(String folderName) {
        FolderAdapter folderAdapter = ((AddFolderViewHolder) target).adapter;
        BookcaseFolderFragment fragment = folderAdapter.host;
        ExecutorService service = fragment.executor;
        // With no executor, or one that is shut down, neither the loading dialog nor the folder
        // task runs; submitting after shutdown would throw RejectedExecutionException.
        if (service != null && !service.isShutdown()) {
            fragment.loadingDialog.showDialog();
            fragment.executor.submit(new g_2(folderAdapter, false, folderName));
        }
        // The pending list is reset and a refresh is flagged whether or not the task was
        // submitted.
        BookcaseCache cache = BookcaseCache.INSTANCE;
        BookcaseCache.pendingList = new ArrayList<>();
        MultiTaskHelper.getInstance().setNeedRefresh(true);
    }

    // reads a big-endian short at the offset, -1 when fewer than two bytes remain
    public short readShort(int offset) {
        // Offsets are absolute indices, but the check uses remaining(). With position 0 and limit
        // 10, offset 8 leaves exactly two bytes and reads indices 8 and 9, while offset 9 returns
        // -1. A buffer whose position has moved therefore accepts fewer offsets.
        ByteBuffer buffer = (ByteBuffer) this.target;
        return buffer.remaining() - offset >= 2 ? buffer.getShort(offset) : (short) -1;
    }

    public void reloadPage() {
        // All steps run only when the activity has a JPGView. isRestoring is raised before the
        // zoom is reset and restored from the activity's saved scale, offsets and page, and it is
        // lowered afterwards.
        QuadeRoActivity activity = (QuadeRoActivity) this.target;
        if (activity.getJpgView() != null) {
            JPGView view = activity.getJpgView();
            view.isRestoring = true;
            JPGView view1 = activity.getJpgView();
            view1.resetZoom();
            JPGView view2 = activity.getJpgView();
            view2.restoreZoom(activity.savedScale, activity.savedX, activity.savedY, activity.savedPage);
            JPGView view3 = activity.getJpgView();
            view3.isRestoring = false;
        }
    }

    @Override
    public void onError(FacebookException e) {
        // Login errors go no further; only DebugUtils.ensureReady is called.
        DebugUtils.ensureReady();
    }

    public Object uploadEpubBookmarks(String userId, ArrayList list, Continuation continuation) {
        // SafeContinuation lets the write listeners resume the coroutine later. getOrThrow returns
        // the result if the continuation was already resumed, and the suspension marker otherwise.
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        // One counter holder is shared by every success and failure listener of this upload,
        // together with the item index, the list and the continuation.
        ObjectRef counter = new ObjectRef();
        int size = list.size();
        // An empty list resumes with true at once, so the caller does not suspend.
        if (size == 0) {
            safeContinuation.resumeWith(Boolean.TRUE);
        }
        for (int i = 0; i < size; i++) {
            EpubBookmarkBean bean = (EpubBookmarkBean) list.get(i);
            // Items missing a document id, chapter or page are skipped without a write.
            if (bean.getDocumentId().length() == 0 || bean.getChapter().length() == 0 || bean.getPage().length() == 0) {
                // an invalid last item still completes the upload
                if (i == list.size() - 1) {
                    safeContinuation.resumeWith(Boolean.TRUE);
                    break;
                }
            } else {
                // The id joins document id, chapter and page with underscores; e.g. d1, 3 and 12
                // give d1_3_12.
                String documentKey = StringFormatter.concat(bean.getDocumentId(), "_", bean.getChapter(), "_", bean.getPage());
                Task task = ((FirebaseFirestore) target).collection("user_data_book").document(userId).collection("epub_bookmark").document(documentKey).set(bean);
                // The trailing 0 identifies this collection to the shared listener classes; the
                // other upload methods pass 1 through 5.
                AwaitSuccessLambda successListener = new AwaitSuccessLambda(counter, i, list, safeContinuation, 0);
                task.addOnSuccessListener(new ActivityRegistry(successListener)).addOnFailureListener(new AwaitFailureListener(counter, i, list, safeContinuation, 0));
            }
        }
        return safeContinuation.getOrThrow();
    }

    public Object uploadEpubHighlights(String userId, ArrayList list, Continuation continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        ObjectRef counter = new ObjectRef();
        int size = list.size();
        if (size == 0) {
            safeContinuation.resumeWith(Boolean.TRUE);
        }
        for (int i = 0; i < size; i++) {
            EpubHighLightBean bean = (EpubHighLightBean) list.get(i);
            // Highlights also need non-empty selected text, plus non-null text before and after
            // it.
            if (bean.getDocumentId().length() == 0 || bean.getChapter().length() == 0
                    || bean.getSelectText().length() == 0 || bean.getContentPre() == null
                    || bean.getContentPost() == null) {
                if (i == list.size() - 1) {
                    safeContinuation.resumeWith(Boolean.TRUE);
                    break;
                }
            } else {
                String selectText = bean.getSelectText();
                // Only the copy used for the id is truncated to 400 characters, which bounds the
                // id length; the bean written to Firestore keeps the full selection.
                if (selectText.length() > 400) {
                    selectText = selectText.substring(0, 400);
                }
                String documentId = bean.getDocumentId();
                String chapter = bean.getChapter();
                String contentPre = bean.getContentPre();
                String contentPost = bean.getContentPost();
                // The id joins document id, chapter, preceding text, selected text and following
                // text with underscores, e.g. d1_c2_ab_xy_cd. Every / is removed because Firestore
                // would treat it as a path separator. The two-character sequence backslash-t is
                // removed too; the literal is escaped, so a real tab character is kept.
                String documentKey = StringsKt.replace(StringsKt.replace((new StringBuilder().append(documentId) .append("_").append(chapter).append("_").append(contentPre)).append("_").append(selectText).append("_").append(contentPost).toString(), 
                        "/", "", false), "\\t", "", false);
                Task task = ((FirebaseFirestore) target).collection("user_data_book").document(userId).collection("epub_highlight").document(documentKey).set(bean);
                // Tag 1 marks highlight uploads to the shared listeners.
                AwaitSuccessLambda successListener = new AwaitSuccessLambda(counter, i, list, safeContinuation, 1);
                task.addOnSuccessListener(new ActivityRegistry(successListener)).addOnFailureListener(new AwaitFailureListener(counter, i, list, safeContinuation, 1));
            }
        }
        return safeContinuation.getOrThrow();
    }

    public Object uploadEpubNotes(String userId, ArrayList list, Continuation continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        ObjectRef counter = new ObjectRef();
        int size = list.size();
        if (size == 0) {
            safeContinuation.resumeWith(Boolean.TRUE);
        }
        for (int i = 0; i < size; i++) {
            EpubNoteBean bean = (EpubNoteBean) list.get(i);
            // Notes use the same validity rules and id scheme as highlights, but go to epub_note
            // with tag 2.
            if (bean.getDocumentId().length() == 0 || bean.getChapter().length() == 0
                    || bean.getSelectText().length() == 0 || bean.getContentPre() == null
                    || bean.getContentPost() == null) {
                if (i == list.size() - 1) {
                    safeContinuation.resumeWith(Boolean.TRUE);
                    break;
                }
            } else {
                String selectText = bean.getSelectText();
                if (selectText.length() > 400) {
                    selectText = selectText.substring(0, 400);
                }
                String documentId = bean.getDocumentId();
                String chapter = bean.getChapter();
                String contentPre = bean.getContentPre();
                String contentPost = bean.getContentPost();
                String documentKey = StringsKt.replace(StringsKt.replace((new StringBuilder().append(documentId) .append("_").append(chapter).append("_").append(contentPre)).append("_").append(selectText).append("_").append(contentPost).toString(), 
                        "/", "", false), "\\t", "", false);
                Task task = ((FirebaseFirestore) target).collection("user_data_book").document(userId).collection("epub_note").document(documentKey).set(bean);
                AwaitSuccessLambda successListener = new AwaitSuccessLambda(counter, i, list, safeContinuation, 2);
                task.addOnSuccessListener(new ActivityRegistry(successListener)).addOnFailureListener(new AwaitFailureListener(counter, i, list, safeContinuation, 2));
            }
        }
        return safeContinuation.getOrThrow();
    }

    public Object uploadPdfBookmarks(String userId, ArrayList list, Continuation continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        ObjectRef counter = new ObjectRef();
        int size = list.size();
        if (size == 0) {
            safeContinuation.resumeWith(Boolean.TRUE);
        }
        for (int i = 0; i < size; i++) {
            PDFBookmarkBean bean = (PDFBookmarkBean) list.get(i);
            // PDF bookmarks need only a document id and a page; the id is documentId_page, e.g.
            // d1_12.
            if (bean.getDocumentId().length() == 0 || bean.getPage().length() == 0) {
                if (i == list.size() - 1) {
                    safeContinuation.resumeWith(Boolean.TRUE);
                    break;
                }
            } else {
                String documentKey = (bean.getDocumentId() + "_" + bean.getPage());
                Task task = ((FirebaseFirestore) target).collection("user_data_book").document(userId).collection("pdf_bookmark").document(documentKey).set(bean);
                // Tag 3 marks PDF bookmark uploads.
                AwaitSuccessLambda successListener = new AwaitSuccessLambda(counter, i, list, safeContinuation, 3);
                task.addOnSuccessListener(new ActivityRegistry(successListener)).addOnFailureListener(new AwaitFailureListener(counter, i, list, safeContinuation, 3));
            }
        }
        return safeContinuation.getOrThrow();
    }

    public void syncPdfBookmark(Context context, String userId, String documentId, NoteItem bookNote) {
        // Auto sync defaults to on; only an explicit false stored under this key stops the write.
        if (!context.getSharedPreferences("SP_BACKGROUND_AUTO_SYNC", Context.MODE_PRIVATE).getBoolean("SP_BACKGROUND_AUTO_SYNC", true)) {
            return;
        }
        try {
            // A missing modification time is replaced by the current time, formatted with
            // MarkStore.DATE_FORMAT.
            Date latestTime = bookNote.lastModifyTime;
            String modifyTime;
            if (latestTime != null) {
                modifyTime = MarkStore.DATE_FORMAT.format(latestTime);
            } else {
                modifyTime = MarkStore.DATE_FORMAT.format(new Date());
            }
            String page = bookNote.page;
            int markType = bookNote.markType;
            int status = bookNote.status;
            PDFBookmarkBean bean = new PDFBookmarkBean(documentId, markType, page, status, modifyTime);
            // Same validity check and id scheme as uploadPdfBookmarks, so a synced mark replaces
            // the document a bulk upload writes for the same page.
            if (bean.getDocumentId().length() == 0 || bean.getPage().length() == 0) {
                return;
            }
            // The write is started but not awaited, so its outcome is not observed here; only
            // exceptions thrown while building the bean or the request reach the catch.
            String documentKey = bean.getDocumentId() + "_" + bean.getPage();
            ((FirebaseFirestore) target).collection("user_data_book").document(userId).collection("pdf_bookmark").document(documentKey).set(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object uploadPdfHandWrites(String userId, ArrayList list, Continuation continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        ObjectRef counter = new ObjectRef();
        int size = list.size();
        if (size == 0) {
            safeContinuation.resumeWith(Boolean.TRUE);
        }
        for (int i = 0; i < size; i++) {
            PDFHandWriteNewBean bean = (PDFHandWriteNewBean) list.get(i);
            // Handwriting needs a document id, page and line id, and the id joins all three, e.g.
            // d1_5_L7.
            if (bean.getDocumentId().length() == 0 || bean.getPage().length() == 0 || bean.getLineId().length() == 0) {
                if (i == list.size() - 1) {
                    safeContinuation.resumeWith(Boolean.TRUE);
                    break;
                }
            } else {
                String documentKey = StringFormatter.concat(bean.getDocumentId(), "_", bean.getPage(), "_", bean.getLineId());
                Task task = ((FirebaseFirestore) target).collection("user_data_book").document(userId).collection("pdf_hand_write").document(documentKey).set(bean);
                // Tag 4 marks handwriting uploads.
                AwaitSuccessLambda successListener = new AwaitSuccessLambda(counter, i, list, safeContinuation, 4);
                task.addOnSuccessListener(new ActivityRegistry(successListener)).addOnFailureListener(new AwaitFailureListener(counter, i, list, safeContinuation, 4));
            }
        }
        return safeContinuation.getOrThrow();
    }

    public void syncPdfHandWrite(Context context, String userId, String documentId, double pageScale, String direction, String totalPage,
            InkStroke handWrite) {
        // Same auto-sync switch as the other sync methods: the default is on.
        if (!context.getSharedPreferences("SP_BACKGROUND_AUTO_SYNC", Context.MODE_PRIVATE).getBoolean("SP_BACKGROUND_AUTO_SYNC", true)) {
            return;
        }
        try {
            int pageIndex = handWrite.page;
            String lineId = handWrite.lineId;
            int status = handWrite.status;
            String lastModifyTime = handWrite.lastModifyTime;
            // An empty time becomes the current time, e.g. a numeric value of 0 formats as the
            // epoch instant, and any other text is kept unchanged.
            if (lastModifyTime.length() == 0) {
                lastModifyTime = MarkStore.DATE_FORMAT.format(new Date());
            } else if (TextHelper.isNumeric(lastModifyTime)) {
                // numeric values are epoch milliseconds
                DateFormat dateFormat = MarkStore.DATE_FORMAT;
                long parseLong = Long.parseLong(lastModifyTime);
                lastModifyTime = dateFormat.format(new Date(parseLong));
            }
            InkType type = handWrite.type;
            float width = handWrite.width;
            int color = handWrite.color;
            ArrayList points = handWrite.points;
            // A non-numeric totalPage throws NumberFormatException, which the catch below
            // swallows, so nothing is written.
            int pageNumber = Integer.parseInt(totalPage);
            int displayPage;
            // Direction "0" counts pages from the end: in a 100-page book, index 0 maps to page
            // 100 and index 99 to page 1. Any other direction maps index 0 to page 1.
            if (direction.equals("0")) {
                displayPage = pageNumber - pageIndex;
            } else {
                displayPage = pageIndex + 1;
            }
            // The page is clamped to 0 at the bottom and to totalPage at the top; e.g. index 120
            // in a 100-page book gives 121, which is capped to 100.
            if (displayPage < 0) {
                displayPage = 0;
            }
            if (displayPage <= pageNumber) {
                pageNumber = displayPage;
            }
            InkType line = InkType.LINE;
            int lineType;
            // Pen codes 1 to 4 need type LINE or INK and a width exactly equal to the floored
            // DisplayUtils.dpToPx value for 10 or 2; any other type or width gives 0.
            if (type == line && width == (float) Math.floor(DisplayUtils.dpToPx(context.getResources(), 10))) {
                lineType = 1;
            } else if (type == line && width == (float) Math.floor(DisplayUtils.dpToPx(context.getResources(), 2))) {
                lineType = 2;
            } else {
                InkType ink = InkType.INK;
                if (type == ink && width == (float) Math.floor(DisplayUtils.dpToPx(context.getResources(), 10))) {
                    lineType = 3;
                } else if (type == ink && width == (float) Math.floor(DisplayUtils.dpToPx(context.getResources(), 2))) {
                    lineType = 4;
                } else {
                    lineType = 0;
                }
            }
            int colorType;
            // Only these six exact values get a color code from 1 to 6. Color.parseColor makes
            // six-digit strings fully opaque, so a stroke with any other alpha matches none of
            // them.
            if (color == Color.parseColor("#FFAFD6")) {
                colorType = 1;
            } else if (color == Color.parseColor("#FEFF91")) {
                colorType = 2;
            } else if (color == Color.parseColor("#91FF92")) {
                colorType = 3;
            } else if (color == Color.parseColor("#DC0300")) {
                colorType = 4;
            } else if (color == Color.parseColor("#178889")) {
                colorType = 5;
            } else if (color == Color.parseColor("#000000")) {
                colorType = 6;
            } else {
                colorType = 0;
            }
            // strokes with an unsupported pen or color are not synced
            if (lineType == 0 || colorType == 0) {
                return;
            }
            // Points become a map keyed by index as a string ("0", "1", …), each holding x, y and
            // pressure as strings under x, y and p; a stroke with no points gives an empty map.
            HashMap map = new HashMap<>();
            int size = points.size();
            for (int i = 0; i < size; i++) {
                StrokePoint point = (StrokePoint) points.get(i);
                HashMap pointMap = new HashMap<>();
                pointMap.put("x", String.valueOf(point.x));
                pointMap.put("y", String.valueOf(point.y));
                pointMap.put("p", String.valueOf(point.pressure));
                map.put(String.valueOf(i), pointMap);
            }
            String page = String.valueOf(pageNumber);
            // The line and color codes pass through BitUtils.toCode before they are stored in the
            // bean.
            int lineCode = BitUtils.toCode(lineType);
            int colorCode = BitUtils.toCode(colorType);
            PDFHandWriteNewBean bean = new PDFHandWriteNewBean(documentId, page, lineCode, colorCode, map, lineId, pageScale, status, lastModifyTime);
            // The id uses the clamped page rather than the raw page index: documentId_page_lineId.
            if (bean.getDocumentId().length() == 0 || bean.getPage().length() == 0 || bean.getLineId().length() == 0) {
                return;
            }
            String documentKey = bean.getDocumentId() + "_" + bean.getPage() + "_" + bean.getLineId();
            ((FirebaseFirestore) target).collection("user_data_book").document(userId).collection("pdf_hand_write").document(documentKey).set(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object uploadPdfNotes(String userId, ArrayList list, Continuation continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        ObjectRef counter = new ObjectRef();
        int size = list.size();
        if (size == 0) {
            safeContinuation.resumeWith(Boolean.TRUE);
        }
        for (int i = 0; i < size; i++) {
            PDFNoteBean bean = (PDFNoteBean) list.get(i);
            // PDF notes share the bookmark validation and the documentId_page id, so a note and a
            // bookmark on the same page get the same id in different collections; tag 5 marks
            // them.
            if (bean.getDocumentId().length() == 0 || bean.getPage().length() == 0) {
                if (i == list.size() - 1) {
                    safeContinuation.resumeWith(Boolean.TRUE);
                    break;
                }
            } else {
                String documentKey = (bean.getDocumentId() + "_" + bean.getPage());
                Task task = ((FirebaseFirestore) target).collection("user_data_book").document(userId).collection("pdf_note").document(documentKey).set(bean);
                AwaitSuccessLambda successListener = new AwaitSuccessLambda(counter, i, list, safeContinuation, 5);
                task.addOnSuccessListener(new ActivityRegistry(successListener)).addOnFailureListener(new AwaitFailureListener(counter, i, list, safeContinuation, 5));
            }
        }
        return safeContinuation.getOrThrow();
    }

    public void syncPdfNote(Context context, String userId, String documentId, NoteItem bookNote) {
        // The same auto-sync switch gates note writes.
        if (!context.getSharedPreferences("SP_BACKGROUND_AUTO_SYNC", Context.MODE_PRIVATE).getBoolean("SP_BACKGROUND_AUTO_SYNC", true)) {
            return;
        }
        try {
            // Besides page and time, the bean carries the note text and the handwriting file name.
            Date latestTime = bookNote.lastModifyTime;
            String modifyTime;
            if (latestTime != null) {
                modifyTime = MarkStore.DATE_FORMAT.format(latestTime);
            } else {
                modifyTime = MarkStore.DATE_FORMAT.format(new Date());
            }
            String page = bookNote.page;
            String text = bookNote.text;
            String handwritingFileName = bookNote.handwriting;
            int markType = bookNote.markType;
            int status = bookNote.status;
            PDFNoteBean bean = new PDFNoteBean(documentId, markType, page, text, handwritingFileName, status, modifyTime);
            if (bean.getDocumentId().length() == 0 || bean.getPage().length() == 0) {
                return;
            }
            String documentKey = bean.getDocumentId() + "_" + bean.getPage();
            ((FirebaseFirestore) target).collection("user_data_book").document(userId).collection("pdf_note").document(documentKey).set(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        // A cancelled login only triggers DebugUtils.ensureReady.
        DebugUtils.ensureReady();
    }

    @Override
    public void onSuccess(Object o) {
        // The cast expects the callback to deliver a LoginResult.
        LoginResult loginResult = (LoginResult) o;
        DebugUtils.ensureReady();
        AccessToken accessToken = loginResult.getAccessToken();
        // The token is handed to a BackgroundTask on a new thread, so this callback returns
        // without waiting for it.
        new Thread(new BackgroundTask(19, this, accessToken.getToken())).start();
    }

    @Override
    public Task then(Object o) throws JSONException {
        // The incoming value is unused; this body runs only after the preceding task succeeded.
        Void ignored = (Void) o;
        // target is Crashlytics' SettingsController; its parts are private, so they are read by name.
        SettingsController bridge = (SettingsController) this.target;
        // sdkField reads these values by name, so a renamed field surfaces as an
        // IllegalStateException thrown out of this method.
        Object request = sdkField(bridge, "settingsRequest");
        Object settingsSpiUrl = sdkField(sdkField(bridge, "settingsSpiCall"), "url");
        FileWriter writer = null;
        JSONObject settingsJson = null;
        try {
            // Query parameters and extra headers are derived from the settings request by
            // TaggedCallbackHolder.
            HashMap queryParams = TaggedCallbackHolder.buildQueryParams(request);
            HttpGetRequest httpRequest = new HttpGetRequest((String) settingsSpiUrl, queryParams);
            httpRequest.header("User-Agent", "Crashlytics Android SDK/18.2.9");
            httpRequest.header("X-CRASHLYTICS-DEVELOPER-TOKEN", "YOUR_CRASHLYTICS_DEVELOPER_TOKEN");
            TaggedCallbackHolder.applyHeaders(httpRequest, request);
            queryParams.toString();
            HttpResponse response = httpRequest.execute();
            int code = response.code();
            // Only statuses 200 to 203 are accepted. Any other status, like an IOException, leaves
            // settingsJson null.
            if (code == 200 || code == 201 || code == 202 || code == 203) {
                String body = response.body();
                try {
                    settingsJson = new JSONObject(body);
                } catch (Exception e) {
                    // an unreadable body leaves the settings untouched
                }
            }
        } catch (IOException e) {
            // a failed request leaves the settings untouched
        }
        // With no fetched settings, nothing is cached or replaced, and a completed task with a
        // null result is still returned.
        if (settingsJson != null) {
            SettingsJsonParser settingsParser = (SettingsJsonParser) sdkField(bridge, "settingsJsonParser");
            Settings settings = settingsParser.parseSettingsJson(settingsJson);
            // The parser's expiry is written into the JSON under expires_at before caching, so the
            // cached copy records when it lapses.
            long expiresAtMillis = settings.expiresAtMillis;
            CachedSettingsIo cachedSettingsFile = (CachedSettingsIo) sdkField(bridge, "cachedSettingsIo");
            try {
                settingsJson.put("expires_at", expiresAtMillis);
                // A failure while writing the cache file is ignored, and the writer goes through
                // CommonUtils.closeQuietly whether or not the write succeeded.
                writer = new FileWriter((File) sdkField(cachedSettingsFile, "cachedSettingsFile"));
                writer.write(settingsJson.toString());
                writer.flush();
            } catch (Exception e) {} finally {
                CommonUtils.closeQuietly(writer);
            }
            settingsJson.toString();
            // The request's instance id is stored in the Crashlytics preferences under
            // existing_instance_identifier.
            String instanceId = (String) sdkField(request, "instanceId");
            SharedPreferences.Editor editor = ((Context) sdkField(bridge, "context"))
                    .getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).edit();
            editor.putString("existing_instance_identifier", instanceId);
            editor.apply();
            ((AtomicReference) sdkField(bridge, "settings")).set(settings);
            // The in-memory settings are replaced just before this, so anyone woken by completing
            // the task reads the new value.
            AtomicReference settingsTask = (AtomicReference) sdkField(bridge, "settingsTask");
            // Completes the pending task for current waiters, which is a no-op if it was already
            // completed. A new, already-completed source is then installed so later callers get
            // these settings at once.
            TaskCompletionSource source = (TaskCompletionSource) settingsTask.get();
            source.trySetResult(settings);
            TaskCompletionSource nextSource = new TaskCompletionSource<>();
            nextSource.trySetResult(settings);
            settingsTask.set(nextSource);
        }
        // Returns an already-completed task whether or not fresh settings arrived.
        return Tasks.forResult(null);
    }

    /** A private field of a Crashlytics class, read by its name. */
    private static Object sdkField(Object owner, String name) {
        // getDeclaredField looks only at fields declared by the runtime class of owner, not at
        // inherited ones; any lookup or access failure is rethrown as IllegalStateException.
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the bookcase through refreshBookcase, using a BookcaseTask2
        // bound to the same fragment.
        BookcaseItemsModuleFragment fragment = (BookcaseItemsModuleFragment) this.target;
        fragment.refreshBookcase(new BookcaseTask2(fragment, 1));
    }

    /**
     * target comes from FirebaseFirestore.getInstance() and is cast to FirebaseFirestore by the upload and
     * sync methods.
     */
    public UserDataSync() {
        target = FirebaseFirestore.getInstance();
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("zh", "TW"));
    }

    public UserDataSync(byte[] data, int limit) {
        // The buffer is big-endian and limited to the first limit bytes, which are all readShort
        // can see; a limit beyond data.length throws IllegalArgumentException.
        target = (ByteBuffer) ((Buffer) ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)).limit(limit);
    }
}
