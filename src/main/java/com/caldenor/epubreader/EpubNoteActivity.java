/*
 * Screen with two tabs, notes and bookmarks, that both receive one argument bundle built from the
 * launching intent's table of contents and bookmark list.
 */
package com.caldenor.epubreader;

import android.os.Bundle;

import androidx.fragment.app.FragmentTabHost;

import app.bookcase.model.SessionManager;
import app.models2.ItemList;

import bookmark.BookmarkTabFragment;
import bookmark.NoteTabFragment;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.library.R;

import java.util.ArrayList;

public class EpubNoteActivity extends BaseThemeActivity {
    public ArrayList bookmarks;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is the no-title window feature, which has to be requested before
        // setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.epub_toc);
        Bundle bundle2 = new Bundle();
        if (getIntent().hasExtra("toc")) {
            bundle2.putSerializable("toc", (ItemList) getIntent().getSerializableExtra("toc"));
        }
        if (getIntent().hasExtra("bookmark")) {
            this.bookmarks = (ArrayList) getIntent().getSerializableExtra("bookmark");
        }
        // Put even when the intent has no bookmark extra, in which case the tabs receive null
        // under this key.
        bundle2.putSerializable("bookmark", this.bookmarks);
        FragmentTabHost fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // The host must be set up with the fragment manager and the content container before any
        // tab is added.
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        boolean enabled = SessionManager.debugMode;
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec(getString(R.string.note)).setIndicator(getString(R.string.note)), NoteTabFragment.class, bundle2);
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec(getString(R.string.BM)).setIndicator(getString(R.string.BM)), BookmarkTabFragment.class, bundle2);
    }
}
