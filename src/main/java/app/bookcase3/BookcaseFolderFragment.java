/*
 * Shows the bookcase's folders as a grid built from the folders in the local database. The list
 * depends on the current folder key, the edit and select flags and the content type, all read from
 * the arguments in onCreate. onCreateView and onConfigurationChanged both call initViews, which
 * rebuilds the layout manager, list, adapter and edit-bar listeners. initViews also makes a
 * TaggedCallbackHolder the FolderManager singleton's listener. enterSelectMode and exitSelectMode
 * set the two flags in opposite ways, show or hide the edit bar, refresh the adapter and report to
 * editModeCallback. onDestroy stops the thread pool and drops the shared listener if it is still
 * this fragment's.
 */
package app.bookcase3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import account.ui.SelectionMode;
import app.worker.ActionCallback;
import database.LocalDatabase;
import app.bookdetail.ui.FolderManager;
import app.bookdetail.ui.LengthLimitWatcher;
import app.bookcase.model.BookcaseFolder;
import app.cache2.ElementDetailHolder;
import app.digest.BaseFragment;
import app.log.DebugUtils;
import app.support.DialogHelper;
import app.support.TaggedCallbackHolder;
import app.util.MultiRoleHolder;
import com.caldenor.prisaria.ClickHandler;
import com.caldenor.prisaria.MainApp;
import com.caldenor.consts.BookcaseFolderType;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;
import com.caldenor.view.PubuGridLayoutManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 書櫃底下所有folder's view
 */
public class BookcaseFolderFragment extends BaseFragment {
	/**
	 * Compared with each folder path in buildFolderList. "MAIN" suppresses the bookcase entry, and
	 * for content type 2 an "m_" prefix is added before comparing.
	 */
	public String currentFolderKey = "";
	public View rootView;
	public RecyclerView foldersView;
	public FolderAdapter adapter;
	public TitleCallback statusListener;

	public RelativeLayout deleteLayout, editLayout, cancelLayout, editBar, selectAllLayout;
	/**
	 * After enterSelectMode or exitSelectMode exactly one of these is true. Values read from the
	 * arguments may have both set or both clear.
	 */
	public boolean editMode, selectMode;
	public static final int DEFAULT_MODE = 0;
	public SelectionMode folderMode;
	public LayoutInflater inflater;
	public AlertDialog dialog;
	/**
	 * Type 1 keeps folders whose path lacks "m_" and type 2 keeps those with it. With arguments
	 * present but no "currentContentType" key, getInt yields 0, and buildFolderList returns only
	 * its leading fixed entries.
	 */
	public int contentType = 1;
	public ActionCallback editModeCallback = null;

	public final MultiRoleHolder loadingDialog = new MultiRoleHolder(
			26, false);
	public ExecutorService executor;
	public final FolderActionClickListener clickListener = new FolderActionClickListener(
			this);
	/**
	 * Kept so onDestroy can check whether FolderManager still points at this fragment's holder
	 * before clearing it.
	 */
	private TaggedCallbackHolder folderListener;


	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// A new pool is made on each creation and stopped with shutdownNow in onDestroy, which
		// interrupts running tasks.
		executor = Executors.newFixedThreadPool(6);
		// Cached before onCreateView, because initViews and the LayoutInflater there read this
		// field.
		context = getContext();
		if (bundle != null) {
			editMode = bundle.getBoolean("edit");
			selectMode = bundle.getBoolean("select");
			// A missing key gives "", which never equals "MAIN", so the bookcase entry appears in
			// normal browsing.
			currentFolderKey = bundle.getString("current_folder_key", "");
			folderMode = (SelectionMode) bundle.getSerializable("folder_mode");
			contentType = bundle.getInt("currentContentType");
		}

