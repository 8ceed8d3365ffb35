/*
 * Manages the on-disk side of a book reader. It downloads book files and archives over HTTP,
 * encrypts and decrypts them through CartCipherHolder, unpacks zip archives into per-book folders,
 * and finds a book's stored file by checking a fixed order of name suffixes. It also deletes a
 * book's artifacts, checks free storage with StatFs and creates the AppConstants storage folders.
 * It works out where reading should resume by comparing a locally stored modified time in
 * SharedPreferences with the server's value. Every member is static. The shared state is
 * cssPathCache and dateFormat, and downloadFile and decryptBookBytes share the class lock, so they
 * never run at the same time.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Pair;

import com.caldenor.CoreLibrary;
import com.caldenor.prisaria.AppEventTask;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.download2.DownloadManager;
import app.epub.ReadingPosition;
import account.ui.BackgroundJob;
import app.marks.DocumentInfo;
import app.network.api.NetConnector;
import app.reader.ClickRunnable;
import app.bookcase.model.SessionManager;
import app.prisaria.storage.AppConstants;
import app.base.contracts.WorkTask;
import app.util.CartCipherHolder;
import app.util.MultiRoleHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stateless helper apart from the two static fields. Callers use it only through static methods
 * and never need an instance.
 */
public final class BookFileManager {

	// SharedPreferences keys
	private static final String PREF_LAST_READ = "lastread";
	/**
	 * Name of the SharedPreferences file that getStartPage and getStartPageFromProgress read. The
	 * per-book "INK_..." files used elsewhere in this class are separate.
	 */
	private static final String PREF_PROGRESS_KEY = "progress";
	/**
	 * Appended to an element's identifyId to form the key of its stored local modified-time
	 * string. A missing key reads as "-1", which every reader here treats as "no local progress
	 * saved".
	 */
	private static final String PREF_LOCAL_MTIME_SUFFIX = "_MTime";

	/**
	 * Remembers findCssFile results, keyed by the searched path plus ":css.css". Only successful
	 * lookups are put here, so a path with no css.css is searched on disk again on every call.
	 */
	public static final WeightedLruCache cssPathCache = new WeightedLruCache(1000, 0);
	/**
	 * Parses modified times to the minute, so two times within the same minute compare as equal.
	 * getStartPage uses this shared instance; getStartPageFromProgress builds its own.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	// ---- Core Loading and Caching ----

	public static byte[] loadCachedBookBytes(String fileName, String key, String key2, String downloadUrl) {
		// Tries the local copy first. A missing file, a decrypt that returns null, or an exception
		// all lead to a fresh download below.
		byte[] cachedData = null;
		try {
			if (new File(fileName).exists()) {
				cachedData = decryptBookBytes(fileName, key, key2);
			}
		} catch (Exception e) {
			cachedData = null;
		}
		if (cachedData != null) {
			return cachedData;
		}
		try {
			// downloadFile overwrites fileName. Only an HTTP 200 leads to a decrypt of the new
			// file; any other status or exception removes the file and returns null.
			int responseCode = downloadFile(downloadUrl, fileName);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				return decryptBookBytes(fileName, key, key2);
			}
			// Removes what the failed download left behind, so a later call does not find a file
			// at fileName and try to decrypt it as a cached book.
			File brokenFile = new File(fileName);
			if (brokenFile.exists()) {
				brokenFile.delete();
			}
			return null;
		} catch (Exception e) {
			File brokenFile = new File(fileName);
			if (brokenFile.exists()) {
				brokenFile.delete();
			}
			return null;
		}
	}

	/**
	 * Check if SD card has enough space for the given file size + 100MB per active download.
	 */
	public static boolean isSdSizeEnough(Context ctx, int fileSize) {
		try {
			// Without mounted external storage the answer is always false, and the reason is
			// uploaded through DebugUtils.
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (!sdCardExist) {
				DebugUtils.uploadInBackground(ctx, "user", "FileManager isSdSize !isSdPresent()");
				return false;
			}
			File sdCardDir = AppConstants.storageDir;
			// StatFs needs an existing path, so the storage folders are created first when the
			// root is missing.
			if (!fileExists(sdCardDir.getAbsolutePath())) {
				createStorageDirectories();
			}

			StatFs stat = new StatFs(sdCardDir.getPath());
			long blockSize = stat.getBlockSizeLong();
			long availableBlocks = stat.getAvailableBlocksLong();
			stat.getBlockCountLong();
			// 100 MiB (100 × 1024 × 1024 bytes) is reserved for each download that DownloadManager
			// is still tracking.
			long fsDownloadFileSize = 104857600L;
			int activeDownloads = DownloadManager.getInstance().tasksByDocId.size();
			// Required space is the file size plus 100 MiB for each active download. For example,
			// fileSize 5,000,000 with 2 active downloads gives 5,000,000 + 209,715,200 =
			// 214,715,200 bytes.
			int currentFileSize = fileSize + (int) (activeDownloads * fsDownloadFileSize);
			// Free bytes are block size times available blocks, and they must be strictly greater
			// than the required amount.
			if (availableBlocks * blockSize > currentFileSize) {
				return true;
			} else {
				DebugUtils.uploadInBackground(ctx, "user", "FileManager !isSdSize availableBlocks " + availableBlocks
						+ " blockSize " + blockSize + " fileSize " + currentFileSize);
				return false;
			}
		} catch (Exception e) {
			CrashReporter.logMessage("catch exception!! FileManager isSdSize");
			CrashReporter.saveCrashLog(ctx, e);
			e.printStackTrace();
			createStorageDirectories();
			// A failed check reports enough space, so an error while measuring never blocks the
			// caller. The storage folders are rebuilt first.
			return true;
		}
	}

