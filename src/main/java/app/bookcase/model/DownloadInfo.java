/*
 * Plain mutable holder for one book download's file, location, size, completion and error.
 */
package app.bookcase.model;

/**
 * Download information entity.
 */
public final class DownloadInfo {

	public String bookId;

	public String fileName;

	public String localPath;

	public String url;

	public long size;

	public boolean finished;

	public String errorMessage;
}
