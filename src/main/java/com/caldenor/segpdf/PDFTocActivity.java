/*
 * Opens a single chapter tab backed by TocFragment. The "nowPage" extra is forwarded to the
 * fragment in its arguments bundle, and the book and ads are kept from the intent.
 */
package com.caldenor.segpdf;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentTabHost;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

import app.marks.TocFragment;

import java.util.ArrayList;

public class PDFTocActivity extends BaseThemeActivity {
   public ElementDetail book = null;
   public ArrayList ads;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.pdf_marks);
      this.book = (ElementDetail)this.getIntent().getSerializableExtra("Book");
      Bundle bundle = new Bundle();
      if (this.getIntent().hasExtra("ADs")) this.ads = (ArrayList)this.getIntent().getSerializableExtra("ADs");
      // Copied only when present, so the fragment finds no key at all otherwise. The default 0 is
      // never used.
      if (this.getIntent().hasExtra("nowPage")) bundle.putInt("nowPage", this.getIntent().getIntExtra("nowPage", 0));
      FragmentTabHost pdfmarkTab = (FragmentTabHost)this.findViewById(android.R.id.tabhost);
      pdfmarkTab.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);
      pdfmarkTab.addTab(pdfmarkTab.newTabSpec(this.getString(R.string.titleBarChapter)).setIndicator(this.getString(R.string.titleBarChapter)), TocFragment.class, bundle);
   }
}
