/*
 * Handles a click on the book detail screen, with the action fixed by the constructor's
 * actionType: 0 shows the large cover image, 1 hands the book to prisaRiaHelper.openTrackDetail, 2
 * starts an epub preview, and any other value starts a pdf preview. All work goes through the
 * owning BookDetailActivity and its helpers.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.view.View;

import com.caldenor.epubreader.PictureViewActivity;
import com.caldenor.network.beans.BookDetailBean;

public final class BookDetailActionListener implements View.OnClickListener {
    public final int actionType;
    public final BookDetailActivity activity;
    public final BookDetailBean bookDetail;

    public BookDetailActionListener(BookDetailActivity activity, BookDetailBean bookDetail, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
        this.bookDetail = bookDetail;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                // The large cover URL is passed to PictureViewActivity as the "pictureUrl" extra,
                // exactly as the bean returns it.
                Intent intent = new Intent(activity, PictureViewActivity.class);
                String pictureUrl = bookDetail.getLargeCoverImageUrl();
                intent.putExtra("pictureUrl", pictureUrl);
                activity.startActivity(intent);
                break;
            case 1:
                activity.prisaRiaHelper.openTrackDetail(
                    activity.publisher,
                    bookDetail,
                    activity,
                    activity.activity,
                    activity.channelId,
                    activity.bookListType
                );
                break;
            case 2:
                // Both preview branches follow the same order: show the cache helper's dialog,
                // start the preview, then close the format dialog. Only the format string differs.
                activity.bookCacheHelper.showDialog();
                activity.startPreview(bookDetail, "epub");
                activity.formatDialog.dismiss();
                break;
            default:
                activity.bookCacheHelper.showDialog();
                activity.startPreview(bookDetail, "pdf");
                activity.formatDialog.dismiss();
                break;
        }
    }
}
