/*
 * Runs one of two UI refreshes on a SelectCustomFontView. Modes 0, 1 and 2 all make its adapter
 * redraw the list, and any other mode hides the loading text and then rebuilds the font list.
 * Because it touches views, it has to run on the main thread.
 */
package app.reader.aa;

import android.view.View;

import com.caldenor.epubreader.view.SelectCustomFontView;

public final class SelectFontRunnable implements Runnable {

    public final int mode;
    public final SelectCustomFontView view;

    public SelectFontRunnable(SelectCustomFontView view, int i) {
        this.mode = i;
        // All branches store the view the same way; mode alone picks the action in run.
        switch (i){
            case 0: {
                this.view = view;
                break;
            }
            case 1: {
                this.view = view;
                break;
            }
            case 2: {
                this.view = view;
                break;
            }
            default: {
                this.view = view;
                break;
            }
        }


    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                int i = SelectCustomFontView.DEFAULT_POSITION;
                view.getMAdapter().notifyDataSetChanged();
                break;
            }
            case 1: {
                int i2 = SelectCustomFontView.DEFAULT_POSITION;
                view.getMAdapter().notifyDataSetChanged();
                break;
            }
            case 2: {
                int i3 = SelectCustomFontView.DEFAULT_POSITION;
                view.getMAdapter().notifyDataSetChanged();
                break;
            }
            default: {
                // The loading text is hidden first, so it is gone whatever refreshFontList then
                // shows.
                view.getTvLoading().setVisibility(View.GONE);
                view.refreshFontList();
                break;
            }
        }
    }
}
