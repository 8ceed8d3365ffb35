/*
 * Handles a fetched book detail for one of two store fragments. caseId 0 treats the owner as a
 * ContentStoreListFragment, and any other value treats it as a ContentStorePopularFragment. Each
 * branch first dismisses that fragment's dialog. Then, if both the detail and the fragment's
 * CartCipherHolder are non-null, it calls openBook with the context, a list type, the static
 * BaseFragment.channelId, the detail's status and mediaId, the flag and the detail itself. The
 * last argument is a case 0 redraw action for the fragment's adapter: ListRefreshAction or
 * PopularFragmentRefresher.
 */
package app.contentstore.callbacks;

import android.content.Context;

import app.digest.BaseFragment;
import app.util.CartCipherHolder;

import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;
import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;
import com.caldenor.network.beans.BookDetailBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BookDetailHandler extends Lambda implements Function1 {
    public final int caseId;
    /**
     * Passed unchanged as the boolean argument of openBook.
     */
    public final boolean flag;
    /**
     * Cast in invoke to the fragment class that caseId selects, so a mismatched pair throws
     * ClassCastException there.
     */
    public final BaseFragment owner;

    public BookDetailHandler(BaseFragment baseFragment, boolean z, int i) {
        super(1);
        this.caseId = i;
        this.owner = baseFragment;
        this.flag = z;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Context context;
        switch (this.caseId) {
            case 0:
                BookDetailBean it = (BookDetailBean) obj;
                ContentStoreListFragment contentStoreListFragment = (ContentStoreListFragment) this.owner;
                // The dialog is dismissed before the null check, so it closes even when no detail
                // arrived.
                contentStoreListFragment.getProgressDialog().dismissDialog();
                if (it != null) {
                    // Type 12 is opened as type 1, type 20 as type 11
                    int i = contentStoreListFragment.bookListType == 12 ? 1 : contentStoreListFragment.bookListType;
                    // Because the first step already turned 12 into 1, only an original 20 becomes
                    // 11 here, and a value such as 5 passes both steps unchanged.
                    int i2 = i == 20 ? 11 : i;
                    CartCipherHolder cartCipherHolder = contentStoreListFragment.getAccountHelper();
                    if (cartCipherHolder != null) {
                        context = contentStoreListFragment.context;
                        // checkNotNullExpressionValue throws if the fragment's context is null, so
                        // openBook is never reached with a null context.
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        boolean z = this.flag;
                        String channelId = BaseFragment.channelId;
                        Intrinsics.checkNotNullExpressionValue(channelId, "channelId");
                        int status = it.getStatus();
                        String mediaId = it.getMediaId();
                        Intrinsics.checkNotNullExpressionValue(mediaId, "successDetail.mediaId");
                        cartCipherHolder.openBook(context, i2, channelId, status, mediaId, z, it, new ListRefreshAction(contentStoreListFragment, 0));
                    }
                }
                return Unit.INSTANCE;
            default:
                BookDetailBean it2 = (BookDetailBean) obj;
                ContentStorePopularFragment contentStorePopularFragment = (ContentStorePopularFragment) this.owner;
                contentStorePopularFragment.getBookCache().dismissDialog();
                if (it2 != null) {
                    CartCipherHolder cartCipherHolder2 = contentStorePopularFragment.getViewModelProvider();
                    if (cartCipherHolder2 != null) {
                        context = contentStorePopularFragment.context;
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        // The popular branch passes bookListType as is, without the 12 and 20
                        // remapping of the list branch.
                        int i3 = contentStorePopularFragment.bookListType;
                        boolean z2 = this.flag;
                        String channelId2 = BaseFragment.channelId;
                        Intrinsics.checkNotNullExpressionValue(channelId2, "channelId");
                        int status2 = it2.getStatus();
                        String mediaId2 = it2.getMediaId();
                        Intrinsics.checkNotNullExpressionValue(mediaId2, "successDetail.mediaId");
                        cartCipherHolder2.openBook(context, i3, channelId2, status2, mediaId2, z2, it2, new PopularFragmentRefresher(contentStorePopularFragment, 0));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
