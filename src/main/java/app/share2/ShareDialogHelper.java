/*
 * Crops a region from a captured page view, saves it as a JPEG named after the product id in the
 * temp directory, and offers it through the system share chooser. The subject and body text are
 * built from the book's title and product URL. Separately, initViews builds four black buttons
 * along the bottom of a content view, and hideButtons hides them again. The buttons and
 * hideAnimation exist only after initViews, and hideButtons skips any button that is still null.
 * The share path is static and uses no instance state.
 */
package app.share2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

import app.support.ProductUrlBuilder;
import app.support.BitmapUtils;
import app.support.DensityUtils;
import app.support.BookFileManager;

import app.text.StringFormatter;

import app.work.AppConfig;

import app.prisaria.storage.AppConstants;

import app.bookcase.model.AppState;

import kotlin.jvm.internal.Intrinsics;

public final class ShareDialogHelper {
    /**
     * Loaded in initViews and started on each button by hideButtons.
     */
    public Animation hideAnimation;
    public boolean isChecked;
    public boolean isLoaded;
    /**
     * Cleared by hideButtons. Nothing in this class sets it to true.
     */
    public boolean isShowing;
    public Button cancelButton;
    public Button footerButton;
    public Button sureButton;
    public Animation showAnimation;
    public Button toggleButton;

    public ShareDialogHelper() {
        new Handler();
    }

