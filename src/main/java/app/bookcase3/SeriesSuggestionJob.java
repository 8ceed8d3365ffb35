package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.bookcase2.BookcaseCache;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Builds the list of books that follow {@code detail}: first the books after it in its own
 * series (sorted), then every other book of the owner's list that is not a folder and not
 * {@code detail} itself. The result is stored in {@link BookcaseCache#lock}.
 */
public final class SeriesSuggestionJob extends SuspendLambda implements Function2<Object, Object, Object> {
  public final MyContentItemsAdapter owner;
  public final ElementDetail detail;

  public SeriesSuggestionJob(MyContentItemsAdapter owner, ElementDetail detail, Continuation continuation) {
    super(2, continuation);
    this.owner = owner;
      this.detail = detail;
  }

  @NotNull @Override public final Continuation create(@Nullable Object value, @NotNull Continuation continuation) {
    return new SeriesSuggestionJob(this.owner, this.detail, continuation);
  }

  @Override public final Object invoke(Object p1, Object p2) {
    return ((SeriesSuggestionJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override public final Object invokeSuspend(@NotNull Object result) {
    ResultKt.throwOnFailure(result);

    ArrayList suggestions = new ArrayList();
    MyContentItemsAdapter owner = this.owner;
    ElementDetail target = this.detail;
    List allBooks = owner.getSortedAndFilteredBookList();

    // Books of the same series as the target.
    ArrayList seriesMates = new ArrayList();
    Iterator it = allBooks.iterator();
    while( it.hasNext() ) {
      Object v = it.next();
      ElementDetail b = (ElementDetail) v;
      if( Intrinsics.areEqual(b.getBook_series(), target.getBook_series()) ) {
        seriesMates.add( v );
      }
    }

    // A copy of the series books is sorted with mode 1 (the adapter's sort code 1: titles
    // ascending). idx is -1 when the target is not in sortedAndFilteredBookList, and then no
    // series books are added.
    List oas = new ArrayList(seriesMates);
    Collections.sort(oas, (a, b) -> ((Number) ElementDetailComparator.titleAscending.invoke(a, b)).intValue());
    int idx = oas.indexOf(target);
    if( idx >= 0 ) {
      // Only the books after the target are taken. For example, with five series books and the
      // target third, the fourth and fifth are added.
      suggestions.addAll( oas.subList(idx + 1, oas.size()) );
    }

    // Series books after the target first, then the remaining non-folder books.
    ArrayList combined = new ArrayList();
    combined.addAll(suggestions);

    Iterator it2 = allBooks.iterator();
    while( it2.hasNext() ) {
      ElementDetail book = (ElementDetail) it2.next();
      // The contains check keeps the series books already in front from being added twice. Any
      // book sharing the target's documentId is skipped.
      if( !combined.contains(book) && !book.isFolder() && !Intrinsics.areEqual(book.getDocumentId(), target.getDocumentId()) ) {
        combined.add( book);
      }
    }

    // Each run replaces the shared list with the latest result.
    app.bookcase2.BookcaseCache.lock = combined;

    return Unit.INSTANCE;
  }
}
