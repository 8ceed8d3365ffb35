package androidx.media;

import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;

import app.bookcase.model.BookcaseFolder;
import app.bookcase3.FolderAdapter;
import app.bookcase3.MoveResultRunnable;
import app.cache2.ElementDetailHolder;
import app.network.api.ApiService;
import database.LocalDatabase;

/**
 * One Runnable for several background jobs; kind picks the job and b to f hold its arguments.
 */
public final class g_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;

    /**
     * Kind 10 (FolderAdapter.submitFolderTask): the adapter goes to f, the target folder to c, the
     * open folder's key to b, the progress dialog to d and the folder's row to e.
     */
    public g_2(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.a = kind;
        this.f = first;
        this.c = second;
        this.b = third;
        this.d = fourth;
        this.e = fifth;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 10: {
                // The selected books go into the folder on the server, and on success locally too;
                // the row then shows the result (null for a failure).
                FolderAdapter adapter = (FolderAdapter) this.f;
                BookcaseFolder folder = (BookcaseFolder) this.c;
                ArrayList<ElementDetail> details = ElementDetailHolder.getInstance().details;
                // Media are named by media id, books by publication id (or product id without one),
                // separated by commas.
                StringBuilder ids = new StringBuilder();
                for (ElementDetail detail : details) {
                    String id = adapter.host.contentType == 2 ? detail.getMediaId()
                            : detail.getPublicationId() != null && !detail.getPublicationId().isEmpty() ? detail.getPublicationId() : detail.getProductId();
                    if (id == null) {
                        continue;
                    }
                    if (ids.length() != 0) {
                        ids.append(",");
                    }
                    ids.append(id);
                }
                String result = ApiService.addPublicationToFolder(ids.toString(), folder.folderId);
                ArrayList movedBooks = null;
                if ("0".equals(result)) {
                    LocalDatabase.moveToFolder(folder.path, details);
                    movedBooks = details;
                }
                if (adapter.host.getActivity() != null) {
                    adapter.host.getActivity().runOnUiThread(new MoveResultRunnable(this, movedBooks));
                }
                return;
            }
            case 1: {
                // Kind 1 (DownloadManager.restartTask, after the old task was stopped): the book (c)
                // is queued again for the file type (d), then the callback (e) runs on the
                // activity's (b) UI thread.
                app.download2.DownloadManager manager = (app.download2.DownloadManager) this.f;
                android.app.Activity activity = (android.app.Activity) this.b;
                manager.addDownloadTask(activity, (ElementDetail) this.c, (String) this.d, false);
                activity.runOnUiThread((Runnable) this.e);
                return;
            }
            case 2: {
                // Kind 2 (BugReportActivity.sendReportMail): the report goes up through the
                // uploader as one file, its text (d) followed by the attached log (e, null without
                // storage permission), with the sender's e-mail (c) and name (b) in the query.
                // BugReportFinishTask takes the answer (empty for a failure) on the UI thread.
                com.caldenor.prisaria.BugReportActivity activity = (com.caldenor.prisaria.BugReportActivity) this.f;
                String result = "";
                try {
                    java.io.File report = new java.io.File(activity.getCacheDir(), "AppIssueReport.txt");
                    try (java.io.FileOutputStream out = new java.io.FileOutputStream(report)) {
                        out.write(((String) this.d).getBytes("UTF-8"));
                        if (this.e != null) {
                            out.write(java.nio.file.Files.readAllBytes(((java.io.File) this.e).toPath()));
                        }
                    }
                    result = app.network.api.NetConnector.uploadReport(report, "https://" + ApiService.baseHost
                            + "/api/mobile/3.0/appIssueReport?email=" + java.net.URLEncoder.encode((String) this.c, "UTF-8")
                            + "&name=" + java.net.URLEncoder.encode((String) this.b, "UTF-8"));
                } catch (java.io.IOException ex) {
                    ex.printStackTrace();
                }
                activity.runOnUiThread(new com.caldenor.prisaria.BugReportFinishTask(this, result));
                return;
            }
            case 5: {
                // Kind 5 (HomeFragment.bindBanners, on the UI thread): the banner's (b) image is
                // loaded into its view (e), which then joins the fragment's (f) banner pages.
                app.digest.HomeFragment fragment = (app.digest.HomeFragment) this.f;
                android.widget.ImageView imageView = (android.widget.ImageView) this.e;
                com.caldenor.network.beans.sub.BannerDetail banner = (com.caldenor.network.beans.sub.BannerDetail) this.b;
                app.util5.AppUtils.loadImageUrl((android.content.Context) this.c, banner.getImageUrl(), imageView);
                fragment.bannerPages.add(imageView);
                return;
            }
            case 8: {
                // Kind 8 (CategoryRepository.loadAllCategories): the three freshly fetched category
                // lists (c the context, b book buffet, d retail, e library) go to the category
                // cache; each failed one is skipped. The refresh time is then written, so the
                // next load within the same period reads the cache.
                app.framework.CategoryRepository repository = (app.framework.CategoryRepository) this.f;
                android.content.Context context = (android.content.Context) this.c;
                app.store.cache.CategoryCache cache = (app.store.cache.CategoryCache) repository.primary;
                com.caldenor.network.Result prisaria = (com.caldenor.network.Result) this.b;
                com.caldenor.network.Result retail = (com.caldenor.network.Result) this.d;
                com.caldenor.network.Result library = (com.caldenor.network.Result) this.e;
                if (prisaria != null && prisaria.isSuccess()) {
                    cache.savePrisariaCategory(context, prisaria);
                }
                if (retail != null && retail.isSuccess()) {
                    cache.saveRetailCategory(context, retail);
                }
                if (library != null && library.isSuccess()) {
                    cache.saveLibraryCategory(context, library);
                }
                app.util4.CommonUtils.writeFileContents(context, repository.secondary + "_loadingtime", String.valueOf(System.currentTimeMillis()));
                return;
            }
            default:
                return;
        }
    }
}
