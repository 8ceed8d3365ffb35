package account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.caldenor.prisaria.MyContentFolderActivity;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.SearchActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import app.cache2.ElementDetailHolder;
import app.network.api.ApiService;
import com.caldenor.network.beans.sub.ElementDetail;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.bookcase2.BookcaseCache;
import app.bookcase.model.BookcaseFolder;
import app.library.ContentType;
import app.support.ToastHelper;
import database.LocalDatabase;

/** Bookcase screen helpers shared by the bookcase, folder and search pages. */
public final class BookcaseUtils {
    /** The dialog this helper has open, if any. */
    public Dialog dialog;

    /**
     * True while the bookcase sync is still loading; the user is then told to wait and the action
     * should not run.
     */
    public static boolean checkSyncInProgress(Context context) {
        if (BookcaseSync.instance == null) {
            BookcaseSync.instance = new BookcaseSync();
        }
        if (BookcaseSync.loaded) {
            ToastHelper.showToast(context, 20, context.getString(R.string.SyncingPleaseWait));
            return true;
        }
        return false;
    }

    /**
     * After a sync from the server: store items added while it ran are still waiting to join the
     * bookcase, and the user is told so unless the screen is paused.
     */
    public static void showServerSyncToast(Context context, boolean paused) {
        if (!paused && !BookcaseCache.pendingList.isEmpty()) {
            ToastHelper.showToast(context, 20, context.getString(R.string.SyncingPleaseWaitAndBookStoreCellProcessingToAddShelf));
        }
    }

    /**
     * Edit mode: the edit bar replaces the add button. Its move button keeps its space but stays
     * hidden while folders are unavailable.
     */
    public static void updateViewVisibility(Context context, View editBar, View addFab, View moveLayout) {
        if (editBar != null) {
            editBar.setVisibility(View.VISIBLE);
        }
        if (addFab != null) {
            addFab.setVisibility(View.GONE);
        }
        if (moveLayout != null) {
            moveLayout.setVisibility(com.facebook.login.ProxySettings.hasOption(context, "bookshelf-folders") ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** The folder list at the top of the bookcase, opened in the given mode. */
    public Intent createRootFolderIntent(Context context, SelectionMode mode, int contentType) {
        Intent intent = new Intent(context, MyContentFolderActivity.class);
        intent.putExtra("folder_mode_key", mode);
        intent.putExtra("current_content_type_key", contentType);
        return intent;
    }

    /** The folder list opened from inside the named folder. */
    public Intent createFolderIntent(Context context, SelectionMode mode, String folderName, int contentType) {
        Intent intent = createRootFolderIntent(context, mode, contentType);
        intent.putExtra("current_folder_key", folderName);
        return intent;
    }

    /** The stored folders split into book folders (first) and media folders, titled "m_" (second). */
    public kotlin.Pair<ArrayList<BookcaseFolder>, ArrayList<BookcaseFolder>> splitBookcaseFolders() {
        ArrayList<BookcaseFolder> books = new ArrayList<>();
        ArrayList<BookcaseFolder> media = new ArrayList<>();
        for (BookcaseFolder folder : LocalDatabase.getFolders()) {
            if (folder.path.startsWith("m_")) {
                media.add(folder);
            } else {
                books.add(folder);
            }
        }
        return new kotlin.Pair<>(books, media);
    }

    /**
     * Deletes the selected books (ElementDetailHolder) off the calling thread: a library loan is
     * returned, any other book (content type 1) or media item (type 2) is deleted on the server.
     * Only the ones that succeed ("0") leave the bookcase cache; the selected books' files are
     * removed. The stored bookcase is then handed to onLoaded on handler's thread.
     */
    public void submitLoadTask(Context context, int contentType, Handler handler, Function1 onLoaded) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            ArrayList<String> deleteIds = new ArrayList<>();
            for (ElementDetail detail : (ArrayList<ElementDetail>) ElementDetailHolder.getInstance().details) {
                String result = null;
                if ("library".equals(detail.getChannelId())) {
                    result = ApiService.returnLoan(detail.getLoan().getId(), LoginManager.getInstance().userState.libraryId);
                } else if (contentType == 1) {
                    result = ApiService.deleteElement(detail.getElementId());
                } else if (contentType == 2) {
                    result = ApiService.deleteMediaElement(detail.getElementId());
                }
                if ("0".equals(result)) {
                    deleteIds.add(contentType == 2 ? detail.getProductId() : detail.getElementId());
                }
            }
            if (contentType == 2) {
                BookcaseCache.instance.removeByProductIds(context, deleteIds);
            } else {
                BookcaseCache.instance.removeBooks(context, deleteIds);
            }
            ElementDetailHolder.getInstance().recycleAll();
            ArrayList<ElementDetail> books = BookcaseSync.Companion.loadBookcase();
            handler.post(() -> onLoaded.invoke(books));
        });
        executor.shutdown();
    }

    /**
     * Releases the space of the selected books (ElementDetailHolder) off the calling thread: their
     * files are deleted, the books stay in the bookcase. onDone then runs on handler's thread.
     */
    public void runInBackground(Handler handler, Function0 onDone) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            ElementDetailHolder.getInstance().recycleAll();
            handler.post(() -> onDone.invoke());
        });
        executor.shutdown();
    }

    /**
     * Deletes the selected media at once (no release-space choice as for books): onDelete runs the
     * delete, as BookcaseItemsModuleFragment.deleteSelected does through BookcaseTask2 0.
     */
    public void startDelete(Context context, Function0 onDelete) {
        onDelete.invoke();
    }

    /** Asks how to remove the selected books: release space, delete or cancel, each click going to listener. */
    public static Dialog createDeleteDialog(Context context, int contentType, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        View view = View.inflate(context, R.layout.bookcase_delete_dialog, null);
        for (int id : new int[] {R.id.txtReleaseSpace, R.id.txtDelete, R.id.txtCancel}) {
            view.findViewById(id).setOnClickListener(listener);
        }
        dialog.setContentView(view);
        return dialog;
    }

    /** Opens the bookcase search (list type 9) over books (content type 1), media (2) or both. */
    public static void openSearch(int bookCount, Context context, int contentType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("bookListType", 9);
        intent.putExtra("currentContentType", contentType);
        intent.putExtra("searchContentType", contentType == 1 ? ContentType.BOOK : contentType == 2 ? ContentType.MEDIA : ContentType.BOOK_AND_MEDIA);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ((Activity) context).startActivityForResult(intent, 100);
    }
}
