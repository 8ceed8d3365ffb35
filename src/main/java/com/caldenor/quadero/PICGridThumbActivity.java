/*
 * Shows a grid of page thumbnails for a book in a reader activity. onCreate reads the thumbnail
 * list, the book and the current page from the launching Intent. It applies the theme's status bar
 * colour and sets the toolbar title, then passes the thumbnails and page to a ThumbGridFragment
 * through its arguments Bundle. Back simply finishes the activity.
 */
package com.caldenor.quadero;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import app.base.contracts.PagePreviewController;
import app.reader2.ThumbGridFragment;
import app.support.FragmentTransactions;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.base.BaseReaderActivity;
import com.caldenor.base.ReaderCallback;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;

public class PICGridThumbActivity extends BaseReaderActivity {

    public BaseGlobalToolBar toolBar;
    public int nowPage;
    public ElementDetail book;

    public ArrayList thumbs = new ArrayList();

    @Override
    public final int getReaderMode() {
        return 2;
    }

    @Override
    public final ReaderCallback getReaderController() {
        return new PagePreviewController();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picgrid_thumb);

        TypedValue resourceId = new TypedValue();

        // The status bar colour is resolved from the current theme attribute, so it follows
        // whatever theme the activity runs with.
        this.getTheme().resolveAttribute(R.attr.statusBarColor, resourceId,true);

        applyStatusBarColor(resourceId.data);

        // sets-up title bar

        toolBar = findViewById(R.id.title_bar);

        Intent intent = getIntent();
        // Reads three extras: "thumbs" as a string list, "book" as a serialized ElementDetail, and
        // "nowpage" defaulting to 0. book must be present, because the next line calls getTitle on
        // it.
        thumbs = (ArrayList) intent.getStringArrayListExtra("thumbs");
        book = (ElementDetail) intent.getSerializableExtra("book");
        nowPage = intent.getIntExtra("nowpage", 0);

        toolBar.setTocBtnBackMode(book.getTitle());

        // display table of contents
        int nowPage = this.nowPage;
        ArrayList thumbs = this.thumbs;
        ThumbGridFragment fragment = new ThumbGridFragment();

        Bundle bundle = new Bundle();
        // The fragment gets the same keys as the Intent ("nowpage" and "thumbs") plus a fixed
        // "toc_type_key" value.
        bundle.putInt("toc_type_key", 2222);
        bundle.putInt("nowpage", nowPage);
        bundle.putSerializable("thumbs", thumbs);
        fragment.setArguments(bundle);

        FragmentTransactions.replaceFragment(R.id.fl_grid_content, fragment, this);
    }

    /**
     * Calls finish directly instead of the inherited back handling, so pressing back always closes
     * this screen.
     */
    @Override
    public final void onBackPressed() {

        finish();
    }
}
