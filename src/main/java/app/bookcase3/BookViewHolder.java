/*
 * Binds one bookcase grid cell. The constructor looks up every child view once and points both the
 * cell and its open button at the adapter's item click listener. The other methods switch those
 * views between hidden, waiting, percentage and update-offer displays. Small setters each toggle
 * one group of views. Composite methods such as showDownloading, showDownloadedState and
 * resetState call those setters in a fixed order, so later calls override visibility set by
 * earlier ones. State ints pass through BitUtils.ordinal before icons and info text are chosen.
 * The holder shares the adapter's context, click listener and per-element animation map, so that
 * state outlives any one recycled holder.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import util.BitUtils;
import kotlin.jvm.internal.Intrinsics;
import app.work.AppConfig;
import app.download2.FileType;
import kotlin.jvm.functions.Function0;
import app.network.api.QuadeRoUtils;
import com.caldenor.prisaria.ClickDispatcher;
import com.caldenor.prisaria.ClickHandler;
import com.caldenor.prisaria.DispatchLambda;
import com.caldenor.prisaria.view.StaticActionRunnable;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.ProgressWheel;

public final class BookViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_STATE = 0;
    /**
     * Owning adapter, which supplies the item click listener, the context used for strings and the
     * map that records which elements already had their open button animated.
     */
    public final MyContentItemsAdapter adapter;
    public final ImageView attentionImage;
    public final ConstraintLayout bigDownloadStatusLayout;
    public final ImageView bigDownloadStatusImage;
    public final ProgressWheel downloadProgress;
    public final Button openButton;
    public final ImageView coverImage;

    public final ConstraintLayout bookZone;
    public final TextView authorView;
    public final TextView typeView;
    public final TextView readPercentView;
    public final TextView readStateView;
    public final ImageView editImage;
    public final ImageView downloadImage;
    public final ImageView moreBackground;
    public final ImageView moreWhiteShadow;
    public final ConstraintLayout progressInfoBar;
    public final TextView progressInfoTextView;
    public final TextView titleView;
    public final ConstraintLayout smallDownloadStatusLayout;
    public final ImageView smallDownloadStatusImage;
    public final ProgressWheel smallProgress;
    public final ProgressBar readingProgress;
    public final ViewGroup mainView;
    public final ImageView newBookNotify;

    /**
     * Each lookup is checked with Intrinsics.checkNotNullExpressionValue, which throws if the
     * layout lacks that id, so the item layout must contain all of these views; each cast also
     * throws if a view has a different type.
     */
    public BookViewHolder(MyContentItemsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        View mainViewLocal = itemView.findViewById(com.caldenor.prisaria.R.id.rlMainView);
        Intrinsics.checkNotNullExpressionValue(mainViewLocal, "mView.findViewById(R.id.rlMainView)");
        mainView = (ViewGroup) mainViewLocal;

        View txtBookTitle = itemView.findViewById(com.caldenor.prisaria.R.id.txtBookTitle);
        Intrinsics.checkNotNullExpressionValue(txtBookTitle, "mView.findViewById(R.id.txtBookTitle)");
        titleView = (TextView) txtBookTitle;

        View imgBook = itemView.findViewById(com.caldenor.prisaria.R.id.imgBook);
        Intrinsics.checkNotNullExpressionValue(imgBook, "mView.findViewById(R.id.imgBook)");
        coverImage = (ImageView) imgBook;

        View clBookZone = itemView.findViewById(com.caldenor.prisaria.R.id.clBookZone);
        Intrinsics.checkNotNullExpressionValue(clBookZone, "mView.findViewById(R.id.clBookZone)");
        bookZone = (ConstraintLayout) clBookZone;

        View pwProgressbar = itemView.findViewById(com.caldenor.prisaria.R.id.pw_progressbar_downloading);
        Intrinsics.checkNotNullExpressionValue(pwProgressbar, "mView.findViewById(R.id.…_progressbar_downloading)");
        downloadProgress = (ProgressWheel) pwProgressbar;

        View pwSmaillProgressbar = itemView.findViewById(com.caldenor.prisaria.R.id.pwSmaillProgressbar);
        Intrinsics.checkNotNullExpressionValue(pwSmaillProgressbar, "mView.findViewById(R.id.pwSmaillProgressbar)");
        smallProgress = (ProgressWheel) pwSmaillProgressbar;

        View bookButton = itemView.findViewById(com.caldenor.prisaria.R.id.btnOpenBook);
        Intrinsics.checkNotNullExpressionValue(bookButton, "mView.findViewById(R.id.btnOpenBook)");
        openButton = (Button) bookButton;

        View imgEditBook = itemView.findViewById(com.caldenor.prisaria.R.id.imgEditBook);
        Intrinsics.checkNotNullExpressionValue(imgEditBook, "mView.findViewById(R.id.imgEditBook)");
        editImage = (ImageView) imgEditBook;

        View imgAttention = itemView.findViewById(com.caldenor.prisaria.R.id.imgAttention);
        Intrinsics.checkNotNullExpressionValue(imgAttention, "mView.findViewById(R.id.imgAttention)");
        attentionImage = (ImageView) imgAttention;

        View pbReadingProgress = itemView.findViewById(com.caldenor.prisaria.R.id.pbReadingProgress);
        Intrinsics.checkNotNullExpressionValue(pbReadingProgress, "mView.findViewById(R.id.pbReadingProgress)");
        readingProgress = (ProgressBar) pbReadingProgress;

        View imgMoreBg = itemView.findViewById(com.caldenor.prisaria.R.id.imgMoreBg);
        Intrinsics.checkNotNullExpressionValue(imgMoreBg, "mView.findViewById(R.id.imgMoreBg)");
        moreBackground = (ImageView) imgMoreBg;

        View imgMoreWhiteshadow = itemView.findViewById(com.caldenor.prisaria.R.id.imgMoreWhiteshadow);
        Intrinsics.checkNotNullExpressionValue(imgMoreWhiteshadow, "mView.findViewById(R.id.imgMoreWhiteshadow)");
        moreWhiteShadow = (ImageView) imgMoreWhiteshadow;

        View imgNewBookNotify = itemView.findViewById(com.caldenor.prisaria.R.id.imgNewBookNotify);
        Intrinsics.checkNotNullExpressionValue(imgNewBookNotify, "mView.findViewById(R.id.imgNewBookNotify)");
        newBookNotify = (ImageView) imgNewBookNotify;

        View imgDownload = itemView.findViewById(com.caldenor.prisaria.R.id.imgDownload);
        Intrinsics.checkNotNullExpressionValue(imgDownload, "mView.findViewById(R.id.imgDownload)");
        downloadImage = (ImageView) imgDownload;

        // This id and the big status image id come from com.example.pubushow.R, not the
        // com.caldenor.prisaria.R class used for the other lookups.
        View bigDownloadStatusConstraintLayout = itemView.findViewById(com.example.pubushow.R.id.bigDownloadStatusConstraintLayout);
        Intrinsics.checkNotNullExpressionValue(bigDownloadStatusConstraintLayout, "mView.findViewById(R.id.…adStatusConstraintLayout)");
        bigDownloadStatusLayout = (ConstraintLayout) bigDownloadStatusConstraintLayout;

        View smallDownloadStatusConstraintLayout = itemView.findViewById(com.caldenor.prisaria.R.id.smallDownloadStatusConstraintLayout);
        Intrinsics.checkNotNullExpressionValue(smallDownloadStatusConstraintLayout, "mView.findViewById(R.id.…adStatusConstraintLayout)");
        smallDownloadStatusLayout = (ConstraintLayout) smallDownloadStatusConstraintLayout;

        View bigDownloadStatusImageView = itemView.findViewById(com.example.pubushow.R.id.bigDownloadStatusImageView);
        Intrinsics.checkNotNullExpressionValue(bigDownloadStatusImageView, "mView.findViewById(R.id.…gDownloadStatusImageView)");
        bigDownloadStatusImage = (ImageView) bigDownloadStatusImageView;

        View smallDownloadStatusImageView = itemView.findViewById(com.caldenor.prisaria.R.id.smallDownloadStatusImageView);
        Intrinsics.checkNotNullExpressionValue(smallDownloadStatusImageView, "mView.findViewById(R.id.…lDownloadStatusImageView)");
        smallDownloadStatusImage = (ImageView) smallDownloadStatusImageView;

        View progressInfoBar = itemView.findViewById(com.caldenor.prisaria.R.id.progressInfoBar);
        Intrinsics.checkNotNullExpressionValue(progressInfoBar, "mView.findViewById(R.id.progressInfoBar)");
        this.progressInfoBar = (ConstraintLayout) progressInfoBar;

        View progressInfoTextView = itemView.findViewById(com.caldenor.prisaria.R.id.progressInfoTextView);
        Intrinsics.checkNotNullExpressionValue(progressInfoTextView, "mView.findViewById(R.id.progressInfoTextView)");
        this.progressInfoTextView = (TextView) progressInfoTextView;

        View vAuthor = itemView.findViewById(com.caldenor.prisaria.R.id.vAuthor);
        Intrinsics.checkNotNullExpressionValue(vAuthor, "mView.findViewById(R.id.vAuthor)");
        authorView = (TextView) vAuthor;

        View vType = itemView.findViewById(com.caldenor.prisaria.R.id.vType);
        Intrinsics.checkNotNullExpressionValue(vType, "mView.findViewById(R.id.vType)");
        typeView = (TextView) vType;

        View vReadPercent = itemView.findViewById(com.caldenor.prisaria.R.id.vReadPercent);
        Intrinsics.checkNotNullExpressionValue(vReadPercent, "mView.findViewById(R.id.vReadPercent)");
        readPercentView = (TextView) vReadPercent;

        View vReadState = itemView.findViewById(com.caldenor.prisaria.R.id.vReadState);
        Intrinsics.checkNotNullExpressionValue(vReadState, "mView.findViewById(R.id.vReadState)");
        readStateView = (TextView) vReadState;

        // The cover starts dimmed to alpha 123 of 255, about 48 percent; only
        // setDownloadIconVisible brings it back to 255.
        coverImage.setImageAlpha(123);

        // A tap on the book zone and a tap on the open button reach the same adapter listener; the
        // listener is read once here, so the holder keeps that object.
        bookZone.setOnClickListener(adapter.getItemClickListener());
        openButton.setOnClickListener(adapter.getItemClickListener());
    }

    // Grey when unavailable, otherwise the theme's accent colour.
    public static void applyProgressColor(boolean unavailable, ProgressWheel wheel) {
        // Example: unavailable true gives #66000000, black at alpha 0x66 (102 of 255); the theme
        // check is consulted only when unavailable is false.
        if (unavailable) {
            wheel.setBarColor(Color.parseColor("#66000000"));
        } else if (AppConfig.isRedTheme()) {
            wheel.setBarColor(Color.parseColor("#A82130"));
        } else {
            wheel.setBarColor(Color.parseColor("#FFF57F20"));
        }
        // invalidate asks the wheel to redraw, so the new bar colour shows without waiting for
        // another progress change.
        wheel.invalidate();
    }

    public final void updateBigProgress(int state, int progress) {
        // The icon depends on the case BitUtils.ordinal returns for state; any other case leaves
        // the previous icon in place, which a recycled holder then carries over.
        switch (BitUtils.ordinal(state)) {
            case 0:
                bigDownloadStatusImage.setImageResource(com.example.pubushow.R.drawable.icon_bookshelf_dl_stop);
                break;
            case 1:
                bigDownloadStatusImage.setImageResource(com.example.pubushow.R.drawable.icon_bookshelf_dl_pause);
                break;
            case 2:
                bigDownloadStatusImage.setImageResource(com.example.pubushow.R.drawable.icon_bookshelf_dl_continue);
                break;
            default:
                break;
        }

        MyContentItemsAdapter host = this.adapter;
        host.getClass();
        // Progress is a percentage turned into wheel degrees: 50 gives 360*50*0.01 = 180, and 33
        // gives 118.8, truncated to 118; the value is not clamped, so 120 would give 432.
        int degree = (int) ((double) 360 * progress * 0.01);
        downloadProgress.setProgress(degree);
    }

    public final void updateSmallProgress(int state, int progress) {
        // Uses the same icon mapping as updateBigProgress, applied to the small status image.
        switch (BitUtils.ordinal(state)) {
            case 0:
                smallDownloadStatusImage.setImageResource(com.example.pubushow.R.drawable.icon_bookshelf_dl_stop);
                break;
            case 1:
                smallDownloadStatusImage.setImageResource(com.example.pubushow.R.drawable.icon_bookshelf_dl_pause);
                break;
            case 2:
                smallDownloadStatusImage.setImageResource(com.example.pubushow.R.drawable.icon_bookshelf_dl_continue);
                break;
            default:
                break;
        }

        MyContentItemsAdapter host = this.adapter;
        host.getClass();
        // Uses the same percentage-to-degree scaling as the big wheel; showDownloadedState passes
        // 60, which gives 216.
        int degree = (int) ((double) 360 * progress * 0.01);
        smallProgress.setProgress(degree);
    }

    // Shows the progress info bar text for the given download state.
    public final void updateProgressInfo(int state, int progress) {
        // The branch is chosen from BitUtils.ordinal(state); unmatched cases change nothing, so
        // the views keep whatever visibility the previous binding left.
        switch (BitUtils.ordinal(state)) {
            case 0:
                // This case hides the bar, its text and the small status layout, but leaves the
                // download image untouched.
                progressInfoBar.setVisibility(View.GONE);
                progressInfoTextView.setVisibility(View.GONE);
                smallDownloadStatusLayout.setVisibility(View.GONE);
                break;
            case 1:
                downloadImage.setVisibility(View.GONE);
                progressInfoBar.setVisibility(View.VISIBLE);
                progressInfoTextView.setVisibility(View.VISIBLE);
                smallDownloadStatusLayout.setVisibility(View.GONE);
                progressInfoTextView.setGravity(Gravity.CENTER);
                progressInfoTextView.setGravity(Gravity.CENTER);
                // The Waiting text is read through the application context, whereas the other
                // branches read strings from the adapter context directly.
                progressInfoTextView.setText(adapter.getContext().getApplicationContext().getString(com.caldenor.library.R.string.Waiting));
                break;
            case 2:
                downloadImage.setVisibility(View.GONE);
                progressInfoBar.setVisibility(View.VISIBLE);
                progressInfoTextView.setVisibility(View.VISIBLE);
                smallDownloadStatusLayout.setVisibility(View.GONE);
                progressInfoTextView.setGravity(Gravity.CENTER);
                // Both ends of the range show the Processing text instead of a number; 42 instead
                // shows " 42%", with a leading space.
                if (progress == 0 || progress == 100) {
                    progressInfoTextView.setText(adapter.getContext().getString(com.caldenor.library.R.string.Processing));
                } else {
                    progressInfoTextView.setText(" " + progress + "%");
                }
                break;
            case 3:
                downloadImage.setVisibility(View.GONE);
                progressInfoBar.setVisibility(View.VISIBLE);
                progressInfoTextView.setVisibility(View.VISIBLE);
                smallDownloadStatusLayout.setVisibility(View.VISIBLE);
                // Unlike the previous case, the text is left-aligned and vertically centred, and
                // the small status layout is shown beside it.
                progressInfoTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                if (progress == 0 || progress == 100) {
                    progressInfoTextView.setText(adapter.getContext().getString(com.caldenor.library.R.string.Processing));
                } else {
                    progressInfoTextView.setText(" " + progress + "%");
                }
                break;
            case 4:
                // INVISIBLE keeps the bar's space in the layout, whereas the other branches use
                // GONE and release that space.
                progressInfoBar.setVisibility(View.INVISIBLE);
                progressInfoTextView.setVisibility(View.GONE);
                smallDownloadStatusLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                downloadImage.setVisibility(View.GONE);
                progressInfoBar.setVisibility(View.VISIBLE);
                progressInfoTextView.setVisibility(View.VISIBLE);
                smallDownloadStatusLayout.setVisibility(View.GONE);
                Context context = this.adapter.getContext();
                // Without a context, the text falls back to the fixed string "Update".
                if (context != null) {
                    progressInfoTextView.setText(context.getString(com.caldenor.library.R.string.LibraryOptionsDownloadNewVersion));
                } else {
                    progressInfoTextView.setText("Update");
                }
                break;
            default:
                break;
        }
    }

    public final void setDownloadIconVisible(boolean visible) {
        // Both branches restore the cover to full opacity; true hides the download image and false
        // shows it.
        if (visible) {
            coverImage.setImageAlpha(255);
            downloadImage.setVisibility(View.GONE);
        } else {
            coverImage.setImageAlpha(255);
            downloadImage.setVisibility(View.VISIBLE);
        }
    }

    public final void setMoreOptionsVisible(boolean visible) {
        // true hides the download image and both overlay images and shows the edit icon; false
        // restores the overlays and hides the edit icon, but leaves the download image as it was.
        if (visible) {
            downloadImage.setVisibility(View.GONE);
            moreBackground.setVisibility(View.GONE);
            moreWhiteShadow.setVisibility(View.GONE);
            editImage.setVisibility(View.VISIBLE);
        } else {
            moreBackground.setVisibility(View.VISIBLE);
            moreWhiteShadow.setVisibility(View.VISIBLE);
            editImage.setVisibility(View.GONE);
        }

    }

    public final void setOpenButtonVisible(boolean visible) {
        if (visible) {
            openButton.setVisibility(View.VISIBLE);
        } else {
            openButton.setVisibility(View.GONE);
        }

    }

    /**
     * The big wheel and its status layout are toggled together, so neither is shown without the
     * other.
     */
    public final void setBigProgressVisible(boolean visible) {
        if (visible) {
            downloadProgress.setVisibility(View.VISIBLE);
            bigDownloadStatusLayout.setVisibility(View.VISIBLE);
        } else {
            downloadProgress.setVisibility(View.GONE);
            bigDownloadStatusLayout.setVisibility(View.GONE);
        }
    }

    public final void setBigProgressColor(boolean unavailable) {
        applyProgressColor(unavailable, downloadProgress);
    }

    public final void setSmallProgressVisible(boolean visible) {
        if (visible) {
            smallProgress.setVisibility(View.VISIBLE);
            smallDownloadStatusLayout.setVisibility(View.VISIBLE);
        } else {
            smallProgress.setVisibility(View.GONE);
            smallDownloadStatusLayout.setVisibility(View.GONE);
        }
    }

    public final void setSmallProgressColor(boolean unavailable) {
        applyProgressColor(unavailable, smallProgress);
    }

    /**
     * Order matters here. The download image hidden by setDownloadIconVisible stays hidden.
     * updateProgressInfo runs after setSmallProgressVisible, so its branch may override the small
     * status layout visibility just set. Which branches the ints 2 and 4 reach depends on
     * BitUtils.ordinal.
     */
    public final void showDownloading(int progress) {
        setMoreOptionsVisible(false);
        setDownloadIconVisible(true);
        setBigProgressVisible(false);
        setSmallProgressVisible(true);
        setBigProgressColor(false);
        setSmallProgressColor(false);
        updateSmallProgress(2, progress);
        updateProgressInfo(4, progress);
        setOpenButtonVisible(true);
        // Clearing last drops any progress info listener that a previous binding of this recycled
        // holder installed.
        clearProgressInfoClick();
    }

    /**
     * With disabledMode true, the small wheel is hidden and the progress info bar becomes a tap
     * target that passes book and callback to a ClickDispatcher. With false, the small wheel is
     * shown in the grey unavailable colour at 60 percent and the tap target is removed.
     */
    public final void showDownloadedState(boolean disabledMode, ElementDetail book, Function0 callback) {
        setMoreOptionsVisible(false);
        setDownloadIconVisible(true);
        setBigProgressVisible(false);
        setBigProgressColor(false);
        setOpenButtonVisible(false);
        if (disabledMode) {
            updateProgressInfo(6, 0);
            setSmallProgressVisible(false);
            DispatchLambda dispatch = new DispatchLambda(callback);
            progressInfoBar.setClickable(true);
            progressInfoBar.setOnClickListener(new ClickDispatcher(adapter, book, (Function0) dispatch));
        } else {
            setSmallProgressVisible(true);
            setSmallProgressColor(true);
            updateProgressInfo(5, 0);
            updateSmallProgress(3, 60);
            clearProgressInfoClick();
        }
    }

    /**
     * Replaces the listener with a ClickHandler built with 4, so no earlier ClickDispatcher, with
     * its book and callback, stays attached.
     */
    public final void clearProgressInfoClick() {
        progressInfoBar.setClickable(false);
        progressInfoBar.setOnClickListener(new ClickHandler(4));
    }

    /**
     * Each call installs a fresh DownloadClickListener on the big status layout, replacing any
     * earlier one; the listener captures the adapter, the layout, state, book, file type and
     * callback. book and fileType must be non-null or Intrinsics throws before anything is set.
     */
    public final void setBigStatusClickListener(int state, ElementDetail book, FileType fileType, Function0 callback) {
        QuadeRoUtils.throwIfNull(state, "progressCircleType");
        Intrinsics.checkNotNullParameter(book, "book");
        Intrinsics.checkNotNullParameter(fileType, "downloadFileType");
        this.bigDownloadStatusLayout.setOnClickListener(new DownloadClickListener(this.adapter, this.bigDownloadStatusLayout, state, book, fileType, callback));
    }

    /**
     * Does the same as setBigStatusClickListener, but for the small status layout.
     */
    public final void setSmallStatusClickListener(int state, ElementDetail book, FileType fileType, Function0 callback) {
        QuadeRoUtils.throwIfNull(state, "progressCircleType");
        Intrinsics.checkNotNullParameter(book, "book");
        Intrinsics.checkNotNullParameter(fileType, "downloadFileType");
        this.smallDownloadStatusLayout.setOnClickListener(new DownloadClickListener(this.adapter, this.smallDownloadStatusLayout, state, book, fileType, callback));
    }

    /**
     * Fades the open button in once per element id. A missing or FALSE entry in the adapter's
     * shared map starts a 3000 ms fade from alpha 0 to 1, then the entry is set to TRUE. Later
     * binds of the same id, even in another holder, skip this block and leave the button
     * untouched.
     */
    public final void animateOpenButton(String elementId) {
        MyContentItemsAdapter adapter = this.adapter;
        if (adapter.getAnimatedDownloadMap().get(elementId) == null || Intrinsics.areEqual(adapter.getAnimatedDownloadMap().get(elementId), Boolean.FALSE)) {
            openButton.setVisibility(View.VISIBLE);
            openButton.setAlpha(0.0F);
            openButton.animate().alpha(1.0F).withEndAction(new StaticActionRunnable(7)).setDuration(3000L).start();
            adapter.getAnimatedDownloadMap().put(elementId, Boolean.TRUE);
        }
    }

    /**
     * Returns every view group to a baseline before a new binding. setDownloadIconVisible(false)
     * shows the download image with the cover at alpha 255, and the ordinal case for state 1
     * decides the info bar's final look.
     */
    public final void resetState() {
        setMoreOptionsVisible(false);
        setDownloadIconVisible(false);
        setBigProgressVisible(false);
        setSmallProgressVisible(false);
        setBigProgressColor(false);
        setSmallProgressColor(false);
        setOpenButtonVisible(false);
        updateProgressInfo(1, 0);
        clearProgressInfoClick();
    }
}
