package com.caldenor.prisaria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.SeekBar;

import com.caldenor.allreaders.ReaderTocActivity;
import com.caldenor.quadero.PICGridThumbActivity;
import com.caldenor.quadero.ReaderSearchActivity;
import com.caldenor.segpdf.SegPDFActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.prisaria.storage.AppConstants;

/**
 * A PDF magazine's trial read in the picture reader (JPGReader): the served preview's pages, the seek bar, the search
 * in the pages' text, and the thumbnail and contents screens of its toolbar.
 */
public class PictureJobTest extends JobTest {

    @Test
    public void previewPagesSeekBarSearchThumbnailsAndContents() throws Exception {
        // the whole of book 10231 as its preview (data/preview.json)
        serverData("preview.json", "{\"set\": {\"10231\": \"100\"}}");
        launch();
        grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        click("Search");
        type("editSearchKeyword", "Home Living");
        enter("editSearchKeyword");
        click("Home Living Monthly: December Issue");
        click("Preview");
        follow(3);

        // the reader shows the served pages in order (the PDF books' pages, data/files/spring-catalogue.zip), the first one first
        JPGReader reader = (JPGReader) top();
        List<?> pages = reader.createPageSettings.fileNames;
        try (ZipFile served = new ZipFile("stubs/server/data/files/spring-catalogue.zip")) {
            assertEquals(served.size(), pages.size());
            // stored encoded: the reader decodes a page before showing it, and encodes it again after
            reader.isPdfFileValid((String) pages.get(0));
            byte[] first = served.getInputStream(served.getEntry("00001.jpg")).readAllBytes();
            assertArrayEquals(first, Arrays.copyOf(Files.readAllBytes(new File((String) pages.get(0)).toPath()), first.length));
            reader.focusHandler((String) pages.get(0));
        }
        assertEquals(0, reader.quadeRo.pager.getCurrentItem());

        // the seek bar runs over the three pages, and dragging it turns to the last
        SeekBar bar = reader.bottomToolbar.seekBar;
        assertEquals(2, bar.getMax());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2, true);
        assertEquals(2, reader.quadeRo.pager.getCurrentItem());

        // the search finds the served text on page 2 and opens it
        clickId("btnSearch");
        assertTrue(top() instanceof ReaderSearchActivity);
        type("editSearchKeyword", "retail");
        enter("editSearchKeyword");
        assertTrue(texts(), texts().contains("Home Living Monthly: the retail edition.") && texts().contains("\n2\n"));
        returning(reader, () -> item("rv_search_content", 0));
        assertEquals(1, reader.quadeRo.pager.getCurrentItem());

        // thumbnails: every page, the one shown marked
        clickId("iv_seekbar_left");
        Intent thumbs = top().getIntent();
        assertTrue(top() instanceof PICGridThumbActivity);
        assertEquals(pages, thumbs.getStringArrayListExtra("thumbs"));
        assertEquals(1, thumbs.getIntExtra("nowpage", -1));
        back();

        // contents: the picture reader's, on the page shown
        clickId("ib_reader_contents");
        assertTrue(top() instanceof ReaderTocActivity);
        assertEquals(69905, top().getIntent().getIntExtra("reader_type_key", 0));
        assertEquals(1, top().getIntent().getIntExtra("nowpage", -1));
        assertTrue(texts(), texts().contains("Home Living Monthly: December Issue"));
    }

    /** A PDF kept from an earlier download opens SegPDFActivity, whose only way on is "Download again": it fetches the book anew. */
    @Test
    public void storedPdfAsksToDownloadAgain() throws Exception {
        String documentId = "1000000000030172"; // book 30172, on the user's shelf, its part 1 of 1 (3 pages) stored
        serverData("bookshelf.json", "{\"match\": {\"account\": \"reader@example.com\", \"productId\": \"30172\"}, \"set\": {}}");
        launch();
        signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(AppConstants.storageDir, 1 << 20, 1 << 19, 1 << 19);
        grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        File parts = new File(AppConstants.booksDir + documentId + "_PDF");
        parts.mkdirs();
        Files.copy(new File("stubs/server/data/files/spring-catalogue.pdf").toPath(), new File(parts, "1_1_3.pdf").toPath());
        click("Bookshelf");
        follow(5);
        click("Harbor Press Spring Catalogue");
        assertTrue(top() instanceof SegPDFActivity);
        assertTrue(texts(), texts().contains("This file has been updated.\nDownload again\n"));

        click("Download again");
        assertFalse(top() instanceof SegPDFActivity);
        // the book's thumbnails came down again (the served zip, before the app deciphers it)
        File[] fetched = new File(AppConstants.booksDir + documentId).listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, fetched.length);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/spring-catalogue-thumbs.zip").toPath()), Files.readAllBytes(fetched[0].toPath()));
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs a step on a screen started for a result, and hands its result back to the reader, as the platform does. */
    void returning(Activity reader, Step step) throws Exception {
        Activity screen = top();
        step.run();
        shadowOf(reader).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        follow(2);
    }
}
