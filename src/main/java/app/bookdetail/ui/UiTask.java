/*
 * A Runnable that runs one of several jobs picked by an int kind set at construction; run() casts
 * target, payload and context to the types that kind needs. Kind 0 downloads a book preview for a
 * PreviewLauncher, 1 passes a binding check to LoginManager, 2 toggles WorkManager
 * constraint-proxy receivers from a broadcast, 3 posts a folder rename, 4 posts removePublication
 * requests for selected books found in folders, 5 secures a preview window for blocked publishers,
 * and any other kind binds a Firebase in-app message. Kinds 0, 3, 4 and 5 hand results back
 * through runOnUiThread or the launcher's handler.
 */
package app.bookdetail.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.work.impl.utils.PackageManagerHelper;

import com.caldenor.prisaria.R;
import com.google.firebase.inappmessaging.model.MessageType;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.ChapterListener;
import com.caldenor.prisaria.MultiActionClickListener2;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.DownloadUrlBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.QuadeRoPreviewActivity;

import app.modules.RequestHolder;
import app.download.BookDownloader;
import com.google.firebase.inappmessaging.display.internal.bindingwrappers.BindingWrapper;
import app.util.CartCipherHolder;
import app.media.DeferredTask;
import app.cache2.ElementDetailHolder;
import tasks.BookItem;
import app.text.StringFormatter;
import com.google.firebase.inappmessaging.model.BannerMessage;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.CardMessage;
import com.google.firebase.inappmessaging.model.ImageOnlyMessage;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.model.ImageData;
import com.google.firebase.inappmessaging.model.ModalMessage;
import app.reader.ClickRunnable;
import app.support.MediaFileCodec;
import app.support.TextHelper;
import androidx.work.Logger;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.GlideUrl;
import app.prisaria.storage.AppConstants;
import app.account2.LoginManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.bookcase.model.BookcaseFolder;
import app.bookcase.model.SessionManager;
import app.bookcase3.BookcaseFolderFragment;
import app.bookcase3.FolderAdapter;
import app.bookcase3.FolderRenameTask;
import app.bookcase3.MoveDoneRunnable;
import app.dialog2.BindCallback;
import database.LocalDatabase;
import app.share.DelegateAdapter;
import ya.ImageLoadListener;
import app.book.PagesModel;
import app.analytics2.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Future;

