/*
 * Saves two notes for one book through MarkStore under Robolectric, then reads them back twice,
 * first with every mark and then filtered.
 */
package app.marks;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader's marks and notes are saved per book and read back, deleted ones left out on request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarkStoreTest {

    @Test
    public void savedMarksReadBackAndDeletedOnesAreSkipped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MarkStore store = new MarkStore(context, "marks_book_1");
        // The time comes from the store's own DATE_FORMAT, so the loaded lastModifyTime can be
        // compared with it for equality.
        Date time = MarkStore.DATE_FORMAT.parse("2024-05-06 07:08:09");
        store.saveMarks(Arrays.asList(
                new NoteItem("first note", "m1", 3, "strokes", "12", 0, time),
                new NoteItem("gone", "m2", 1, "", "13", 1, time)));

        // Passing false keeps both notes, in the order they were saved.
        ArrayList all = store.loadMarks(false);
        assertEquals(2, all.size());
        NoteItem first = (NoteItem) all.get(0);
        assertEquals("first note", first.text);
        assertEquals("strokes", first.handwriting);
        assertEquals("12", first.page);
        assertEquals(time, first.lastModifyTime);

        // Passing true leaves out the note whose sixth constructor value is 1, so only m1 remains.
        ArrayList live = store.loadMarks(true);
        assertEquals(1, live.size());
        assertEquals("m1", ((NoteItem) live.get(0)).modelId);
    }
}
