/*
 * Loads and shows a book's table of contents for PDFTocActivity. onAttach takes the book and ads
 * list, and onCreate reads an optional nowPage extra. onActivityCreated opens a preferences file
 * for this book, shows the progress bar while hiding the list, and starts loadTask on a new
 * thread. loadToc requests the download URL and returns the cached "content" string, and
 * indexOfNowPage finds the entry whose range contains nowPage.
 */
package app.marks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.ListItemClickListener;
import androidx.fragment.app.Fragment;

import com.caldenor.prisaria.BackgroundTaskRunner;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.segpdf.PDFTocActivity;

import app.download2.DownloadManager;
import app.log.DebugUtils;

import java.util.ArrayList;

public class TocFragment extends Fragment {

	public ElementDetail element;
	public ArrayList tocItems;
	public LayoutInflater inflater;
	public ListView listView;
	public ArrayList pageList;
	public int nowPage = 0;

	public ProgressBar progressBar;
	public SharedPreferences prefs;

	public final BackgroundTaskRunner loadTask = new BackgroundTaskRunner(this, 28);
	public final ListItemClickListener refreshTask = new ListItemClickListener(this, 10);

	public final TocHandler scrollListener = new TocHandler(this);

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		progressBar = (ProgressBar) this.getView().findViewById(R.id.progress);
		listView = (ListView) this.getView().findViewById(R.id.pdf_list);
		
		// Product id P and element id E give the file "Toc_P_E", so each book has its own cache.
		String prefname = "Toc" + "_" + this.element.getProductId() + "_"+ this.element.getElementId();
		prefs = this.getActivity().getSharedPreferences(prefname, Context.MODE_PRIVATE);
		
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		// prefs and both views are assigned before the thread starts.
		Thread thread = new Thread(loadTask);
		thread.start();
	}

	// Index of the TOC entry whose page range holds the current page
	public static int indexOfNowPage(TocFragment fragment) {
		try {
			// Example with entries on pages 1, 5 and 12: nowPage 7 fails both tests at index 0,
			// then 5 < 7 < 12 returns 1. nowPage 20 reaches index 2, the last entry, and returns
			// 2.
			for (int i = 0; i < fragment.tocItems.size(); i++) {
				if (fragment.nowPage == Integer.parseInt(((PageRef) fragment.tocItems.get(i)).pageNumber)) {
					return i;
				}
				if (i + 1 < fragment.tocItems.size()) {
					if (fragment.nowPage > Integer.parseInt(((PageRef) fragment.tocItems.get(i)).pageNumber) 
						&& fragment.nowPage < Integer.parseInt(((PageRef) fragment.tocItems.get(i+1)).pageNumber) ) {
						return i;
					}
				} else {
					// Reaching the last entry without a match returns the last index, so the
					// current page falls in the last chapter.
					return fragment.tocItems.size() - 1;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached when tocItems is empty, or when a null list or non-numeric pageNumber throws and
		// is caught, giving index 0.
		return 0;
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		element = ((PDFTocActivity) activity).book;
		inflater = LayoutInflater.from(activity);
		pageList = ((PDFTocActivity)activity).ads;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, nowPage keeps its default of 0.
		if (this.getActivity().getIntent().hasExtra("nowPage")) {
			nowPage = this.getActivity().getIntent().getIntExtra("nowPage", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.note_list, container, false);
		return view;
	}

	public static String loadToc(TocFragment fragment) {
		DownloadManager.getInstance();
		DownloadManager.requestDownloadUrl(fragment.getActivity(), fragment.element);

		// Returns "" when no content has been stored.
		String str = fragment.prefs.getString("content", "");
		DebugUtils.ensureReady();
		return str;
	}
}
