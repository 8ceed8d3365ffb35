/*
 * Shows a reader's side panel with tabs for the table of contents, bookmarks or page thumbnails,
 * notes and highlights. onCreate copies the launching intent's extras into fields, restores the
 * selected tab from the ReaderTocManager singleton and attaches a click listener to each tab. It
 * then calls updateTabs, which highlights one tab and asks showFragment to reuse or build the
 * matching fragment in fl_content. The activity adds itself to the ActivityRegistry consumers list
 * so onItemsReady can push items into epubBook, and removes itself in onDestroy. On back press it
 * returns epubBook to the caller with result code 1001 or 1000, depending on resultChanged.
 */
package com.caldenor.allreaders;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.bitmap.ReadingProgressHelper;
import app.bookcase2.ReaderTocManager;
import androidx.core.content.ContextCompat;
import app.base.contracts.PagePreviewController;
import app.epub.ReaderSettings;
import app.highlight.HighLightListFragment;
import app.models2.ItemList;
import app.reader2.ReaderNoteFragment;
import app.reader2.ReaderTabClickListener;
import app.reader2.ThumbGridFragment;
import app.reader2.TocFragment;
import app.reader2.TocListFragment;
import registry.ActivityRegistry;
import app.reader3.ResultsConsumer;
import app.bookcase.model.AppState;