public final class UiTask
implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 5 have their own case, and any other value takes
     * the in-app message branch.
     */
    public final int kind;
    public final Object context;
    public final Object payload;
    public final Object target;

    /**
     * Arguments are stored as target, payload, context in that order, which is not the field
     * declaration order; passing them in the wrong order shows up as a ClassCastException in
     * run().
     */
    public UiTask(Object object, Object object2, Object object3, int n) {
        this.kind = n;
        this.target = object;
        this.payload = object2;
        this.context = object3;
    }

    /**
     * Fixes kind 2 for a broadcast receiver: the intent is the payload, the receiver context is
     * the context, and the pending result is the target that run() must finish.
     */
    public UiTask(Intent intent, Context context, BroadcastReceiver.PendingResult pendingResult) {
        this.kind = 2;
        this.payload = intent;
        this.context = context;
        this.target = pendingResult;
    }

    @Override
    public final void run() {
        Object context = this.context;
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                PreviewLauncher launcher = (PreviewLauncher) target;
                // Asks the server for the launcher document's preview URLs. If the request fails,
                // nothing is downloaded and control falls through to the UI-thread post below.
                Result result = ApiService.getInstanceOfType10().getDocumentPreviewUrl(launcher.bookDetail.getDocumentId());
                if (result.isSuccess()) {
                    float previewPercent;
                    // An unparseable percent becomes -1, which is not zero, so the download still
                    // goes ahead; only a value that parses to exactly 0, such as "0" or "0.0",
                    // takes the cancel path.
                    try {
                        previewPercent = Float.parseFloat(((DownloadUrlBean) result.getResultBean()).getPreviewPercent());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        previewPercent = -1.0f;
                    }
                    DelegateAdapter progressListener = launcher.progressListener;
                    BookDownloader downloader = launcher.cancelToken;
                    // A zero percent reports state 4. A pending download is then cancelled with
                    // interruption, the launcher is marked cancelled and downloadAllowed is set
                    // true.
                    if (previewPercent == 0.0f) {
                        progressListener.onPreviewStateChanged(4);
                        Future pendingDownload = launcher.pendingDownload;
                        if (pendingDownload != null) {
                            pendingDownload.cancel(true);
                            launcher.cancelled = true;
                            downloader.downloadAllowed = true;
                        }
                    } else {
                        // Payload is the file type string; it is compared with equals, so a null
                        // type throws here.
                        String type = (String) payload;
                        boolean isPdf = type.equals("pdf");
                        Handler handler = launcher.handler;
                        // The pdf branch downloads a thumbnail zip and then the page images; any
                        // other type downloads the EPUB URL.
                        if (isPdf) {
                            String prevJpegUrl = ((DownloadUrlBean) result.getResultBean()).getPrevJpegUrl();
                            String thumbnailUrl = ((DownloadUrlBean) result.getResultBean()).getThumbnailUrl();
                            BookDetailBean bookDetail = launcher.bookDetail;
                            ElementDetail detail = new ElementDetail(bookDetail);
                            detail.setType(type);
                            try {
                                if (progressListener != null) {
                                    progressListener.onPreviewStateChanged(1);
                                }
                                // The thumbnail zip goes under booksDir. The page-image
                                // name "<id>_pic_preview" must stay in step with the dirName that
                                // startReader builds.
                                String previewPath = AppConstants.booksDir + launcher.bookDetail.getDocumentId() + "_preview";
                                // The zip download finishes before the page-image download starts,
                                // and an exception in either one skips the rest and reports state
                                // 3.
                                BookDownloader.downloadZip(thumbnailUrl, previewPath, detail);
                                downloader.downloadBook(prevJpegUrl, launcher.bookDetail.getDocumentId() + "_pic_preview", detail, launcher.progressListener);
                                // Message 0 is posted only if no cancellation happened during the
                                // download. A thrown exception reports state 3 instead and posts
                                // nothing.
                                if (!launcher.cancelled) {
                                    handler.sendEmptyMessage(0);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                if (progressListener != null) {
                                    progressListener.onPreviewStateChanged(3);
                                }
                            }
                        } else {
                            String epubUrl = ((DownloadUrlBean) result.getResultBean()).getEpubUrl();
                            BookDetailBean bookDetail = launcher.bookDetail;
                            ElementDetail detail = new ElementDetail(bookDetail);
                            // Unlike the pdf branch, the type comes from the book detail rather
                            // than from payload.
                            detail.setType(launcher.bookDetail.getType());
                            try {
                                if (progressListener != null) {
                                    progressListener.onPreviewStateChanged(1);
                                }
                                // The file is saved under the detail's cover image name. A
                                // non-null returned path is encoded only after message 0 has
                                // already been posted.
                                String bookPath = downloader.downloadBook(epubUrl, detail.getCoverImageName(), detail, launcher.progressListener);
                                if (!launcher.cancelled) {
                                    handler.sendEmptyMessage(0);
                                }
                                if (bookPath != null) {
                                    MediaFileCodec.encodeDirectory(bookPath);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                if (progressListener != null) {
                                    progressListener.onPreviewStateChanged(3);
                                }
                            }
                        }
                    }
                }
                // Reached after both the success and failure paths; a null context skips the
                // ClickRunnable post.
                Activity activity = (BookDetailActivity) context;
                if (activity != null) {
                    activity.runOnUiThread(new ClickRunnable(this, 23));
                }
                return;
            }
            case 1: {
                // The binding check uses the singleton's sessionConfig but the context of the
                // LoginManager passed as target; payload must be a BookItem and context a
                // BindCallback.
                LoginManager loginManager = LoginManager.getInstance();
                Context appContext = ((LoginManager) target).context;
                loginManager.sessionConfig.handleBindingStatus(appContext, (BookItem) payload, null, (BindCallback) context);
                return;
            }
            case 2: {
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) target;
                Context receiverContext = (Context) context;
                Intent intent = (Intent) payload;
                try {
                    // A missing extra reads as false, which disables that proxy receiver. For
                    // example, an intent with only the network-state flag true leaves just
                    // NetworkStateProxy enabled.
                    boolean bl = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean bl2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean bl3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean bl4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    Logger.get();
                    PackageManagerHelper.setComponentEnabled(receiverContext, proxyClass("BatteryNotLowProxy"), bl);
                    PackageManagerHelper.setComponentEnabled(receiverContext, proxyClass("BatteryChargingProxy"), bl2);
                    PackageManagerHelper.setComponentEnabled(receiverContext, proxyClass("StorageNotLowProxy"), bl3);
                    PackageManagerHelper.setComponentEnabled(receiverContext, proxyClass("NetworkStateProxy"), bl4);
                } finally {
                    // finish() runs even when a class lookup or toggle throws, so the broadcast's
                    // pending result is released on both paths.
                    pendingResult.finish();
                }
                return;
            }
            case 3: {
                String name = (String) payload;
                String response;
                // A null name, or one failing the whitespace check, skips the request and passes
                // the fixed response "1" to FolderRenameTask.
                if (TextHelper.isNotPaddedWithWhitespace(name) && name != null) {
                    ApiService.getInstanceOfType7();
                    String folderId = ((BookcaseFolder) context).folderId;
                    String url = StringFormatter.appendAndReplace(new StringBuilder("https://"), BaseApi.baseHost,
                            "/api/mobile/folder/1.0/rename/{folderId}", "{folderId}", folderId);
                    try {
                        // URLEncoder form-encodes the name, so "My Books" is sent as
                        // name=My+Books. validTime and token then follow as more query parameters,
                        // and the POST body is empty.
                        url = url + "?name=" + URLEncoder.encode(name, "UTF-8");
                    } catch (UnsupportedEncodingException exception) {
                        exception.printStackTrace();
                    }
                    StringBuilder builder = new StringBuilder().append(url).append("&validTime=");
                    response = NetConnector.postForm(new StringBuilder().append(builder.append(SessionManager.validTime).toString()).append("&token=")
                            .append(SessionManager.token).toString(), "", null,
                            "application/x-www-form-urlencoded;charset=UTF-8", new HashMap<>());
                } else {
                    response = "1";
                }
                Fragment fragment = (BookcaseFolderFragment) target;
                // The result is dropped if the fragment is no longer attached to an activity.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new FolderRenameTask(this, response));
                }
                return;
            }
            case 4: {
                ArrayList selectedDetails = ElementDetailHolder.getInstance().details;
                int defaultMode = BookcaseFolderFragment.DEFAULT_MODE;
                StringBuilder builder = new StringBuilder();
                // Each selected item contributes its document id, or its product id when the
                // document id is null or empty; items with neither are skipped. For A, (empty, P)
                // and (null, null) this builds "A,P," and the last comma is cut to give "A,P".
                for (ElementDetail detail : (ArrayList<ElementDetail>) selectedDetails) {
                    String documentId = detail.getDocumentId();
                    if (documentId != null && !documentId.equals("") || detail.getProductId() != null) {
                        if (documentId != null && !documentId.equals("")) {
                            builder.append(documentId);
                            builder.append(",");
                            continue;
                        }
                        builder.append(detail.getProductId());
                        builder.append(",");
                    }
                }
                String selectedIds;
                if (builder.length() != 0) {
                    selectedIds = builder.toString().substring(0, builder.length() - 1);
                } else {
                    selectedIds = "";
                }
                ArrayList folders = new ArrayList<>();
                Iterator iterator = LocalDatabase.getFolders().iterator();
                FolderAdapter adapter;
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    // target is cast inside the loop before the exit test, so adapter is assigned
                    // even when the database returns no folders.
                    adapter = (FolderAdapter) target;
                    if (!hasNext) {
                        break;
                    }
                    BookcaseFolder folder = (BookcaseFolder) iterator.next();
                    // mode 2 only lists the "m_" folders, every other mode the rest
                    if (adapter.host.contentType == 2 && folder.path.contains("m_")) {
                        folders.add(folder);
                    } else if (adapter.host.contentType != 2 && !folder.path.contains("m_")) {
                        folders.add(folder);
                    }
                }
                HashMap folderDocuments = new HashMap<>();
                for (BookcaseFolder folder : (ArrayList<BookcaseFolder>) folders) {
                    // Every book in every kept folder is scanned, with one substring search per
                    // book.
                    for (ElementDetail detail : (ArrayList<ElementDetail>) LocalDatabase.getFolderBooks(folder.path)) {
                        String documentId = detail.getDocumentId();
                        // Wrapping both sides in commas makes each match a whole id. With
                        // selectedIds "12,30", ",12,30," contains ",12," but not ",1,".
                        if (!documentId.isEmpty() && ("," + selectedIds + ",").contains("," + documentId + ",")) {
                            // Groups matched document ids by folder id. The list is created on the
                            // first match and put back each time.
                            ArrayList documentIds = (ArrayList) folderDocuments.get(folder.folderId);
                            if (documentIds == null) {
                                documentIds = new ArrayList<>();
                            }
                            documentIds.add(documentId);
                            folderDocuments.put(folder.folderId, documentIds);
                        }
                    }
                }
                // When no selected book is found in any listed folder, payload goes straight to
                // onTitleResult and no request is sent.
                if (folderDocuments.size() == 0) {
                    adapter.host.statusListener.onTitleResult((String) payload);
                } else {
                    ArrayList responses = new ArrayList<>();
                    // One removal POST is sent per folder. Responses are added in the map's key
                    // iteration order, and MoveDoneRunnable receives them together with the map
                    // and the folder list.
                    for (String folderId : (Set<String>) folderDocuments.keySet()) {
                        int mode = adapter.host.contentType;
                        ArrayList documentIds = (ArrayList) folderDocuments.get(folderId);
                        ArrayList details = ElementDetailHolder.getInstance().details;
                        StringBuilder productIds = new StringBuilder();
                        for (String documentId : (ArrayList<String>) documentIds) {
                            for (ElementDetail detail : (ArrayList<ElementDetail>) details) {
                                // A document id that matches several selected items adds one id
                                // per match. Mode 2 sends media ids and other modes send
                                // publication ids, comma-separated with no trailing comma.
                                if (documentId.equals(detail.getDocumentId())) {
                                    if (!productIds.toString().equals("")) {
                                        productIds.append(",");
                                    }
                                    if (mode == 2) {
                                        productIds.append(detail.getMediaId());
                                    } else {
                                        productIds.append(detail.getPublicationId());
                                    }
                                }
                            }
                        }
                        String productIdList = productIds.toString();
                        ApiService.getInstanceOfType7();
                        StringBuilder urlBuilder = new StringBuilder().append((StringFormatter.appendAndReplace(new StringBuilder("https://"), BaseApi.baseHost, "/api/mobile/folder/1.0/removePublication/{folderId}", "{folderId}", folderId) + "?productIds=" + productIdList)).append("&validTime=");
                        // Each URL carries the folder's product ids followed by validTime and
                        // token, again with an empty form body.
                        responses.add(NetConnector.postForm(new StringBuilder().append(urlBuilder.append(SessionManager.validTime).toString()).append("&token=").append(SessionManager.token).toString(), "", null,
                                "application/x-www-form-urlencoded;charset=UTF-8", new HashMap<>()));
                    }
                    // Responses are dropped when the host fragment has no activity.
                    if (adapter.host.getActivity() != null) {
                        adapter.host.getActivity().runOnUiThread(new MoveDoneRunnable(this, responses, folderDocuments, folders));
                    }
                }
                return;
            }
            case 5: {
                ElementDetail detail = ((PagesModel) payload).book;
                String publisherId = detail.getPublisherId();
                String publisher = detail.getPublisher();
                String categoryId = detail.getCategoryId();
                QuadeRoPreviewActivity activity = (QuadeRoPreviewActivity) context;
                // Only a blocked publisher or category triggers anything; otherwise this case
                // returns without touching the window.
                boolean copyProtected = DeviceUtils.isBlockedApp(activity, publisherId, publisher, categoryId);
                if (copyProtected) {
                    boolean hintShown = DeviceUtils.isEmulator(activity);
                    Activity targetActivity = (QuadeRoPreviewActivity) target;
                    if (targetActivity.getWindow() != null) {
                        // FLAG_SECURE: blocks screenshots and screen recording
                        targetActivity.getWindow().setFlags(8192, 8192);
                    }
                    // The emulator check result and the blocked flag, which is true in this
                    // branch, are handed to DeferredTask on the UI thread.
                    targetActivity.runOnUiThread(new DeferredTask(5, this, hintShown, copyProtected));
                }
                return;
            }
            default: {
                // Payload is the activity showing the message, target is the Firebase display and
                // context is the binding wrapper that inflates the layout.
                com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay display = (com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay) target;
                Activity activity = (Activity) payload;
                ChapterListener defaultListener = new ChapterListener(22, display, activity);
                HashMap actionListeners = new HashMap<>();
                InAppMessage message = display.j;
                ArrayList actions = new ArrayList<>();
                // A card message contributes its primary and secondary actions, and banner, modal
                // and image-only messages one action each. Any other type gets a placeholder
                // Action with null fields.
                switch (message.messageType) {
                    case BANNER: {
                        actions.add(((BannerMessage) message).action);
                        break;
                    }
                    case MODAL: {
                        actions.add(((ModalMessage) message).action);
                        break;
                    }
                    case IMAGE_ONLY: {
                        actions.add(((ImageOnlyMessage) message).action);
                        break;
                    }
                    case CARD: {
                        CardMessage cardMessage = (CardMessage) message;
                        actions.add(cardMessage.primaryAction);
                        actions.add(cardMessage.secondaryAction);
                        break;
                    }
                    default: {
                        actions.add(new Action(null, null));
                        break;
                    }
                }
                // Actions with a non-empty URL get their own MultiActionClickListener2, while null
                // or URL-less actions share defaultListener. HashMap accepts a null key, so a
                // missing secondary action maps null to defaultListener, and two null actions
                // collapse into one entry.
                for (Action buttonModel : (ArrayList<Action>) actions) {
                    actionListeners.put(buttonModel, buttonModel != null && !TextUtils.isEmpty(buttonModel.actionUrl)
                            ? new MultiActionClickListener2(display, buttonModel, activity, 8) : defaultListener);
                }
                BindingWrapper host = (BindingWrapper) context;
                ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = host.inflate(actionListeners, defaultListener);
                // inflate may return no layout listener; when it does return one, it is attached
                // to the image view's tree observer.
                if (onGlobalLayoutListener != null) {
                    host.getImageView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                }
                InAppMessage currentMessage = display.j;
                ImageData image;
                if (currentMessage.messageType == MessageType.CARD) {
                    CardMessage cardMessage = (CardMessage) currentMessage;
                    int orientation = display.h.getResources().getConfiguration().orientation;
                    image = cardMessage.portraitImage;
                    ImageData landscapeImage = cardMessage.landscapeImage;
                    // In orientation 1 the landscape image is used only when the portrait one is
                    // missing or has an empty URL. In any other orientation the landscape image is
                    // used whenever it has a URL. So a card with only a portrait URL shows the
                    // portrait image in both orientations.
                    if (orientation == 1 ? image == null || TextUtils.isEmpty(image.imageUrl)
                            : landscapeImage != null && !TextUtils.isEmpty(landscapeImage.imageUrl)) {
                        image = landscapeImage;
                    }
                } else {
                    image = currentMessage.getImageData();
                }
                ImageLoadListener imageLoadListener = new ImageLoadListener(display, host, activity, onGlobalLayoutListener);
                // Without a usable image URL, onNoImage runs and no Glide request is made.
                if (image != null && !TextUtils.isEmpty(image.imageUrl)) {
                    String imageUrl = image.imageUrl;
                    RequestHolder requestHolder = display.c;
                    // The image is requested with an Accept header of image/*.
                    LazyHeaders headerSnapshot = new LazyHeaders.Builder().addHeader("Accept", "image/*").build();
                    GlideUrl imageUrlModel = new GlideUrl(imageUrl, headerSnapshot);
                    RequestBuilder request = requestHolder.requestManager.load(imageUrlModel);
                    // The holder is registered once with the request holder and screen name, then
                    // again after first is set to the image listener.
                    CartCipherHolder cartCipherHolder = new CartCipherHolder();
                    cartCipherHolder.third = requestHolder;
                    cartCipherHolder.second = activity.getClass().getSimpleName();
                    cartCipherHolder.registerListener();
                    // The placeholder is set before into() starts the load, and the listener's
                    // targetView is filled before the listener is handed to Glide.
                    request.placeholder(R.drawable.image_placeholder);
                    ImageView imageView = host.getImageView();
                    Objects.toString(imageLoadListener);
                    imageLoadListener.targetView = imageView;
                    request.into(imageLoadListener);
                    cartCipherHolder.first = imageLoadListener;
                    cartCipherHolder.registerListener();
                } else {
                    imageLoadListener.onNoImage();
                }
                return;
            }
        }
    }

    // The proxy receivers are public classes nested in WorkManager's package-private
    // ConstraintProxy, so they are looked up by name.
    private static Class proxyClass(String name) {
        // A missing proxy class becomes an IllegalStateException; inside kind 2 the finally block
        // still finishes the pending result.
        try {
            return Class.forName("androidx.work.impl.background.systemalarm.ConstraintProxy$" + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
