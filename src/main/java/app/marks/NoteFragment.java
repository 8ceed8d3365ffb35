/*
 * Shows the note list in a NewPDFMarkActivity, taking the activity's bookmarks, ads and book on
 * attach and building the list, adapter and listeners in onCreateView. Unlike the bookmark
 * fragment, it prepares no dialog; NoteLongClickListener builds a new one on each long press.
 * Static helpers turn a NoteItem page string into a page number and save reading progress.
 */
package app.marks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ListItemClickListener;
import androidx.fragment.app.Fragment;

import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.segpdf.NewPDFMarkActivity;
import com.caldenor.segpdf.SegPDFActivity;
import com.caldenor.view.CommonDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class NoteFragment extends Fragment {
	public ArrayList items;
	public ArrayList pageItems;
	public LayoutInflater inflater;

	public CommonDialogBuilder dialog;

	public ElementDetail element;
	public ListView listView;
	public TextView emptyView;
	public NoteAdapter adapter;

	public final NoteLongClickListener longClickListener = new NoteLongClickListener(this);
	public final ListItemClickListener itemClickListener = new ListItemClickListener(this, 8);
	public AlertDialog activeDialog;

	/**
	 * Page values of 9001 or more are reduced by 9001, so "9005" gives 4. Lower values are
	 * returned unchanged when pageItems is null or empty. A non-numeric page throws
	 * NumberFormatException.
	 */
	public static int toMarkIndex(NoteFragment activity, NoteItem markItem) {
		activity.getClass();
		int pageNum = Integer.valueOf(markItem.page);
		if (pageNum >= 9001) {
			pageNum -= 9001;
		} else {
			if (activity.pageItems != null) {
				Iterator it = activity.pageItems.iterator();
				if (it.hasNext()) {
					java.util.Objects.requireNonNull(it.next());
					throw null;
				}
			}
		}

		return pageNum;
	}

	/**
	 * Works like BookmarkFragment.saveProgress: the progress goes under the element's identify id
	 * and the time under id + "_MTime", written synchronously with commit().
	 */
	public static void saveProgress(NoteFragment fragment, String arg2) {
		fragment.getClass();
		SegPDFActivity.enabled = false;
		SharedPreferences prefs = fragment.getActivity().getSharedPreferences("progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		
		String mTime = fmt.format(cal.getTime());
		editor.putString(fragment.element.getIdentifyId() + "_MTime", mTime);
		editor.putString(fragment.element.getIdentifyId(), arg2);
		editor.commit();
	}

	@Override
	public void onAttach(Activity arg0) {
		super.onAttach(arg0);
		NewPDFMarkActivity activity = (NewPDFMarkActivity) arg0;
		// This fragment's items is the activity's bookmarks list, not its notes; NoteAdapter reads
		// it on each refresh.
		items = activity.bookmarks;
		pageItems = activity.ads;
		inflater = LayoutInflater.from(arg0);
		element = activity.book;
	}

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		View view = arg0.inflate(R.layout.note_list, arg1, false);
		listView = (ListView) view.findViewById(R.id.pdf_list);
		emptyView = (TextView) view.findViewById(R.id.txtNoData);
		emptyView.setText(R.string.no_more_note);
		adapter = new NoteAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(longClickListener);
		return view;
	}
}
