/*
 * Reacts to download status messages for one book and, once the download succeeds, launches the
 * matching reader screen. handleMessage turns each message code into a status for the
 * CompositeHandler. On success it checks device memory before calling openBook with the fixed
 * image reader class. openBook records the open time for library-channel books, then picks the
 * PDF, image or EPUB activity from the book's storage path. hasSplitParts must run before the
 * split-PDF intent is built, because it fills the shared splitModels list that the intent carries.
 */
package app.download2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.account2.LoginManager;
import app.prisaria.storage.AppConstants;
import app.crashreport.CrashReporter;
import app.licenses.CompositeHandler;
import app.log.DebugUtils;
import app.marks.DocumentInfo;
import app.support.BookFileManager;

import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.JPGReader;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.segpdf.SegPDFActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class BookOpenHandler extends Handler {
	public final BookDetailActivity activity;
	public final DownloadManager owner;
	public final ReaderMessageHandler handler;
	public final Class readerClass;
	public final CompositeHandler controller;
	/**
	 * Stays null until hasSplitParts finds a part file name; after that it is replaced with one
	 * DocumentInfo per part on each such call.
	 */
	public ArrayList splitModels;
	public final ElementDetail element;

	public BookOpenHandler(DownloadManager createdBy, BookDetailActivity atc, ReaderMessageHandler shelfClientIO, CompositeHandler download,
					ElementDetail bookItem) {
		owner = createdBy;
		activity = atc;
		// The image reader is fixed here, so every success message opens picture books with
		// JPGReader.
		readerClass = JPGReader.class;
		controller = download;
		element = bookItem;
		handler = shelfClientIO;
	}

	public final void openBook(Class reader) {
		String dirName;
		ElementDetail bd = element;
		android.content.Context context = activity;
		try {
			if (bd.getCoverImageUrl().equals("")) {
				dirName = BookFileManager.getBookPath(activity, bd);
				bd.getDocumentId();
			}
			else {
				dirName = BookFileManager.getBookPath(activity, bd);
				bd.getCoverImageName();
			}
			// Only library-channel books get their open time recorded; a failure in this block is
			// logged and reported, but the book still opens.
			if (bd.getChannelId().equals("library")) {
				// library.txt keeps the last open time of each document as "id_time" entries separated by commas
				Map<String, String> map = new HashMap<>();
				File f = new File(AppConstants.bookFileDir + "library.txt");
				try {
					if (f.exists()) {
						FileInputStream fis = new FileInputStream(f);
						BufferedReader reader11 = new BufferedReader(new InputStreamReader(fis));
						// All lines are joined without separators, so the file is read as one
						// comma-separated list; empty pieces, such as one left by a trailing
						// comma, are skipped below.
						String text = "", line;
						while ((line = reader11.readLine()) != null)
							text = text + line;
						String[] strings = text.split(",");
						for (String s: strings) {
							if (s.length() > 0) {
								// A piece without an underscore makes strings1[1] throw, which
								// jumps to the catch below and leaves the file unchanged for this
								// open.
								String[] strings1 = s.split("_");
								map.put(strings1[0], strings1[1]);
							}
						}
						reader11.close();
					}
					else
						f.createNewFile();
					java.util.Date date = new java.util.Date();
					java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy/MM/dd/HH:mm");
					String currentTime = sdf.format(date);
					// Reopening a document replaces its earlier time, so each id appears once,
					// written as the id, an underscore and the formatted time.
					map.put(bd.getDocumentId(), currentTime);
					// HashMap iteration order is unspecified, so entries are not written in the
					// order the books were opened.
					Iterator it = map.entrySet().iterator();
					String text = "";
					while (it.hasNext()) {
						Map.Entry<String, String> pair = (Map.Entry<String,String>)it.next();
						if (text.length() > 0)
							text = text + ",";
						text = text + pair.getKey() + "_" + pair.getValue();
					}
					// The stream truncates the file, so the whole map replaces the previous
					// content.
					FileOutputStream fos = new FileOutputStream(f);
					OutputStreamWriter osw = new OutputStreamWriter(fos);
					osw.append(text);
					osw.close();
					fos.close();
				}
				catch (Exception e) {
					CrashReporter.logMessage("catch exception!! 857 OpenBook");
					CrashReporter.saveCrashLog(context, e);
					DebugUtils.uploadInBackground(context, "user", "catch exception!! 857 OpenBook " + e.toString());
					e.printStackTrace();
				}
			}
			DebugUtils.uploadInBackground(context, "user", "path activity empty? " + dirName.isEmpty());
			// Any path containing .3, .2 or .pdf goes to SegPDFActivity; the split check only
			// chooses between the multi-part and single-book extras.
			if (dirName.indexOf(".3") != -1 || dirName.indexOf(".2") != -1 || dirName.indexOf(".pdf") != -1) {
				Intent intent;
				// Called for its side effect as well: a true result means splitModels was just
				// rebuilt for this book.
				boolean isSegPDF = hasSplitParts(bd);
				Bundle bundle = new Bundle();
				// The serial bundle is sent with null company, mail and serial values.
				bundle.putString("company", null);
				bundle.putString("mail", null);
				bundle.putString("serial", null);
				if (isSegPDF) {
					intent = new Intent(context, SegPDFActivity.class);
					intent.putExtra("BookCaseModel", bd);
					intent.putExtra("splitModels", splitModels);
					intent.putExtra("pdfSerial", bundle);
					context.startActivity(intent);
				}
				else {
					intent = new Intent(context, SegPDFActivity.class);
					intent.putExtra("BookCaseModel", bd);
					intent.putExtra("singlebook", "singlebook");
					intent.putExtra("pdfSerial", bundle);
					// Only paths containing _lib pass an explicit filePath extra.
					if (dirName.indexOf("_lib") != -1)
						intent.putExtra("filePath", dirName);
					context.startActivity(intent);
				}
			}
			else {
				// Non-PDF paths containing _pic open in the reader class given by the caller;
				// every other path opens as EPUB.
				if (dirName.contains("_pic")) {
					Intent i = new Intent(context, reader);
					i.putExtra("dirName", dirName);
					i.putExtra("BookCaseModel", bd);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					context.startActivity(i);
				}
				else {
					Intent i = new Intent(context, EPubReaderActivity.class);
					i.putExtra("BookCaseModel", bd);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					context.startActivity(i);
				}
			}
		}
		catch (Exception e) {
			DebugUtils.logException(e);
			CrashReporter.logMessage("catch exception!! 902 OpenBook");
			CrashReporter.saveCrashLog(context, e);
			DebugUtils.uploadInBackground(context, "user", "catch exception!! 902 OpenBook " + e.toString());
		}
	}

	// Split PDF parts are stored as <part>_<count>_<total>.pdf (or .2/.3) in the book's _PDF folder
	public final boolean hasSplitParts(ElementDetail bd) {
		int splitcount;
		// Only the first matching file in <documentId>_PDF is parsed; names containing .pdf~ are
		// skipped.
		String dirName = AppConstants.bookFileDir + bd.getDocumentId() + "_PDF";
		DebugUtils.ensureLoaded();
		File dir = new File(dirName);
		boolean isSegPDF = false;
		if (dir.exists()) {
			String[] fileNames = dir.list();
			if (fileNames.length > 0) {
				String fileName = "";
				for (String name: fileNames) {
					if (name.indexOf(".pdf") != -1 || name.indexOf(".2") != -1 || name.indexOf(".3") != -1) {
						if (name.indexOf(".pdf~") != -1) {
							continue;
						}
						fileName = name;
						break;
					}
				}
				DebugUtils.ensureLoaded();
				if (!fileName.equals("")) {
					splitModels = new ArrayList();
					// Extension markers are removed and the name is split on underscores, e.g.
					// 1_3_250.pdf gives [1, 3, 250], so 3 parts and 250 pages; a name with fewer
					// than three fields throws to the caller.
					String aa = fileName.replaceAll("\\.pdf", "").replaceAll("\\.2", "").replaceAll("\\.3", "");
					DebugUtils.ensureLoaded();
					String[] bb = aa.split("_");
					for (int i = 0; i < bb.length; i ++) {
						DebugUtils.ensureLoaded();
					}
					splitcount = Integer.valueOf(bb[1]);
					int totalcount = Integer.valueOf(bb[2]);
					// Pages per part, rounded up: ceil(250 / 3) = 84.
					int splitcounts = (int) Math.ceil((double) totalcount / splitcount);
					int startpage = 1;
					for (int i = 0; i < splitcount; i ++) {
						DocumentInfo model = new DocumentInfo();
						model.currentPage = splitcount;
						int nsplitcount = splitcounts;
						// For 250 pages in 3 parts: part 1 covers 1–84 and part 2 covers 85–168.
						// Part 3 starts at 169, and its end of 252 is clamped to 250, which also
						// ends the loop.
						if (i != 0)
							startpage = splitcounts * i + 1;
						int endpage = splitcounts * (i + 1);
						if (endpage >= totalcount) {
							nsplitcount = endpage - startpage + 1;
							endpage = totalcount;
						}
						// DocumentInfo fields carry the split data: zoomLevel holds the start
						// page, rotation the end page, currentPage the part count and title the
						// part path.
						model.zoomLevel = startpage;
						model.rotation = endpage;
						model.title = (dirName + "/" + ((i + 1) + "_" + splitcount + "_" + totalcount + ".pdf"));
						startpage += nsplitcount;
						splitModels.add(model);
						if (endpage >= totalcount) {
							break;
						}
					}
					for (Object object : splitModels) {
						File obj = new File(((DocumentInfo)object).title);
						// A part counts if it exists as .pdf, .2 or .3; one existing part is
						// enough to report a split book.
						File file1 = new File(((DocumentInfo)object).title.replaceAll("\\.pdf", ".2"));
						File file2 = new File(((DocumentInfo)object).title.replaceAll("\\.pdf", ".3"));
						obj.exists();
						DebugUtils.ensureLoaded();
						DebugUtils.ensureLoaded();
						if (obj.exists() || file1.exists() || file2.exists()) {
							isSegPDF = true;
							break;
						}
					}
				}
			}
		}
		return isSegPDF;
	}

	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A what of -1 sets status 3, and 0 sets status 2 and may open the book; any other
            // code shows the redownload toast and sets status 3.
            int msgType = msg.what;
		    DebugUtils.applyDeviceWorkaround("reading");
			msgType = msg.what;
			final android.content.Context context = activity;
			CompositeHandler controller = this.controller;
			if (msgType == -1) {
    			if (controller == null)
   	            	return;
    			controller.onBookStatusChanged(3);	
	        } else if (msgType == 0) {
				if (controller != null)
		            controller.onBookStatusChanged(2);
	            // Opens only when the owner's current book detail is this same element object, so
	            // a finished download for another book does not launch a reader.
	            if (owner.bookDetail == element) {
					boolean dialogShown;
					android.app.ActivityManager.MemoryInfo am = new android.app.ActivityManager.MemoryInfo();
					// With a null context, MemoryInfo keeps its defaults, lowMemory stays false,
					// and the book opens.
					if (context != null)
						((android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE)).getMemoryInfo(am);
					if (am.lowMemory && context != null) {
						android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
						alert.setTitle(R.string.app_name);
						alert.setMessage(R.string.LowMemory);
						// The low-memory dialog replaces opening the book; RatingDialogListener
						// receives code 0 for OK and 1 for the issue report.
						alert.setPositiveButton(R.string.OK, new RatingDialogListener(this, 0));
						alert.setNegativeButton(R.string.IssueReport, new RatingDialogListener(this, 1));
						alert.show();
						dialogShown = true;
					}
					else
						dialogShown = false;
					if (!dialogShown) {
						if (context instanceof androidx.fragment.app.FragmentActivity) {
							LoginManager phase = LoginManager.getInstance();
							// The reader handler is signalled only when a user state exists; the
							// book opens either way.
							if (phase.userState != null) {
								handler.sendEmptyMessage(0);
							}
						}
						openBook(readerClass);
					}
				}
	        } else {
	            android.widget.Toast.makeText(context, context.getString(R.string.downloaderror_redownload),
						android.widget.Toast.LENGTH_SHORT).show();
	            if (controller == null)
	            	return;
				controller.onBookStatusChanged(3);	
	        }
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
