/*
 * A no-argument callback whose mode picks one of five actions. It can delete a note from the
 * reader, post a redeem-code task, or post a restore of a list's layout state. It can also clear
 * the bookcase adapter's caches and request a sync, or remove a listener from a WorkManager
 * constraint tracker. Each mode casts target and payload to its own types, and every call returns
 * Unit.
 */
package com.caldenor.epubreader.epubReaderMVP;

import androidx.recyclerview.widget.RecyclerView;

import app.account2.BookcaseSync;
import app.account2.LoginHolder;
import app.analytics2.AnalyticsTracker;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import app.bookcase3.ResetLockCallback;
import app.bookcase3.SavedStateRestorer;
import app.epub.Annotation;
import app.cache2.ElementDetailHolder;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.network.beans.sub.ElementDetail;
import app.epub.html.AnnotationManager;
import fcmtoken.MultiTaskHelper;
import app.player.PlaybackCallback;
import app.membercenter.RedeemTask;

public final class EpubReaderAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public EpubReaderAction(int mode, Object target, Object payload) {
        super(0);
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                EPubReaderActivity epub = (EPubReaderActivity) target;
                if (epub.getNoteDialog() != null)
                    epub.getNoteDialog().dismiss();
                // The dialog is closed and the page click handled before the note is removed.
                epub.handlePageClick();
                Annotation model = (Annotation) payload;
                String noteId = model.id;
                // parseInt throws NumberFormatException when the book's element id is not a
                // decimal integer.
                int elementId = Integer.parseInt(epub.getEpubReaderPresenter().getEpubbook().getElementId());
                AnnotationManager.markRemovedByContent(epub.getHostContext(), elementId, model);
                epub.getEpubReaderPresenter().loadBookmarks();
                // The web view removes the note by the id read before the removal was stored.
                epub.currentWebview().deleteNote(noteId);
                epub.updateNoteIndicator();
                break;
            }
            case 1: {
                MultiTaskHelper helper = (MultiTaskHelper) target;
                // helper.owner must be the member centre activity, and the payload must be the
                // code string.
                PubuMemberCenterActivity activity = (PubuMemberCenterActivity) helper.owner;
                String code = (String) payload;
                activity.runOnUiThread(new RedeemTask(helper, code, 1));
                break;
            }
            case 2: {
                kotlin.jvm.internal.Ref.ObjectRef selectMode = (kotlin.jvm.internal.Ref.ObjectRef) target;
                // The restore is posted only when selectMode.element and the RecyclerView are both
                // non-null. Posting defers it to the view's message queue.
                if (selectMode.element != null) {
                    RecyclerView view = (RecyclerView) payload;
                    if (view != null) {
                        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                        // The restorer gets both the layout manager and the holder.
                        view.post(new SavedStateRestorer(layoutManager, selectMode, 1));
                    }
                }
                break;
            }
            case 3: {
                // The shared ElementDetailHolder and the adapter's download states, animation map,
                // type cache and book list are all cleared before the sync request.
                ElementDetailHolder holder = ElementDetailHolder.getInstance();
                holder.clear();
                MyContentItemsAdapter adapter = (MyContentItemsAdapter) target;
                adapter.clearDownloadStates();
                adapter.clearAnimatedMap();
                adapter.clearDownloadTypeCache();
                adapter.clearBookList();
                LoginHolder onLoginAction = new LoginHolder();
                // The two callbacks handed to the sync both point back at the adapter, each with
                // mode 1.
                onLoginAction.profile = new PlaybackCallback(adapter, 1);
                onLoginAction.token = new ResetLockCallback(adapter, 1);
                // The shared BookcaseSync is created on first use and reused after that.
                if (BookcaseSync.instance == null)
                    BookcaseSync.instance = new BookcaseSync();
                BookcaseSync instance = BookcaseSync.instance;
                instance.requestSync(adapter.getContext(), false, null,
                        onLoginAction);
                // The payload must be an ElementDetail; it is logged as "book_action_release"
                // after the sync request.
                AnalyticsTracker.INSTANCE.logElementEvent(adapter.getContext(), (ElementDetail) payload,
                        "book_action_release");
                break;
            }
            default: {
                // drops the listener and stops tracking once no listener is left
                // the controller keeps its tracker private
                androidx.work.impl.constraints.trackers.ConstraintTracker tracker;
                try {
                    java.lang.reflect.Field trackerField = androidx.work.impl.constraints.controllers.ConstraintController.class.getDeclaredField("tracker");
                    trackerField.setAccessible(true);
                    tracker = (androidx.work.impl.constraints.trackers.ConstraintTracker) trackerField.get(target);
                } catch (ReflectiveOperationException e) {
                    // A missing or inaccessible "tracker" field is rethrown as
                    // IllegalStateException.
                    throw new IllegalStateException(e);
                }
                androidx.work.impl.constraints.ConstraintListener listener = (androidx.work.impl.constraints.ConstraintListener) payload;
                // The remove and the emptiness check happen under the tracker's lock; stopTracking
                // runs only when this call actually removed the listener and left none.
                tracker.removeListener(listener);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
    public final int mode;
    public final Object target;
    public final Object payload;
}
