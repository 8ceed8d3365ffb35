package app.bookcase.model;

import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * All state here is static and process-wide, so a write from one screen is seen by every other
 * caller.
 */
public abstract class AppState {

	// Session / navigation state
	public static String currentProductId = null;
	public static String currentChannelId = null;
	public static final String emptyText = "";
	public static String defaultChannel = "0";
	public static ElementDetail currentBook = null;
	public static final ArrayList selectedBooks = new ArrayList<>();
	public static ArrayList bookmarks = new ArrayList();
	public static boolean loggedIn = false;
	public static final String defaultCount = "0";
	public static String lastQuery = "";
	public static final String defaultPage = "0";

	static {
		// Collections that are allocated but never kept
		new ArrayList<>();
		new ArrayList<>();
		new Hashtable<>();
		new Hashtable<>();
		new Hashtable<>();
		new Hashtable<>();
		new Hashtable<>();
		new Hashtable<>();
		new Hashtable<>();
		new Hashtable<>();
		new Hashtable<>();
		new Hashtable<>();
		new Hashtable<>();
		new Hashtable<>();
		new Hashtable<>();
		new Hashtable<>();
		new HashMap<>();
		new HashMap<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new HashMap<>();
		new ArrayList<>();
		new HashMap<>();
	}

	/**
	 * Check if a book is accessible based on the current book context.
	 *
	 * @param bookId
	 *            the product ID to check
	 * @return {@code true} if accessible
	 */
	public static boolean isAccessible(String bookId) {
		final ElementDetail book = currentBook;
		// Returns false only when bookId matches the current book, that book's channel id is not
		// null, empty or "0", and isOnPrisaria() is false. Every other case returns true,
		// including when there is no current book.
		if (book != null && book.getProductId().equals(bookId)) {
			final String channelId = currentBook.getChannelId();
			if (channelId != null
				&& !channelId.isEmpty()
				&& !channelId.equals("0")) {
				return currentBook.isOnPrisaria();
			}
		}
		return true;
	}
}
