/*
 * Hosts a BookcaseFolderFragment for selecting, editing or moving folders, set up by a
 * SelectionMode read from the launching intent. onCreate reads the mode, the current folder and
 * the content type, and turns them into fragment arguments and toolbar state before installing the
 * fragment. The delete, cancel and back buttons are wired to listener objects that receive this
 * activity. Leaving goes through finishWithResult, either from the back key or, in move mode, when
 * the fragment reports a title through onTitleResult.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenor.prisaria.base.BasePubuActivity;
import account.ui.SelectionMode;
import app.bookcase3.BookcaseFolderFragment;
import app.bookcase3.TitleCallback;
import app.bookdetail.ui.FolderManager;
import app.worker.ActionCallback;

public class MyContentFolderActivity extends BasePubuActivity implements TitleCallback {

    public static final int DEFAULT_FLAG = 0;

    public RelativeLayout menuButton;
    public RelativeLayout backButton;
    public RelativeLayout cancelButton;
    public RelativeLayout deleteButton;
    public TextView titleText;
    public RelativeLayout bookCaseButton;
    public RelativeLayout searchButton;

    /**
     * Stays null when the intent has no "folder_mode_key". In that case no title, delete button or
     * cancel button is set up, and onTitleResult ignores every call.
     */
    public SelectionMode folderMode = null;
    public String currentFolder = "";
    public int contentType = 1;

    /**
     * Returns RESULT_OK with an empty intent, and passes 0 for both transitions so the screen
     * closes without animation.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0,0);
    }

    /**
     * super is not called, so the back key does not pop the fragment transaction added in
     * onCreate; it closes the screen with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_folder);

        menuButton = (RelativeLayout) findViewById(R.id.btnMenu);
        backButton = (RelativeLayout) findViewById(R.id.btnBack);
        cancelButton = (RelativeLayout) findViewById(R.id.rlCancel);
        deleteButton = (RelativeLayout) findViewById(R.id.rlDelete);
        titleText = (TextView) findViewById(R.id.txtTitle);

        bookCaseButton = (RelativeLayout) findViewById(R.id.btnBookCase);
        searchButton = (RelativeLayout) findViewById(R.id.btnSearch);
        bookCaseButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);

        if (getIntent().hasExtra("folder_mode_key")) {
            folderMode = (SelectionMode) getIntent().getSerializableExtra("folder_mode_key");
        }
        if (getIntent().hasExtra("current_folder_key")) {
            currentFolder = getIntent().getStringExtra("current_folder_key");
        }

        // Because hasExtra already passed, -1 appears only when the extra is stored under a type
        // other than int; without the extra the field keeps 1.
        if (getIntent().hasExtra("current_content_type_key"))
            contentType = getIntent().getIntExtra("current_content_type_key", -1);

        final SelectionMode mode = folderMode;
        final String folderName = currentFolder;
        final BookcaseFolderFragment bookcaseFolderFragment = new BookcaseFolderFragment();
        Bundle args = new Bundle();
        args.putInt("currentContentType", contentType);
        // Only move mode hands the current folder to the fragment. Example: MOVE_MODE with folder
        // "A" and no type extra gives currentContentType=1, current_folder_key="A", edit=false and
        // folder_mode=MOVE_MODE.
        if (mode == SelectionMode.MOVE_MODE)
            args.putString("current_folder_key", folderName);

        if (mode == SelectionMode.SELECT_MODE || mode == SelectionMode.EDIT_MODE) {
            titleText.setText(getResources().getString(R.string.editFolder));
            if(mode == SelectionMode.EDIT_MODE) {
                args.putBoolean("edit", true);
                deleteButton.setVisibility(View.VISIBLE);
            }
            if (mode == SelectionMode.SELECT_MODE) {
                args.putBoolean("select", true);
            }
            // The listener is attached in both select and edit mode, though the button is made
            // visible here only in edit mode.
            deleteButton.setOnClickListener(new ChapterListener(8, MyContentFolderActivity.this, bookcaseFolderFragment));
        } else if (mode == SelectionMode.MOVE_MODE) {
            titleText.setText(getResources().getString(R.string.txt_bookcase_folder_title));
            args.putBoolean("edit", false);
            cancelButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            cancelButton.setOnClickListener(new ContentFolderClickListener(MyContentFolderActivity.this, 0));
        }

        // Put even when mode is null, so the fragment always finds this key.
        args.putSerializable("folder_mode", mode);
        bookcaseFolderFragment.setArguments(args);

        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, bookcaseFolderFragment, null).addToBackStack(null).commit();

        // activity to fragment communication: the fragment reports each select/edit mode change, and
        // the delete button follows it (ActionCallback kind 2).
        bookcaseFolderFragment.editModeCallback = new ActionCallback(MyContentFolderActivity.this, 2);

        backButton.setOnClickListener(new ContentFolderClickListener(MyContentFolderActivity.this, 1));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The items live in the shared FolderManager.getInstance(), so clearing them here keeps
        // this screen's items out of the next one.
        FolderManager.getInstance().clearItems();
    }
    @Override
    public void onTitleResult(String title) {
        // Only move mode reacts. A title reported in select or edit mode, or with no mode, leaves
        // the screen open.
        if (folderMode == null) return;
        if (folderMode==SelectionMode.MOVE_MODE)
            finishWithResult();
    }

}
