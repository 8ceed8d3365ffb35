/*
 * Runs a follow-up step on a bookcase fragment, chosen by the code given at construction. The
 * class is a zero-argument function, so an instance can be handed over as a completion callback.
 * Refreshing a parent fragment is submitted to a one-off single-thread executor, off the caller's
 * thread. Code 4 resets the adapter and fragment state, then starts a bookcase refresh that uses a
 * new instance with code 3 as its callback, so the notice icons update after that refresh.
 */
package app.bookcase3

import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.prisaria.fragment.bookcase.MyPubuBookcaseFragment
import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment
import app.bookcase.MyPubuContentRunnable
import java.util.concurrent.Executors

/**
 * Callback task triggered after bookcase actions.
 *
 * action: Int describing the callback step
 * - 0: delete selected
 * - 1: Update notice icons (MyPubuContentFragment)
 * - 2: Refresh bookcase (MyPubuBookcaseFragment) or content (MyPubuContentFragment)
 * - 3: Update notice icons (MyPubuContentFragment)
 * - 4: Fully reset list and state
 * - otherwise: stop loading if the fragment is added
 */
class BookcaseTask2(
  private val fragment: BookcaseItemsModuleFragment,
  private val action: Int
) : () -> Unit {

  override fun invoke() {
    fragment.apply {
      when (action) {
        0 -> deleteSelected()
        1 -> {
          val parent = parentFragment
          if (parent is MyPubuContentFragment) {
            parent.updateNoticeIcons()
          }
        }
        2 -> {
          // The two type checks are independent, and a parent of neither type makes this code do
          // nothing.
          val parent2 = parentFragment
          if (parent2 is MyPubuBookcaseFragment) {
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(BookcaseRefreshRunnable2(parent2, 0))
            executor.shutdown()
          }

          if (parent2 is MyPubuContentFragment) {
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(MyPubuContentRunnable(parent2, 0))
            executor.shutdown()
          }
        }
        3 -> {
          val parent = parentFragment
          if (parent is MyPubuContentFragment) {
            parent.updateNoticeIcons()
          }
        }

        4 -> {
            // gridAdapter has to be set here, because this first call throws otherwise.
            gridAdapter!!.clearDownloadStates()
            gridAdapter?.clearAnimatedMap()
            gridAdapter?.clearDownloadTypeCache()
            // The three caches are cleared before this call, so the rebound items read empty
            // download and animation state.
            gridAdapter!!.notifyDataSetChanged()

            loadingView.dismissDialog()
            // The loading view, edit mode and confirm dialog are all closed before the refresh, so
            // the screen starts from a neutral state.
            exitEditMode()

            confirmDialog?.dismiss()

            if (pendingMap.isNotEmpty()) {
                pendingMap.clear()
            }
            refreshBookcase(BookcaseTask2(this@apply, 3))
        }

        else -> {
          // The isAdded check keeps the loading state from being changed on a fragment that is
          // detached.
          if (isAdded) setLoading(false)
        }
      }
      return
    }
  }
}
