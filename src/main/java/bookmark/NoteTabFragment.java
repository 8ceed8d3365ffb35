/*
 * Lists the notes passed in the launching intent. onAttach keeps an inflater, onCreate copies the
 * annotations typed "note" out of the "bookmark" extra, and onCreateView binds them through
 * NoteListAdapter with item-click and long-click listeners. The adapter and NoteLongClickListener
 * read notes, inflater, emptyView and dialog straight from this fragment, so these must be set
 * before the list is shown.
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
import com.caldenor.view.CommonDialogBuilder;

import java.util.ArrayList;

public class NoteTabFragment extends Fragment {
    /**
     * Created only when the intent has a "bookmark" extra.
     */
    public ArrayList notes;
    public LayoutInflater inflater;
    public ListView listView;
    public NoteListAdapter adapter;
    public TextView emptyView;
    /**
     * Rebuilt by NoteLongClickListener on every long press.
     */
    public CommonDialogBuilder dialog;
    public final ListItemClickListener itemClickListener =
            new ListItemClickListener(this, 12);
    /**
     * Built with this fragment when the fields are initialised, before any lifecycle call.
     */
    public final NoteLongClickListener itemLongClickListener = new NoteLongClickListener(this);

    public NoteTabFragment() {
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
        // The extra must be an ArrayList of Annotation; each item whose type is exactly "note" is
        // kept, in order.
        if (getActivity().getIntent().hasExtra("bookmark")) {
            notes = new ArrayList<>();
            ArrayList<Annotation> annotations = (ArrayList<Annotation>) getActivity().getIntent().getSerializableExtra("bookmark");
            Annotation annotation;
            int i = 0;
            while (i < annotations.size()) {
                annotation = annotations.get(i);
                if (annotation.type.equals("note")) {
                    notes.add(annotation);
                }
                i++;
            }
        }

        if (getActivity().getIntent().hasExtra("toc")) {
            ItemList tocStruct = (ItemList) getActivity().getIntent().getSerializableExtra("toc");
        }
        notes.size();
        DebugUtils.ensureReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.note_list, container, false);
        // emptyView is assigned before setAdapter because the adapter's getCount touches it.
        emptyView = v.findViewById(R.id.txtNoData);
        emptyView.setText(R.string.no_more_note);
        listView = v.findViewById(R.id.pdf_list);
        adapter = new NoteListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        return v;
    }

}
