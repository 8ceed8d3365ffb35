/*
 * Drives the reader's bottom bar, which holds the contents, Aa, settings and TTS buttons, two seek
 * bars, page and percent text and a marker image. onFinishInflate inflates the layout and binds
 * every view, so almost every other method needs it to have run first. The seekBar field points at
 * whichever bar is active, and setSeekBarProgress, getProgress and computeMemoryPointPos all read
 * through it. The settings button opens an OperationPopupWindow holding a QuadeRoSettingView built
 * from the stored type, mode, page style and listeners. While that popup is open the settings icon
 * shows its selected drawable and the seek bar is locked; dismissal through dismissPopup, detach
 * or a configuration change restores both.
 */
package com.caldenor.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;
import com.caldenor.epubreader.epubReaderMVP.TextFontType;
import com.caldenor.library.R;
import com.caldenor.quadero.view.QuadeRoSettingView;

import androidx.core.content.ContextCompat;
import app.util2.AppUtils;
import functions.AdSwitchCallback;
import app.log.DebugUtils;
import paging.PageType;
import quadero.AdxQuestionClickListener;
import app.quadero.toolbar.DoublePagesListener;
import app.bitmap.ReadingProgressHelper;
import app.support.BookSyncUtils;
import app.reader.aa.SettingViewListener;
import kotlin.Pair;

public class ReaderBottomToolbar extends RelativeLayout {
    
    /**
     * setReaderType only stores 0, 1 or 2, and any value other than 1 or 2 collapses to 0;
     * showSettingPopup passes it to the settings view and dismissPopup checks it.
     */
    public int readerType = 0;
    
    /**
     * Turns mode, chapter and page numbers into the page label text in setPagesText.
     */
    public final ReadingProgressHelper progressHelper = new ReadingProgressHelper();
    
    public ImageView memoryPoint;
    /**
     * Null until the first showSettingPopup, which replaces it on every opening; the detach and
     * configuration handlers dismiss it if it is non-null.
     */
    public OperationPopupWindow settingPopup;
    public ImageButton aaButton;
    
    public ImageButton ttsButton;
    public ImageButton settingButton;
    
    public ImageButton contentsButton;
    
    public ImageView seekBarLeftButton;
    public SeekBar seekBar;
    public SeekBar leftSeekBar;
    
    public ImageView seekBarRightButton;
    
    public TextView pageText;
    
    public TextView percentText;
    
    public AdxQuestionClickListener adxClickListener;
    
    public AdSwitchCallback clickAdSwitchListener;
    
    public BrightnessCommitListener lightChangeListener;
    
    public DoublePagesListener doublePagesListener;
    
    /**
     * Compared with the result of computeMemoryPointPos in updateMemoryPoint; when both
     * coordinates match, the marker is hidden.
     */
    public Pair globalFirstSeekBarPos;
    
    public ToolbarCallbacks toolListener;
    /**
     * Defaults to 1 and is handed unchanged to QuadeRoSettingView.create.
     */
    public int readerMode = 1;
    public QuadeRoSettingView settingView;
    /**
     * Set by setIsLeftBook, which also swaps the active seek bar; setSeekBarProgress reads it when
     * there is only one page.
     */
    public boolean leftBook;
    public PageType pageStyle;
    public SettingViewListener epubTextSettingListener;
    
    public ProgressChangeListener seekBarListener;
    /**
     * One listener instance, re-attached to whichever seek bar setIsLeftBook makes active.
     */
    public final SeekBarListener seekBarChangeListener = new SeekBarListener(this, 0);
    public final int[] screenLocation = new int[2];
    public final ToolbarTouchListener touchListener = new ToolbarTouchListener(this);
    /**
     * Shared by the Aa and settings buttons once onFinishInflate wires them.
     */
    public final ToolbarButtonClickListener buttonClickListener;
    
    /**
     * Each constructor installs the same default listeners and SINGLE page style; the view fields
     * stay null until onFinishInflate.
     */
    public ReaderBottomToolbar(Context context) {
        super(context);
        this.clickAdSwitchListener = new DismissClickListener();
        this.adxClickListener = new BookSyncUtils();
        this.pageStyle = PageType.SINGLE;
        this.buttonClickListener = new ToolbarButtonClickListener(this);
    }
    
