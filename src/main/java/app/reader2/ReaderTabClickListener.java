/*
 * Switches the table-of-contents screen to the tab given by mode when clicked. Modes 0, 1 and 2
 * select that tab, and any other value selects tab 3. The same index is written to the shared
 * ReaderTocManager's chapterIndex before the activity redraws with updateTabs.
 */
package app.reader2;

import android.view.View;

import com.caldenor.allreaders.ReaderTocActivity;

import app.bookcase2.ReaderTocManager;

public final class ReaderTabClickListener implements View.OnClickListener {
    // selects a tab and refreshes the tab bar
    public final int mode;
    public final ReaderTocActivity activity;

    public ReaderTabClickListener(ReaderTocActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each branch writes the activity field and the shared manager before updateTabs, so both
        // hold the same index; a mode of 5, for example, falls to default and selects 3.
        switch(this.mode){
            case 0:
                this.activity.selectedTab = 0;
                ((ReaderTocManager) ReaderTocManager.instance.getValue()).chapterIndex = 0;

                this.activity.updateTabs();
                break;
            case 1:
                this.activity.selectedTab = 1;
                ((ReaderTocManager) ReaderTocManager.instance.getValue()).chapterIndex = 1;
                this.activity.updateTabs();
                break;
            case 2:
                this.activity.selectedTab = 2;
                ((ReaderTocManager) ReaderTocManager.instance.getValue()).chapterIndex = 2;
                this.activity.updateTabs();
                break;
            default:
                this.activity.selectedTab = 3;
                ((ReaderTocManager) ReaderTocManager.instance.getValue()).chapterIndex = 3;
                this.activity.updateTabs();
                break;
        }
    }
}
