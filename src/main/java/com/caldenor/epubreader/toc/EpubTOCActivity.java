/*
 * Shows a book's contents screen with one chapter tab. onCreate copies the table of contents, the
 * bookmark list and the chapter number from the launching intent into one argument bundle, then
 * sets up a FragmentTabHost and adds a tab whose fragment gets that bundle. The presence of the
 * "isweb" extra picks the fragment: HtmlTocFragment, which also gets "tocpath", or else
 * BookmarkListFragment2.
 */
package com.caldenor.epubreader.toc;

import android.os.Bundle;

import androidx.fragment.app.FragmentTabHost;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.library.R;

import bookmark.BookmarkListFragment2;
import bookmark.HtmlTocFragment;

import java.util.ArrayList;

import app.models2.ItemList;

public class EpubTOCActivity extends BaseThemeActivity {
  /**
   * Stays null when the intent has no "bookmark" extra, and that null is still put into the
   * fragment bundle.
   */
  public ArrayList bookmarks;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, so this call has to stay above it.
    requestWindowFeature(1);
    setContentView(R.layout.epub_toc);
    Bundle bundle2 = new Bundle();
    if (getIntent().hasExtra("toc")) {
      bundle2.putSerializable("toc", (ItemList) getIntent().getSerializableExtra("toc"));
    }
    if (getIntent().hasExtra("bookmark")) {
      this.bookmarks = (ArrayList) getIntent().getSerializableExtra("bookmark");
    }
    if (getIntent().hasExtra("chapter")) {
      bundle2.putInt("chapter", getIntent().getIntExtra("chapter", 0));
    }
    bundle2.putSerializable("bookmark", this.bookmarks);
    FragmentTabHost tabHost2 = (FragmentTabHost) findViewById(android.R.id.tabhost);
    tabHost2.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
    // Only the presence of "isweb" matters and its value is never read; a missing "tocpath" puts
    // null into the bundle.
    if (getIntent().hasExtra("isweb")) {
      bundle2.putString("tocpath", getIntent().getStringExtra("tocpath"));
      tabHost2.addTab(tabHost2.newTabSpec(getString(R.string.titleBarChapter)).setIndicator(getString(R.string.titleBarChapter)), HtmlTocFragment.class, bundle2);
    } else {
      tabHost2.addTab(tabHost2.newTabSpec(getString(R.string.titleBarChapter)).setIndicator(getString(R.string.titleBarChapter)), BookmarkListFragment2.class, bundle2);
    }
  }
}
