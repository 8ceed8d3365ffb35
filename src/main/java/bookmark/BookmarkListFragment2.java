/*
 * Shows the toc list passed in the activity's intent and scrolls to the chapter named there.
 * onAttach stores an inflater for the adapter, and onCreate reads the "toc" and "chapter" extras.
 * onCreateView then wires a BookmarkAdapter2 that reads toc from this fragment, so toc must be set
 * before the list draws.
 */
package bookmark;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.ListItemClickListener;
import androidx.fragment.app.Fragment;

import app.models2.ItemList;

import com.caldenor.library.R;

public class BookmarkListFragment2 extends Fragment {
    public ListView listView;
    public ItemList toc;
    public LayoutInflater inflater;
    public int selectedChapter = 0;

    public final ListItemClickListener itemClickListener = new ListItemClickListener(this, 13);

    public BookmarkListFragment2() {}

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The adapter's getView uses this inflater, so rows can only be drawn after attach.
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent().hasExtra("toc")) {
            toc = (ItemList) getActivity().getIntent().getSerializableExtra("toc");
        }

        if (getActivity().getIntent().hasExtra("chapter")) {
            selectedChapter = getActivity().getIntent().getIntExtra("chapter", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.note_list, container, false);
        listView = (ListView) v.findViewById(R.id.pdf_list);
        BookmarkAdapter2 bookmarkAdapter = new BookmarkAdapter2(this);
        listView.setAdapter(bookmarkAdapter);
        listView.setOnItemClickListener(itemClickListener);
        // the chapter extra counts from 1, list positions from 0
        if (selectedChapter > 0) selectedChapter--;
        listView.setSelection(selectedChapter);
        return v;
    }
}
