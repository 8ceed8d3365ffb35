package app.bookcase3;

import android.view.View;
import android.widget.EditText;

import app.bookcase.model.BookcaseFolder;
import app.download.BookDownloader;
import app.bookdetail.ui.UiTask;
import app.support.ToastHelper;
import app.network.api.QuadeRoUtils;

import com.caldenor.library.R;

/**
 * Click listener that creates a new folder from the add-folder dialog.
 */
public final class CreateFolderClickListener implements View.OnClickListener {

	/** The owning fragment. */
	public final BookcaseFolderFragment fragment;

	/** The text field with the folder name. */
	public final EditText nameInput;

	/** The folder passed on to the folder task. */
	public final BookcaseFolder folder;

	/**
	 * Constructs a new listener.
	 *
	 * @param fragment
	 *            the owning fragment
	 * @param nameInput
	 *            the text field containing the folder name
	 * @param folder
	 *            the folder passed on to the folder task
	 */
	public CreateFolderClickListener(
		final BookcaseFolderFragment fragment,
			final EditText nameInput,
			final BookcaseFolder folder
	) {
		this.fragment = fragment;
		this.nameInput = nameInput;
		this.folder = folder;
	}

	/**
	 * Checks run in order: network first, then an empty name, then submission. A name of only
	 * spaces is not empty and passes.
	 */
	@Override
	public void onClick(final View view) {
		// If network is not connected, show the network error
		if (!BookDownloader.getInstance().isNetworkConnected(fragment.context)) {
			// Show network error
			fragment.showNetworkError();
		} else if (nameInput.getText().toString().isEmpty()) {
			// Show a toast if no input
			ToastHelper.showToast(
					fragment.context,
				5,
				fragment.getString(R.string.addFolderMessagePlaceHolder));
		} else {
			// Add folder
			String displayName = nameInput.getText().toString();
			// For content type 2 the name gets an "m_" prefix, so "Comics" becomes "m_Comics".
			if (fragment.contentType == 2) {
				displayName = QuadeRoUtils.concat2("m_", displayName);
			}
			// The folder task is submitted only while the executor exists and is not shut down;
			// otherwise the click does nothing.
			if (fragment.executor != null && !fragment.executor.isShutdown()) {
				fragment.executor.submit(new UiTask(fragment, displayName, folder, 3));
			}
		}
	}
}
