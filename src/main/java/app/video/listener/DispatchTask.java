/*
 * Packs many unrelated small jobs into one Runnable. The constructor stores a kind number, a
 * target and a payload, and run switches on the kind, casts the two objects and does that job, so
 * a caller picks behaviour purely by the number it passes. The jobs cover player format events,
 * local index reference bookkeeping, stream message, header and close handling, view visibility
 * changes, barcode result delivery, token fetches, API lookups and login follow-up. Two private
 * helpers read hidden fields and call hidden one-int methods by reflection for the cases that need
 * library internals. Runs share nothing beyond the three final fields.
 */
package app.video.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.DispatchingLambda;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pubushow.bottomview.RelateVideoListView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.Format;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.caldenor.GtLifeWebSSOLoginActivity;
import com.caldenor.bookInfo.CommentAnsModel;
import com.caldenor.bookInfo.CommentModel;
import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.prisaria.BookDetailCallback;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.view.LoadingView;
import com.caldenor.view.UnconnectView;

import io.grpc.Metadata;
import io.grpc.Status;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.logging.DisplayUtils;
import com.journeyapps.barcodescanner.RawImageData;
import app.support.BookSyncUtils;
import app.player.PlayerState;
import app.framework.CategoryRepository;
import app.bridge.MultiTypeDelegate;
import app.recommend.ItemQueryCallback;
import app.detail.launch.Callback;
import app.digest.Dispatcher;
import app.digest.list.ProductViewModel;
import app.adapter2.RelatedVideoAdapter;
import app.home.ActionCallback;
import app.membercenter.TaskRunnable;
import fcmtoken.MultiTaskHelper;
import fcmtoken.TokenProvider;
import kotlin.text.StringsKt;
import core.Target;
import kotlin.Pair;
import kotlin.Triple;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import local.IndexManagerState;
import local.QueryPurpose;
import local.TargetChangeSet;
import local.ViewSnapshotHelper;
import local.TargetData;
import model.DocumentKey;
import model.DocumentTimestamp;
import scanner.ActivityHolder;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.SourceData;
import collection.ImmutableSortedSet;
import collection.SortedSetIterator;
import db.DocumentHolder;
import remote.HeaderAllowList;
import remote.NetworkStatus;
import async.SemaphoreTask;
import throttle.ThrottleState;
import util.BitUtils;
import app.network.api.ApiService;
import app.network.api.CommentApi;
import app.network.api.NetConnector;
import app.network.api.NetworkState;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import app.danmaku.ui.VideoInfoDescription;
import kotlin.jvm.functions.Function2;
import com.google.common.base.Preconditions;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Runs one of several unrelated actions selected by kind. The target and payload are cast to the
 * types that kind expects, so a mismatched pair throws ClassCastException when run. Any kind
 * outside 0 to 28 falls to the default branch, which treats the target as a SemaphoreTask.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run; the two-argument constructor always fixes it at 8.
     */
    public final int kind;
    /**
     * The object the chosen action works on, cast to a different type per kind; for kind 8 it may
     * be null, and for kind 25 it holds the string while the activity sits in payload.
     */
    public final Object target;
    /**
     * The action's second input, such as a list, a callback, a view or a completion source,
     * depending on kind.
     */
    public final Object payload;

    @Override
    public final void run() {
        boolean hasPreviewFrame;
        // Stays null unless case 9 manages to write a preview image, which keeps the image-path
        // extra off the intent.
        String previewImagePath = null;
        // Counter for the numbered byte-segment extras in case 9, starting at 0.
        int byteSegmentIndex = 0;
        Object captureFrame = payload;
        Object targetObject = target;
        switch (kind) {
            case 0:
                // The target is ExoPlayer's video EventDispatcher, which keeps its listener to itself.
                ((VideoRendererEventListener) hiddenField(VideoRendererEventListener.EventDispatcher.class, targetObject, "listener")).onVideoInputFormatChanged((Format) captureFrame);
                return;
            case 1:
                IndexManagerState indexManagerState = (IndexManagerState) targetObject;
                indexManagerState.getClass();
                // Each change set is applied in turn: added keys gain a reference for the target,
                // removed keys are dropped from the index manager and lose their reference, and a
                // non-current target has its TargetData replaced.
                for (TargetChangeSet targetChangeSet : (ArrayList<TargetChangeSet>) captureFrame) {
                    int n = targetChangeSet.targetId;
                    ImmutableSortedSet addedKeys = targetChangeSet.added;
                    CategoryRepository references = indexManagerState.repository;
                    // The iterator is a wrapper: hasNext is asked of its inner iterator while next
                    // is taken from the wrapper itself.
                    Iterator iterator = addedKeys.iterator();
                    while (true) {
                        SortedSetIterator keyIterator = (SortedSetIterator) iterator;
                        if (!((Iterator) keyIterator.inner).hasNext()) {
                            break;
                        }
                        DocumentKey key = (DocumentKey) keyIterator.next();
                        ViewSnapshotHelper reference = new ViewSnapshotHelper(key, n);
                        // Both sets are immutable, so insert returns a new set that is stored
                        // back; the same reference goes into primary and secondary so the two stay
                        // in step.
                        references.primary = ((ImmutableSortedSet) references.primary).insert(reference);
                        references.secondary = ((ImmutableSortedSet) references.secondary).insert(reference);
                    }
                    ImmutableSortedSet removedKeys = targetChangeSet.removed;
                    Iterator iterator2 = removedKeys.iterator();
                    while (true) {
                        SortedSetIterator keyIterator2 = (SortedSetIterator) iterator2;
                        if (!((Iterator) keyIterator2.inner).hasNext()) {
                            break;
                        }
                        DocumentKey key2 = (DocumentKey) keyIterator2.next();
                        // Every removed key leaves the index manager before any of their
                        // references are dropped in the next loop.
                        indexManagerState.localStore.getIndexManager().remove(key2);
                    }
                    Iterator iterator3 = removedKeys.iterator();
                    while (true) {
                        SortedSetIterator keyIterator3 = (SortedSetIterator) iterator3;
                        if (!((Iterator) keyIterator3.inner).hasNext()) {
                            break;
                        }
                        DocumentKey key3 = (DocumentKey) keyIterator3.next();
                        ViewSnapshotHelper reference2 = new ViewSnapshotHelper(key3, n);
                        // Removal is handed a newly built reference from the same key and target
                        // id, not an object already held in the set.
                        references.primary = ((ImmutableSortedSet) references.primary).remove(reference2);
                        references.secondary = ((ImmutableSortedSet) references.secondary).remove(reference2);
                    }
                    // Only a change set that is not current rebuilds its TargetData; current ones
                    // keep the entry they have.
                    if (!targetChangeSet.current) {
                        SparseArray sparseArray = indexManagerState.targetData;
                        TargetData targetData = (TargetData) sparseArray.get(n);
                        // An unknown target id throws IllegalArgumentException here, before
                        // anything is written to the sparse array.
                        Preconditions.checkArgument(targetData != null, "Can't set limbo-free snapshot version for unknown target: %s", n);
                        DocumentTimestamp snapshotVersion = targetData.snapshotVersion;
                        long sequence = targetData.sequenceNumber;
                        QueryPurpose purpose = targetData.purpose;
                        Target target = targetData.target;
                        int targetId = targetData.targetId;
                        com.google.protobuf.ByteString resumeToken = targetData.resumeToken;
                        // TargetData is rebuilt rather than edited: every field is copied,
                        // snapshotVersion is passed in both version positions, and the result
                        // replaces the old entry under the same id.
                        sparseArray.put(n, new TargetData(target, targetId, sequence, purpose, snapshotVersion, snapshotVersion, resumeToken));
                    }
                }
                return;
            case 2:
                ((IndexManagerState) targetObject).streamHandler.handleBytes((com.google.protobuf.ByteString) captureFrame);
                return;
            case 3:
                MultiTaskHelper multiTaskHelper = (MultiTaskHelper) targetObject;
                Intrinsics.checkNotNullParameter(multiTaskHelper, "this$0");
                // The builder's text is read once here, so later appends to it do not reach the
                // member center screen.
                String string3 = ((StringBuilder) captureFrame).toString();
                ((PubuMemberCenterActivity) multiTaskHelper.handler).showSubscribeChannel(string3);
                return;
            case 4:
                RelateVideoListView relateVideoListView2 = (RelateVideoListView) targetObject;
                Intrinsics.checkNotNullParameter(relateVideoListView2, "this$0");
                String mid = (String) captureFrame;
                Intrinsics.checkNotNullParameter(mid, "$mid");
                UnconnectView unconnectView = relateVideoListView2.unConnectView;
                // The unconnected view may be absent, so each use is null-checked and simply
                // skipped when it is missing.
                if (unconnectView != null) {
                    unconnectView.setVisibility(View.VISIBLE);
                }
                UnconnectView reloadView = relateVideoListView2.unConnectView;
                if (reloadView != null) {
                    // Reload clicks go through a ClickActionListener that carries this view and
                    // the same mid, so a retry keeps that mid.
                    reloadView.setReloadListener(new ClickActionListener(18, relateVideoListView2, mid));
                    return;
                }
                return;
            case 5:
                RelateVideoListView relateVideoListView = (RelateVideoListView) targetObject;
                Intrinsics.checkNotNullParameter(relateVideoListView, "this$0");
                LoadingView loadingView = (LoadingView) captureFrame;
                UnconnectView unconnectView2 = relateVideoListView.unConnectView;
                if (unconnectView2 != null) {
                    // Hiding the error view and removing the loading view before the list is wired
                    // leaves only the list showing.
                    unconnectView2.setVisibility(View.GONE);
                }
                relateVideoListView.removeView(loadingView);
                // A vertical, non-reversed layout manager is set before the adapter is attached.
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(relateVideoListView.getContext(), RecyclerView.VERTICAL, false);
                RecyclerView recyclerView3 = relateVideoListView.recyclerView;
                // checkNotNull throws if the recycler view was never set, which stops the case
                // before layout or adapter are applied.
                Intrinsics.checkNotNull(recyclerView3);
                recyclerView3.setLayoutManager(layoutManager2);
                RecyclerView recyclerView4 = relateVideoListView.recyclerView;
                Intrinsics.checkNotNull(recyclerView4);
                Context context = relateVideoListView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // The adapter gets the view's image list and callback as they stand when this
                // runs.
                recyclerView4.setAdapter(new RelatedVideoAdapter(context, relateVideoListView.imageModelArrayList, relateVideoListView.callBack));
                return;
            case 6:
                View btnAddToShoppingCart = (Button) targetObject;
                Intrinsics.checkNotNullParameter(btnAddToShoppingCart, "$btnAddToShoppingCart");
                View btnAlreadyInCart2 = (Button) captureFrame;
                Intrinsics.checkNotNullParameter(btnAlreadyInCart2, "$btnAlreadyInCart");
                // Swapping the two buttons shows the already-in-cart state; the checks above
                // ensure both are non-null.
                btnAddToShoppingCart.setVisibility(View.GONE);
                btnAlreadyInCart2.setVisibility(View.VISIBLE);
                return;
            case 7:
                ActionCallback actionCallback = (ActionCallback) targetObject;
                Pair attributePair = (Pair) captureFrame;
                // The pair is unpacked so the callback receives its first and second elements as
                // two separate arguments.
                actionCallback.invoke(attributePair.getFirst(), attributePair.getSecond());
                return;
            case 8:
                Lambda resultLambda = (Lambda) captureFrame;
                VideoInfoDescription resultEntry = (VideoInfoDescription) targetObject;
                // A present entry reports TRUE with the entry; a null entry reports FALSE with
                // null.
                if (resultEntry != null) {
                    ((Function2) resultLambda).invoke(Boolean.TRUE, resultEntry);
                    return;
                } else {
                    ((Function2) resultLambda).invoke(Boolean.FALSE, null);
                    return;
                }
            case 9:
                // The holder comes from the delegate's target field rather than being passed in
                // directly.
                ActivityHolder activityHolder2 = (ActivityHolder) ((MultiTypeDelegate) targetObject).target;
                hasPreviewFrame = activityHolder2.usePreview;
                BarcodeResult scanResult2 = (BarcodeResult) captureFrame;
                CaptureActivity activity = activityHolder2.activity;
                // A picture of the frame is saved only when preview is enabled; otherwise the
                // intent carries no image path.
                if (hasPreviewFrame) {
                    // BarcodeResult and SourceData keep these fields to themselves; they are reached
                    // by name.
                    SourceData scrollListener2 = (SourceData) hiddenField(com.journeyapps.barcodescanner.BarcodeResult.class, scanResult2, "sourceData");
                    RawImageData source = (RawImageData) hiddenField(SourceData.class, scrollListener2, "data");
                    // The raw frame is wrapped with its own image format and full size; strides
                    // are null, so YuvImage computes the default ones for that format.
                    YuvImage yuvImage = new YuvImage(source.getData(), scrollListener2.getImageFormat(), source.getWidth(), source.getHeight(), null);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
                    // The whole frame is compressed to JPEG at quality 90 so that BitmapFactory
                    // can decode it into a bitmap.
                    yuvImage.compressToJpeg(rect, 90, outputStream);
                    byte[] jpegBytes = outputStream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves each side, so a 1280 by 720 frame decodes to 640
                    // by 360, a quarter of the pixels.
                    options.inSampleSize = 2;
                    Bitmap bitmap2 = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
                    int cameraRotation = (Integer) hiddenField(SourceData.class, scrollListener2, "rotation");
                    // A zero rotation skips the matrix copy; any other value rotates by that many
                    // degrees, so a 90 turn makes 640 by 360 into 360 by 640.
                    if (cameraRotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(cameraRotation);
                        bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, false);
                    }
                    try {
                        // The file goes in the activity's cache directory under a generated unique
                        // name, so earlier scans are not overwritten.
                        File tempFile = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                        // The file is written at quality 100 so that this second compression loses
                        // as little as the format allows.
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        previewImagePath = tempFile.getAbsolutePath();
                    } catch (IOException ioException) {
                        ioException.toString();
                    }
                }
                String scanResult = "com.google.zxing.client.android.SCAN";
                // The result intent uses the scanner's SCAN action, and the new-document flag is
                // set before any extras are added.
                Intent intent = new Intent(scanResult);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.putExtra("SCAN_RESULT", scanResult2.getResult().getText());
                Result zxingResult2 = scanResult2.getResult();
                intent.putExtra("SCAN_RESULT_FORMAT", zxingResult2.getBarcodeFormat().toString());
                byte[] array2 = zxingResult2.getRawBytes();
                // Raw bytes are attached only when present and non-empty, so a null or zero-length
                // array adds no extra.
                if (array2 != null && array2.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", array2);
                }
                Map resultMetadata = zxingResult2.getResultMetadata();
                // Metadata may be null; otherwise each key below is added only when the result
                // holds it.
                if (resultMetadata != null) {
                    ResultMetadataType upc_ean_extension = ResultMetadataType.UPC_EAN_EXTENSION;
                    if (resultMetadata.containsKey(upc_ean_extension)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", resultMetadata.get(upc_ean_extension).toString());
                    }
                    // Orientation arrives as a Number and is stored as an int.
                    Number number = (Number) resultMetadata.get(ResultMetadataType.ORIENTATION);
                    if (number != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
                    }
                    String errorCorrectionLevel = (String) resultMetadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                    }
                    Iterable byteSegments = (Iterable) resultMetadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (byteSegments != null) {
                        // Each segment gets its own numbered key, so two segments become
                        // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                        for (byte[] byteSegment : (Iterable<byte[]>) byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + byteSegmentIndex, byteSegment);
                            byteSegmentIndex++;
                        }
                    }
                }

                if (previewImagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", previewImagePath);
                }

                // -1 is Activity.RESULT_OK; the result is set before the holder finishes the
                // activity so that the caller receives it.
                activity.setResult(-1, intent);
                activityHolder2.finish();
                return;
            case 10:
                ProductViewModel viewModel = (ProductViewModel) targetObject;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Triple response1 = (Triple) captureFrame;
                // Data is set before status, so by the time status observers run, the new data is
                // already in dataLive.
                viewModel.dataLive.setValue(response1.getSecond());
                // A true first element maps to SUCCESS; false builds a NetworkState with code 3
                // and the message "api fail".
                viewModel.statusLive.setValue((Boolean) response1.getFirst() ? NetworkState.SUCCESS : new NetworkState(3, "api fail"));
                return;
            case 11:
                ProductViewModel viewModel2 = (ProductViewModel) targetObject;
                Intrinsics.checkNotNullParameter(viewModel2, "this$0");
                // The payload replaces the whole map value; it must be a HashMap or the cast
                // throws.
                viewModel2.extraLive.setValue((HashMap) captureFrame);
                return;
            case 12:
                Intent intent2 = (Intent) captureFrame;
                // getClass makes a null target throw NullPointerException before the reflective
                // call.
                targetObject.getClass();
                // FcmLifecycleCallbacks (package-private) keeps logNotificationOpen private; it is
                // reached by name.
                try {
                    // The method is looked up on each run with an Intent parameter; any lookup or
                    // invoke failure is rethrown as IllegalStateException.
                    java.lang.reflect.Method logNotificationOpen = Class.forName("com.google.firebase.messaging.FcmLifecycleCallbacks").getDeclaredMethod("logNotificationOpen", Intent.class);
                    logNotificationOpen.setAccessible(true);
                    logNotificationOpen.invoke(targetObject, intent2);
                } catch (ReflectiveOperationException exception4) {
                    throw new IllegalStateException(exception4);
                }
                return;
            case 13:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) captureFrame;
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) targetObject;
                firebaseMessaging.getClass();
                try {
                    // FirebaseMessaging keeps blockingGetToken package-private; it is reached by
                    // name.
                    java.lang.reflect.Method blockingGetToken = FirebaseMessaging.class.getDeclaredMethod("blockingGetToken");
                    blockingGetToken.setAccessible(true);
                    // A successful call completes the task with the token; any failure, including
                    // the exception that invoke wraps, completes it with an exception instead of
                    // being thrown.
                    taskCompletionSource.setResult(blockingGetToken.invoke(firebaseMessaging));
                    return;
                } catch (Exception exception2) {
                    taskCompletionSource.setException(exception2);
                    return;
                }
            case 14:
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) captureFrame;
                TokenProvider tokenProvider = (TokenProvider) targetObject;
                tokenProvider.getClass();
                try {
                    // fetchToken runs on whichever thread runs this task; its result or exception
                    // settles the completion source, and nothing is rethrown.
                    taskCompletionSource2.setResult(tokenProvider.fetchToken());
                    return;
                } catch (Exception exception) {
                    taskCompletionSource2.setException(exception);
                    return;
                }
            case 15:
                ObjectRef objectRef = (ObjectRef) targetObject;
                Intrinsics.checkNotNullParameter(objectRef, "$dialog");
                ViewGroup viewGroup = (ViewGroup) captureFrame;
                Intrinsics.checkNotNullParameter(viewGroup, "$commentDetailView");
                // The dialog reference may still be empty, in which case the dismiss is skipped,
                // while the detail view is hidden either way.
                Dialog dialog = (AlertDialog) objectRef.element;
                if (dialog != null) {
                    dialog.dismiss();
                }
                viewGroup.setVisibility(View.GONE);
                return;
            case 16:
                CommentAnsModel commentAnsModel = (CommentModel) targetObject;
                Callback callback = (Callback) captureFrame;
                try {
                    CommentApi.getInstance();
                    // The comment is removed through the API first and then from the local
                    // dispatcher; the callback runs only if both succeed, and any exception is
                    // printed rather than passed on.
                    CommentApi.removeComment(commentAnsModel.getId());
                    Dispatcher.getInstance().removeComment(commentAnsModel.getId());
                    callback.onComplete2();
                } catch (Exception exception3) {
                    exception3.printStackTrace();
                }
                return;
            case 17:
                String productId = (String) targetObject;
                Intrinsics.checkNotNullParameter(productId, "$productId");
                ((app.recommend.BookDetailCallback) captureFrame).invoke(ApiService.getInstanceOfType11().getBookDetail(productId));
                return;
            case 18:
                String keyword = (String) targetObject;
                ((ItemQueryCallback) captureFrame).invoke(ApiService.getInstanceOfType11().searchRetailEbooks(0, 50, keyword));
                return;
            case 19:
                ((JobInfoSchedulerService) targetObject).jobFinished((JobParameters) captureFrame, false);
                return;
            case 20:
                CategoryRepository streamRepository = (CategoryRepository) targetObject;
                com.google.protobuf.MessageLite response = (com.google.protobuf.MessageLite) captureFrame;
                // The stream object sits in the repository's secondary slot and is cast from
                // there.
                ra.b_2 streamBase = (ra.b_2) streamRepository.secondary;
                // %x prints the stream's identity hash in hex, which tells separate stream
                // instances apart in the log.
                DisplayUtils.log(1, streamBase.getClass().getSimpleName(), "(%x) Stream received: %s", Integer.valueOf(System.identityHashCode(streamBase)), response);
                streamBase.handleMessage(response);
                return;
            case 21:
                CategoryRepository headerRepository = (CategoryRepository) targetObject;
                HashMap headerMap = new HashMap<>();
                Metadata decoder = (Metadata) captureFrame;
                // Metadata keeps its size and names to itself; they are reached by name.
                int decoderSize = (Integer) hiddenField(Metadata.class, decoder, "size");
                Set headerNames;
                // A size of 0 takes the empty set at once and skips the name reads.
                if (decoderSize == 0) {
                    headerNames = Collections.emptySet();
                } else {
                    HashSet names = new HashSet<>(decoderSize);
                    for (int index = 0; index < decoderSize; index++) {
                        byte[] nameBytes = (byte[]) hiddenCall(Metadata.class, decoder, "name", index);
                        // This two-argument byte constructor sets each char's high byte to 0, so
                        // every byte becomes exactly one char.
                        names.add(new String(nameBytes, 0));
                    }
                    // Duplicate names collapse into one entry, and the set is made unmodifiable.
                    headerNames = Collections.unmodifiableSet(names);
                }
                for (String headerName : (Set<String>) headerNames) {
                    Locale locale = Locale.ENGLISH;
                    // Names are lowercased with the English locale so the allow-list check does
                    // not change with the device language.
                    boolean flg1 = HeaderAllowList.allowed.contains(headerName.toLowerCase(locale));
                    if (flg1) {
                        Metadata.AsciiMarshaller codec = Metadata.ASCII_STRING_MARSHALLER;
                        BitSet bs2 = (BitSet) hiddenField(Metadata.Key.class, null, "VALID_T_CHARS");
                        Metadata.Key decodeReq = Metadata.Key.of(headerName, codec);
                        // Values are read with the ASCII marshaller; for a repeated header,
                        // Metadata.get returns the last value.
                        String headerValue = (String) decoder.get(decodeReq);
                        headerMap.put(headerName, headerValue);
                    }
                }
                // Headers are logged only if at least one name passed the allow list.
                if (!headerMap.isEmpty()) {
                    ra.b_2 stream = (ra.b_2) headerRepository.secondary;
                    DisplayUtils.log(1, stream.getClass().getSimpleName(), "(%x) Stream received headers: %s", Integer.valueOf(System.identityHashCode(stream)), headerMap);
                }
                return;
            case 22:
                CategoryRepository closeRepository = (CategoryRepository) targetObject;
                Status status = (Status) captureFrame;
                boolean flg2 = status.isOk();
                ra.b_2 streamBase2 = (ra.b_2) closeRepository.secondary;
                // A clean close and an error close take the same steps, checking the stream was
                // started and then closing it with the same state and the status; only the log
                // text and level differ.
                if (flg2) {
                    DisplayUtils.log(1, streamBase2.getClass().getSimpleName(), "(%x) Stream closed.", Integer.valueOf(System.identityHashCode(streamBase2)));
                    // A stream that was never started throws IllegalArgumentException here and is
                    // not closed.
                    Preconditions.checkArgument(streamBase2.isStarted(), "Can't handle server close on non-started stream!");
                    streamBase2.close(ra.p_2.Error, status);
                    return;
                }
                DisplayUtils.log(2, streamBase2.getClass().getSimpleName(), "(%x) Stream closed with status: %s.", Integer.valueOf(System.identityHashCode(streamBase2)), status);
                Preconditions.checkArgument(streamBase2.isStarted(), "Can't handle server close on non-started stream!");
                streamBase2.close(ra.p_2.Error, status);
                return;
            case 23:
                ra.o_2 pageState = (ra.o_2) targetObject;
                pageState.getClass();
                NetworkStatus networkStatus = (NetworkStatus) captureFrame;
                boolean isReachable = networkStatus.equals(NetworkStatus.REACHABLE);
                PlayerState playerState = (PlayerState) pageState.playerState;
                // Restart unless the reported reachability already matches the current state
                if ((!isReachable || !BitUtils.matches(playerState.bits, 2))
                        && (!networkStatus.equals(NetworkStatus.UNREACHABLE) || !BitUtils.matches(playerState.bits, 3))
                        && pageState.a_4) {
                    DisplayUtils.log(1, "RemoteStore", "Restarting streams for network reachability change.");
                    pageState.d();
                }
                return;
            case 24:
                String productRequest = (String) targetObject;
                Intrinsics.checkNotNullParameter(productRequest, "$request");
                BookDetailCallback response3 = (BookDetailCallback) captureFrame;
                String response4;

                CharSequence charSequence = "clienttype=null";
                // A request containing clienttype=null skips the network and reports failure at
                // once.
                boolean flg3 = StringsKt.contains(productRequest, charSequence, false);
                if (flg3) {
                    response4 = "sso-certification-failed";
                } else {
                    ApiService.getInstanceOfType0().getClass();
                    int n3 = 5;
                    response4 = "";
                    // Retry up to five times while the response is empty
                    while (n3 != 0) {
                        // If the first two answers are empty and the third has text, n3 goes 5, 4,
                        // 3 and is then set to 0, so three requests are made; five empty answers
                        // leave the empty string.
                        response4 = NetConnector.getWithRedirect(productRequest, false);
                        if (response4.equals("")) {
                            n3--;
                            continue;
                        }
                        n3 = 0;
                    }
                }

                // An empty result after all retries reports the same failure marker as the
                // clienttype case.
                if (!response4.equals("")) {
                    response3.onResult(response4);
                } else {
                    response3.onResult("sso-certification-failed");
                }

                return;
            case 25:
                GtLifeWebSSOLoginActivity gtWsl2 = (GtLifeWebSSOLoginActivity) captureFrame;
                Intrinsics.checkNotNullParameter(gtWsl2, "this$0");
                int defState = GtLifeWebSSOLoginActivity.DEFAULT_STATE;
                String gtWslOfRetVal2 = (String) targetObject;

                String gtWslState = "sso-certification-failed";
                // Only a value that starts with the failure marker takes the failure path;
                // anything else is passed on to the login task.
                boolean n2 = StringsKt.startsWith(gtWslOfRetVal2, gtWslState, false);
                if (!n2) {
                    DispatchingLambda callback2 = new DispatchingLambda(gtWsl2, 11);
                    // A fresh single-thread executor runs the login task; calling shutdown right
                    // after submit still lets that task run and then lets the thread end.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    TaskRunnable loginTask = new TaskRunnable(gtWsl2, gtWslOfRetVal2, callback2, 9);
                    executor.submit(loginTask);
                    executor.shutdown();
                } else {
                    Context context2 = gtWsl2.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(context2, "applicationContext");
                    BookSyncUtils bookUtils = new BookSyncUtils(context2, 8);
                    boolean isSub = false;
                    // Each step of the preference write is null-checked, so missing prefs skip the
                    // write without an error.
                    SharedPreferences prefs = BookSyncUtils.digestIdPrefs;
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        if (editor != null) {
                            SharedPreferences.Editor editor2 = editor.putBoolean("digest_is_subscribe_success", isSub);
                            if (editor2 != null) {
                                editor2.apply();
                            }
                        }
                    }
                    DocumentHolder documentHolder = DocumentHolder.getInstance();
                    // The in-memory holder gets the same false value as the stored flag before the
                    // activity closes.
                    documentHolder.setSubscribed(isSub);
                    gtWsl2.finish();
                }

                return;
            case 26:
                TaskCompletionSource taskCompletionSource3 = (TaskCompletionSource) targetObject;
                Callable callable = (Callable) captureFrame;
                try {
                    // Success settles the source with the result; a failure settles it with the
                    // exception and also rethrows it wrapped in RuntimeException, so the running
                    // thread sees it too.
                    taskCompletionSource3.setResult(callable.call());
                    return;
                } catch (Exception exception) {
                    taskCompletionSource3.setException(exception);
                    throw new RuntimeException(exception);
                }
            case 27:
                SemaphoreTask semaphoreTask = (SemaphoreTask) targetObject;
                semaphoreTask.getClass();
                Runnable arg = (Runnable) captureFrame;
                arg.run();
                // The release comes after the run, so a waiter on the semaphore goes ahead only
                // once the runnable returns.
                semaphoreTask.semaphore.release();
                return;
            case 28:
                ThrottleState throttleState = (ThrottleState) targetObject;
                throttleState.getClass();
                // The time is recorded before the task runs, so the stored value marks the start
                // of this run.
                long current = new Date().getTime();
                throttleState.lastRunTime = current;
                Runnable streamTask = (Runnable) captureFrame;
                streamTask.run();
                return;
            default:
                // Takes the same steps as kind 27: run the payload, then release the semaphore.
                SemaphoreTask releaseTask = (SemaphoreTask) targetObject;
                releaseTask.getClass();
                ((Runnable) captureFrame).run();
                releaseTask.semaphore.release();
                return;
        }
    }

    /** Reads a field a library class keeps to itself (obj null for a static one). */
    private static Object hiddenField(Class<?> owner, Object obj, String name) {
        try {
            // getDeclaredField finds only fields declared on owner itself, not inherited ones;
            // setAccessible lifts the access check.
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(obj);
        } catch (ReflectiveOperationException e) {
            // Wrapping in an unchecked exception spares run from handling checked exceptions for
            // these reads.
            throw new IllegalStateException(e);
        }
    }

    /** Calls a one-int method a library class keeps to itself. */
    private static Object hiddenCall(Class<?> owner, Object obj, String name, int arg) {
        try {
            // The parameter type is fixed to int, so only a method that takes exactly one int
            // matches.
            java.lang.reflect.Method method = owner.getDeclaredMethod(name, int.class);
            method.setAccessible(true);
            return method.invoke(obj, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The pairing of kind with target and payload types is not checked here; a mismatch only fails
     * when run casts them.
     */
    public DispatchTask(int i, Object task, Object arg) {
        this.kind = i;
        this.target = task;
        this.payload = arg;
    }

    /**
     * Fixed to kind 8: run reports TRUE with the entry, or FALSE with null when the entry is null.
     */
    public DispatchTask(VideoInfoDescription entry, Function2 callback) {
        this.kind = 8;
        this.target = entry;
        this.payload = (Lambda) callback;
    }
}
