package toc;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.marks.PageRef;

/** Reads a book's table of contents, as fetched from its TOC URL. */
public final class CursorUtil {
    private CursorUtil() {
    }

    /** A JSON array of entries, each with its title and pageNumber. */
    public static ArrayList<PageRef> parse(String content) {
        ArrayList<PageRef> entries = new Gson().fromJson(content, new TypeToken<ArrayList<PageRef>>() {
        }.getType());
        return entries != null ? entries : new ArrayList<>();
    }
}