	/**
	 * Check if SD card free space is in 200-300MB range.
	 */
	public static boolean isSdSpaceInRange() {
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				File sdCardDir = AppConstants.storageDir;
				if (!fileExists(sdCardDir.getAbsolutePath())) {
					createStorageDirectories();
				}
				StatFs stat = new StatFs(sdCardDir.getPath());
				// The int-returning StatFs getters are widened to long before they are multiplied.
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				stat.getBlockCount();
				long totalAvailable = availableBlocks * blockSize;
				long fsFrom = 200L * (1024L * 1024L);
				long fsTo = 300L * (1024L * 1024L);
				// Both bounds are exclusive. For example, 250 MiB free gives true, while exactly
				// 200 MiB or 300 MiB gives false.
				return totalAvailable > fsFrom && totalAvailable < fsTo;
			}
		} catch (Exception e) {
			e.printStackTrace();
			createStorageDirectories();
			// An exception returns true, but unmounted storage falls through to false at the end.
			return true;
		}
		return false;
	}

	/**
	 * Log device storage space.
	 */
	public static void logDeviceSpace(Context ctx) {
		try {
			// There is no mount check here. A StatFs failure is only reported to CrashReporter.
			File sdCardDir = AppConstants.storageDir;
			StatFs stat = new StatFs(sdCardDir.getPath());
			DebugUtils.uploadInBackground(ctx, "user", "device space"
					+ " blockSize " + stat.getBlockSizeLong()
					+ " availableBlocks " + stat.getAvailableBlocksLong());
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.logMessage("catch exception!! 2094");
			CrashReporter.saveCrashLog(ctx, e);
		}
	}

	// ---- File I/O Utilities ----

	/**
	 * Read an entire file and return its contents as a String.
	 */
	public static String readFileAsString(String filePath) {
		// A separator is appended after every line, including the last, so \r\n and \n endings
		// both come back as the platform separator.
		StringBuilder fileData = new StringBuilder();
		BufferedReader reader = null;
		// On a missing file or a read error the method returns whatever was read so far, which is
		// empty for a missing file, rather than throwing.
		try {
			reader = new BufferedReader(new FileReader(filePath));
			String readData = "";
			String lineSeparator = System.getProperty("line.separator");
			while ((readData = reader.readLine()) != null) {
				fileData.append(readData).append(lineSeparator);
			}
		} catch (FileNotFoundException e) {
			CrashReporter.logMessage("readFileAsString 1628 catch exception!!");
			CrashReporter.saveCrashLog(null, e);
			DebugUtils.uploadInBackground(null, "user", "readFileAsString 1628 catch exception!!" + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			CrashReporter.logMessage("readFileAsString 1633 catch exception!!");
			CrashReporter.saveCrashLog(null, e);
			DebugUtils.uploadInBackground(null, "user", "readFileAsString 1633 catch exception!!" + e.toString());
			e.printStackTrace();
		} finally {
			closeQuietly(reader);
		}
		return fileData.toString();
	}

	/**
	 * Shows a non-cancelable loading dialog, then runs WorkTask on one background thread with the
	 * current free space and the given adapter. Closing the dialog is left to WorkTask.
	 */
	public static void runWithLoadingDialog(Context ctx, androidx.recyclerview.widget.RecyclerView.Adapter onFinish) {
		long addFsDownload = getAvailableSpace();
		MultiRoleHolder mCarHolder = new MultiRoleHolder(26, false);
		mCarHolder.initProgressDialog(ctx, ctx.getResources().getString(R.string.loading));
		mCarHolder.showDialog();
		mCarHolder.setDialogCancelable(false);
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		executorService.submit(new WorkTask(ctx, mCarHolder, addFsDownload, onFinish));
		// shutdown lets the task that was already submitted finish, then releases the thread. The
		// method itself returns at once.
		executorService.shutdown();
	}

	// ---- File Path and CSS Utilities ----

	/**
	 * Recursively find the CSS file (css.css) within the given path.
	 */
	public static String findCssFile(String filePath) {
		// Cache key. For example, "/books/42" becomes "/books/42:css.css".
		String key = (filePath + ":css.css");
		String cssFile = "";
		if (cssPathCache.get(key) != null) {
			return (String) cssPathCache.get(key);
		}
		boolean isDirectory = false;

		DebugUtils.ensureReady();
		DebugUtils.ensureReady();

		// On API 26 and above NIO checks the path. Below that, any path containing a '.' is
		// treated as a file without touching the disk.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			isDirectory = Files.isDirectory(Paths.get(filePath));
		} else {
			isDirectory = !filePath.contains(".") && new File(filePath).isDirectory();
		}

		if (isDirectory) {
			String[] children;
			String cssFilePath = "";
			children = new File(filePath).list();
			// Depth-first search in the order File.list returns names. The first descendant that
			// yields a non-empty path wins and is cached for this directory's key.
			for (String child : children) {
				String curPath = filePath + '/' + child;
				cssFilePath = findCssFile(curPath);
				if (!cssFilePath.equals("")) {
					cssPathCache.put(key, cssFilePath);
					return cssFilePath;
				}
			}
		} else {
			int lastIndex = filePath.lastIndexOf("/");
			// A slash past index 1 with at least one character after it means the last segment
			// must be exactly "css.css". "/a/b/css.css" matches, while "/a/b/main.css" returns ""
			// and is not cached.
			if (lastIndex > 1 && lastIndex + 1 < filePath.length()) {
				String target = filePath.substring(lastIndex + 1);
				if (target.equals("css.css")) {
					cssFile = filePath;
					cssPathCache.put(key, filePath);
					return cssFile;
				}
				return "";
			}
			// Reached only when the path has no usable last segment. It then accepts any path that
			// merely contains "css.css".
			if (filePath.contains("css.css")) {
				cssPathCache.put(key, filePath);
				return filePath;
			}
		}
		// Returns "" when nothing matched, and that empty result is never cached.
		return cssFile;
	}

	// ---- Archive Handling ----

	/**
	 * Unzip a picture archive, resolving whether the .z or the .zip file name is used.
	 */
	public static void unzipPicArchive(FileInputStream fis, final String dir) {
		try {
			// dir is expected to end in ".zip". This builds the ".z" form of the same name, for
			// example "/b/12_pic.zip" becomes "/b/12_pic.z".
			String zFilePath = dir.replace(".zip", ".z");
			// Replacing ".zip" with ".zip" leaves dir unchanged, so zipFilePath is simply dir.
			String zipFilePath = dir.replace(".zip", ".zip");
			File zfile = new File(zFilePath);
			File zipfile = new File(zipFilePath);

			// The ".z" path is handed to MediaFileCodec before any existence check is made below.
			MediaFileCodec.decryptAndDelete(zFilePath);

			// Any dir without ".zip" or ".z" in its name stops here without unpacking.
			if (!zFilePath.contains(".z")) {
				DebugUtils.applyDeviceWorkaround("Examplesoft");
				return;
			}

			String zipName = zFilePath.replace(".z", ".zip");

			// The ".zip" name is used when only the ".zip" file exists. Otherwise the name comes
			// from the ".z" path.
			if (fileExists(zfile.getAbsolutePath()) == false && fileExists(zipfile.getAbsolutePath()) == true) {
				zipName = zipFilePath;
			}

			// The folder name is the archive name without ".zip", for example "/b/12_pic.zip"
			// becomes "/b/12_pic".
			String unzipName = zipName.replace(".zip", "");
			File file = new File(unzipName);
			if (fileExists(unzipName) == false) {
				file.mkdir();
			}
			// The entries come from fis, not from a file at dir. dir only decides where the
			// entries are written.
			unzipStream(fis, unzipName);
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.logMessage("catch exception!! unZipJPG 819");
			CrashReporter.saveCrashLog(null, e);
		}
	}

	/**
	 * Unzip epub/zip file to a temp directory, strip CSS comments and collect the paths of the extracted content files.
	 */
	public static ArrayList extractZipBook(String zipFile, String extDir) {
		// Entries go into "<extDir>_temp", which is renamed to extDir only after every entry has
		// been read, so extDir appears only after a full extraction.
		final String tempDirName = (extDir + "_temp");
		ArrayList savedImage = new ArrayList();

		System.currentTimeMillis();
		try {
			ZipInputStream mZipInputStream = null;
			BufferedOutputStream mBufferedOutputStream = null;
			FileOutputStream mFileInputStream = null;
			try {
				mZipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
				final int bufferSize = 10240;
				int realLength = 0;
				byte[] mBufferRead = new byte[bufferSize];
				ZipEntry mZipEntry = null;

				File tempDir = new File(tempDirName);
				if (!tempDir.exists()) {
					tempDir.mkdirs();
				}

				while ((mZipEntry = mZipInputStream.getNextEntry()) != null) {
					File fileExtract = new File(tempDir, mZipEntry.getName());
					// Entries whose canonical path falls outside the temp folder, such as names
					// containing "../", are skipped.
					if (!isInsideDirectory(tempDir, fileExtract)) {
						continue;
					}
					if (mZipEntry.isDirectory()) {
						fileExtract.mkdirs();
						continue;
					} else {
						// Parents are created for each file, because an archive may list a file
						// before its directory entry or leave that entry out.
						File parentDir = fileExtract.getParentFile();
						if (parentDir != null && !parentDir.exists()) {
							parentDir.mkdirs();
						}
					}
					mFileInputStream = new FileOutputStream(fileExtract);
					mBufferedOutputStream = new BufferedOutputStream(mFileInputStream);

					while ((realLength = mZipInputStream.read(mBufferRead)) != -1) {
						mBufferedOutputStream.write(mBufferRead, 0, realLength);
					}
					mBufferedOutputStream.close();
					// closeEntry moves the stream to the next entry. The output streams are closed
					// first so each file is complete before it is inspected below.
					mZipInputStream.closeEntry();
					mFileInputStream.close();

					String targetFileName = fileExtract.getName();

					if (targetFileName.contains(".css")) {
						String cssContent = readFileAsString(fileExtract.getAbsolutePath());
						String newCSSContent = cssContent.replaceAll("/\\*(?:.|[\\n\\r])*?\\*/", "");
						writeStringToFile(newCSSContent, fileExtract.getAbsolutePath());
					}

					// Names are matched by substring, so "htm" also covers .html and .xhtml, and
					// "jpg" matches anywhere in a name. Video files are picked by MediaFileCodec.
					if (targetFileName.contains(".xml") || targetFileName.contains("htm") || targetFileName.contains(".html")
							|| targetFileName.contains(".xhtml") || targetFileName.contains(".txt") || targetFileName.contains("jpg")
							|| targetFileName.contains("JPG") || targetFileName.contains("png") || targetFileName.contains("PNG")
							|| MediaFileCodec.isVideoFile(targetFileName)) {
						if (!targetFileName.contains("container.xml")) {
							// The reported path points to where the file will be after the temp
							// folder is renamed to extDir.
							String str = fileExtract.getAbsolutePath().replace(tempDirName, extDir);
							savedImage.add(str);
						}
					}
				}
				mZipInputStream.close();
				tempDir.renameTo(new File(extDir));
			} catch (IOException e) {
				CrashReporter.logMessage("catch exception!! processZipFileNoStatic 2044");
				CrashReporter.saveCrashLog(null, e);
				e.printStackTrace();
				return savedImage;
			} finally {
				// These were already closed on the normal path. Closing them again here covers an
				// exception that happens mid-entry.
				closeQuietly(mBufferedOutputStream);
				closeQuietly(mFileInputStream);
				closeQuietly(mZipInputStream);
			}
			try {
				// BackgroundJob gets the temp folder name on its own thread, so extractZipBook
				// returns without waiting for it.
				Thread t11 = new Thread(new BackgroundJob(tempDirName, 3));
				t11.start();
			} catch (Exception e) {
				CrashReporter.logMessage("catch exception!! processZipFileNoStatic 2040");
				CrashReporter.saveCrashLog(null, e);
				e.printStackTrace();
			}
		} finally {
			// Runs on every exit, including the early return after an IOException. It starts
			// AppEventTask for the archive whenever the archive still exists.
			if (new java.io.File(zipFile).exists()) {
				DebugUtils.ensureReady();
				Thread wdThread = new Thread(new AppEventTask(zipFile, 2));
				wdThread.start();
			}
		}

		return savedImage;
	}

	// ---- File Operations ----

	public static void deleteEpubRecursive(File fileOrDirectory) {
		try {
			// A null listing together with not being a file means the path is missing or
			// unreadable, so there is nothing to delete.
			if (fileOrDirectory.list() == null && !fileOrDirectory.isFile()) {
				return;
			}
			// Children are removed first, because File.delete only removes a directory once it is
			// empty.
			if (isDirectory2(fileOrDirectory.getAbsolutePath())) {
				for (String child : fileOrDirectory.list()) {
					deleteEpubRecursive(new File(fileOrDirectory, child));
				}
			}
			File fileToDelete = fileOrDirectory.getAbsoluteFile();
			// Only paths containing ".epub" anywhere are deleted. For example
			// "/x/b.epub/OEBPS/a.html" is deleted because an ancestor matches, while
			// "/x/cover.jpg" is kept.
			if (fileToDelete.getAbsoluteFile().getAbsolutePath().contains(".epub")) {
				fileOrDirectory.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the whole file with content using FileWriter's default charset. IOExceptions are
	 * printed, not thrown, so a failed write looks like success to callers such as extractZipBook.
	 */
	public static void writeStringToFile(String content, String filename) {
		try {

			File f1 = new File(filename);

			if (fileExists(f1.getAbsolutePath())) {
				f1.delete();
			}

			f1.createNewFile();
			FileWriter writer = new FileWriter(f1);
			writer.write(content);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recursively delete a file or directory.
	 */
	public static void deleteDirectory(File fileOrDirectory) {
		// Empties a directory depth-first before deleting it. A null listing, for example when
		// access is denied, skips the children.
		if (isDirectory2(fileOrDirectory.getAbsolutePath())) {
			if (fileOrDirectory.list() != null) {
				for (String child : fileOrDirectory.list()) {
					deleteDirectory(new File(fileOrDirectory, child));
				}
			}
		}

		// The result of delete is ignored, so a directory that could not be emptied is simply left
		// in place.
		fileOrDirectory.delete();
	}

	/**
	 * Unpacks the zip read from fis into dir. Closing the ZipInputStream at the end also closes
	 * fis.
	 */
	public static void unzipStream(FileInputStream fis, String dir) throws IOException {
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
		ZipEntry ze;
		while ((ze = zis.getNextEntry()) != null) {

			String szName = ze.getName();

			if (ze.isDirectory()) {
				// Drops the trailing '/' of a directory entry, for example "pics/" becomes "pics".
				szName = szName.substring(0, szName.length() - 1);
				File folder = new File(new StringBuilder().append(dir).append(File.separator).append(szName).toString());
				if (!isInsideDirectory(new File(dir), folder)) {
					continue;
				}
				folder.mkdirs();
			} else {
				String dash = "-";
				// Keeps only the text after the last '-', for example "p/a-12.jpg" becomes
				// "12.jpg". A name with no '-' is left as is, because lastIndexOf returns -1 and
				// the substring then starts at 0.
				szName = szName.substring(szName.lastIndexOf(dash) + 1, szName.length());
				// The entry is first written under a "~" name and then renamed, so the final name
				// appears only once the write and any encoding are done.
				File file11 = new File(new StringBuilder().append(dir).append(File.separator).append(szName).append("~").toString());

				final int bufferSize = 10240;
				File file22 = new File((dir + File.separator + szName));
				// Both the temporary and the final name must resolve inside dir. Otherwise the
				// entry is skipped.
				if (!isInsideDirectory(new File(dir), file11) || !isInsideDirectory(new File(dir), file22)) {
					zis.closeEntry();
					continue;
				}

				FileOutputStream out = new FileOutputStream(file11);
				BufferedOutputStream bos = new BufferedOutputStream(out);
				byte[] buffer = new byte[bufferSize];
				int size;
				while ((size = zis.read(buffer)) != -1)
					bos.write(buffer, 0, size);
				bos.close();
				zis.closeEntry();
				out.close();

				// Files whose path contains "_pic" are passed to MediaFileCodec.encode with mode 2
				// before they receive their final name.
				if (file11.getAbsolutePath().contains("_pic")) {
					int mode = 2;
					MediaFileCodec.encode(mode, file11.getAbsolutePath());
				}
				file11.renameTo(file22);
			}
		}
		zis.close();
		System.gc();
	}

	/** Downloads a thumbnail archive of the book and unpacks it into dir. */
	public static void saveThumbnail(String url, String dir, ElementDetail book) throws IOException {
		// The archive is saved as "<documentId>_thumb.zip" inside dir, unpacked into the same dir,
		// and then deleted.
		File zip = new File(dir, book.getDocumentId() + "_thumb.zip");
		InputStream in = NetConnector.openConnection(new URL(url)).getInputStream();
		// try-with-resources closes the file, and the finally closes the network stream, whether
		// or not the copy succeeds.
		try (OutputStream out = new FileOutputStream(zip)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		unzipFile(zip.getPath(), dir);
		zip.delete();
	}

	/**
	 * Same unpacking rules as unzipStream, including the '-' trimming, but each file is written
	 * straight to its final name with no "~" step and no encoding.
	 */
	public static void unzipFile(String zipFile, String dir) throws IOException {
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
		ZipEntry ze;
		FileOutputStream out = null;
		BufferedOutputStream bos = null;
		try {
		DebugUtils.ensureLoaded();
		while ((ze = zis.getNextEntry()) != null) {

			String szName = ze.getName();
			DebugUtils.ensureLoaded();

			ze.getSize();
			DebugUtils.applyDeviceWorkaround("Alex");
			if (ze.isDirectory()) {
				DebugUtils.ensureLoaded();
				szName = szName.substring(0, szName.length() - 1);
				File folder = new File(new StringBuilder().append(dir).append(File.separator).append(szName).toString());
				if (!isInsideDirectory(new File(dir), folder)) {
					continue;
				}
				folder.mkdirs();
				ze.getSize();
				DebugUtils.applyDeviceWorkaround("Alex");
			} else {
				DebugUtils.ensureLoaded();
				String dash = "-";
				// The same '-' rule as in unzipStream: "a-b.png" becomes "b.png", and a name
				// without '-' is kept whole.
				szName = szName.substring(szName.lastIndexOf(dash) + 1, szName.length());
				"szName = ".concat(szName);

				DebugUtils.ensureReady();

				DebugUtils.ensureReady();

				final int bufferSize = 10240;

				File outFile = new File(new StringBuilder().append(dir).append(File.separator).append(szName).toString());
				// A file entry that resolves outside dir is skipped after its entry is closed.
				if (!isInsideDirectory(new File(dir), outFile)) {
					zis.closeEntry();
					continue;
				}
				out = new FileOutputStream(outFile);
				bos = new BufferedOutputStream(out);
				byte[] buffer = new byte[bufferSize];
				int size;
				while ((size = zis.read(buffer)) != -1)
					bos.write(buffer, 0, size);
				bos.close();
				zis.closeEntry();
				out.close();
			}
		}
		zis.close();
		} finally {
			closeQuietly(bos);
			closeQuietly(out);
			closeQuietly(zis);
		}
		System.gc();
	}

	/**
	 * Accepts null, and only prints close failures, so it can be called in finally blocks without
	 * masking the first exception.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Canonical paths resolve ".", ".." and symlinks before the comparison. Appending the
	 * separator keeps base "/d/book" from matching "/d/book2/x".
	 */
	private static boolean isInsideDirectory(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	}

	/**
	 * Check if a file exists at the given path.
	 */
	public static boolean fileExists(String path) {
		// On API 26 and above NIO answers the check. Older devices use File.exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return Files.exists(Paths.get(path));
		} else {
			return new java.io.File(path).exists();
		}
	}

	/**
	 * Check if a path is a directory.
	 */
	public static boolean isDirectory2(String path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return Files.isDirectory(Paths.get(path));
		} else {
			return new File(path).isDirectory();
		}
	}

	public static boolean hasPictureFolder(ElementDetail element) {
		// Looks only at the top level of "<bookFileDir><documentId>_pic". The answer is true as
		// soon as one name contains ".jpg", and false if the folder is missing or cannot be
		// listed.
		String picPath = AppConstants.bookFileDir + element.getDocumentId() + "_pic";
		File folder = new File(picPath);
		if (folder.exists()) {
			String[] files = folder.list();
			if (files == null) {
				return false;
			}
			for (String file : files) {
				if (file.contains(".jpg")) {
					return true;
				}
			}
		}
		return false;
	}

	public static void copyFileChannel(File src, File des) throws IOException {
		FileInputStream fileInputStream = new FileInputStream(src);
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(des);
			FileChannel in = fileInputStream.getChannel();
			FileChannel out = fileOutputStream.getChannel();
			// Copies from offset 0 through the current size with one channel transfer. The
			// explicit closes below run before closeQuietly repeats them.
			in.transferTo(0, in.size(), out);
			fileInputStream.close();
			fileOutputStream.close();
		} finally {
			closeQuietly(fileInputStream);
			closeQuietly(fileOutputStream);
		}
	}

	public static void copyFileOrDirectory(File src, File dest) throws IOException {

		final int bufferSize = 10240;

		// For a single file the bytes are copied in 10 KB reads. A read of 0 also ends the loop,
		// because the loop stops at length > 0.
		if (!isDirectory2(src.getAbsolutePath())) {
			InputStream is = new FileInputStream(src);
			OutputStream os = new FileOutputStream(dest);
			byte[] buffer = new byte[bufferSize];
			int length = 0;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			is.close();
			os.flush();
			os.close();

			// After the copy, every "~" in the destination path is removed by renaming. For
			// example "p/b.jpg~" becomes "p/b.jpg".
			if (dest.getAbsolutePath().contains("~")) {
				dest.renameTo(new File(dest.getAbsolutePath().replace("~", "")));
			}
		} else {

			// mkdir creates one level only, so the parent of dest must already exist.
			if (!fileExists(dest.getAbsolutePath())) {
				dest.mkdir();
			}
			String src_fileName[] = src.list();
			if (src.list() == null) {
				return;
			}
			String dest_fileName[] = src.list();
			// Each child keeps its name under dest, and directories are copied recursively.
			for (int i = 0; i < dest_fileName.length; i++) {
				copyFileOrDirectory(new File(src, src_fileName[i]), new File(dest, src_fileName[i]));
			}
		}
	}

	/**
	 * Calculate total size of all files in a folder.
	 */
	public static long getFolderSize(File dir, long size) {
		// Accumulator form: start with size 0. A file adds its length; anything else is treated as
		// a folder and searched. For example, files of 10 and 20 bytes in a subfolder give 30.
		String[] dirFiles = dir.list();
		if (dirFiles != null) {
			for (String name : dirFiles) {
				File file = new File(dir, name);
				if (file.isFile()) {
					size += file.length();
				} else
					size = getFolderSize(file, size);
			}
		}
		return size;
	}

	/**
	 * Count total number of files in a folder.
	 */
	public static int countFiles(File dir, int count) {

		// Accumulator form: call with count 0. A non-directory argument returns 0 whatever count
		// was passed in.
		if (!isDirectory2(dir.getAbsolutePath())) {
			return 0;
		}
		String[] dirFiles = dir.list();
		if (dirFiles != null) {
			for (String file : dirFiles) {
				File f = new File(dir, file);
				if (f.isFile()) {
					count++;
				} else {
					count = countFiles(f, count);
				}
			}
		}
		return count;
	}

	// ---- Storage Directory Management ----

	public static void createStorageDirectories() {
		try {
			// Each folder is made with mkdir, which creates only the last path segment, so the
			// folders are built in this order. A failure is logged and does not stop the steps
			// that follow.
			File dir = new File(AppConstants.dataRoot);
			if (isDirectory2(AppConstants.dataRoot) == false) {
				boolean result = dir.mkdir();
				if (result == false)
					CrashReporter.logMessage("[FileManager] createDirectory [BOOKS_PATH_TOP] fail");
			}

			File dirBooks = new File(AppConstants.bookFileDir);
			if (isDirectory2(AppConstants.bookFileDir) == false) {
				boolean result = dirBooks.mkdir();
				if (result == false)
					CrashReporter.logMessage("[FileManager] createDirectory [BOOKS_PATH] fail");
			}

			// A .nomedia file tells the Android media scanner to skip this folder's files.
			File nomediaFile = new File(AppConstants.booksDir, ".nomedia");
			if (fileExists(nomediaFile.getAbsolutePath()) == false) {
				try {
					nomediaFile.createNewFile();
				} catch (IOException e) {
					CrashReporter.logMessage("[FileManager] createDirectory [BOOKS_PATH_][.nomedia] fail");
					e.printStackTrace();
				}
			}

			File dirTemp = new File(AppConstants.tempFolder);
			if (isDirectory2(AppConstants.tempFolder) == false) {
				boolean result = dirTemp.mkdir();
				if (result == false)
					CrashReporter.logMessage("[FileManager] createDirectory [TEMP_PATH] fail");
			}

			File bookTemp = new File(AppConstants.tempDir);
			// The book temp folder is removed with all its contents on every call, then recreated.
			// This also happens through isSdSizeEnough's error path.
			deleteDirectory(bookTemp);
			if (isDirectory2(AppConstants.tempDir) == false) {
				boolean result = bookTemp.mkdir();
				if (result == false)
					CrashReporter.logMessage("[FileManager] createDirectory [BOOKS_TEMP_PATH] fail");
			}

			File nomediaFileTemp = new File(AppConstants.tempFolder, ".nomedia");
			if (fileExists(nomediaFileTemp.getAbsolutePath()) == false) {
				try {
					nomediaFileTemp.mkdirs();
					nomediaFileTemp.createNewFile();
				} catch (IOException e) {
					CrashReporter.logMessage("[FileManager] createDirectory [TEMP_PATH][.nomedia] fail");
					e.printStackTrace();
				}
			}

			File dirFont = new File(AppConstants.FONT_PATH);
			if (isDirectory2(AppConstants.FONT_PATH) == false) {
				boolean result = dirFont.mkdir();
				if (result == false)
					CrashReporter.logMessage("[FileManager] createDirectory [FONT_PATH] fail");
			}
			// ClickRunnable runs on its own thread, so this method does not wait for it.
			Thread t2 = new Thread(new ClickRunnable(dir, 7));
			t2.start();
			DebugUtils.ensureReady();
		} catch (Exception e) {
			CrashReporter.logMessage("[FileManager] createDirectory exception!! " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Decrypt a file from local storage and return its bytes.
	 */
	public static synchronized byte[] decryptBookBytes(String fileName, String imageName, String keyString) {
		// Shares the class lock with downloadFile, so a decrypt never overlaps a download. Any
		// failure is reported and gives null instead of an exception.
		try {
			CartCipherHolder cipherHolder = new CartCipherHolder(8);
			byte[] decryaptbyte = cipherHolder.decryptFile(fileName, imageName, keyString);

			return decryaptbyte;
		} catch (Exception ex) {
			ex.printStackTrace();
			DebugUtils.uploadInBackground(null, "user", "descript error " + ex.toString());
		}
		return null;
	}

	public static void deleteBookFiles(ElementDetail element) {
		// Deletes only the direct children of the "<bookFileDir><documentId>" folder. Subfolders
		// that are not empty stay, because File.delete will not remove them.
		String zipPath = AppConstants.bookFileDir + element.getDocumentId();
		String[] children = new File(zipPath).list();
		if (children != null) {
			for (String file : children) {
				String path = (zipPath + "/" + file);
				File f = new File(path);
				f.delete();
				f.getPath();
				DebugUtils.applyDeviceWorkaround("testDownload");
			}
		}
		// Artifacts are removed under both the cover image name and the document id, since stored
		// files may be named by either.
		deleteBookArtifacts(element.getCoverImageName());
		deleteBookArtifacts(element.getDocumentId());

		if (children != null) {
			DebugUtils.applyDeviceWorkaround("testDownload");
		}
	}

	public static void deleteBookArtifacts(String documentId) {
		// Every suffix a book file may carry here is built from the same stem.
		File fileName = new File(AppConstants.bookFileDir + documentId + ".1");
		File fileName2 = new File(AppConstants.bookFileDir + documentId + ".2");
		File fileName3 = new File(AppConstants.bookFileDir + documentId + ".3");
		File fileName1 = new File(AppConstants.bookFileDir + documentId + ".pdf");
		File fileName4 = new File(AppConstants.bookFileDir + documentId + ".epub");
		File fileName5 = new File(AppConstants.bookFileDir + documentId + ".z");
		File fileName6 = new File(AppConstants.bookFileDir + documentId + ".zip");
		File fileName7 = new File(AppConstants.bookFileDir + documentId + "_PDF");
		File fileName8 = new File(new StringBuilder().append(AppConstants.bookFileDir).append(documentId).toString());
		File fileName9 = new File(new StringBuilder().append(AppConstants.tempFolder).append(documentId).toString());
		File fileName10 = new File(AppConstants.bookFileDir + documentId + "_pic");
		File fileName11 = new File(AppConstants.bookFileDir + documentId + "_lib.pdf");

		if (fileExists(fileName.getAbsolutePath()))
			fileName.delete();

		if (fileExists(fileName2.getAbsolutePath()))
			fileName2.delete();

		if (fileExists(fileName3.getAbsolutePath()))
			fileName3.delete();

		if (fileExists(fileName1.getAbsolutePath()))
			fileName1.delete();

		if (fileExists(fileName4.getAbsolutePath()))
			fileName4.delete();

		if (fileExists(fileName5.getAbsolutePath()))
			fileName5.delete();

		if (fileExists(fileName6.getAbsolutePath()))
			fileName6.delete();

		// Each folder deletion has its own try, so one failure does not stop the later ones.
		try {
			if (fileExists(fileName7.getAbsolutePath()) && fileName7.isDirectory()) {
				deleteDirectory(fileName7);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (fileExists(fileName10.getAbsolutePath()) && fileName10.isDirectory()) {
				deleteDirectory(fileName10);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// When "_lib.pdf" exists, it and the "_lib" folder are removed. Otherwise the bare
			// "<documentId>" path is removed, whether it is a file or a folder.
			if (fileExists(fileName11.getAbsolutePath())) {
				fileName11.delete();
				deleteDirectory(new File(AppConstants.bookFileDir + documentId + "_lib"));
			} else {
				deleteDirectory(fileName8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			deleteDirectory(fileName9);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Returns the HTTP status. A null path returns -1 before any request is sent, because
	 * openConnection alone does not connect.
	 */
	public static synchronized int downloadFile(String Url, String mFilePath) throws IOException {

		// This sets a JVM-wide system property, so it affects every later HttpURLConnection in the
		// process.
		System.setProperty("http.keepAlive", "false");
		final int bufferSize = 1024;
		URL url = new URL(Url);

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();

		if (mFilePath == null) {
			return -1;
		}
		File mFile = new File(mFilePath);

		// An empty file is created before the request, so the path exists even when the download
		// fails. The callers above delete it in that case.
		mFile.createNewFile();
		if (!mFile.exists()) {
			mFile.createNewFile();
		}

		NetConnector.trustAllSsl();
		String userAgent = NetConnector.userAgent(NetConnector.deviceName());
		connection.setRequestProperty("User-Agent", userAgent);

		// getResponseCode sends the request. A status of 400 or above makes getInputStream throw,
		// so the empty file is left and the exception reaches the caller.
		int response = connection.getResponseCode();

		InputStream inputStream = null;
		OutputStream xout = null;
		try {
			inputStream = connection.getInputStream();
			xout = new FileOutputStream(mFile);
			byte[] buffer = new byte[bufferSize];
			int size = 0;

			while ((size = inputStream.read(buffer)) > 0) {
				xout.write(buffer, 0, size);
			}
			inputStream.close();
			xout.flush();
			xout.close();
		} finally {
			closeQuietly(inputStream);
			closeQuietly(xout);
			connection.disconnect();
		}
		return response;
	}

	public static void downloadAndUnzipBook(final String url, final String folder, ElementDetail element)
			throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException {

		System.setProperty("http.keepAlive", "false");
		// The archive is buffered under "<folder>/<current millis>.zip" and deleted after it is
		// unpacked.
		String bufferPath = folder + "/" + System.currentTimeMillis() + ".zip";
		URL url2 = new URL(url);
		HttpURLConnection urlconnection2 = (HttpURLConnection) url2.openConnection();
		final int bufferSize = 10240;

		File dir = new File(folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// The connection is opened before the extension check, so a non-zip URL still sends a
		// request before being rejected.
		InputStream fis = urlconnection2.getInputStream();
		int queryIndex = url.lastIndexOf("?");
		// The extension runs from the last '.' to the '?' or to the end. For example, a URL ending
		// in "/book.zip?t=1" gives ".zip".
		String extName = url.substring(url.lastIndexOf("."), queryIndex < 0 ? url.length() : queryIndex);
		DebugUtils.ensureLoaded();
		// Any URL that is not ".zip" returns quietly after the connection is closed.
		if (!extName.equals(".zip")) {
			fis.close();
			urlconnection2.disconnect();
			return;
		}
		"return extName: ".concat(extName);
		DebugUtils.ensureLoaded();

		OutputStream xout = new FileOutputStream(bufferPath);
		byte[] buffer = new byte[bufferSize];
		int size = 0;

		while ((size = fis.read(buffer)) > 0) {
			xout.write(buffer, 0, size);
		}
		fis.close();
		xout.flush();
		xout.close();
		urlconnection2.disconnect();
		DebugUtils.ensureReady();

		new File(folder);
		// The buffered archive is encrypted in place, then that same path is unpacked into folder.
		encryptBookFile(element, bufferPath);
		unzipFile(bufferPath, folder);

		File file = new File(bufferPath);
		if (file.exists()) {
			file.delete();
		}

	}

	/**
	 * Read the locally stored modification time of the ElementDetail.
	 * Returns a Pair whose first is true when no local time is stored (MTime == "-1"), second = MTime string.
	 */
	public static Pair getLocalReadState(Context context, ElementDetail element) {
		// The per-book preferences file is "INK_<elementId, or documentId when that is
		// null>_<productId>".
		String shareFileName = "INK_" + (element.getElementId() == null ? element.getDocumentId() : element.getElementId()) + "_" + element.getProductId();
		SharedPreferences progress = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE);
		String databaseIdentifyId = element.getIdentifyId() + PREF_LOCAL_MTIME_SUFFIX;
		String localMTime = progress.getString(databaseIdentifyId, "-1");
		// The first value is true only when no local time is stored ("-1"). The second value is
		// the stored time, or "-1".
		boolean hasRead = localMTime.equals("-1");
		return new Pair(hasRead, localMTime);
	}

	public static long getAvailableSpace() {
		try {
			// Free bytes on the primary storage path. A result of 0 means the path is missing, a
			// StatFs error occurred, or nothing is free.
			if (fileExists(AppConstants.primaryStoragePath)) {
				StatFs sfsForDir = new StatFs(AppConstants.primaryStoragePath);
				long availableSpace = sfsForDir.getBlockSizeLong() * sfsForDir.getAvailableBlocksLong();
				return availableSpace;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Load Epub reading position from SharedPreferences into the ReadingPosition object.
	 */
	public static void loadEpubPosition(Context context, ReadingPosition readingPosition, ElementDetail detail, NAEpubbook epubbook) {
		// Same per-book file naming as getLocalReadState. A non-numeric stored value makes the
		// parse calls throw to the caller.
		String shareFileName = "INK_" + (detail.getElementId() == null ? detail.getDocumentId() : detail.getElementId()) + "_" + detail.getProductId();
		SharedPreferences progress = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE);
		readingPosition.offset = Integer.parseInt(progress.getString("Epub_Page", "0"));
		readingPosition.page = Integer.parseInt(progress.getString("Epub_Chapter", "0"));
		// The scale is the fractional part of totalChapters × rate. For example, 12 chapters at
		// 0.3 gives 3.6, floor 3, so the scale is about 0.6.
		float rate = Float.parseFloat(progress.getString("Epub_Position", "0"));
		float opsRate = (float) ((int) Math.floor(epubbook.getTotalChapters() * rate));
		readingPosition.scale = epubbook.getTotalChapters() * rate - opsRate;
	}

	/**
	 * Resolve the local file path of a book.
	 */
	public static String getBookPath(Activity activity, ElementDetail book) {

		// The cover image name is the stem for the single-file paths checked later.
		String bid = book.getCoverImageName();
		String name1 = ".1", name2 = ".2", nameLibrary = "_lib.pdf", name3 = ".3", nameEpub = ".epub";
		boolean canShowPDF = false;
		String Mfolder = AppConstants.bookFileDir + book.getDocumentId() + "_PDF";
		File pdfF = new File(Mfolder);

		// Without a "_PDF" folder, the book counts as viewable only through its picture folder.
		if (!pdfF.exists()) {
			canShowPDF = hasPictureFolder(book);
		} else {
			String lsStr = "";
			String[] children;
			children = pdfF.list();
			if (children.length > 0) {
				for (String file : children) {
					// && binds tighter than ||, so a name containing ".3" is accepted even if it
					// also contains ".pdf~". A ".pdf" or ".2" name is accepted only without
					// ".pdf~".
					if ((file.indexOf(".pdf") != -1 || file.indexOf(".2") != -1) && file.indexOf(".pdf~") == -1
							|| file.indexOf(".3") != -1) {
						lsStr = file;
						break;
					}
				}
				if (!lsStr.equals("")) {
					ArrayList<DocumentInfo> pdfList = new ArrayList<DocumentInfo>();
					// Strips ".pdf", ".2" and ".3" anywhere in the name, leaving
					// "<part>_<total>_<pages>". For example "1_4_100.pdf" gives a total of 4 parts
					// and 100 pages.
					lsStr = lsStr.replaceAll("\\.pdf", "");
					lsStr = lsStr.replaceAll("\\.2", "");
					lsStr = lsStr.replaceAll("\\.3", "");
					String[] lsStrs = lsStr.split("_");
					int nTotalPage = Integer.valueOf(lsStrs[1]);
					int nBookPage = Integer.valueOf(lsStrs[2]);
					// Pages per part, rounded up. For example ceil(100 / 4) = 25.
					int nPage = (int) Math.ceil((double) nBookPage / nTotalPage);
					for (int i = 0; i < nTotalPage; i++) {
						DocumentInfo pdf = new DocumentInfo();
						pdf.currentPage = nTotalPage;
						// Part i covers pages nPage·i+1 through nPage·(i+1), clamped to the last
						// page. With 25 pages per part that gives 1–25, 26–50, 51–75 and 76–100,
						// then the loop stops.
						int nEndPage = nPage * (i + 1);
						int nStartPage = nPage * i + 1;
						if (i == 0) {
							nStartPage = 1;
						}
						if (nEndPage >= nBookPage) {
							nEndPage = nBookPage;
						}
						nPage = (int) (nEndPage - nStartPage + 1);
						// DocumentInfo is reused as a record: currentPage holds the part count,
						// zoomLevel the first page, rotation the last page, and title the part's
						// file path.
						pdf.zoomLevel = nStartPage;
						pdf.rotation = nEndPage;
						pdf.title = (Mfolder + "/" + ((i + 1) + "_" + nTotalPage + "_" + nBookPage + ".pdf"));
						pdfList.add(pdf);
						if (nEndPage >= nBookPage)
							break;
					}
					getStartPageFromProgress(activity, book);
					for (DocumentInfo pdf : pdfList) {
						File f3 = new File(pdf.title);
						File f2 = new File(pdf.title.replaceAll("\\.pdf", ".2"));
						File f4 = new File(pdf.title.replaceAll("\\.pdf", ".3"));
						// The split book counts as viewable when any expected part exists as .pdf,
						// .2 or .3.
						if (f3.exists() || f2.exists() || f4.exists()) {
							canShowPDF = true;
							break;
						}
					}
				}
			} else {
				canShowPDF = hasPictureFolder(book);
			}
		}

		// A viewable split book resolves to its picture folder. If that folder is missing, the
		// marker string ".pdf" is returned instead of a path.
		if (canShowPDF == true) {
			String picPath = AppConstants.bookFileDir + book.getDocumentId() + "_pic";
			new File(picPath);
			if (fileExists(picPath) == true)
				return picPath;
			else {
				DebugUtils.uploadInBackground(activity, "user", "getBookPath picFolder.exists() fail " + picPath);
				return ".pdf";
			}
		}

		DebugUtils.uploadInBackground(activity, "user", "getBookPath isSpiltPDFIn(activity, book) false " + book.getFileType());

		// For PDF
		String path1 = AppConstants.booksDir + bid + name1;
		String path2 = AppConstants.booksDir + bid + name2;
		String path3 = AppConstants.booksDir + bid + ".pdf";
		String path11 = AppConstants.booksDir + bid + nameLibrary;
		String pathEpub = AppConstants.booksDir + bid + nameEpub;
		String path4 = AppConstants.booksDir + bid + name3;

		File f1 = new File(path1);
		File f2 = new File(path2);
		File f4 = new File(path4);
		File f3 = new File(path3);
		File f11 = new File(path11);
		File epub = new File(pathEpub);

		// The first existing file wins, in the order .1, .2, .pdf, .epub, .3, _lib.pdf. The result
		// is "" when none exists.
		if (fileExists(f1.getAbsolutePath())) {
			return path1;
		} else if (fileExists(f2.getAbsolutePath())) {
			return path2;
		} else if (fileExists(f3.getAbsolutePath())) {
			return path3;
		} else if (fileExists(epub.getAbsolutePath())) {
			return pathEpub;
		} else if (fileExists(f4.getAbsolutePath())) {
			return path4;
		} else if (fileExists(f11.getAbsolutePath())) {
			return path11;
		} else {
			DebugUtils.uploadInBackground(activity, "user", "empty getBookPath " + AppConstants.booksDir + bid + " docId " + book.getDocumentId());
		}

		return "";
	}

	/**
	 * Checks the smaller order .1, .2, .pdf, .epub under booksDir, using the given id as the stem.
	 * The result is "" when none exists.
	 */
	public static String findBookFile(String bookId) {
		String path1 = AppConstants.booksDir + bookId + ".1";
		String path2 = AppConstants.booksDir + bookId + ".2";
		String path3 = AppConstants.booksDir + bookId + ".pdf";
		String pathEpub = AppConstants.booksDir + bookId + ".epub";

		File f1 = new File(path1);
		File f2 = new File(path2);
		File f3 = new File(path3);
		File epub = new File(pathEpub);

		if (fileExists(f1.getAbsolutePath()) == true) {
			return path1;
		} else if (fileExists(f2.getAbsolutePath()) == true) {
			return path2;
		} else if (fileExists(f3.getAbsolutePath()) == true) {
			return path3;
		} else if (fileExists(epub.getAbsolutePath()) == true) {
			return pathEpub;
		} else {
			return "";
		}
	}

	public static void encryptBookFile(ElementDetail element, String outputPath) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
		CartCipherHolder cipherHolder = new CartCipherHolder(8);
		// Encrypts the file in place. One specific application package uses the element's decoded
		// document id as the key; every other package uses the document id.
		if (CoreLibrary.appPackageName.equals("com.example.partnerapp")) {
			cipherHolder.encryptFile(outputPath, outputPath, element.getDecodeDocId());
		} else {
			cipherHolder.encryptFile(outputPath, outputPath, element.getDocumentId());
		}
	}

	/**
	 * Get the local saved reading position for an ElementDetail, compared with server modified time.
	 */
	public static float getLocalPosition(Context context, ElementDetail element, SimpleDateFormat dateFormat) {
		// The dateFormat parameter hides the static field. A non-numeric position string lands in
		// the outer catch and gives 0.
		try {
			String shareFileName = "INK_" + (element.getElementId() == null ? element.getDocumentId() : element.getElementId()) + "_" + element.getProductId();
			SharedPreferences progress = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE);
			String serverModifyDateString = element.getModified();
			String databaseIdentifyId = element.getIdentifyId() + PREF_LOCAL_MTIME_SUFFIX;
			String localMTime = progress.getString(databaseIdentifyId, "-1");
			String localPageIdentifyId = element.getIdentifyId();
			String useLocalPage = progress.getString(localPageIdentifyId, "1");
			// With no stored local time, the server's position is used.
			if (localMTime.equals("-1")) {
				return Float.parseFloat(element.getPosition());
			} else {
				try {
					// A newer local time means the saved "Epub_Position" wins. An equal or older
					// local time, or a parse failure, falls back to the server position.
					int compareToModifyDate = dateFormat.parse(localMTime).compareTo(dateFormat.parse(element.getModified()));
					if (compareToModifyDate == 0) {
						return Float.parseFloat(element.getPosition());
					} else if (compareToModifyDate > 0) {
						return Float.parseFloat(progress.getString("Epub_Position", "0"));
					} else if (compareToModifyDate < 0) {
						return Float.parseFloat(element.getPosition());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return Float.parseFloat(element.getPosition());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Download a book file from URL if not already present locally.
	 * Returns the local file path on success, null on failure.
	 */
	public static String ensureFileDownloaded(String filePath, String downloadUrl) {
		// An existing file is returned as is, with no check of its content.
		if (filePath == null) return null;
		try {
			if (new File(filePath).exists()) {
				return filePath;
			}
			// Only HTTP 200 with a file on disk returns the path. Other statuses and exceptions
			// delete the file and return null.
			int responseCode = downloadFile(downloadUrl, filePath);
			if (responseCode == java.net.HttpURLConnection.HTTP_OK) {
				if (new File(filePath).exists()) {
					return filePath;
				}
				return null;
			} else {
				if (new File(filePath).exists()) {
					new File(filePath).delete();
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (new File(filePath).exists()) {
				new File(filePath).delete();
			}
			return null;
		}
	}

	/**
	 * Get the start page from the "progress" SharedPreferences, comparing the local and server modified times
	 * and logging each decision.
	 */
	public static int getStartPage(Context context, ElementDetail detail) {
		try {
			// A missing preference store, or "lastread" set to false, starts at page 1. The flag
			// defaults to true when it is absent.
			SharedPreferences prefs = SessionManager.prefs;
			if (prefs == null) {
				return 1;
			}
			boolean lastRead = prefs.getBoolean(PREF_LAST_READ, true);
			DebugUtils.uploadInBackground(context, "user", "open book productId: " + detail.getProductId() + ", getStartPage: " + lastRead);
			if (!lastRead) {
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.logMessage("catch exception!! getStartPage elementID " + detail.getElementId() + " docId " + detail.getDocumentId() + " type " + detail.getFileType());
			CrashReporter.saveCrashLog(context, e);
		}
		String localMTime;
		String useLocalPage;
		try {
			// Reads the shared "progress" file, not the per-book "INK_" file. A failure here
			// starts at page 1.
			SharedPreferences progress = context.getSharedPreferences(PREF_PROGRESS_KEY, Context.MODE_PRIVATE);
			detail.getModified();
			localMTime = progress.getString(detail.getIdentifyId() + PREF_LOCAL_MTIME_SUFFIX, "-1");
			useLocalPage = progress.getString(detail.getIdentifyId(), "1");
			DebugUtils.uploadInBackground(context, "user", "open book productId: " + detail.getProductId() + ", LocalMtime: " + localMTime + ", LocalPage: " + useLocalPage);
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.logMessage("catch exception!! getStartPage elementID " + detail.getElementId() + " docId " + detail.getDocumentId() + " type " + detail.getFileType());
			CrashReporter.saveCrashLog(context, e);
			return 1;
		}
		// With no stored time the server page is used, and "0" maps to 1. A non-numeric page makes
		// Integer.valueOf throw to the caller.
		if (localMTime.equals("-1")) {
			if (detail.getPageNumber().equals("0"))
				return 1;
			return Integer.valueOf(detail.getPageNumber());
		}
		try {
			if (detail.getModified() != null) {
				int compareToModifyDate = dateFormat.parse(localMTime).compareTo(dateFormat.parse(detail.getModified()));
				// Equal times choose the local page. Any result other than 1 returns the server
				// page, while 1 (local newer) falls through to the local page.
				if (compareToModifyDate == 0) {
					DebugUtils.uploadInBackground(context, "user", "open book productId: " + detail.getProductId() + ", useLocalPage: " + useLocalPage);
					return Integer.valueOf(useLocalPage);
				}
				if (compareToModifyDate != 1) {
					DebugUtils.uploadInBackground(context, "user", "open book productId: " + detail.getProductId() + ", usePageNumber: " + detail.getPageNumber());
					return Integer.valueOf(detail.getPageNumber());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.logMessage("catch exception!! getStartPage elementID " + detail.getElementId() + " docId " + detail.getDocumentId() + " type " + detail.getFileType());
			CrashReporter.saveCrashLog(context, e);
		}
		// Also reached when the server time is null or a parse fails. In both cases the local page
		// is used.
		DebugUtils.uploadInBackground(context, "user", "open book productId: " + detail.getProductId() + ", returnLocalPage: " + useLocalPage);
		return Integer.valueOf(useLocalPage);
	}

	/**
	 * Get the start page by reading progress from SharedPreferences and comparing timestamps.
	 * Returns the appropriate page number (1-based).
	 */
	public static int getStartPageFromProgress(Context context, ElementDetail detail) {
		// A fresh formatter is built on each call, so this path never touches the static
		// dateFormat.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		SharedPreferences progress = context.getSharedPreferences(PREF_PROGRESS_KEY, Context.MODE_PRIVATE);
		return getStartPageWithPrefs(context, detail, progress, dateFormat);
	}

	/**
	 * Unlike getStartPage, equal times here choose the server page. Only a strictly newer local
	 * time uses the locally saved page.
	 */
	public static int getStartPageWithPrefs(Context context, ElementDetail detail, SharedPreferences progress, SimpleDateFormat dateFormat) {
		try {
			if (SessionManager.prefs == null) {
				return 1;
			} else {
				boolean lastRead = SessionManager.prefs.getBoolean(PREF_LAST_READ, true);

				if (!lastRead) {
					return 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.logMessage("catch exception!! getStartPage elementID " + detail.getElementId() + " docId " + detail.getDocumentId() + " type " + detail.getFileType());
			CrashReporter.saveCrashLog(context, e);
		}
		String localMTime;
		String useLocalPage;
		try {
			String serverModifyDateString = detail.getModified();
			String databaseIdentifyId = detail.getIdentifyId() + PREF_LOCAL_MTIME_SUFFIX;
			localMTime = progress.getString(databaseIdentifyId, "-1");
			String localPageIdentifyId = detail.getIdentifyId();
			useLocalPage = progress.getString(localPageIdentifyId, "1");
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.logMessage("catch exception!! getStartPage elementID " + detail.getElementId() + " docId " + detail.getDocumentId() + " type " + detail.getFileType());
			CrashReporter.saveCrashLog(context, e);
			return 1;
		}
		// With no stored time the server page is used, and "0" maps to 1.
		if (localMTime.equals("-1")) {
			if (detail.getPageNumber().equals("0"))
				return 1;
			return Integer.valueOf(detail.getPageNumber());
		}
		try {
			if (detail.getModified() != null) {
				Date date1 = dateFormat.parse(localMTime);
				Date date2 = dateFormat.parse(detail.getModified());
				int compareToModifyDate = date1.compareTo(date2);

				// Equal or older local times return the server page, and a newer local time
				// returns the local page.
				if (compareToModifyDate == 0) {
					return Integer.valueOf(detail.getPageNumber());
				} else if (compareToModifyDate > 0) {
					return Integer.valueOf(useLocalPage);
				} else if (compareToModifyDate < 0) {
					return Integer.valueOf(detail.getPageNumber());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.logMessage("catch exception!! getStartPage elementID " + detail.getElementId() + " docId " + detail.getDocumentId() + " type " + detail.getFileType());
			CrashReporter.saveCrashLog(context, e);

		}
		// Reached when the server time is null or parsing fails. The local page is used, and it
		// defaults to "1" when none was stored.
		return Integer.valueOf(useLocalPage);
	}


}
