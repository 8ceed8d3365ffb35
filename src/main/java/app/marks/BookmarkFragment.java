/*
 * Shows the bookmark list for a book inside a NewPDFMarkActivity, taking the activity's notes, ads
 * and book fields when it attaches. onCreateView builds the list and wires the item-click and
 * long-click listeners. It also prepares a single delete-confirmation dialog, and the long-click
 * listener adds that dialog's OK button for each row. Two static helpers take the fragment as an
 * argument: one turns a NoteItem page string into a page number, and the other writes reading
 * progress to the "progress" preferences.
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

import app.log.DebugUtils;
import app.media.ViewActionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Objects;

public class BookmarkFragment extends Fragment {
	public ArrayList items;
	public ArrayList pageItems;
	public LayoutInflater inflater;

	public CommonDialogBuilder dialog;

	public ElementDetail element;
	public ListView listView;
	public TextView emptyView;
	public BookmarkAdapter adapter;

	public final BookmarkLongClickListener longClickListener = new BookmarkLongClickListener(this);
	public final ListItemClickListener itemClickListener = new ListItemClickListener(this, 7);
	/**
	 * Set from dialog.show() on each long press.
	 */
	public AlertDialog activeDialog;

	/**
	 * Parses the page with Integer.valueOf, so a non-numeric page throws NumberFormatException.
	 * When pageItems is null or empty, a page below 9000 gives page + 1 (for example "4" gives 5),
	 * and 9000 or more is returned unchanged.
	 */
	public static int nextMarkIndex(BookmarkFragment fragment, NoteItem arg3) {
		fragment.getClass();
		int page = Integer.valueOf(arg3.page);
		int nextPage = page + 1;
		DebugUtils.applyDeviceWorkaround("devtag");
		if (nextPage < 9001) {
			if (fragment.pageItems != null) {
				Iterator it = fragment.pageItems.iterator();
				if (it.hasNext()) {
					throw new IllegalStateException("Unexpected element: " + it.next());
				}
			}
			page = nextPage;
		}
		return page;
	}

	/**
	 * Stores the progress string under the book's identify id and the current time, formatted
	 * yyyy/MM/dd HH:mm, under id + "_MTime". commit() writes synchronously. The fragment must be
	 * attached and element must be non-null.
	 */
	public static void saveProgress(BookmarkFragment fragment, String arg2) {
		fragment.getClass();
		SegPDFActivity.enabled = false;
		SharedPreferences prefs = fragment.getActivity()
				.getSharedPreferences("progress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String mTime = fmt.format(cal.getTime());

		editor.putString(fragment.element.getIdentifyId()+"_MTime", mTime);
		editor.putString(fragment.element.getIdentifyId(), arg2);
		editor.commit();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to any other activity type fails here with ClassCastException.
		NewPDFMarkActivity newActivity = (NewPDFMarkActivity) activity;
		// items refers to the activity's own list object, so the adapter sees the same entries the
		// activity holds.
		items = newActivity.notes;
		inflater = LayoutInflater.from(activity);
		pageItems = newActivity.ads;
		element = newActivity.book;
		Objects.toString(items);
		DebugUtils.applyDeviceWorkaround("devtag");
	}

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		View view = arg0.inflate(R.layout.note_list, arg1, false);
		listView = (ListView) view.findViewById(R.id.pdf_list);
		emptyView = (TextView) view.findViewById(R.id.txtNoData);
		emptyView.setText(R.string.NoAnyBM);
		adapter = new BookmarkAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(longClickListener);
		// The title, message and cancel button are set once here; the OK button is added on each
		// long press because it needs the pressed row position.
		dialog = new CommonDialogBuilder(this
				.getActivity());
		dialog.showTitle(this
				.getActivity().getResources().getString(R.string.wow));
		dialog.showMessage(this.getString(R.string.SureToDeleteBM));
		dialog.setCancelable(false);
		dialog.showCancelButton(this.getResources().getString(R.string.Cancel), new ViewActionListener(this, 4));
		return view;
	}

}
