/*
 * Reacts to two LiveData streams of a TocListFragment, chosen by typ. Read anchors are reduced to
 * their hrefs and stored as the fragment's tocEntries; a new table of contents replaces the
 * adapter's items and, at the first entry that matches the anchor or the start file, schedules a
 * smooth scroll to it. Both paths call notifyDataSetChanged so ReaderTocAdapter restyles rows from
 * the updated state.
 */
package app.reader2;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.bookdetail.ui.TaskRunner;
import kotlin.jvm.internal.Intrinsics;
import app.epub.html.NavItem;
import app.text.StringFormatter;
import app.models.ReadAnchor;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import androidx.recyclerview.widget.LinearSmoothScroller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ReaderTocObserver implements Observer {
  // 0 observes the read anchors, any other value the table of contents
  public final int typ;
  public final TocListFragment owner;

  public ReaderTocObserver(TocListFragment tocListFragment, int typ) {
    this.typ = typ;
    this.owner = tocListFragment;
  }

  @Override
  public final void onChanged(Object obj) {
    List list = (List) obj;
    switch (typ) {
      case 0: {
        TocListFragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(list, "it");
        Iterable<ReadAnchor> iterable = (Iterable<ReadAnchor>) list;
        // Capacity is preset from the list size, or 10 when the size is not known.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (ReadAnchor readAnchor : iterable) {
          arrayList.add(readAnchor.href);
        }
        fragment.tocEntries = (List) arrayList;
        fragment.adapter.notifyDataSetChanged();
        return;
      }
      default: {
        TocListFragment fragment2 = this.owner;
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        ReaderTocAdapter readerTocAdapter = fragment2.adapter;
        readerTocAdapter.getClass();
        // A null list is stored as the empty list so the adapter can always read its size.
        readerTocAdapter.items = list == null ? EmptyList.INSTANCE : list;
        readerTocAdapter.notifyDataSetChanged();
        if (list != null && !list.isEmpty()) {
          int size = list.size();
          for (int i = 0; i < size; i++) {
            // Same piece selection as ReaderTocAdapter: split on dots, drop empty pieces, pick
            // one, and skip the entry when nothing is left.
            List parts = StringsKt.split(((NavItem) list.get(i)).href, new String[]{"."}, false, 0);
            ArrayList arrayList2 = new ArrayList();
            for (Object next : (Iterable) parts) {
              if (((String) next).length() > 0) {
                arrayList2.add(next);
              }
            }
            if (arrayList2.size() != 0) {
              String str;
              if (arrayList2.size() >= 2) {
                str = (String) StringFormatter.getFromEnd(2, arrayList2);
              } else {
                str = (String) arrayList2.get(0);
              }
              String str2 = fragment2.startHref;
              String startName = null;
              // startName stays null without a start file; the condition below only uses it when
              // startHref is non-null.
              if (str2 != null) {
                Intrinsics.checkNotNull(str2);
                startName = (String) StringsKt.split(str2, new String[]{"."}, false, 0).get(0);
              }
              // Scroll to the entry that matches the anchor, or else the start file
              if ((fragment2.anchor != null && ((NavItem) list.get(i)).href.equals(fragment2.anchor))
                  || (fragment2.anchor == null && fragment2.startHref != null
                      && (StringsKt.contains(startName, str, false)
                          || StringsKt.contains(str, startName, false)))) {
                // When an anchor is set only an exact href match scrolls and the start file is
                // ignored; with neither set nothing scrolls.
                Context requireContext = fragment2.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(requireContext);
                smoothScroller.setTargetPosition(i);
                View recyclerView = fragment2.recyclerView;
                if (recyclerView != null) {
                  // The scroller is handed over in a TaskRunner posted to the view, so it runs on
                  // a later turn of the main thread's queue rather than inside this callback; with
                  // no view yet, nothing is scrolled.
                  recyclerView.post(new TaskRunner(1, fragment2, smoothScroller));
                }
                // Returns at the first match, so only one entry is scrolled to.
                return;
              }
            }
          }
        }
        return;
      }
    }
  }
}
