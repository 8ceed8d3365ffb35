/*
 * Robolectric tests of MediaFileCodec on files in a temporary folder: each file is filled with
 * repeatable random bytes, encoded twice in place, decoded once and compared with its first bytes,
 * and decryptAndDelete is run on an archive whose removal is then checked.
 */
package app.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import app.bookcase.model.SessionManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The book-file codec: a file encoded again in another mode still decodes to its bytes, and decryptAndDelete leaves no archive behind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaFileCodecTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Each test starts with SessionManager.prefs bound to the Robolectric application's
        // "codec" preferences.
        SessionManager.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("codec", 0);
    }

    static File write(File file, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the content repeatable, so the same size always gives
        // the same bytes.
        new Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void aFileEncodedInModeOneAndThenAnotherWayDecodesToItsBytes() throws Exception {
        File book = write(folder.newFile("book.epub"), 4000);
        byte[] plain = Files.readAllBytes(book.toPath());
        MediaFileCodec.encode(1, book.getPath());
        // Mode 1 and then mode 3 are applied to the same path.
        MediaFileCodec.encode(3, book.getPath());
        // One decode call, passed false, must bring back the bytes read before either encode.
        MediaFileCodec.decode(book.getPath(), false);
        assertArrayEquals(plain, Files.readAllBytes(book.toPath()));

        File page = write(folder.newFile("page.jpg"), 4000);
        plain = Files.readAllBytes(page.toPath());
        MediaFileCodec.encode(1, page.getPath());
        // Here the second encoding over the mode-1 file is encodePass.
        MediaFileCodec.encodePass(page.getPath());
        MediaFileCodec.decode(page.getPath(), false);
        assertArrayEquals(plain, Files.readAllBytes(page.toPath()));
    }

    @Test
    public void decryptAndDeleteLeavesNeitherTheArchiveNorItsRenamedCopy() throws Exception {
        File archive = write(folder.newFile("pics.z"), 2000);
        MediaFileCodec.decryptAndDelete(archive.getPath());
        assertFalse(archive.exists());
        // Neither pics.z nor a pics.zip beside it may remain after the call.
        assertFalse(new File(folder.getRoot(), "pics.zip").exists());
    }
}
