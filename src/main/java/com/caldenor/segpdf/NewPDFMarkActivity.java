/*
 * Loads the saved marks for one book and shows them in two tabs, notes and bookmarks. The store
 * key comes from the book's document id and is prefixed when a user is logged in. Each mark is
 * sorted by markType into a list that the tab fragments can read from this activity.
 */
package com.caldenor.segpdf;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentTabHost;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

import app.bookcase.model.AppState;
import app.marks.BookmarkFragment;
import app.marks.MarkStore;
import app.marks.NoteFragment;
import app.marks.NoteItem;

import java.util.ArrayList;
import java.util.Iterator;

public class NewPDFMarkActivity extends BaseThemeActivity {
   public String fromSource = "";
   public ArrayList marks;
   public ArrayList bookmarks;
   public ArrayList notes;
   public ElementDetail book = null;
   public ArrayList ads;
   public MarkStore markRepository;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.pdf_marks);
      this.book  = (ElementDetail)this.getIntent().getSerializableExtra("Book");
      // Holds the MarkStore key, not a hash: "preView_" plus the id when logged in, otherwise the
      // bare id.
      String md5 = "";
      if (AppState.loggedIn) {
         md5 = "preView_".concat(String.valueOf(this.book.getDocumentId()));
      } else {
         md5 = String.valueOf(this.book.getDocumentId());
      }

      if (this.getIntent().hasExtra("from")) this.fromSource = this.getIntent().getStringExtra("from");
      if (this.getIntent().hasExtra("ADs")) this.ads = (ArrayList)this.getIntent().getSerializableExtra("ADs");
      this.markRepository = new MarkStore(this, md5);
      this.bookmarks = new ArrayList();
      this.notes     = new ArrayList();
      this.marks = this.markRepository.loadMarks(Boolean.TRUE);
      Iterator iterator = this.marks.iterator();

      // The outer loop runs once. The inner loop drains the iterator and the tab setup returns.
      while (true) {
         while (iterator.hasNext()) {
            NoteItem note = (NoteItem)iterator.next();
            // A mark is dropped only when ads is non-null and empty and its page is 9000 or more.
            // Example: empty ads and page "9001" means skipped; null ads means kept. page is
            // parsed only in that case, and it must be numeric.
            if (this.ads == null || this.ads.size() != 0 || Integer.valueOf(note.page).intValue() < 9000) {
               // Type 0 goes to notes and type 3 to bookmarks. Every other type is dropped.
               if (note.markType == 0) {
                  this.notes.add(note);
               } else if (note.markType == 3) {
                  this.bookmarks.add(note);
               }
            }
         }

         FragmentTabHost pdfmarkTab = (FragmentTabHost)this.findViewById(android.R.id.tabhost);
         // setup must come before addTab.
         pdfmarkTab.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);
         pdfmarkTab.addTab(pdfmarkTab.newTabSpec(this.getString(R.string.Note)).setIndicator(this.getString(R.string.Note)), NoteFragment.class, null);
         pdfmarkTab.addTab(pdfmarkTab.newTabSpec(this.getString(R.string.BM)).setIndicator(this.getString(R.string.BM)), BookmarkFragment.class, null);
         return;
      }
   }
}
