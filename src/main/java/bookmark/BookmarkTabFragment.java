/*
 * Shows the bookmarks passed in the launching intent. onAttach keeps an inflater, onCreate keeps
 * only the annotations typed "bookmark" from the "bookmark" extra, and onCreateView binds them
 * through BookmarkListAdapter. The adapter reads bookmarks, inflater and emptyView straight from
 * this fragment, so all three must be set before the list is shown. The lifecycle order onAttach,
 * onCreate, onCreateView provides that.
 */
package bookmark;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ListItemClickListener;
import androidx.fragment.app.Fragment;

import app.epub.Annotation;
import app.log.DebugUtils;
import app.models2.ItemList;
import com.caldenor.library.R;

import java.util.ArrayList;

public class BookmarkTabFragment extends Fragment {

    /**
     * Raw list of Annotation objects, shared with BookmarkListAdapter.
     */
    public ArrayList bookmarks;
    public ListView listView;
    /**
     * Used by the adapter to inflate every row.
     */
    public LayoutInflater inflater;
    /**
     * Shown by the adapter while bookmarks is empty.
     */
    public TextView emptyView;
    public final ListItemClickListener itemClickListener =
            new ListItemClickListener(this, 11);

    public BookmarkTabFragment() {
        //required
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "bookmark" extra the list stays empty; the size() call below and the adapter
        // both expect it to exist.
        bookmarks = new ArrayList<>();
        // The extra must hold an ArrayList of Annotation; any other type fails at the cast.
        if (getActivity().getIntent().hasExtra("bookmark")) {
            ArrayList<Annotation> annotations = (ArrayList<Annotation>) getActivity().getIntent().getSerializableExtra("bookmark");
            Annotation annotation;
            int i = 0;
            while (i < annotations.size()) {
                annotation = annotations.get(i);
                // Matching is exact and case-sensitive, so notes and other types are dropped;
                // order is kept.
                if (annotation.type.equals("bookmark")) {
                    bookmarks.add(annotation);
                }
                i++;
            }
        }

        if (getActivity().getIntent().hasExtra("toc")) {
            ItemList tocStruct = (ItemList) getActivity().getIntent().getSerializableExtra("toc");
        }
        bookmarks.size();
        DebugUtils.ensureReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.note_list, container, false);
        listView = v.findViewById(R.id.pdf_list);
        // emptyView is assigned before setAdapter because the adapter's getCount touches it.
        emptyView = v.findViewById(R.id.txtNoData);
        emptyView.setText(R.string.NoAnyBM);
        BookmarkListAdapter adapter = new BookmarkListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        return v;
    }

}