    /**
     * Shares nothing and returns early when the page reference has been cleared or the crop does
     * not fit the capture. Otherwise it writes the crop to disk and opens the chooser.
     */
    public static void shareBookImage(Context mContext, WeakReference basePageWeakReference, int i, int y, int i2, int x, ElementDetail bookModel) {
        Object obj = basePageWeakReference.get();
        Bitmap createBitmap = null;
        if (obj != null) {
            Bitmap captureView = BitmapUtils.captureView((View) basePageWeakReference.get());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // Example: i = -110, y = 210, i2 = 20, x = 30 gives a width of 100, a height of 200, a
            // left of 25 and a top of 35. That crop fits a capture at least 125 wide and 235 tall.
            int width = 0 - i - 10;
            int height = y - 10;
            int i4 = i2 + 5;
            int i3 = x + 5;
            // A negative top is clamped to 0, and the height shrinks by the overshoot. For
            // example, x = -20 gives a top of -15, so a height of 190 becomes 175 with the top at
            // 0.
            if (i3 < 0) {
                height += i3;
                i3 = 0;
                y = height;
            } else y = height;
            // The crop is taken only when origin plus size fits within the capture's
            // dimensions. Otherwise nothing is shared.
            if (!(captureView.getWidth() < i4 + width || captureView.getHeight() < i3 + y)) {
                Bitmap x2 = Bitmap.createBitmap(captureView, i4, i3, width, y);
                createBitmap = x2;
                x2.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                captureView.recycle();
            }
        }
        if (createBitmap == null) {
            return;
        }
        new Handler();
        Intrinsics.checkNotNullParameter(bookModel, "bookModel");
        Intent intent = new Intent();
        String extension = ".jpg";
        String fileName = (bookModel.getProductId() + extension);
        SimpleDateFormat dateFormat = BookFileManager.dateFormat;
        // The path is the temp directory plus the product id plus .jpg, so each product keeps at
        // most one shared image.
        File file = new File(new StringBuilder().append(AppConstants.tempDir).append(fileName).toString());
        // FileOutputStream truncates an existing file, so sharing the same product again replaces
        // the earlier image. Try-with-resources closes the stream on every path.
        try (OutputStream fileOutputStream = new FileOutputStream(file)) {
            createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            createBitmap.getHeight();
            createBitmap.getWidth();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            e.toString();
            createBitmap.recycle();
            return;
        } catch (IOException e2) {
            e2.printStackTrace();
            e2.toString();
            createBitmap.recycle();
            return;
        }
        // The bitmap is no longer usable after recycle. The share reads only from the file.
        createBitmap.recycle();
        File file2 = new File((AppConstants.tempDir + bookModel.getProductId() + extension));
        // The FileProvider authority depends on the build. getUriForFile throws
        // IllegalArgumentException unless a provider with that authority is declared and its paths
        // cover the temp directory.
        if (AppConfig.isPartnerBuild()) {
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(mContext, "com.eslite.ebook.fileprovider", file2));
        } else {
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(mContext, "com.caldenor.prisaria.fileprovider", file2));
        }
        intent.setType("image/*");
        String str = (mContext.getResources().getString(R.string.share_mail_from3) + "< " + bookModel.getTitle() + " >");
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.SUBJECT", str);
        // Lets the receiving app read the content URI without holding storage permission.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String defaultPage = AppState.defaultPage;
        String str2;
        // The body is assembled from the share_mail_from string, the product URL and the title in
        // angle brackets, followed by a separator line.
        if (!Intrinsics.areEqual(defaultPage, "0") && !Intrinsics.areEqual(defaultPage, "library")) {
            str2 = StringFormatter.concatToBuilder("\n\n", mContext.getResources().getString(R.string.share_mail_from), ProductUrlBuilder.buildProductUrl(bookModel), "\n< ", bookModel.getTitle()).append(" >\n\n================================\n\n").toString();
        } else {
            str2 = StringFormatter.concatToBuilder("\n\n", mContext.getResources().getString(R.string.share_mail_from), ProductUrlBuilder.buildProductUrl(bookModel), "\n< ", bookModel.getTitle()).append(" >\n\n================================\n\n").toString();
        }
        // Partner builds send shorter text that leaves out the share_mail_from string.
        intent.putExtra("android.intent.extra.TEXT", AppConfig.isPartnerBuild() ? StringFormatter.concat("", ProductUrlBuilder.buildProductUrl(bookModel), "\n< ", bookModel.getTitle(), " >\n================================\n\n") : str2);

        // The chooser lets the user pick the target app each time, rather than using a saved
        // default.
        ContextCompat.startActivity(mContext, Intent.createChooser(intent, "Select App to Share"), new Bundle());
    }

    public final void hideButtons(final WeakReference basePageWeakReference) {
        this.isShowing = false;
        // Each null check lets this run before initViews, or on a helper whose buttons were never
        // built.
        if (this.toggleButton != null) {
            this.toggleButton.setVisibility(View.GONE);
        }
        if (this.sureButton != null) {
            this.sureButton.setVisibility(View.GONE);
        }
        if (this.cancelButton != null) {
            this.cancelButton.setVisibility(View.GONE);
        }
        if (this.footerButton != null) {
            this.footerButton.setVisibility(View.GONE);
        }
        // The hide animation plays on views already set to GONE.
        if (this.toggleButton != null) {
            this.toggleButton.startAnimation(this.hideAnimation);
        }
        if (this.sureButton != null) {
            this.sureButton.startAnimation(this.hideAnimation);
        }
        if (this.cancelButton != null) {
            this.cancelButton.startAnimation(this.hideAnimation);
        }
        if (this.footerButton != null) {
            this.footerButton.startAnimation(this.hideAnimation);
        }
        // The page view may have been collected. postInvalidate can be called from any thread and
        // schedules a redraw.
        Object obj = basePageWeakReference.get();
        if (obj != null) {
            ((View) obj).postInvalidate();
        }
    }

    public final void initViews(BaseThemeActivity activity, RelativeLayout relativeLayout) {
        Intrinsics.checkNotNullParameter(relativeLayout, "contentView");
        // The toggle button is a 24-by-24 square scaled by display density. Rules 12 and 14 are
        // ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) DensityUtils.scale(activity.getResources().getDisplayMetrics().density, 24), (int) DensityUtils.scale(activity.getResources().getDisplayMetrics().density, 24));
        layoutParams.addRule(12);
        layoutParams.addRule(14);
        toggleButton = new Button(activity);
        toggleButton.setBackgroundColor(Color.parseColor("#000000"));
        toggleButton.setLayoutParams(layoutParams);
        toggleButton.setVisibility(View.GONE);
        // Id 3 is the anchor that the sure and cancel buttons position against.
        this.toggleButton.setId(3);
        RelativeLayout.LayoutParams layoutParams3 = null;
        // Orientation 2 is landscape, which uses the screen width. Otherwise the width is used too.
        // The sure and cancel buttons are each half of that value.
        int dpiWd = activity.getResources().getConfiguration().orientation == 2 ?
                activity.getResources().getDisplayMetrics().widthPixels :
                activity.getResources().getDisplayMetrics().widthPixels;
        // Each half-width button on a 1080-pixel-wide screen gets 540 pixels, so the pair spans
        // the screen.
        layoutParams = new RelativeLayout.LayoutParams(
                dpiWd / 2,
                (int) DensityUtils.scale(activity.getResources().getDisplayMetrics().density, 80));
        layoutParams.addRule(12);
        layoutParams.addRule(14);
        // Rule 0 is LEFT_OF, which places the sure button just left of the centered toggle.
        layoutParams.addRule(0, this.toggleButton.getId());
        sureButton = new Button(activity);
        sureButton.setBackgroundColor(Color.parseColor("#000000"));
        sureButton.setText(activity.getResources().getString(R.string.sureselect));
        sureButton.setTextColor(Color.parseColor("#ffffff"));
        sureButton.setId(2);
        sureButton.setLayoutParams(layoutParams);
        sureButton.setVisibility(View.GONE);
        // Both animations are loaded here. hideButtons uses hideAnimation.
        this.showAnimation = AnimationUtils.loadAnimation(activity, R.anim.popup_show);
        this.hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.popup_hide);
        layoutParams3 = new RelativeLayout.LayoutParams(
                dpiWd / 2,
                (int) DensityUtils.scale(activity.getResources().getDisplayMetrics().density, 80));
        layoutParams3.addRule(12);
        // Rule 1 is RIGHT_OF, which mirrors the sure button on the other side of the toggle.
        layoutParams3.addRule(1, this.toggleButton.getId());
        cancelButton = new Button(activity);
        cancelButton.setBackgroundColor(Color.parseColor("#000000"));
        cancelButton.setText(activity.getResources().getString(R.string.Cancel));
        cancelButton.setTextColor(Color.parseColor("#ffffff"));
        cancelButton.setId(5);
        cancelButton.setLayoutParams(layoutParams3);
        cancelButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((int) DensityUtils.scale(activity.getResources().getDisplayMetrics().density, 70), (int) DensityUtils.scale(activity.getResources().getDisplayMetrics().density, 80));
        layoutParams3.addRule(1, this.toggleButton.getId());
        layoutParams4.addRule(2, this.cancelButton.getId());
        // The footer button uses -1, MATCH_PARENT, for full width and is 80 high along the bottom
        // edge.
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-1, (int) DensityUtils.scale(activity.getResources().getDisplayMetrics().density, 80));
        layoutParams5.addRule(12);
        layoutParams4.addRule(3, this.cancelButton.getId());
        footerButton = new Button(activity);
        footerButton.setBackgroundColor(Color.parseColor("#000000"));
        footerButton.setLayoutParams(layoutParams5);
        footerButton.setVisibility(View.GONE);
        // The footer is added first so it is drawn beneath the toggle, sure and cancel buttons
        // that overlap it.
        relativeLayout.addView(footerButton);
        relativeLayout.addView(toggleButton);
        relativeLayout.addView(sureButton);
        relativeLayout.addView(cancelButton);
    }
}
