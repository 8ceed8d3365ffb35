package reader;

import android.view.View;

import app.digest.DigestContentFragment;
import app.epub.html.FontSizeHelper;
import app.reader.aa.AaViewListener;

/**
 * Listener of the Aa popup of a digest article (fragment and the tapped tool button). The article
 * takes its text size from the saved font size, so each change redraws the list. It has no pages,
 * and the popup hides its line-height row.
 */
public final class LocalDataSource implements AaViewListener {
    public final DigestContentFragment fragment;
    public final View anchor;

    public LocalDataSource(DigestContentFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    private void refresh() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBoldLevelChanged() {
        refresh();
    }

    @Override
    public void onContextLevelChanged() {
        refresh();
    }

    @Override
    public void onDirectionChanged() {
        refresh();
    }

    @Override
    public void onIndentChanged() {
        refresh();
    }

    /** Returns true once the smallest size is reached. */
    @Override
    public boolean onTextSmaller() {
        FontSizeHelper.decreaseFontSize(fragment.context);
        refresh();
        DigestContentFragment.trackZoomAlt(fragment, false);
        return FontSizeHelper.isMinFontSize(fragment.context);
    }

    /** Returns true once the largest size is reached. */
    @Override
    public boolean onTextBigger() {
        FontSizeHelper.increaseFontSize(fragment.context);
        refresh();
        DigestContentFragment.trackZoomAlt(fragment, true);
        return FontSizeHelper.isMaxFontSize(fragment.context);
    }

    @Override
    public boolean onLineHeightSmaller() {
        return false;
    }

    @Override
    public boolean onLineHeightBigger() {
        return false;
    }

    @Override
    public void onSetTextSize(int level) {
        FontSizeHelper.setFontSizeLevel(fragment.context, level);
        refresh();
    }

    @Override
    public void onSetLineHeight(int level) {
    }

    /** Back to font level 2, as the book reader resets. */
    @Override
    public void onResetSettings() {
        FontSizeHelper.setFontSizeLevel(fragment.context, 2);
        refresh();
    }

    @Override
    public void resetAa() {
        refresh();
    }
}