		loadingDialog.initProgressDialog(getContext(), getString(com.caldenor.prisaria.R.string.loading));
	}

	@Override
	public final void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The activity and the parent fragment are both checked. If both implement TitleCallback,
		// the parent fragment wins because it is assigned second. If neither does, attaching
		// fails, so statusListener is set for the rest of the fragment's life.
		if (context instanceof TitleCallback || getParentFragment() instanceof TitleCallback)
		{
			if (context instanceof TitleCallback) {
				statusListener = (TitleCallback)context;
			}
			if (getParentFragment() instanceof TitleCallback)
			{
				statusListener = (TitleCallback)getParentFragment();
			}
		} else
		{
			throw new RuntimeException(context.toString() + " must implement OnStatusListener");
		}
	}

	@Override
	public final void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try
		{
			// If this runs before onCreateView, rootView is still null and initViews fails. The
			// catch prints the error and the screen is left as it was.
			MainApp.instance.computeGridSize();
			initViews(rootView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup containerView,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(com.caldenor.prisaria.R.layout.fragment_bookcase_folder, containerView, false);
		// Kept for showRenameDialog, which inflates the dialog content through this field.
		this.inflater= LayoutInflater.from(context);

		initViews(v);

		ElementDetailHolder.getInstance().details.size();
		DebugUtils.ensureReady();

		// Stored after initViews so that later configuration changes can rerun initViews on the
		// same view tree.
		rootView = v;
		return v;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		executor.shutdownNow();
		// Another fragment may have replaced the shared listener since. Only this fragment's own
		// holder is cleared, so the other fragment keeps receiving updates.
		if (folderListener != null && FolderManager.getInstance().listener == folderListener) {
			FolderManager.getInstance().listener = null;
		}
		folderListener = null;
	}

	public final void initViews(View parent)
	{
		foldersView = parent.findViewById(com.caldenor.prisaria.R.id.foldersView);
		// The grid has 4 columns on extra-large screens in landscape and 3 otherwise.
		int spanCount = 3;
		if (MainApp.instance.isXLargeScreen && context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE)
		{
			spanCount = 4;

			foldersView.setLayoutManager(new PubuGridLayoutManager(spanCount,context,this.getClass()));
		}else
		{
			foldersView.setLayoutManager(new PubuGridLayoutManager(spanCount,context,this.getClass()));
		}

		// A fresh list and adapter are built on every call, so a rotation reloads the folders from
		// the database.
		ArrayList<BookcaseFolder> list = buildFolderList();
		adapter = new FolderAdapter(this, list);
		foldersView.setAdapter(adapter);

		editBar = parent.findViewById(com.caldenor.prisaria.R.id.editBar);
		selectAllLayout = parent.findViewById(com.caldenor.prisaria.R.id.rl_select_all);
		deleteLayout = parent.findViewById(com.caldenor.prisaria.R.id.rl_delete);
		editLayout = parent.findViewById(com.caldenor.prisaria.R.id.rl_edit);
		cancelLayout = parent.findViewById(com.caldenor.prisaria.R.id.rl_cancel);
		selectAllLayout.setOnClickListener(clickListener);
		deleteLayout.setOnClickListener(clickListener);
		editLayout.setOnClickListener(clickListener);
		cancelLayout.setOnClickListener(clickListener);
		// Move is never offered on this screen, while edit is always shown.
		parent.findViewById(com.caldenor.prisaria.R.id.rl_move).setVisibility(View.GONE);
		editLayout.setVisibility(View.VISIBLE);

		// Select mode, whether from the arguments or still set from before a re-init, is applied
		// again to the views just looked up.
		if (selectMode) {
			enterSelectMode();
		}

		//and set one observer here, and refresh
		(FolderManager.getInstance().listener = folderListener = new TaggedCallbackHolder(this, 20)).updateButtonState();
	}
	public final void enterSelectMode()
	{
		selectMode = true;
		editMode = false;
		// The 60dp bottom padding keeps the last grid row from sitting under the edit bar shown
		// next.
		foldersView.setPadding(0, 0, 0, MainApp.dpToPx(60));
		editBar.setVisibility(View.VISIBLE);
		adapter.refresh();
		if (editModeCallback != null)
		{
			// Reports false when select mode starts and true when it ends (see exitSelectMode).
			editModeCallback.invoke(false);
		}
	}

	public final void exitSelectMode()
	{
		selectMode = false;
		editMode = true;
		editBar.setVisibility(View.GONE);
		foldersView.setPadding(0, 0, 0, 0);
		adapter.refresh();
		if (editModeCallback != null)
		{
			editModeCallback.invoke(true);
		}
	}
	public final ArrayList<BookcaseFolder> buildFolderList()
	{
		ArrayList<BookcaseFolder> list = new ArrayList<>();

		// The add-new-folder placeholder always comes first, with no path or id.
		BookcaseFolder folder = new BookcaseFolder();
		folder.type = BookcaseFolderType.ADD_NEW_FOLDER;
		list.add(folder);

		// The bookcase entry is listed only when browsing normally and not inside "MAIN".
		if (!editMode && !selectMode && !currentFolderKey.equals("MAIN"))
		{
			folder = new BookcaseFolder();
			folder.type = BookcaseFolderType.BOOKCASE;
			list.add(folder);
		}

		ArrayList<BookcaseFolder> all_folders = (ArrayList<BookcaseFolder>) LocalDatabase.getFolders();
		for (int i = 0 ; i < all_folders.size(); i++)
		{
			BookcaseFolder item = all_folders.get(i);
			String key = currentFolderKey;
			// Example with content type 2: key "abc" becomes "m_abc", "m_abc" stays as it is, and
			// an empty key is left empty.
			if (contentType == 2 && !key.isEmpty() && !key.startsWith("m_"))
			{
				key = "m_" + key;
			}
			// Outside edit mode the folder the user is in is left out of the list. In edit mode it
			// is listed like any other.
			if (key.equals(item.path) && !editMode)
			{
				// 確定目前資料夾
				continue;
			}

			BookcaseFolder folder2 = new BookcaseFolder();
			folder2.type = BookcaseFolderType.FOLDER;
			folder2.path = item.path;
			folder2.folderId = item.folderId;
			folder2.folderName = item.folderName;
			// Example: path "m_x" is kept only for type 2 and path "x" only for type 1.
			if (contentType == 2 && item.path.startsWith("m_"))
			{
				list.add(folder2);
			}
			if (contentType == 1 && !item.path.startsWith("m_"))
			{
				list.add(folder2);
			}
		}
		return list;
	}

	/*
	 * 資料夾重新命名
	 */
	public static void showRenameDialog(BookcaseFolderFragment presenter, final BookcaseFolder selectedFolder)
	{
		CommonDialogBuilder builder = new CommonDialogBuilder(presenter.getActivity());
		builder.showTitle(presenter.getResources().getString(R.string.rename));

		View contentView = presenter.inflater.inflate(com.caldenor.prisaria.R.layout.folder_input_dialog, null);
		final EditText editText = contentView.findViewById(com.caldenor.prisaria.R.id.editFolder);
		editText.setText(LocalDatabase.getDisplayName(selectedFolder.path));

		builder.addContent(contentView);
		editText.addTextChangedListener(new LengthLimitWatcher(editText, 1));

		final CreateFolderClickListener listener = new CreateFolderClickListener(presenter, editText, selectedFolder);
		final DismissClickListener dismissClickListener = new DismissClickListener(presenter, 1);

		final String okLabel = presenter.getString(com.caldenor.prisaria.R.string.OK);
		builder.showOkButton(okLabel, listener);

		final String cxlLabel = presenter.getString(com.example.pubushow.R.string.Cancel);
		builder.showCancelButton(cxlLabel, dismissClickListener);

		presenter.dialog = builder.show();
	}

	/**
	 * Shows an alert with no title, the need-network message and an OK button handled by
	 * ClickHandler.
	 */
	public final void showNetworkError() {
		DialogHelper.getInstance().showAlert(
				context,
				null,
				context.getString(com.example.pubushow.R.string.neednetwork),
				context.getString(com.caldenor.prisaria.R.string.OK),
				null,
				new ClickHandler(9),
				null,
				true
		);
	}
}