import bookmark.BookmarkListFragment;
import bookmark.HtmlTocFragment;
import bookmark.NoteListFragment;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.base.BaseReaderActivity;
import com.caldenor.base.ReaderCallback;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class ReaderTocActivity extends BaseReaderActivity implements ResultsConsumer {

    public ReaderSettings chapter;
    public BaseGlobalToolBar toolBar;
    public RelativeLayout chapterTabLayout, bookmarkTabLayout, noteTabLayout, highlightTabLayout;
    public TextView chapterTabText, bookmarkTabText, noteTabText, highlightTabText;
    public View chapterTabLine, bookmarkTabLine, noteTabLine, highlightTabLine;
    /**
     * Tab index matching the cases in updateTabs: 0 contents, 1 bookmarks or grid, 2 notes, 3
     * highlights; any other value highlights no tab and shows no fragment.
     */
    public int selectedTab = 0;
    public ElementDetail bookDetail;
    /**
     * Raw list filled from the "thumbs" string-list extra; it is passed to the grid and note
     * fragments only when readerType is 69905.
     */
    public ArrayList thumbs;
    /**
     * Stays -1 when the extra is missing, which sends showFragment into its default branch.
     */
    public int readerType;
    /**
     * Both default to -1 when the intent lacks the extra; scale reaches only ReaderNoteFragment,
     * and nowPage reaches only TocFragment.
     */
    public float scale;
    public int nowPage;
    public ItemList tocData;
    /**
     * tocData, epubBook and bookmarks stay null unless their extras are present, and later code
     * checks epubBook for null before using it.
     */
    public NAEpubbook epubBook = null;
    public ArrayList bookmarks;
    /**
     * Read only in onBackPressed in this class, where true selects result code 1001 instead of
     * 1000.
     */
    public boolean resultChanged = false;

    @Override
    public final int getReaderMode() {
        return 2;
    }

    @Override
    public final ReaderCallback getReaderController() {
        // Builds a new controller on every call; nothing is cached here.
        return new PagePreviewController();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_toc);

        // Resolves the theme's status bar attribute with reference resolution on, so value.data
        // holds the final colour rather than a resource reference.
        final int statusBarColor = R.attr.statusBarColor;
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(statusBarColor, value, true);
        applyStatusBarColor(value.data);

        toolBar = (BaseGlobalToolBar) findViewById(R.id.title_bar);
        LinearLayout llAllTabs = (LinearLayout) findViewById(R.id.llAllTabs);

        chapterTabLayout = (RelativeLayout) findViewById(R.id.rlChapterTab);
        chapterTabText = (TextView) findViewById(R.id.txtChapterTab);
        chapterTabLine = (View) findViewById(R.id.viewChapterTabLine);

        bookmarkTabLayout = (RelativeLayout) findViewById(R.id.rlBookmarkTab);
        bookmarkTabText = (TextView) findViewById(R.id.txtBookmarkTab);
        bookmarkTabLine = (View) findViewById(R.id.viewBookmarkTabLine);

        noteTabLayout = (RelativeLayout) findViewById(R.id.rlNoteTab);
        noteTabText = (TextView) findViewById(R.id.txtNoteTab);
        noteTabLine = (View) findViewById(R.id.viewNoteTabLine);

        highlightTabLayout = (RelativeLayout) findViewById(R.id.rlHighlightTab);
        highlightTabText = (TextView) findViewById(R.id.txtHighlightTab);
        highlightTabLine = (View) findViewById(R.id.viewHighlightTabLine);

        // With no intent, every extra-backed field keeps its default (null, -1 or 0).
        if (getIntent() != null) {
            Intent bundle = getIntent();
            bookDetail = (ElementDetail) bundle.getSerializableExtra("book");
            thumbs = getIntent().getStringArrayListExtra("thumbs");
            readerType = getIntent().getIntExtra("reader_type_key", -1);
            scale = getIntent().getFloatExtra("scale", -1);
            nowPage = getIntent().getIntExtra("nowpage", -1);
            chapter = (ReaderSettings) getIntent().getSerializableExtra("chapter");

            if (bundle.hasExtra("EPUB_TOCDATA")) {
                tocData = (ItemList) getIntent().getSerializableExtra("EPUB_TOCDATA");
            }

            // If reading or casting the EPubBook extra throws, finish() schedules the activity to
            // close, but the rest of onCreate still runs and epubBook stays null.
            try {
                if (bundle.hasExtra("EPubBook"))
                    epubBook = (NAEpubbook) getIntent().getSerializableExtra("EPubBook");
            } catch (Exception e) {
                finish();
            }
            if (bundle.hasExtra("EPUB_BOOKMARKS")) {
                bookmarks = (ArrayList) getIntent().getSerializableExtra("EPUB_BOOKMARKS");
            }
        }

        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadExecutor();
        new Handler();
        Executors.newSingleThreadExecutor();
        new ReadingProgressHelper();

        // Restore the last selected tab; -1 falls back to the chapter tab
        ReaderTocManager toc = (ReaderTocManager) ReaderTocManager.instance.getValue();
        // The stored index is not range-checked, so for example 2 opens the notes tab, while a
        // value above 3 leaves every tab unhighlighted.
        selectedTab = (toc.chapterIndex != -1) ? toc.chapterIndex : 0;
        if (bookDetail != null) {
            // The toolbar title switches to back-button mode only when a book was passed in.
            toolBar.setTocBtnBackMode(bookDetail.getTitle());
        }

        // The highlight tab is hidden but still gets a listener, so its content can appear only
        // when the restored index is 3.
        highlightTabLayout.setVisibility(View.GONE);
        // Each listener receives this activity and the same index that updateTabs switches on.
        chapterTabLayout.setOnClickListener(new ReaderTabClickListener(this,0));
        bookmarkTabLayout.setOnClickListener(new ReaderTabClickListener(this,1));
        noteTabLayout.setOnClickListener(new ReaderTabClickListener(this,2));
        highlightTabLayout.setOnClickListener(new ReaderTabClickListener(this,3));

        // Must run after the views are looked up and selectedTab is set, because updateTabs reads
        // both.
        updateTabs();

        // Sets is_refresh_note_bookmark in the private "pdf_sp" preferences; apply() writes
        // asynchronously, and each step is null-checked before use.
        SharedPreferences sharedPreferences = getSharedPreferences("pdf_sp", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                SharedPreferences.Editor updatedEditor = editor.putBoolean("is_refresh_note_bookmark", true);
                if (updatedEditor != null)
                    updatedEditor.apply();
            }
        }

        ((ArrayList) ActivityRegistry.getInstance().consumers).add(this);
    }

    @Override
    public final void onDestroy() {
        // The removal below undoes the add at the end of onCreate, so the registry stops holding
        // this activity once it is destroyed.
        super.onDestroy();
        ((ArrayList) ActivityRegistry.getInstance().consumers).remove(this);
    }

    /**
     * Resets all four tabs to black with the underline hidden, then colours the selected tab
     * orange, shows its underline and displays its fragment. Tab 1 uses the tag
     * "readerGridFragment", which showFragment turns into a thumbnail grid or a bookmark list
     * depending on readerType.
     */
    public final void updateTabs() {
        chapterTabText.setTextColor(ContextCompat.getColor(this, R.color.black));
        chapterTabLine.setVisibility(View.GONE);
        bookmarkTabText.setTextColor(ContextCompat.getColor(this, R.color.black));
        bookmarkTabLine.setVisibility(View.GONE);
        noteTabText.setTextColor(ContextCompat.getColor(this, R.color.black));
        noteTabLine.setVisibility(View.GONE);
        highlightTabText.setTextColor(ContextCompat.getColor(this, R.color.black));
        highlightTabLine.setVisibility(View.GONE);
        switch (selectedTab) {
            case 0: {
                chapterTabText.setTextColor(ContextCompat.getColor(this, R.color.bookinfo_orange));
                chapterTabLine.setVisibility(View.VISIBLE);
                showFragment("readerTocFragment", this);
                break;
            }
            case 1: {
                bookmarkTabText.setTextColor(ContextCompat.getColor(this, R.color.bookinfo_orange));
                bookmarkTabLine.setVisibility(View.VISIBLE);
                showFragment("readerGridFragment", this);
                break;
            }
            case 2: {
                noteTabText.setTextColor(ContextCompat.getColor(this, R.color.bookinfo_orange));
                noteTabLine.setVisibility(View.VISIBLE);
                showFragment("readerNoteFragment", this);
                break;
            }
            case 3: {
                highlightTabText.setTextColor(ContextCompat.getColor(this, R.color.bookinfo_orange));
                highlightTabLine.setVisibility(View.VISIBLE);
                showFragment("readerHighLightFragment", this);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Reuses a fragment already registered under the tag name and builds a new one only when none
     * exists. Either way, it replaces fl_content and pushes a back-stack entry under that name, so
     * every tab switch adds one entry. The lookup uses this activity's fragment manager and the
     * transaction uses the activity parameter's; updateTabs passes this, so both are the same.
     */
    public final void showFragment(String name, ReaderTocActivity activity) {
        Fragment fragment;
        if ((fragment = getSupportFragmentManager().findFragmentByTag(name)) == null) {
            // The 69905 branch has no case for "readerHighLightFragment", so that tag leaves
            // fragment null here.
            switch (readerType) {
                case 69905: {
                    switch (name) {
                        case "readerTocFragment": {
                            // Anchor stays null without an "extra_anchor" extra, and the bundle
                            // then stores a null string.
                            String anchor = null;
                            if (getIntent().hasExtra("extra_anchor"))
                                anchor = getIntent().getStringExtra("extra_anchor");
                            fragment = new TocFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("book_model", bookDetail);
                            bundle.putInt("nowpage", nowPage);
                            bundle.putInt("reader_type", readerType);
                            bundle.putString("extra_anchor", anchor);
                            fragment.setArguments(bundle);
                            break;
                        }
                        case "readerGridFragment": {
                            fragment = new ThumbGridFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("toc_type_key", 1111);
                            bundle.putSerializable("thumbs", thumbs);
                            bundle.putSerializable("book", bookDetail);
                            fragment.setArguments(bundle);
                            break;
                        }
                        case "readerNoteFragment": {
                            fragment = new ReaderNoteFragment();
                            Bundle bundle = new Bundle();
                            // The "is_preview_book" key carries the AppState.loggedIn flag as it
                            // is.
                            bundle.putBoolean("is_preview_book", AppState.loggedIn);
                            bundle.putSerializable("book", bookDetail);
                            bundle.putSerializable("thumbs", thumbs);
                            bundle.putFloat("scale", scale);
                            fragment.setArguments(bundle);
                            break;
                        }
                        default: {
                            fragment = null;
                            break;
                        }
                    }
                    break;
                }
                default: {
                    switch (name) {
                        case "readerTocFragment": {
                            String anchor = null;
                            // This local shadows the field inside the contents case: the web path
                            // re-reads it from the "book" extra, while the non-web path names
                            // this.bookDetail explicitly.
                            ElementDetail bookDetail = null;
                            String navPath = null;
                            // The mere presence of "isweb" selects the web path. Without an
                            // anchor, HtmlTocFragment receives all of the intent's extras. With an
                            // anchor, TocListFragment receives nav_path taken from the "tocpath"
                            // extra.
                            if(getIntent().hasExtra("isweb")){
                                navPath = getIntent().getStringExtra("tocpath");
                                if (getIntent().hasExtra("extra_anchor"))
                                    anchor = getIntent().getStringExtra("extra_anchor");
                                if (getIntent().hasExtra("book"))
                                    bookDetail = (ElementDetail) getIntent().getSerializableExtra("book");
                                if(anchor==null){
                                    Bundle bundle = getIntent().getExtras();
                                    fragment = new HtmlTocFragment();
                                    fragment.setArguments(bundle);
                                }else{
                                    fragment = new TocListFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("nav_path", navPath);
                                    bundle.putSerializable("chapter", chapter);
                                    bundle.putSerializable("book", bookDetail);
                                    bundle.putString("extra_anchor", anchor);
                                    fragment.setArguments(bundle);
                                }
                            }else{
                                if (getIntent().hasExtra("extra_anchor"))
                                    anchor = getIntent().getStringExtra("extra_anchor");
                                fragment = new TocFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("book_model", this.bookDetail);
                                // A fixed reader type is passed here instead of the readerType
                                // field.
                                bundle.putInt("reader_type", 139810);
                                bundle.putSerializable("chapter", chapter);
                                bundle.putInt("nowpage", nowPage);
                                bundle.putSerializable("EPUB_TOCDATA", tocData);
                                bundle.putString("extra_anchor", anchor);
                                fragment.setArguments(bundle);
                            }
                            break;
                        }
                        case "readerGridFragment": {
                            fragment = new BookmarkListFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bookmark", bookmarks);
                            // Outside the contents case the shadowing local is out of scope, so
                            // these lookups use the field, and both ids become null when no book
                            // was passed.
                            bundle.putString("productId", bookDetail != null ? bookDetail.getProductId() : null);
                            bundle.putString("documentId", bookDetail != null ? bookDetail.getDocumentId() : null);
                            // Only the bookmark list gets tocData; the note list below receives
                            // the same bookmarks and ids but no table of contents.
                            bundle.putSerializable("EPUB_TOCDATA", tocData);
                            fragment.setArguments(bundle);
                            break;
                        }
                        case "readerNoteFragment": {
                            fragment = new NoteListFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bookmark", bookmarks);
                            bundle.putString("productId", bookDetail != null ? bookDetail.getProductId() : null);
                            bundle.putString("documentId", bookDetail != null ? bookDetail.getDocumentId() : null);
                            fragment.setArguments(bundle);
                            break;
                        }
                        case "readerHighLightFragment": {
                            fragment = new HighLightListFragment();
                            Bundle bundle = new Bundle();
                            // The "productId" key here carries the publication id, not
                            // getProductId().
                            bundle.putString("productId", bookDetail != null ? bookDetail.getPublicationId() : null);
                            bundle.putBoolean("isFromDetail", false);
                            fragment.setArguments(bundle);
                            break;
                        }
                        default: {
                            fragment = null;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // commitAllowingStateLoss does not throw when called after the activity has saved its
        // state, but the change may be lost if the activity is later restored.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_content, fragment, name);
        transaction.addToBackStack(name);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onItemsReady(ArrayList items) {
        // Items that arrive while epubBook is null are dropped, because nothing else keeps them.
        if (epubBook != null) {
            epubBook.setBookmarks(items);
        }
    }

    @Override
    public final void onBackPressed() {
        // Without an epubBook, no result is set, so the caller receives the default result. This
        // override also skips super and finishes directly, so the fragment back stack built by
        // showFragment is never popped by the back key.
        if (epubBook != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("EPubBook", epubBook);
            if (resultChanged) {
                setResult(1001, returnIntent);
            } else {
                setResult(1000, returnIntent);
            }
        }
        finish();
    }
}
