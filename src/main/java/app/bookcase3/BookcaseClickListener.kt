/*
 * Routes clicks on bookcase views to adapter operations, choosing the behavior from the action
 * code fixed at construction and, for loan buttons, from the clicked view's id. The view's tag
 * carries the book identifier: code 0 passes it to the adapter to open the tapped book, code 1
 * looks the book up in the adapter's full list to read, return or renew it, and the other codes
 * close one of the adapter's dialogs. Return and renewal run on a one-off single-thread executor,
 * so the click handler returns at once.
 */
package app.bookcase3


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import app.account2.LoginManager
import android.view.View
import com.caldenor.prisaria.R
import com.caldenor.prisaria.view.TaskRunnable
import com.caldenor.prisaria.view.ViewTaskRunnable
import app.download2.FileType
import app.download.BookDownloader
import reader.shared.ReaderUtils
import java.util.concurrent.Executors

/**
 * Click dispatcher for bookcase item actions.
 * Handles opening books, loan actions, and dialog dismissals.
 */
class BookcaseClickListener(
  private val adapter: BookcaseAdapter,
  private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Codes 2 and 4 both close the network dialog, and any code outside 0 to 4 closes the
        // warning dialog; for codes 0 and 1 a null view throws at the `!!`.
        when (action) {
            0 -> {
                // A null view, a tag that is not a String, or a failure while opening is printed
                // and swallowed here, so a bad tap does not crash the click handler.
                try {
                    adapter.handleBookTapAt(view!!.tag as String, view.context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> handleLoanActionClick(view!!)
            2 -> adapter.networkDialog?.dismiss()
            3 -> adapter.confirmDialog?.dismiss()
            4 -> adapter.networkDialog?.dismiss()
            else -> adapter.warningDialog?.dismiss()
        }
    }

    private fun handleLoanActionClick(view: View) {
        val elementId = view.tag
        // The last matching book wins
        val index = adapter.allBookList.indexOfLast { it.documentId == elementId; }


        // When no book carries the tag, the method leaves here, so the pending dialog at the end
        // is not dismissed.
        if (index < 0) return

        val detail = adapter.allBookList[index]
        // The current library id is written onto the shared book object before any of the branches
        // below use it.
        detail.libraryId = LoginManager.getInstance().userState.libraryId
        when (view.id) {
            R.id.detail_loan_reading -> {

                // Only a book of type NEVER_DOWNLOAD gets the format dialog, and only while the
                // network is connected; any other type, or an offline device, goes to the open
                // path with the type's name.
                if (ReaderUtils.getDownloadType(detail) == FileType.NEVER_DOWNLOAD && BookDownloader.getInstance()
                        .isNetworkConnected(view.context)
                ) {
                    adapter.showFormatDialog(view.context, detail)
                } else {
                    adapter.checkLowMemoryAndOpen(
                        view.context,
                        ReaderUtils.getDownloadType(detail).toString(),
                        detail
                    )
                }
            }

            R.id.detail_loan_return -> {
                val context = view.context
                val message = view.context.resources.getString(R.string.loading)
                val loadingDialog = adapter.loadingDialog
                loadingDialog.initProgressDialog(context, message)
                loadingDialog.showDialog()
                // The executor takes this one task, and shutdown lets it finish before the thread
                // is released.
                Executors.newSingleThreadExecutor().apply {
                    submit(TaskRunnable(detail, adapter, index, adapter.contentType, 4))
                    shutdown()
                }
            }

            R.id.detail_loan_again -> {
                Executors.newSingleThreadExecutor().apply {
                    submit(
                        ViewTaskRunnable(
                            detail,
                            adapter,
                            index,
                            view.context,
                            7
                        )
                    )
                    shutdown()
                }
            }
        }
        // This runs after every matched book, including a view id that none of the branches
        // handle.
        adapter.pendingDialog?.dismiss()
    }
}
