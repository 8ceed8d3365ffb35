/*
 * One click handler shared by several screens, where the type code picks the owner class and how
 * value and position are read. Type 0 passes a media item and its position to the MediaAdapter
 * listener. Type 1 records a table-of-contents choice and finishes the activity with a result.
 * Type 2 closes a subscribe dialog and reports the position, and type 3 moves a page preview. Any
 * other type reports a coupon choice. Owner and value must match the classes their type expects,
 * or onClick throws ClassCastException.
 */
package app.adapter2;

import android.content.Intent;
import android.view.View;

import app.base.contracts.PagePreviewController;
import app.bookshop.CouponAdapter;
import app.dialog2.ResultCallback2;
import app.dialog2.SubscribeDialogManager;
import digest.DigestMeta;
import app.models2.UserInfo;
import app.book.PagesModel;
import paging.PageType;
import app.player.MediaShowInfo;
import app.reader2.TocFragment;

import com.caldenor.quadero.QuadeRoPreviewActivity;

import java.io.Serializable;

public final class ItemClickListener implements View.OnClickListener {

    /**
     * Type 1 uses this as the chosen page and type 3 feeds it to percentToPosition. The other
     * types pass it on as an index.
     */
    public int position;

    public final Object owner;

    public Object value;

    public final int type;

    /**
     * Leaves position at 0, so a click records page 0 as nowPage.
     */
    public ItemClickListener(TocFragment owner, UserInfo userInfo) {
        this.type = 1;
        this.owner = owner;
        this.value = userInfo;
    }

    /**
     * Leaves value null, so this form suits only a fragment whose readerType is 69905. The other
     * branch reads value as a UserInfo.
     */
    public ItemClickListener(TocFragment owner, int position) {
        this.type = 1;
        this.owner = owner;
        this.position = position;
    }

    public ItemClickListener(Object owner, int position, Serializable info, int type) {
        this.type = type;
        this.owner = owner;
        this.position = position;
        this.value = info;
    }

    public ItemClickListener(Object owner, Object value, int position, int type) {
        this.type = type;
        this.owner = owner;
        this.value = value;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                var adapter = (MediaAdapter) owner;
                // Clicks do nothing while the adapter has no listener.
                if (adapter.listener != null) {
                    var mediaInfo = (MediaShowInfo) value;
                    var position = this.position;
                    adapter.listener.invoke(mediaInfo, position);
                }
                break;
            case 1:
                var fragment = (TocFragment) owner;
                // Without an adapter the click is ignored and the activity stays open.
                if (fragment.adapter != null) {
                    // nowPage is set before the rebind and before the result intent reads it.
                    fragment.nowPage = this.position;
                    fragment.adapter.notifyDataSetChanged();
                    var data = new Intent();
                    // readerType 69905 returns the page under "nowpage" with result code 39321.
                    // Any other reader returns the user token under "innerLink" with result code
                    // 1.
                    if (fragment.readerType == 69905) {
                        data.putExtra("nowpage", fragment.nowPage);
                        fragment.getActivity().setResult(39321, data);
                    } else {
                        var userInfo = (UserInfo) value;
                        data.putExtra("innerLink", userInfo.token);
                        fragment.getActivity().setResult(1, data);
                    }
                    fragment.getActivity().finish();
                }
                break;
            case 2:
                var subscribeDialogManager = (SubscribeDialogManager) owner;
                // The dialog is dismissed only if it exists and is showing. The callback runs in
                // both cases.
                if (subscribeDialogManager.subscribeDialog != null && subscribeDialogManager.subscribeDialog.isShowing()) {
                    subscribeDialogManager.subscribeDialog.dismiss();
                }
                ((ResultCallback2) value).onResult(this.position);
                break;

            case 3:
                QuadeRoPreviewActivity readerPreviewActivity = (QuadeRoPreviewActivity) owner;
                // Counts the pages to display, converts position to a target page and scrolls
                // there. It then clamps that page using the book's direction and shows the clamped
                // value as progress, while the scroll uses the unclamped value.
                if (readerPreviewActivity.previewController != null) {
                    int tempPosition;
                    PagePreviewController previewController = readerPreviewActivity.previewController;
                    var viewState = previewController.viewState;
                    var page = (PageType) value;
                    PagesModel pagesModel = (PagesModel) viewState.model;
                    int countDisplayPages = previewController.countDisplayPages(pagesModel.pages.size(), page);

                    var type = ((PageType) viewState.pageType);

                    tempPosition = previewController.percentToPosition(type, this.position, countDisplayPages);

                    ((QuadeRoPreviewActivity) previewController.previewActivity).scrollToPage(tempPosition, ((PageType) viewState.pageType));
                    int clampPage = previewController.clampPage(tempPosition, countDisplayPages, (PageType) viewState.pageType, ((PagesModel) viewState.model).book.getDirection());
                    ((QuadeRoPreviewActivity) previewController.previewActivity).setProgressPage(clampPage, countDisplayPages);
                }
                break;
            // Any type outside 0 to 3 is treated as a coupon pick. CouponAdapter's listener must
            // be non-null here.
            default:
                ((CouponAdapter) this.owner).listener.onCouponSelected(this.position, ((DigestMeta) this.value));
        }
    }
}
