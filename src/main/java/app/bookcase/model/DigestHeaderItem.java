package app.bookcase.model;

import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestArticleLocationsBean;

import java.util.ArrayList;

public final class DigestHeaderItem {

	/**
	 * Every header starts expanded, and each marker below sets exactly one field.
	 */
	public boolean collapsed = false;
	public boolean selected;
	public String sectionCode;
	public String headText;
	public DigestArticleLocationsBean locations;
	public ArrayList articleList;
	public ArrayList extraList;
	public Result result;

	/**
	 * Mark this category as an "H" section.
	 */
	public final void markAsH() {
		sectionCode = "H";
	}

	/**
	 * Mark this category as a "Head" section.
	 */
	public final void markAsHead() {
		headText = "Head";
	}
}
