package com.caldenor.prisaria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import app.prisaria.storage.AppConstants;

/** A paid EPUB's trial read from its detail page: the served preview is downloaded and the reader opens on it. */
public class EpubJobTest extends JobTest {

    @Test
    public void trialReadOpensTheReaderOnTheDownloadedPreview() throws Exception {
        launch();
        grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        click("Ledgers and Lanterns: A Small-Shop Guide");
        clickId("btnReadBeforePay");
        follow(5);

        assertTrue(texts(), top() instanceof EPubReaderActivity);
        assertEquals("Ledgers and Lanterns: A Small-Shop Guide", ((TextView) byId("epubbooktitle")).getText().toString());
        // book 30150's preview is the served EPUB (bookshelf-files.json: the first EPUB), kept under its document id
        File preview = new File(AppConstants.bookFileDir + "ddd880726c28e2d6151a5672d583ab4f.epub");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/small-lantern-stories.epub").toPath()), Files.readAllBytes(preview.toPath()));
    }
}
