package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.bookcase3.ElementDetailComparator;
import app.dialog2.StorageSpaceDialog;
import app.prisaria.storage.AppConstants;
import app.support.AppDatabaseHelper;
import database.LocalDatabase;

/**
 * The bookshelf job: a free book taken from its detail page (and one given to the user) is listed on the Bookshelf;
 * tapping it downloads the served file; a folder is made, given a book, renamed and emptied; filtering by EPUB lists
 * only the EPUB and Clear all lists all again; sorting and the view change the list.
 */
public class BookshelfJobTest extends JobTest {
    static final String EPUB = "Small Lantern Stories", PICTURES = "Harbor Cat Comics";

    @Test
    public void takesListsDownloadsFilesFiltersSortsAndViewsBooks() throws Exception {
        MainActivity main = launch();
        click(EPUB);
        click("Free"); // a guest is asked to log in first
        signIn();
        click("Free");
        assertTrue(texts(), texts().contains("In bookcase\n"));
        serverData("bookshelf.json", "{\"match\": {\"account\": \"reader@example.com\", \"productId\": \"30171\"}, \"set\": {}}");
        back();
        click("Bookshelf");
        follow(5);
        assertTrue(texts(), texts().contains(EPUB + "\n") && texts().contains(PICTURES + "\n"));
        // the bar shows Search and Refresh side by side
        BaseGlobalToolBar bar = ((MyPubuContentFragment) main.currentFragment).titleBar;
        assertTrue(bar.btnSearch.isShown() && bar.btnRefresh.isShown() && bar.btnRefresh.getRight() <= bar.btnSearch.getLeft());

        // a device with room for books: the tap downloads the served EPUB into the books folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(AppConstants.storageDir, 1 << 20, 1 << 19, 1 << 19);
        grant("android.permission.WRITE_EXTERNAL_STORAGE");
        click(EPUB);
        follow(5);
        assertEquals(new File("stubs/server/data/files/small-lantern-stories.epub").length(),
                new File(AppConstants.bookFileDir + "318bfeffa2f7bda6b4f9f9b6ac8fbd65.epub").length());
        // a download URL's extension ends at its query, also when the query holds a dot
        assertEquals(".epub", app.download2.FileDownloader.getFileExtension("https://127.0.0.1/files/12.epub?v=1.2"));

        // a folder: made, given the picture book, renamed, and emptied again
        BookcaseItemsModuleFragment shelf = ((MyPubuContentFragment) main.currentFragment).getCurrentFragment();
        click(shelf.getAddFab());
        clickId("rl_bookcase_add_folder");
        type("editFolder", "Stories");
        click("OK");
        longClick(PICTURES);
        click("Move");
        click("Stories");
        assertTrue(texts(), texts().contains("Stories\n" + EPUB + "\n") && !texts().contains(PICTURES));
        // the folder as stored after a refresh holds the book's product id
        click(bar.btnRefresh);
        follow(5);
        Cursor folder = LocalDatabase.database.query2(LocalDatabase.tableNames[10], new String[]{"productId"}, "folderTitle=?", new String[]{"Stories"}, null);
        assertTrue(folder.moveToNext());
        assertEquals("30171", folder.getString(0));
        folder.close();
        click(shelf.getAddFab());
        clickId("rl_bookcase_select");
        click("Stories");
        click("Edit");
        type("editFolder", "Tales");
        click("OK");
        back();
        click("Tales");
        assertTrue(texts(), texts().contains(PICTURES + "\n"));
        longClick(PICTURES);
        click("Move");
        click("All books");
        assertTrue(texts(), texts().contains(main.getString(R.string.folderNoBooks)));
        back();

        // EPUB only; the filter's sections then show only what the listed books differ in; Clear all
        click("Filters");
        clickReturning(main, "EPUB");
        assertTrue(texts(), texts().contains(EPUB + "\n") && !texts().contains(PICTURES));
        click("Filters(1)");
        assertTrue(texts(), texts().contains("File type\n") && !texts().contains("Reading state\n"));
        clickReturning(main, "Clear all");
        assertTrue(texts(), texts().contains(EPUB + "\n") && texts().contains(PICTURES + "\n"));

        click(main.getString(R.string.txt_reading_date));
        click("Title A to Z");
        assertTrue(texts(), texts().indexOf(PICTURES + "\n") < texts().indexOf(EPUB + "\n"));
        click("View");
        click("List");
        assertEquals(1, ((GridLayoutManager) shelf.getBooksView().getLayoutManager()).getSpanCount());

        // with no room, tapping a book not yet downloaded warns; the app restored, its fragment manager makes the warning again
        ShadowStatFs.registerStats(AppConstants.storageDir, 1 << 20, 0, 0);
        click(PICTURES);
        assertTrue(texts(), texts().contains("Not enough storage space"));
        String warning = main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1).getClass().getName();
        assertTrue(warning, main.getSupportFragmentManager().getFragmentFactory().instantiate(main.getClassLoader(), warning) instanceof StorageSpaceDialog);
    }

    /** Sorting by reading date: two books never opened compare as equal both ways, as a sort's contract needs. */
    @Test
    public void booksNeverOpenedCompareEqualByReadingDate() {
        ElementDetail first = new ElementDetail(), second = new ElementDetail();
        assertEquals(0, ElementDetailComparator.openDateAscending.invoke(first, second));
        assertEquals(0, ElementDetailComparator.openDateAscending.invoke(second, first));
    }

    /** An app updated over a version 37 database opens it, and its new folder table takes a folder. */
    @Test
    public void aVersion37DatabaseUpgradesAndTakesFolders() {
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("v37.db", 0, null);
        for (String table : new String[]{"t_user", "t_webbookinfo", "t_ReadingProgress", "t_ReadingBookself", "t_shoppingCart"}) {
            old.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        }
        old.setVersion(37);
        old.close();
        AppDatabaseHelper db = new AppDatabaseHelper(RuntimeEnvironment.getApplication(), "v37.db", null, 60);
        db.tableNames = LocalDatabase.tableNames;
        db.columnNames = LocalDatabase.columnNames;
        db.columnTypes = LocalDatabase.columnTypes;
        assertTrue(db.insert("t_bookcaseFolder", new String[]{"folderTitle", "folderId"}, new String[]{"Stories", "1"}) != -1);
        db.close();
    }

    void longClick(String text) throws Exception {
        View view = findAnywhere(text);
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        follow(2);
    }

    /** Clicks on a screen started for a result, and hands its result back to main, as the platform does. */
    void clickReturning(MainActivity main, String text) throws Exception {
        Activity screen = top();
        click(text);
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        follow(2);
    }
}
