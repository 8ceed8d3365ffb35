package androidx.recyclerview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.LinkedHashMap;

import account.ui.DigestUtils;
import app.digest.DigestContentFragment;
import app.digest.DigestParseTask;
import app.digest.DigestTask;
import app.download.BookDownloader;
import app.epub.html.EpubHtmlUtils;
import app.epub.preview.PreviewPageController;
import app.framework.CategoryRepository;

import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestArticleBean;
import com.caldenor.network.beans.sub.CategoryListDetail;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.PubuLoginActivity;
import com.caldenor.prisaria.ShowCategoryFragmentTask;
import com.caldenor.prisaria.TaskDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One background job for several screens; kind names the job: 1 loads a category's title for
 * MainActivity, 2 is the carrier (4G) login of PubuLoginActivity, 4 prepares a chapter of
 * EpubReaderPreviewActivity, 5 loads a digest article for DigestContentFragment. e is the owner,
 * c, d and b its arguments; the tasks each job posts back (ShowCategoryFragmentTask,
 * TaskDispatcher 3, DigestTask, ErrorRunnable) read these fields.
 */
public final class f_2 implements Runnable {
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final int kind;

    public f_2(Object e, Object c, Object d, int b, int kind) {
        this.e = e;
        this.c = c;
        this.d = d;
        this.b = b;
        this.kind = kind;
    }

    public f_2(Object e, Object c, int b, Object d, int kind) {
        this.e = e;
        this.c = c;
        this.b = b;
        this.d = d;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Category c (under root d) of list type b: its name is looked up in the categories of
            // that list (1 book buffet, 3 library, any other the retail ones) and the category page
            // is shown with it. pendingFlag drops further category clicks until the page is shown.
            case 1: {
                MainActivity activity = (MainActivity) e;
                activity.pendingFlag = true;
                CategoryRepository repository = new CategoryRepository(com.facebook.login.ProxySettings.getDomain(activity));
                LinkedHashMap categories;
                if (b == 1) {
                    categories = repository.loadBookCategories(activity);
                } else if (b == 3) {
                    categories = repository.loadLibraryCategories(activity);
                } else {
                    categories = repository.loadRetailCategories(activity);
                }
                String title = "";
                if (categories != null && categories.get(c) != null) {
                    title = ((CategoryListDetail) categories.get(c)).getName();
                }
                activity.runOnUiThread(new ShowCategoryFragmentTask(this, title));
                return;
            }
            // Carrier login with CelcomApi c from context d. The project holds no lookup of the
            // line's number (msisdn), so none is found: TaskDispatcher 3 dismisses the loading
            // dialog and opens the telecom registration dialog.
            case 2: {
                String msisdn = null;
                ((PubuLoginActivity) e).runOnUiThread(new TaskDispatcher(3, this, msisdn));
                return;
            }
            // Chapter b of the preview: its start page is written and its media decrypted, as the
            // main reader does, then callback d runs on the controller's main-thread handler, since
            // it rebuilds the adapter.
            case 4: {
                PreviewPageController controller = (PreviewPageController) e;
                EpubReaderPreviewActivity activity = (EpubReaderPreviewActivity) c;
                Function0 callback = (Function0) d;
                EpubHtmlUtils.copyAssetsToDevice(activity, controller.epubBook, b);
                boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                controller.epubBook.processMediaDecryption(activity, b, isPortrait, () -> {
                    controller.recyclerView.post(callback::invoke);
                    return Unit.INSTANCE;
                });
                return;
            }
            // Digest article c at pager position b: the loading state is shown; offline, the
            // reload state (DigestTask 1) instead. Otherwise the article's result is stored as
            // subscribeResult and DigestTask 3 sets the collect icon from it.
            case 5: {
                DigestContentFragment fragment = (DigestContentFragment) e;
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new DigestTask(this, 0));
                if (!BookDownloader.getInstance().isNetworkConnected((Context) d)) {
                    activity.runOnUiThread(new DigestTask(this, 1));
                    return;
                }
                fragment.subscribeResult = DigestUtils.getDigestArticle((String) c);
                activity.runOnUiThread(new DigestTask(this, 3));
                // The page reads the same article as articleResult; its body is the file at the
                // article's xml address, which DigestParseTask loads and parses into the page
                Result article = fragment.subscribeResult;
                if (article.isSuccess() && article.getResultBean() != null) {
                    fragment.articleResult = article;
                    DigestContentFragment.setDigestId(fragment, (String) c);
                    fragment.locationBeans = ((DigestArticleBean) article.getResultBean()).getLocations();
                    new DigestParseTask(fragment, (Context) d, (String) c, ((DigestArticleBean) article.getResultBean()).getXml(), b).run();
                }
                return;
            }
            default:
                return;
        }
    }
}