    public ReaderBottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clickAdSwitchListener = new DismissClickListener();
        this.adxClickListener = new BookSyncUtils();
        this.pageStyle = PageType.SINGLE;
        this.buttonClickListener = new ToolbarButtonClickListener(this);
    }
    
    public ReaderBottomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.clickAdSwitchListener = new DismissClickListener();
        this.adxClickListener = new BookSyncUtils();
        this.pageStyle = PageType.SINGLE;
        this.buttonClickListener = new ToolbarButtonClickListener(this);
    }
    
    /**
     * The null check lets this run before inflation without effect.
     */
    public void setSmallPreviewListener(View.OnClickListener listener) {
        if (this.seekBarLeftButton == null) {
            return;
        }
        this.seekBarLeftButton.setOnClickListener(listener);
    }
    
    /**
     * No null check, so this requires onFinishInflate to have run; index 0 goes to the left arrow
     * and index 1 to the right arrow.
     */
    public void setChapterClickListener(PreviewHost previewHost) {
        this.seekBarLeftButton.setOnClickListener(new ToolbarPreviewClickListener(this, previewHost, 0));
        this.seekBarRightButton.setOnClickListener(new ToolbarPreviewClickListener(this, previewHost, 1));
    }
    
    /**
     * For example, setReaderType(5) stores 0 and leaves the buttons untouched, 1 hides the Aa
     * button, and 2 shows Aa and TTS and swaps the arrows for chapter icons.
     */
    public void setReaderType(int readerType) {
        switch (readerType) {
            default:
                this.readerType = 0;
                break;
            case 1:
                this.readerType = 1;
                this.setChapterButtons(1);
                break;
            case 2:
                this.readerType = 2;
                this.setChapterButtons(2);
                break;
        }
    }
    
    public void setReaderContentListener(View.OnClickListener listener) {
        if (this.contentsButton == null) {
            return;
        }
        this.contentsButton.setOnClickListener(listener);
        this.contentsButton.setOnTouchListener(this.touchListener);
    }
    
    public void setPageStyle(PageType pageStyle) {
        this.pageStyle = pageStyle;
    }
    
    public void setDoublePagesListener(DoublePagesListener listener) {
        this.doublePagesListener = listener;
    }
    
    public void setAdxClickView(AdxQuestionClickListener listener) {
        this.adxClickListener = listener;
    }
    
    public void setAdxSwitchClickView(AdSwitchCallback listener) {
    }
    
    public void setEpubTextSettingListener(SettingViewListener listener) {
        this.epubTextSettingListener = listener;
    }
    
    public void setEpubReaderTextSetting(String fontName, TextFontType fontType, ChineseTransferMode chineseTransferMode) {
    }
    
    public void setProxyTextFontHUAKANGSetting(boolean isProxyHK) {
    }
    
    public void setPublishTextLangDisable(boolean disablePublishLangSetting) {
    }
    
    public void setEpubPageStyleType(String pageStyleType) {
    }
    
    public void setSeekBarListener(ProgressChangeListener listener) {
        this.seekBarListener = listener;
    }
    
    /**
     * Mutates the view's existing layout params, so it must already have some; a 36dp box with
     * 12dp padding on each side leaves 12dp for the icon.
     */
    private void setImageView36DP(ImageView imageView) {
        imageView.getLayoutParams().width = (int) AppUtils.dpToPx(this.getContext(), 36.0F);
        imageView.getLayoutParams().height = (int) AppUtils.dpToPx(this.getContext(), 36.0F);
        int padding = (int) AppUtils.dpToPx(this.getContext(), 12.0F);
        imageView.setPadding(padding, padding, padding, padding);
    }
    
    private void setAaStatus(boolean isClick) {
        this.setToggleIcon(R.drawable.reader_aa, R.drawable.reader_aa_r, this.aaButton, isClick);
    }
    
    private void setSettingStatus(boolean isClick) {
        this.setToggleIcon(R.drawable.reader_setting, R.drawable.reader_setting_r, this.settingButton, isClick);
    }
    
    private void setIsLockSeekBar(boolean isLockSeekBar) {
        this.seekBar.setEnabled(!isLockSeekBar);
    }
    
    private void setAdSwitchCallBack(AdSwitchCallback switchAdListener) {
        this.clickAdSwitchListener = switchAdListener;
    }
    
    /**
     * Notifies the tool listener, locks the seek bar while selected and shows iconTwoRes when
     * selected or iconOneRes otherwise. Because the Aa and settings toggles both go through here,
     * deselecting either one unlocks the seek bar.
     */
    public final void setToggleIcon(int iconOneRes, int iconTwoRes, ImageView imageView, boolean isSelected) {
        if (this.toolListener != null) {
            this.toolListener.setBarVisible(isSelected);
        }
        
        this.setIsLockSeekBar(isSelected);
        if (isSelected) {
            imageView.setImageDrawable(ContextCompat.getDrawable(this.getContext(), iconTwoRes));
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(this.getContext(), iconOneRes));
        }
        
    }
    
    public void setMode(int mode) {
        this.readerMode = mode;
    }
    
    /**
     * Mode 2 shows Aa and TTS and sizes both chapter arrows to 36dp; every other mode only hides
     * Aa and leaves TTS and the arrows unchanged.
     */
    public final void setChapterButtons(int mode) {
        if (mode == 2) {
            this.aaButton.setVisibility(View.VISIBLE);
            this.ttsButton.setVisibility(View.VISIBLE);
            
            this.seekBarLeftButton.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.chapter_back));
            this.setImageView36DP(this.seekBarLeftButton);
            
            this.seekBarRightButton.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.chapter_next));
            this.setImageView36DP(this.seekBarRightButton);
            
        } else {
            this.aaButton.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * A true argument dims both arrows to alpha 100 out of 255 and makes them unclickable; false
     * restores alpha 250 and clickability.
     */
    public final void setChapterArrowsEnabled(boolean disable) {
        if (disable) {
            this.seekBarLeftButton.setAlpha(100);
            this.seekBarRightButton.setAlpha(100);
            this.seekBarLeftButton.setClickable(false);
            this.seekBarRightButton.setClickable(false);
        } else {
            this.seekBarLeftButton.setAlpha(250);
            this.seekBarRightButton.setAlpha(250);
            this.seekBarLeftButton.setClickable(true);
            this.seekBarRightButton.setClickable(true);
        }
    }
    
    /**
     * Not at a boundary, both arrows are enabled; at a boundary the left arrow is dimmed unless
     * useRightLayout is true, in which case the right arrow is. Both Boolean arguments are
     * unboxed, so null throws NullPointerException.
     */
    public final void updateChapterArrows(Boolean atBoundary, Boolean useRightLayout) {
        if (!atBoundary) {
            this.seekBarLeftButton.setClickable(true);
            this.seekBarRightButton.setClickable(true);
            this.seekBarRightButton.setAlpha(250);
            this.seekBarLeftButton.setAlpha(250);
        } else if (!useRightLayout.booleanValue()) {
            this.seekBarRightButton.setClickable(true);
            this.seekBarLeftButton.setClickable(false);
            this.seekBarRightButton.setAlpha(250);
            this.seekBarLeftButton.setAlpha(100);
        } else {
            this.seekBarRightButton.setClickable(false);
            this.seekBarLeftButton.setClickable(true);
            this.seekBarRightButton.setAlpha(100);
            this.seekBarLeftButton.setAlpha(250);
        }
        
    }
    
    public void setLightChangeListener(BrightnessCommitListener lightChangeListener) {
        this.lightChangeListener = lightChangeListener;
    }
    
    public void setReaderTTSListener(View.OnClickListener listener) {
        if (this.ttsButton == null) {
            return;
        }
        this.ttsButton.setOnClickListener(listener);
    }
    
    /**
     * Returns 0 when no seek bar is bound, as getProgress below does.
     */
    public int getMax() {
        if (this.seekBar == null) {
            return 0;
        } else {
            return this.seekBar.getMax();
        }
    }
    
    public int getProgress() {
        if (this.seekBar == null) {
            return 0;
        } else {
            return this.seekBar.getProgress();
        }
    }
    
    /**
     * With one page, both branches force progress to 0, since total - 1 is also 0.
     */
    public final void setSeekBarProgress(int progress, int total) {
        if (total == 1) {
            if (this.leftBook) {
                progress = total - 1;
            } else {
                progress = 0;
            }
        }
        
        // A single page leaves nothing to seek through
        this.setIsLockSeekBar(total == 1);
        // The max is never below 1: 10 pages give max 9 and progress 0 to 9, while 2, 1 or 0 pages
        // all give max 1.
        int max = total - 1;
        this.seekBar.setMax(max > 1 ? max : 1);
        this.seekBar.setProgress(progress);
    }
    
    public void setFirstProgress(int firstLeft) {
    }
    
    /**
     * A page past the chapter end is shown as the last page, for example 12 of 10 reads as 10;
     * percentage is shown as given with a percent sign.
     */
    public void setPagesText(int readerMode, int currentChapter, int currentPage, int totalPagesInChapter, int percentage) {
        if (currentPage > totalPagesInChapter) {
            currentPage = totalPagesInChapter;
        }
        
        Resources resources = this.getResources();
        String pagesText = this.progressHelper.calculateReadingProgress(readerMode, resources, currentChapter, totalPagesInChapter, currentPage);
        this.pageText.setText(pagesText);
        this.percentText.setText(percentage + "%");
    }
    
    /**
     * seekBar is reassigned to whichever bar is active. After a true call, both fields refer to the
     * left bar.
     */
    public void setIsLeftBook(boolean leftBook) {
        this.leftBook = leftBook;
        if (!leftBook) {
            this.leftSeekBar.setVisibility(View.GONE);
            // Looked up again by id because an earlier true call may have left the field pointing
            // at the left bar.
            this.seekBar = this.findViewById(R.id.reader_seekbar);
            this.seekBar.setVisibility(View.VISIBLE);
        } else {
            this.leftSeekBar.setVisibility(View.VISIBLE);
            this.seekBar.setVisibility(View.GONE);
            // From here on the left-hand seek bar is the active one
            this.seekBar = this.leftSeekBar;
        }
        
        // Only the bar that is now active gets the change listener attached here.
        this.seekBar.setOnSeekBarChangeListener(this.seekBarChangeListener);
    }
    
    /**
     * The layout listener is created with the current progress; the overload below passes its
     * sdkVersion argument in that same slot.
     */
    public void setIvMemoryPoint(OnClickListener listener) {
        this.memoryPoint.setOnClickListener(listener);
        this.memoryPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this, this.getProgress()));
    }
    
    public void setIvMemoryPoint(OnClickListener listener, int sdkVersion) {
        this.memoryPoint.setOnClickListener(listener);
        this.memoryPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this, sdkVersion));
    }
    
    /**
     * Returns null before inflation. Example for the first value: width 600 with 20px padding on
     * each side gives a 560px track, and with max 9 and position 3 this yields 3*560/9 + 20 = 206
     * by integer division. A max of 0 is replaced by 100 to avoid dividing by zero. The second
     * value scales height minus both horizontal paddings, plus half the thumb height and 7dp, by
     * the same position/max ratio.
     */
    public final Pair computeMemoryPointPos(int position) {
        if (this.seekBar == null) {
            return null;
        } else {
            int width = this.seekBar.getWidth() - this.seekBar.getPaddingLeft() - this.seekBar.getPaddingRight();
            int socWindowSide = this.seekBar.getMax() != 0 ? this.seekBar.getMax() : 100;
            int scrollTo = position * width / socWindowSide + this.seekBar.getPaddingLeft();
            int socWindowTop = this.seekBar.getHeight() - this.seekBar.getPaddingLeft() - this.seekBar.getPaddingRight();
            int scrollingPx = (int) AppUtils.dpToPx(this.getContext(), 7.0F);
            int relativeSlide = socWindowTop + this.seekBar.getThumb().getBounds().height() / 2 + scrollingPx;
            int toSlip = relativeSlide * position / socWindowSide + this.seekBar.getPaddingLeft();
            DebugUtils.applyDeviceWorkaround("testPos");
            return new Pair(scrollTo, toSlip);
        }
    }
    
    public void setGlobalFirstSeekBarPos(Pair pos) {
        this.globalFirstSeekBarPos = pos;
    }
    
    public void setToolListener(ToolbarCallbacks toolListener) {
        this.toolListener = toolListener;
    }
    
    /**
     * The marker is hidden only when the computed pair equals the stored first position by value;
     * if either pair is null or either coordinate differs, it is shown.
     */
    public static void updateMemoryPoint(ReaderBottomToolbar toolbar, int position) {
        if (toolbar.memoryPoint != null) {
            Pair buttonLabels = toolbar.computeMemoryPointPos(position);
            Pair firstPos = toolbar.globalFirstSeekBarPos;
            if (firstPos != null && buttonLabels != null && ((Integer) buttonLabels.getFirst()).equals(firstPos.getFirst()) && ((Integer) buttonLabels.getSecond()).equals(toolbar.globalFirstSeekBarPos.getSecond())) {
                toolbar.memoryPoint.setVisibility(View.GONE);
            } else {
                toolbar.memoryPoint.setVisibility(View.VISIBLE);
            }
        }
        
    }
    
    public static void lockSeekBar(ReaderBottomToolbar toolbar) {
        toolbar.setIsLockSeekBar(true);
    }
    
    /**
     * Inflates the layout into this view and binds its children; the left seek bar gets no change
     * listener until setIsLeftBook(true).
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View.inflate(this.getContext(), R.layout.reader_bottom_toolbar, this);
        RelativeLayout view = (RelativeLayout) this.findViewById(R.id.reader_bottom_toolbar);
        this.contentsButton = this.findViewById(R.id.ib_reader_contents);
        this.aaButton = this.findViewById(R.id.ib_reader_aa);
        this.settingButton = this.findViewById(R.id.ib_reader_setting);
        this.ttsButton = this.findViewById(R.id.ib_reader_tts);
        this.seekBarLeftButton = this.findViewById(R.id.iv_seekbar_left);
        this.seekBar = this.findViewById(R.id.reader_seekbar);
        this.seekBarRightButton = this.findViewById(R.id.iv_seekbar_right);
        this.pageText = this.findViewById(R.id.tv_page);
        this.percentText = this.findViewById(R.id.tv_percent);
        this.memoryPoint = this.findViewById(R.id.iv_memory_point);
        this.leftSeekBar = this.findViewById(R.id.reader_seekbar_left);
        this.aaButton.setOnClickListener(this.buttonClickListener);
        this.settingButton.setOnClickListener(this.buttonClickListener);
        this.seekBar.setOnSeekBarChangeListener(this.seekBarChangeListener);
    }
    
    /**
     * Acts as a toggle: if the popup is showing, dismissPopup closes it, returns true and nothing
     * else runs. Otherwise a new popup and settings view are built. The button's context is cast
     * to Activity, so a non-Activity context throws ClassCastException. If create returns null, no
     * popup appears and the icon and seek bar stay as they were.
     */
    public static void showSettingPopup(ReaderBottomToolbar toolbar) {
        if (!toolbar.dismissPopup(toolbar.settingPopup, toolbar.readerType)) {
            toolbar.dismissPopup(toolbar.settingPopup, toolbar.readerType);
            int[] location = new int[2];
            toolbar.settingButton.getLocationOnScreen(location);
            Context context = toolbar.settingButton.getContext();
            toolbar.settingPopup = new OperationPopupWindow(context);
            
            toolbar.settingView = QuadeRoSettingView.create(toolbar.settingButton.getContext(), (Activity) toolbar.settingButton.getContext(), toolbar.readerType, toolbar.readerMode, toolbar.lightChangeListener);
            
            if (toolbar.settingView != null) {
                PageType pageStyle = toolbar.pageStyle;
                DoublePagesListener doublePagesListener = toolbar.doublePagesListener;
                SettingViewListener epubTextSettingListener = toolbar.epubTextSettingListener;
                toolbar.settingView.setDoublePagesListener(doublePagesListener);
                toolbar.settingView.setDoublePageButtonStatus(pageStyle);
                if (toolbar.adxClickListener != null) {
                    toolbar.settingView.setAdxQuestionClickView(toolbar.adxClickListener);
                }
                
                if (toolbar.clickAdSwitchListener != null) {
                    toolbar.settingView.setClickAdSwitchView(toolbar.clickAdSwitchListener);
                }
                
                toolbar.getMeasuredHeight();
                toolbar.settingPopup.showAnchored(toolbar.settingButton, toolbar.settingView, false);
                // Selects the settings icon and locks the seek bar for as long as the popup is
                // open.
                toolbar.setSettingStatus(true);
            }
            
        }
    }
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The popup is dismissed even if it is not showing, and the field keeps its reference.
        if (this.settingPopup != null) {
            this.settingPopup.dismiss();
            this.setSettingStatus(false);
        }
        
    }
    
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.settingPopup != null) {
            this.settingPopup.dismiss();
            this.setSettingStatus(false);
        }
        
    }
    
    /**
     * Returns true only when it closed a showing window; types 2 and 3 also reset the Aa icon, so
     * a second call in a row returns false.
     */
    public final boolean dismissPopup(OperationPopupWindow window, int readerType) {
        if (window != null && window.isShowing()) {
            window.dismiss();
            this.setSettingStatus(false);
            if (readerType == 3 || readerType == 2) {
                this.setAaStatus(false);
            }
            
            if (readerType == 1) {
                this.setSettingStatus(false);
            }
            
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * setChapterArrowsEnabled(false) re-enables both arrows at alpha 250, and the seek bar stays
     * locked only while the settings popup is still showing.
     */
    public final void resetControls() {
        this.seekBarLeftButton.setClickable(true);
        this.seekBarRightButton.setClickable(true);
        this.setChapterArrowsEnabled(false);
        if (this.settingPopup != null && this.settingPopup.isShowing()) {
            this.setIsLockSeekBar(true);
        } else {
            this.setIsLockSeekBar(false);
        }
        
    }
}
