/*
 * Coroutine body that picks up to two visible items from a folder's list and loads their covers
 * into one of two image pairs of the holder, using the adapter's activity and content type. invoke
 * makes a fresh copy through create, which carries over the adapter, holder and list, then runs
 * invokeSuspend with Unit. invokeSuspend never suspends: it rethrows a failed result, scans the
 * list, sets images and visibilities, and returns Unit. Each branch leaves exactly one state
 * visible: the book pair, the media pair, or the folder icon alone.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.prisaria.MainApp;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Fills the cover image views of a folder with the first two books whose category is not
 * filtered out. View mode 1 uses the book images, every other mode the dic images; with no
 * book only the placeholder image is shown.
 */
public final class BookcaseCoverUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MyContentItemsAdapter owner;
    public final BookcaseCoverHolder holder;
    public final ArrayList items;

    /**
     * Arity 2 matches Function2; create passes the same three references into each new instance.
     */
    public BookcaseCoverUpdateJob (MyContentItemsAdapter owner, BookcaseCoverHolder holder, ArrayList items, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.holder = holder;
        this.items = items;
    }

    @Override
    public final Continuation create (Object value, Continuation continuation) {
        return new BookcaseCoverUpdateJob(this.owner, this.holder, this.items, continuation);
    }

    @Override
    public final Object invoke (Object p1, Object p2) {
        return ((BookcaseCoverUpdateJob) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend (Object result) {
        // Rethrows the exception if the resume value carries a failure, before any view is
        // touched.
        ResultKt.throwOnFailure(result);
        MyContentItemsAdapter owner = this.owner;
        BookcaseCoverHolder holder = this.holder;
        ArrayList items = this.items;

        FragmentActivity activity1;
        int viewMode1;
        ElementDetail book1 = null;
        ElementDetail book2 = null;

        // Keeps list order and skips items whose category is parent-controlled; the first kept
        // item is book1, the second is book2 and the scan stops there. Example: [A controlled, B,
        // C, D] gives book1 = B, book2 = C and D is never checked; with only B kept, book2 stays
        // null.
        Iterator iterator = items.iterator();
        while( iterator.hasNext() ) {
            Object obj = iterator.next();
            ElementDetail item1 = (ElementDetail) obj;
            if( !MainApp.instance.isParentControlled(item1.getCategoryId() )) {
                if (book1 != null) {
                    book2 = item1;
                    break;
                }
                book1 = item1;
            }
        }

        activity1 = owner.getActivity();
        viewMode1 = owner.getContentType();

        ImageView dicFront = holder.mediaCover1;
        ImageView dicBack  = holder.mediaCover2;
        ImageView blur     = holder.folderIcon;
        ImageView bookBack = holder.cover2;
        ImageView bookFront= holder.cover1;
        if (viewMode1 == 1) {
            // With two books the second one goes to the front image and the first to the back one.
            if( book1 != null && book2 != null ) {
                owner.loadCover(activity1, book2, bookFront);
                owner.loadCover(activity1, book1, bookBack);
                bookBack.setVisibility(View.VISIBLE);
                bookFront.setVisibility(View.VISIBLE);
                dicFront.setVisibility(View.INVISIBLE);
                dicBack.setVisibility(View.INVISIBLE);
                blur.setVisibility(View.INVISIBLE);
            } else if( book1 != null) {
                owner.loadCover(activity1, book1, bookBack);
                // The front image stays visible, so its drawable is cleared; otherwise a cover
                // loaded earlier into this holder would still show.
                bookFront.setImageDrawable(null);
                bookBack.setVisibility(View.VISIBLE);
                bookFront.setVisibility(View.VISIBLE);
                dicFront.setVisibility(View.INVISIBLE);
                dicBack.setVisibility(View.INVISIBLE);
                blur.setVisibility(View.INVISIBLE);
            } else{
                // No book passed the filter: both pairs are hidden and only the folder icon shows.
                bookBack.setVisibility(View.INVISIBLE);
                bookFront.setVisibility(View.INVISIBLE);
                dicFront.setVisibility(View.INVISIBLE);
                dicBack.setVisibility(View.INVISIBLE);
                blur.setVisibility(View.VISIBLE);
            }
        } else if( book1 != null && book2 != null ) {
            owner.loadCover(activity1, book2, dicBack);
            owner.loadCover(activity1, book1, dicFront);
            bookBack.setVisibility(View.INVISIBLE);
            bookFront.setVisibility(View.INVISIBLE);
            dicFront.setVisibility(View.VISIBLE);
            dicBack.setVisibility(View.VISIBLE);
            blur.setVisibility(View.INVISIBLE);
        } else if( book1 !=  null) {
            owner.loadCover(activity1, book1, dicFront);
            // Cleared but left visible, for the same reason as the front book image in mode 1.
            dicBack.setImageDrawable(null);
            bookBack.setVisibility(View.INVISIBLE);
            bookFront.setVisibility(View.INVISIBLE);
            dicFront.setVisibility(View.VISIBLE);
            dicBack.setVisibility(View.VISIBLE);
            blur.setVisibility(View.INVISIBLE);
        } else {
            bookBack.setVisibility(View.INVISIBLE);
            bookFront.setVisibility(View.INVISIBLE);
            dicFront.setVisibility(View.INVISIBLE);
            dicBack.setVisibility(View.INVISIBLE);
            blur.setVisibility(View.VISIBLE);
        }
        return Unit.INSTANCE;
    }

}
