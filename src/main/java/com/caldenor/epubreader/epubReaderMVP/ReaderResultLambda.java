/*
 * One-argument callback on the reader activity, with kind choosing how the argument is read. It
 * can be a page list handed to a background task, a Boolean that gates restoring the reading
 * position and starting a note sync, or a String opened in the AI chat. Kind 1 passes
 * ReaderActionLambda kind 2 as the sync's callback, which in turn chains the bookmark check.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.app.Application;

import app.factory.ShareRequestTask;
import app.sync2.NoteSyncViewModel;
import app.constraints.DispatchRunnable;
import app.util.CartCipherHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReaderResultLambda extends Lambda implements Function1 {

    public final int kind;
    public final EPubReaderActivity activity;

    public ReaderResultLambda(EPubReaderActivity activity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object value) {
    Unit unit = Unit.INSTANCE;
    EPubReaderActivity activity = this.activity;
    switch (kind) {
        case 0: {
            ArrayList pages = (ArrayList) value;
            Intrinsics.checkNotNullParameter(pages, "pages");
            // A fresh single-thread executor is created per call; shutdown refuses new submissions
            // but lets the submitted task finish, and the thread ends after it.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new DispatchRunnable(10, activity, pages));
            executor.shutdown();
            break;
        }
        case 1: {
            // A null value throws on unboxing; false skips both the position reload and the sync.
            if (((Boolean) value).booleanValue()) {
                int href = activity.getEpubReaderPresenter().getCurrentChapterIndex();
                int pageIndex = activity.getEpubReaderPresenter().getStartPosition().offset;
                float offset = activity.getEpubReaderPresenter().getStartPosition().scale;
                // With offset -1 the scale is used: offset -1 and scale 0.25 call the float
                // overload reloadPosition(chapter, 0.25f), while offset 3 calls the int overload
                // with page 3.
                if(pageIndex == -1) {
                    activity.reloadPosition(href, offset);
                } else {
                    activity.reloadPosition(href, pageIndex);
                }
                // Preview books skip the note sync.
                if (!activity.getEpubReaderPresenter().getEpubbook().isPreview()) {
                    ElementDetail detail = (ElementDetail) activity.getEpubReaderPresenter().getBookHolder().element;
                    Application application = activity.getApplication();
                    Intrinsics.checkNotNullExpressionValue(application, "app");
                    ShareRequestTask syncViewModel = new ShareRequestTask(10, application, activity, false);
                    CartCipherHolder viewModelProvider = new CartCipherHolder(activity, syncViewModel);
                    NoteSyncViewModel viewModel = (NoteSyncViewModel) viewModelProvider.getViewModel(NoteSyncViewModel.class);
                    ReaderActionLambda callback = new ReaderActionLambda(activity, 2);
                    viewModel.syncInBackground(activity.getHostContext(), detail, false, callback);
                }
            }
            break;
        }
        default: {
            String text = (String) value;
            int defaultValue = EPubReaderActivity.defaultValue;
            // The string goes to showAiChat as received.
            activity.showAiChat(text);
            break;
        }
    }
    return unit;
    }
}
