/*
 * Background job for a SegPDFActivity, built as a StringCallbackTask, with its branch chosen by
 * the type given at construction. Type 0 copies the viewer's page index into currentPage and looks
 * through the activity's pendingItems. It applies the "shopping" device workaround and saves
 * reading progress under the login and enabled conditions below. Any other type records the page
 * index after DebugUtils readiness checks. Both branches catch and print exceptions instead of
 * rethrowing them.
 */
package app.marks;

import app.download2.StringCallbackTask;
import app.bookcase.model.AppState;
import app.log.DebugUtils;
import com.caldenor.segpdf.SegPDFActivity;

import java.util.Iterator;

public final class PdfLoadTask extends StringCallbackTask {

    /**
     * 0 selects the progress-saving branch; every other value takes the default branch.
     */
    public final int type;

    public final SegPDFActivity activity;

    public PdfLoadTask(SegPDFActivity activity, int i) {
        super(2);
        this.type = i;
        this.activity = activity;
    }

    // Neither branch of run delivers a result string.
    @Override
    public void onResult(String success) {
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                SegPDFActivity act = activity;
                try {
                    DebugUtils.ensureReady();
                    Thread.currentThread();
                    // The page is read first, so the steps that follow work with the current
                    // position.
                    act.currentPage = act.getPageIndex();
                    try {
                        // Any pending entry fails the cast to the item type
                        Iterator iterator = act.pendingItems.iterator();
                        if (iterator.hasNext()) {
                            if (iterator.next() == null) {
                                throw null;
                            }
                            throw new ClassCastException();
                        }
                    } catch (Exception e) {
                        // A failure while inspecting pendingItems is printed and ignored, so the
                        // save step below still runs.
                        e.printStackTrace();
                    }
                    DebugUtils.applyDeviceWorkaround("shopping");
                    act.currentPage = act.currentPage;
                    DebugUtils.applyDeviceWorkaround("shopping");
                    // Progress is saved only when no user is logged in and the enabled flag is on.
                    // For example, loggedIn false with enabled true saves, and every other
                    // combination just returns.
                    if (!AppState.loggedIn && SegPDFActivity.enabled) {
                        act.saveProgress();
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            default: {
                SegPDFActivity act = activity;
                try {
                    DebugUtils.ensureReady();
                    Thread.currentThread();
                    DebugUtils.ensureReady();
                    // This branch also refreshes currentPage from the viewer before the loaded
                    // check.
                    act.currentPage = act.getPageIndex();
                    DebugUtils.ensureReady();
                    DebugUtils.ensureLoaded();
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
